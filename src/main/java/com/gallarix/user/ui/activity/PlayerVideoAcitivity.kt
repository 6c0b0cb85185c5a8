/*
 * Shows a vertically paged feed of videos for the id passed in the launching Intent, and plays one
 * video at a time with a single IjkVideoView that is moved into whichever page is selected.
 * getData loads pages from VideoViewModel into mVideoList and the adapter, load-more on the
 * SmartRefreshLayout raises mPage, and the first fill starts item 0. Page selection goes through
 * startPlay, while the scroll state pauses or resumes PreloadManager around mCurPos.
 * Comment-dialog callbacks fetch and post comments and pause or resume the shared player. Bus
 * events tagged shareMethod drive sharing, link copying, complaints and favourites for the current
 * page.
 */
package com.gallarix.user.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.dkplayer.adapter.Tiktok3Adapter
import com.gallarix.user.dkplayer.adapter.callback.TikTokCallBack
import com.gallarix.user.dkplayer.comment.dialog.CommentNewDialog
import com.gallarix.user.dkplayer.dto.DataBean
import com.gallarix.user.dkplayer.presenter.LocalMovieWritePresenter
import com.gallarix.user.dkplayer.presenter.callback.ILocalMovieWriteCallback
import com.gallarix.user.dkplayer.util.PreloadManager
import com.gallarix.user.dkplayer.util.Utils
import com.gallarix.user.dkplayer.widget.TikTokView
import com.gallarix.user.model.VideoDetailInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.WxShareUtils
import com.gallarix.user.view.BottomComplainDialog
import com.gallarix.user.viewmodel.VideoViewModel

/**
 * onDestroy checks for this annotation at runtime and unregisters from BusUtils only when it is
 * present.
 */
@BindEventBus
class PlayerVideoAcitivity : BaseActivity(R.layout.activity_test_layout),
    TikTokCallBack, OnRefreshLoadMoreListener, ILocalMovieWriteCallback,
    CommentNewDialog.CallBack {

    /**
     * One player instance is reused for every page; startPlay detaches it from the old page
     * container and adds it to the new one.
     */
    protected lateinit var mIjkVideoView: IjkVideoView
    private lateinit var mViewPager: ViewPager2

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var mViewPagerImpl: RecyclerView
    /**
     * The same list object is handed to Tiktok3Adapter, so its indexes are the ViewPager2
     * positions. getData only appends to it.
     */
    internal val mVideoList: MutableList<VideoDetailInfo> = ArrayList()
    private lateinit var mController: TikTokView

    private lateinit var mTiktok3Adapter: Tiktok3Adapter
    /**
     * Starts at 0, so the first onPageSelected(0) returns early. Playback of item 0 therefore
     * comes from playFirst, not from page selection.
     */
    internal var mCurPos: Int = 0
    /**
     * Holds the direction of the current scroll. For example, with mCurPos 3 and a scroll onto
     * position 2, it becomes true. PreloadManager receives it together with mCurPos.
     */
    internal var mIsReverseScroll: Boolean = false
    internal lateinit var mPreloadManager: PreloadManager

    private var netWorkError = false

    //是否已收藏
    var isVideoFav = false

    /**
     * After startPlay this is the matching holder, or the last attached child checked when none
     * matches.
     */
    lateinit var tiktokVH: Tiktok3Adapter.ViewHolder
    /**
     * This is the one-based page of the video list. The load-more listener increments it before
     * calling getData.
     */
    var mPage = 1
    /**
     * callBack resets this to 1, and refreshComment pre-increments it for each further page.
     */
    var mCommentPage = 1
    /**
     * Read from the launching Intent's "id" extra and sent with every findVideoDetailList request.
     */
    var mId = ""
    var mVideoId = ""
    lateinit var commentDialog: CommentNewDialog

    /**
     * Lazy, so the ViewModel is first obtained when a request is made, after the activity exists.
     */
    private val mVideoVm: VideoViewModel by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The !! throws a NullPointerException if the activity is started without an "id" extra.
        mId = intent.getStringExtra("id")!!
        initView()
    }

    private fun initView() {
        // The dialog is created before any data loads, because the comment callbacks refresh and
        // show it.
        commentDialog = CommentNewDialog(this, this)

        mIjkVideoView = IjkVideoView(this)
        mIjkVideoView.setLooping(true)

        mController = TikTokView(this)
        mIjkVideoView.setVideoController(mController)

        mIjkVideoView.setScreenScale(5)

        // Registering this view globally lets dialogShow and dialogHide pause and resume it
        // through VideoViewManager.
        VideoViewManager.instance().currentVideoPlayer = mIjkVideoView

        mViewPager = findViewById(R.id.vp2)
        mTiktok3Adapter = Tiktok3Adapter(mVideoList)
        mTiktok3Adapter.setCallBack(this)
        mViewPager.adapter = mTiktok3Adapter
        mViewPager.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // A position below mCurPos means the user is scrolling back toward earlier items.
                mIsReverseScroll = position < mCurPos
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (mVideoList.size != 0) {
                    var index = mVideoList.size - position
                }
                // Re-selecting the page that is already playing does not restart the video.
                if (position == mCurPos) return
                // Posted so that the newly selected page's holder is laid out and attached before
                // startPlay searches the RecyclerView children.
                mViewPager.post { startPlay(position) }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Preloading resumes only when scrolling settles. It is paused while the user
                    // drags or the pager settles.
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll)
                }
            }

        })
        //ViewPager2内部的类是RecyclerView
        mViewPagerImpl = mViewPager.getChildAt(0) as RecyclerView
        smartRefreshLayout = findViewById(R.id.smart_refresh)
        mPreloadManager = PreloadManager.getInstance(this)
        // This anonymous listener is the one that receives pull events. The activity's own
        // onRefresh and onLoadMore overrides are not the ones registered here.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPage += 1
                getData()
            }
        })
        // The presenter is attached here on creation, again in onResume, and detached in onPause.
        movieWritePresenter.attach(this)
        getData()
    }

    var movieWritePresenter: LocalMovieWritePresenter = LocalMovieWritePresenter()

    /**
     * Searches only the currently attached children, matching on the position stored in each
     * holder found in the view's tag. If no attached child matches, nothing changes, including
     * mCurPos.
     */
    internal fun startPlay(position: Int) {
        val count = mViewPagerImpl.childCount
        for (i in 0 until count) {
            val itemView = mViewPagerImpl.getChildAt(i)
            val viewHolder = itemView.tag as Tiktok3Adapter.ViewHolder
            tiktokVH = viewHolder
            if (viewHolder.mPosition == position) {
                // Releasing first stops the previous video before the view is detached and given a
                // new URL.
                mIjkVideoView.release()
                Utils.removeViewFormParent(mIjkVideoView)
                val videoItem = mVideoList[position]
                // Plays whatever URL PreloadManager returns for the item's source, so already
                // preloaded data can be used.
                val playUrl = mPreloadManager.getPlayUrl(videoItem.video_src)
                // The item's cover image goes into the controller's thumb view, which is shown
                // while the new video starts.
                Glide.with(this)
                    .load(videoItem.video_img)
                    .apply(RequestOptions.noTransformation())
                    .into(mController.thumb)

                mIjkVideoView.setUrl(playUrl)
                val playerContainer = viewHolder.mPlayerContainer

                playerContainer.addView(mIjkVideoView)

                mIjkVideoView.start()

                // Updated only after a successful switch, so later preload pause and resume calls
                // use the page that is actually playing.
                mCurPos = position
                break
            }
        }
    }

    /**
     * Re-attaching here pairs with the detach in onPause, so the presenter is attached only while
     * the activity is resumed.
     */
    override fun onResume() {
        movieWritePresenter.attach(this)
        mIjkVideoView.start()
        super.onResume()
    }

    override fun onPause() {
        mIjkVideoView.pause()
        movieWritePresenter.detach()
        super.onPause()
    }

    /**
     * Posted for the same reason as page selection: item 0's holder must be attached before
     * startPlay looks for it.
     */
    fun playFirst() {
        mViewPager.post { startPlay(0) }
    }


    /**
     * The callback ends the dialog's refresh state and hands over the data with isClear, which
     * chooses between replacing and appending. It then shows the dialog, so each fetched page also
     * opens it.
     */
    fun getComment(id: String, page: Int, isClear: Boolean) {
        mVideoVm.getCommentById(id, page) { datas, total ->
            commentDialog.finishRefresh()
            commentDialog.refreshData(datas, total, isClear)
            commentDialog.show()
        }
    }

    //获取评论
    override fun callBack(videoKey: String) {
        // Resetting to page 1 with isClear true makes a newly opened video's comments replace the
        // previous video's list.
        mCommentPage = 1
        //当前视频id 主要给评论的时候使用
        mVideoId = videoKey
        commentDialog.setCallBack(this)
        getComment(mVideoId, mCommentPage, true)
    }

    /**
     * Only the request is sent; the callbacks ignore the result and no local state changes here.
     */
    override fun onLikeClick(toLike: Boolean, id: String) {
        if (toLike) {
            mVideoVm.addLikeWithId(id) {
            }
        } else {
            mVideoVm.deleteLikeWithId(id) {
            }
        }
    }

    override fun onFollowClick(toFollow: Boolean, id: String) {
        if (toFollow) {
            mVideoVm.addFavWithId(id) {

            }
        } else {
            mVideoVm.deleteFavWithId(id) {

            }
        }
    }

    /**
     * Resumes the player that was paused in dialogShow.
     */
    override fun dialogHide() {
        VideoViewManager.instance().resume()
    }

    //视频评论
    override fun replyComment(parentId: String, text: String) {
        // The comment is posted against mVideoId, which callBack set. The returned comment is
        // given to the dialog, which adds it to the list.
        mVideoVm.addVideoComment(parentId, text, mVideoId) { it ->
            commentDialog.addCommentRefresh(it)
        }
    }

    override fun dialogShow() {
        VideoViewManager.instance().pause()
    }

    override fun refreshComment() {
        // Pre-increment: after page 1 has loaded, this requests page 2 and appends it, because
        // isClear is false.
        getComment(mVideoId, ++mCommentPage, false)
    }


    private fun getData() {
        // Each response is appended, and the whole adapter is refreshed. Refresh and load-more
        // indicators are cleared together.
        mVideoVm.findVideoDetailList(mPage, mId, {
            val wasEmpty = mVideoList.isEmpty()
            mVideoList.addAll(it)
            mTiktok3Adapter.notifyDataSetChanged()
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
            // The first load that fills an empty list calls startPlay(0). That only acts while
            // item 0's holder is still attached.
            if (wasEmpty) playFirst()
        })

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Ends the refresh indicator after a delay of 2000 milliseconds.
        refreshLayout.finishRefresh(2000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun showMessage(message: String) {
    }


    override fun movieExist() {
        Toast.makeText(this, "视频已存在", Toast.LENGTH_LONG).show()
    }

    override fun downStart() {
        Toast.makeText(this, " 视频正在后台缓存...请在个人中心 离线缓存中查看", Toast.LENGTH_LONG).show()
    }

    override fun noReadPermission() {
        Toast.makeText(this, "权限不足,下载功能无法使用", Toast.LENGTH_LONG).show()
    }

    /**
     * 下载回调
     */
    override fun downLoad(dataBean: DataBean) {
    }


    override fun getActivity(): FragmentActivity? {
        return null
    }

    private fun updatePlayNum(videoKey: String) {}

    override fun initTitle() {
    }

    override fun initEvent() {
    }

    //分享的回调过来
    @BusUtils.Bus(tag = "shareMethod", threadMode = BusUtils.ThreadMode.MAIN)
    fun onShareBus(method: String) {
        // method.toInt() throws NumberFormatException for non-numeric text. Code 0 shares to
        // WeChat, 1 copies the link, 2 opens a complaint, 30 adds a favourite and 31 removes one,
        // and any other code is ignored. Every branch acts on mViewPager.currentItem, not on
        // mCurPos.
        when (method.toInt()) {
            0 -> {
                WxShareUtils.shareWeb(
                    this,
                    "YOUR_WX_APP_ID",
                    "https://api.videoshare.example/H5/video/detail.html?id=" + mVideoList[mViewPager.currentItem].id,
                    "乐看#视频",
                    mVideoList[mViewPager.currentItem].video_info,
                    (resources.getDrawable(R.drawable.ic_logo) as BitmapDrawable).bitmap
                )
            }
            1 -> {
                val myClipboard: ClipboardManager
                val myClip: ClipData
                val text1 = "Label"
                myClip = ClipData.newPlainText(
                    text1,
                    "https://api.videoshare.example/H5/video/detail.html?id=" + mVideoList[mViewPager.currentItem].id
                )
                // The link, which includes the current item's id, goes onto the system clipboard
                // under the label "Label".
                myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                myClipboard.setPrimaryClip(myClip)
                ToastUtils.showShort("链接复制成功")
            }
            2 -> {
                // Users who are not logged in get a dialog whose positive button opens
                // PwLoginActivity instead of the complaint sheet.
                if (UserUtil.isLogin()) {
                    BottomComplainDialog(
                        this,
                        mVideoList[mViewPager.currentItem].id
                    ).builder().show()
                } else {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        .setMessage("您还没登录")
                        .setPositiveButton("去登录") { dialog, which ->
                            val intent = Intent(this, PwLoginActivity::class.java)
                            startActivity(intent)
                        }
                        .setNegativeButton("取消") { dialog, which ->

                        }
                    builder.show()
                }


            }
            30 -> {
                //加入收藏
                if (UserUtil.isLogin()) {
                    val favItem = mVideoList[mViewPager.currentItem]
                    mVideoVm.addVideoFav(favItem.id) {
                        // The local is_fav_video flag changes only when the result is 1; any other
                        // result leaves the item unchanged.
                        if (it == 1) {
                            favItem.is_fav_video = 1
                            ToastUtils.showShort("收藏成功！")
                        }
                    }
                } else {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        .setMessage("您还没登录")
                        .setPositiveButton("去登录") { dialog, which ->
                            val intent = Intent(this, PwLoginActivity::class.java)
                            startActivity(intent)
                        }
                        .setNegativeButton("取消") { dialog, which ->

                        }
                    builder.show()
                }

            }
            31 -> {
                if (UserUtil.isLogin()) {
                    val favItem = mVideoList[mViewPager.currentItem]
                    mVideoVm.cancelVideoFav(favItem.id) {
                        // Mirrors the add branch: the flag is set back to 0 only on a result of 1.
                        if (it == 1) {
                            favItem.is_fav_video = 0
                            ToastUtils.showShort("已取消收藏。")
                        }
                    }
                } else {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        .setMessage("您还没登录")
                        .setPositiveButton("去登录") { dialog, which ->
                            val intent = Intent(this, PwLoginActivity::class.java)
                            startActivity(intent)
                        }
                        .setNegativeButton("取消") { dialog, which ->

                        }
                    builder.show()
                }

            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            BusUtils.unregister(this)
        }
        // The player is released before the global reference is cleared, so no playback is left
        // running after the activity is destroyed.
        mIjkVideoView.release()
        // The global player is cleared only if it still points to this view, so a player
        // registered by another screen is left untouched.
        if (VideoViewManager.instance().currentVideoPlayer === mIjkVideoView) {
            VideoViewManager.instance().currentVideoPlayer = null
        }
        super.onDestroy()
    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        val mBarParams =
            ImmersionBar.with(this)
        // Sets a black status bar, fits content to system windows and adjusts the layout for the
        // keyboard.
        mBarParams.statusBarColor(R.color.black)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }
}
