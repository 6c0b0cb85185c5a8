/*
 * Shows one note's details and lets the user comment, reply, like, collect, follow the author,
 * edit, delete or share it. initData registers the preview loader, builds the menu dialog and the
 * comment adapter, then calls getDiaryByIUID. That callback fills the header views and the banner,
 * and sets isReadOnly, mIsCollection and mIsFav. It also refills mNoteListComments in place,
 * because the adapter holds that same list. initBanner starts a background download of the first
 * image into shareBitmap, which shareWx later uses as the thumbnail. mIscommentid and
 * mParent_commentid carry a reply target from a list tap to addDiaryComment, and the "updateDiary"
 * bus tag triggers a re-fetch.
 */
package com.gallarix.user.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.ZoomMediaLoader
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.gallarix.user.R
import com.gallarix.user.adapter.NoteDetailsContertelyAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.Comments
import com.gallarix.user.model.Img
import com.gallarix.user.model.PhotoInfo
import com.gallarix.user.other.BannerImageLoader
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.PhotoImageLoader
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.util.WxShareUtils
import com.gallarix.user.view.NoteMenuBottomDialog
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.DiaryViewModel
import com.gallarix.user.viewmodel.TalkViewModel
import com.gallarix.user.viewmodel.UserViewModel
import java.io.ByteArrayOutputStream
import java.net.URL

/**
 * 笔记详情页
 */
@BindEventBus
class NotesDetailsConcretelyActivity() :
    BaseActivity(R.layout.activity_notesdetailscontertely), View.OnClickListener,
    NoteMenuBottomDialog.NoteMenuListener {

    /**
     * The note id that every request uses. The ARouter injector sets it from the "IUID" intent
     * extra and leaves it as "" when the extra is missing.
     */
    @JvmField
    var mIUID: String = "";
    /**
     * Set to true when the fetched note has any auth_flag. It is never set back to false here, and
     * it makes the menu dialog read-only the next time it opens.
     */
    private var isReadOnly: Boolean = false
    private lateinit var dialog: NoteMenuBottomDialog
    /**
     * Mirror the server's collection and follow flags. Each is passed to addOrDeleteFav as isFla,
     * which picks remove (true) or add (false), and the callback then inverts it.
     */
    private var mIsCollection: Boolean = false
    private var mIsFav: Boolean = false
    /**
     * True only when the comment box was opened from a list item's reply link. addDiaryComment
     * uses mParent_commentid only while this is true.
     */
    private var mIscommentid: Boolean = false
    private lateinit var noteDetailsConterteAdapter: NoteDetailsContertelyAdapter
    /**
     * Written on the download thread and read by shareWx. It stays null until the download
     * finishes, and stays null if the download fails.
     */
    var shareBitmap: Bitmap? = null

    /**
     * 初始化标题
     */
    override fun initTitle() {
        //左上角按钮
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        //标题
        findViewById<TextView>(R.id.tv_status_title).text =
            resources.getString(R.string.notes_detailsconcretely)
        // This right-hand icon opens the note menu through onClick.
        findViewById<ViewStub>(R.id.vs_statusbar_right_icon).inflate()
        findViewById<AppCompatImageView>(R.id.iv_statusbar_right).setImageResource(R.drawable.ic_menu);

    }

    /**
     * The ViewModels are lazy, so each is created on first use, once the activity exists.
     */
    private val mDiaryVm by lazy { ViewModelProviders.of(this).get(DiaryViewModel::class.java) }

    private val mUserVm by lazy { ViewModelProviders.of(this).get(UserViewModel::class.java) }
    private val mTalkViewModel by lazy { ViewModelProviders.of(this).get(TalkViewModel::class.java) }


    /**
     * Preview entries for the full-screen viewer. They are built on the first banner tap and
     * cleared by initBanner on every reload.
     */
    private var InfoList = ArrayList<PhotoInfo>()

    /**
     * The adapter receives this same instance. Change it in place and never reassign it, or the
     * adapter stops seeing updates.
     */
    private var mNoteListComments = ArrayList<Comments>()
    /**
     * Holds the id of the last comment tapped for reply. It is not cleared afterwards, so
     * mIscommentid decides whether it still applies.
     */
    private var mParent_commentid: String = ""
    override fun initData(savedInstanceState: Bundle?) {
        // The preview loader must be registered before start() opens the viewer.
        ZoomMediaLoader.getInstance().init(PhotoImageLoader());

        dialog = NoteMenuBottomDialog(this)
        // The adapter must exist before the fetch, because the fetch callback notifies it.
        initAdapter()
        getDiaryByIUID()


    }

    /**
     * 初始化点击事件
     */
    override fun initEvent() {

        /**
         * 点击关闭页面
         */
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_write_review).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel_notesdetails).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sumbit_notesdetails).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_collection).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_item_follow_button).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_good).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_right).setOnClickListener(this)


    }

    /**
     * 评论：列表
     */
    private fun initAdapter() {
        // 初始化笔记适配器
        noteDetailsConterteAdapter =
            NoteDetailsContertelyAdapter(R.layout.item_notesdetailscontertely, mNoteListComments)

        // Only these two child views reach the child click listener.
        noteDetailsConterteAdapter.addChildClickViewIds(R.id.item_tv_comments, R.id.item_tv_good_number)

        findViewById<RecyclerView>(R.id.rv_notesdetails_list).adapter = noteDetailsConterteAdapter


        noteDetailsConterteAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // 点击回复内容
                R.id.item_tv_comments -> {
                    // position indexes mNoteListComments, the same list the adapter displays.
                    mParent_commentid = mNoteListComments[position].IUID
                    mIscommentid = true
                    setBootomLaytou()
                }
                R.id.item_tv_good_number -> {
                    // The like count is raised on screen at once, without waiting for the
                    // request's result. The text must hold a plain integer.
                    addDiaryCommentzan(mNoteListComments[position].IUID)

                    (view as TextView).text = (view.text.toString().toInt() + 1).toString()
                }
                else -> {
                }
            }
        }


    }

    /**
     * 初始化点击事件
     */
    override fun onClick(view: View) {
        when (view.id) {
            //菜单
            R.id.iv_statusbar_right -> {
                // The dialog is created once, so a read-only setting stays in place across later
                // openings.
                if (isReadOnly) {
                    dialog.setIsReadOnly()
                }
                dialog.setNoteMenuListener(this)
                dialog.show()
            }

            //点击写评论
            R.id.tv_write_review -> {
                // Cleared so a new comment is posted at top level even if an earlier reply target
                // remains.
                mIscommentid = false
                setBootomLaytou()
            }
            //取消评论回复
            R.id.tv_cancel_notesdetails -> {
                setCancel()

            }
            //发表评论回复
            R.id.tv_sumbit_notesdetails -> {
                addDiaryComment()

            }
            R.id.ll_collection -> {
                // Collecting and following both need a login; without one, the user is routed to
                // the login screen instead.
                if (UserUtil.isLogin()) {
                    addOrDeleteFav(mIUID, "笔记", mIsCollection)
                } else {
                    ARouter.getInstance().build("/app/MessageLoginActivity").navigation()

                }
            }
            R.id.ll_good -> {
                addDiaryzan()
            }
            R.id.tv_item_follow_button -> {
                if (UserUtil.isLogin()) {
                    addOrDeleteFav(mIUID, "用户", mIsFav)
                } else {
                    ARouter.getInstance().build("/app/MessageLoginActivity").navigation()

                }
            }
            else -> {
            }
        }

    }

    /**
     * 点击显示隐藏评论布局
     */
    private fun setBootomLaytou() {

        // Works as a toggle, so tapping reply or write twice hides the box again.
        if (findViewById<View>(R.id.notesdetailcontertely_bottom_layout).visibility == View.VISIBLE) {
            findViewById<View>(R.id.notesdetailcontertely_bottom_layout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.notesdetailcontertely_bottom_layout).visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏评论布局并收起键盘
     */
    private fun setCancel() {
        // Hides the box whatever its state and closes the keyboard.
        findViewById<View>(R.id.notesdetailcontertely_bottom_layout).visibility = View.GONE
        Util.hideSoftKeyboard(
            this,
            findViewById<TextView>(R.id.tv_cancel_notesdetails)
        )
    }

    private var images: ArrayList<Img> = ArrayList()
    private fun getDiaryByIUID() {
        // The callback receives a fastjson object, and getIntValue returns 0 for a missing key.
        mDiaryVm.DiaryByIUID(mIUID) {
            initBanner(
                it.getString("imgs")
            )
            Glide.with(this).load(ApiServices.baseUrl + it.getString("the_niceIMG"))
                .into(findViewById<ImageView>(R.id.ig_the_nice))
            // Any non-null auth_flag, whatever its value, makes the note read-only.
            var auth_flag: String? = it.getString("auth_flag")
            if (auth_flag != null) {
                isReadOnly = true
            }

            findViewById<TextView>(R.id.tv_the_man).text = it.getString("the_man")
            findViewById<TextView>(R.id.tv_notesconcretely_title).text = it.getString("title")
            findViewById<TextView>(R.id.tv_title_noteconcretely).text =
                it.getString("the_note")
            findViewById<TextView>(R.id.tv_good_number).text =
                it.getIntValue("good_num").toString()

            findViewById<TextView>(R.id.tv_collection_flag).text =
                it.getIntValue("collection_flag").toString()


            // Any non-zero flag counts as collected: 3 gives true and 0 gives false. The counter
            // above shows the raw number.
            mIsCollection = it.getIntValue("collection_flag") != 0
            /**需要调取collection_flag的值来判断 初始显示选中的图片**/
            findViewById<ImageView>(R.id.iv_collection_image).isSelected = mIsCollection
            mIsFav = it.getIntValue("focus_flag") != 0
            findViewById<TextView>(R.id.tv_item_follow_button).text =
                if (mIsFav) "已关注" else "关注"

            findViewById<TextView>(R.id.tv_time).text = Util.getFormartTime(
                it.getString("createtime"), "yyyy-MM-dd"
            )

            // For example, a comment_num of 5 shows "评论  (5)", while 0 shows "评论" with no count.
            findViewById<TextView>(R.id.tv_commentary).text =
                if (it.getIntValue("comment_num") > 0) "评论  (" + it.getIntValue("comment_num")
                    .toString() + ")" else "评论"

            /**获取人头像**/
            Glide.with(this).load(ApiServices.baseUrl + UserUtil.getThe_img())
                .into(findViewById<RoundImageView>(R.id.riv_tab5_photo))
            /**获取评论列表数据**/
            if (mNoteListComments.size > 0) {
                // Cleared in place so the adapter keeps the same reference; the new comments then
                // replace the old ones.
                mNoteListComments.removeAll { true }
            }
            mNoteListComments.addAll(
                JSON.parseArray(
                    it.getJSONArray("comments").toJSONString(),
                    Comments::class.java
                )
            )
            noteDetailsConterteAdapter.notifyDataSetChanged()
        }

    }

    //轮播图片
    private fun initBanner(strjsonbanner: String) {

        // Both lists are cleared first, so a re-fetch replaces the images instead of appending.
        // The next tap then rebuilds InfoList from the new images.
        images.clear();
        InfoList.clear()
        images.addAll(JSON.parseArray(strjsonbanner, Img::class.java))
        images.let {
            // Only the first image is downloaded, for the share thumbnail. A path such as
            // "/upload/a.jpg" gets baseUrl in front; any path containing "http" is used as it is.
            if (images.isNotEmpty()) getBitmap(
                if (images[0].theImg.contains("http")) {
                    images[0].theImg
                } else {
                    ApiServices.baseUrl + images[0].theImg
                }
            )
            findViewById<Banner>(R.id.banner_notesdetails_images).setImageLoader(BannerImageLoader())
                .setImages(images)
                .setBannerAnimation(Transformer.Default)//banner动画
                .setBannerStyle(2)//设置banner样式
                .setIndicatorGravity(5)//指示器位置
                .isAutoPlay(false)//关闭自动轮播
                .start()
            //点击图片大图展示
            findViewById<Banner>(R.id.banner_notesdetails_images).setOnBannerListener(OnBannerListener { position ->
                if (InfoList.isEmpty() || InfoList.size == 0) {

                    //自己添加图片数据
                    for (image in images) {
                        // Filled once per banner load. After that InfoList is non-empty, so later
                        // taps reuse it.
                        InfoList.add(PhotoInfo().apply {
                            url = image.theImg
                        })
                    }
                }
                // The banner's index becomes the viewer's starting index, since both lists follow
                // the order of images.
                start(position)

            })
        }
    }

    /**
     * 点击大图查看
     */
    private fun start(position: Int) {

        GPreviewBuilder.from(this)
            .setData(InfoList)
            .setCurrentIndex(position)
            .setSingleFling(false)
            .setDrag(false)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()//启动
    }

    /**
     * 收藏
     */
    private fun addOrDeleteFav(iuid: String, type: String, isFla: Boolean) {
        // When isFla is true the item is currently set, so the request removes it and the callback
        // shows the unset state. When false, the reverse happens.
        mUserVm.addOrDeleteFav(iuid, type, isFla) {

            if (isFla) {
                if ("笔记" == type) {
                    // The counter is forced to "0" or "1" rather than showing a server count.
                    findViewById<TextView>(R.id.tv_collection_flag).text = "0"
                    findViewById<ImageView>(R.id.iv_collection_image).isSelected = false
                } else {
                    findViewById<TextView>(R.id.tv_item_follow_button).text = "关注"
                }
            } else {
                if ("笔记" == type) {
                    findViewById<TextView>(R.id.tv_collection_flag).text = "1"
                    findViewById<ImageView>(R.id.iv_collection_image).isSelected = true
                } else {
                    findViewById<TextView>(R.id.tv_item_follow_button).text = "已关注"
                }

            }

            if ("笔记" == type) {
                mIsCollection = !isFla
            } else {
                mIsFav = !isFla
            }
            // Lets other screens that subscribe to "addOrDeleteFav" refresh.
            BusUtils.post("addOrDeleteFav")
        }
    }

    /**
     * 文章点赞
     */
    private fun addDiaryzan() {
        mTalkViewModel.addDiaryzan(mIUID) {

            // Unlike a comment like, the note's like count rises only after the request succeeds.
            findViewById<TextView>(R.id.tv_good_number).text =
                (findViewById<TextView>(R.id.tv_good_number).text.toString().toInt() + 1).toString()
        }

    }

    /**
     * 评论点赞
     */
    private fun addDiaryCommentzan(iuid: String) {
        // The callback does nothing, because the list item's count was already raised when it was
        // tapped.
        mTalkViewModel.addDiaryCommentzan(iuid) {

        }

    }

    /**
     * 发布评论
     */
    private fun addDiaryComment() {
        val text: Editable = findViewById<EditText>(R.id.ed_notesdetalis_bottom).text
        var length = text.length
        // Empty input shows a toast, and no request is sent.
        if (length == 0) {
            ToastUtils.showShort("请输入评论")
            return
        }
        Util.hideSoftKeyboard(
            this,
            findViewById<TextView>(R.id.tv_cancel_notesdetails)
        )
        var comments: Comments = Comments()
        comments.diaryid = mIUID
        //回复评论
        comments.the_note = findViewById<EditText>(R.id.ed_notesdetalis_bottom).text.toString()
        // A reply carries the tapped comment's id as its parent; a top-level comment uses "1".
        if (mParent_commentid.length > 0 && mIscommentid) {
            comments.parent_commentid = mParent_commentid
        } else {
            comments.parent_commentid = "1"
        }
        // The comment is sent as a JSON string built by Gson.
        var jsonComments = Gson().toJson(comments)
        mTalkViewModel.addDiaryComment(jsonComments) {
            findViewById<View>(R.id.notesdetailcontertely_bottom_layout).visibility = View.GONE
            // After posting, the whole note is fetched again, which refreshes the comment list and
            // the comment count.
            getDiaryByIUID()
        }
    }

    /**
     * 刷新笔记详情
     */
    @BusUtils.Bus(tag = "updateDiary")
    fun updateDiary() {
        // Any screen can post the "updateDiary" tag to make this page fetch the note again, for
        // example after an edit.
        getDiaryByIUID()
    }


    override fun onEdit() {
        // The edit screen gets the note id under the "IUID" key.
        ARouter.getInstance().build("/app/NotesDetailsEditActivity").withString(
            "IUID",
            mIUID
        ).navigation()
        dialog.dismiss()
    }

    override fun onCancel() {
        dialog.dismiss()
    }


    override fun onDelete() {
        /**开始删除文章**/
        mDiaryVm.DeleteDiaryByIUID(mIUID) {
            dialog.dismiss()
            finish()
            BusUtils.post("finishNoteDetail")
        }
    }

    /*****分享功能******************/

    override fun onShare() {
        // shareWx also dismisses the dialog, so the second dismiss here has no extra effect.
        shareWx()
        dialog.dismiss()
    }


    fun getBitmap(url: String) {
        // The download runs off the main thread, because Android forbids network I/O on the main
        // thread.
        Thread {
            var bitmap: Bitmap?
            try {
                val iamgeurl = URL(url)
                // use closes the stream. If the data cannot be decoded, decodeStream returns null,
                // the !! below throws, the catch swallows it, and shareBitmap stays unchanged.
                bitmap = iamgeurl.openStream().use { BitmapFactory.decodeStream(it) }
                // Setting and shrinking the bitmap run under a lock on the activity, still on this
                // background thread.
                synchronized(this@NotesDetailsConcretelyActivity) {
                    shareBitmap = bitmap!!
                    imageZoom()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }


    /**
     * 如果图片太大。启动压缩
     */
    private fun imageZoom() {

        val output = ByteArrayOutputStream()
        // Encoding at quality 100 only measures the size; output is not kept.
        shareBitmap!!.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            output
        )


        // d is the encoded size in KB. For example, 100 KB gives sc = 4 and sqrt(sc) = 2, so each
        // side is halved. The area drops to a quarter, aiming at about 25 KB.
        val d = output.toByteArray().size / 1024.toDouble()
        //大于25kb时按比例缩小
        if (d > 25) {
            val sc = d / 25.toDouble()

            shareBitmap = zoomImage(shareBitmap!!, shareBitmap!!.width / Math.sqrt(sc),
                shareBitmap!!.height / Math.sqrt(sc)
            )

        }


    }


    /**
     * Scales the bitmap to the given size; 800x600 scaled to 400x300 gives factors of 0.5 for both
     * axes. The filter flag smooths the result.
     */
    fun zoomImage(
        bgimage: Bitmap,
        newWidth: Double,
        newHeight: Double
    ): Bitmap {
        // 获取这个图片的宽和高
        val width = bgimage.width.toFloat()
        val height = bgimage.height.toFloat()
        // 创建操作图片用的 matrix 对象
        val matrix = Matrix()
        // 计算宽高缩放率
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(
            bgimage, 0, 0, width.toInt(), height.toInt(),
            matrix, true
        )
    }

    /**
     * 微信分享
     */
    fun shareWx() {
        // The share link is the note's web page, with the note id as a query parameter.
        var shareUrl = ApiServices.baseUrl + "/H5/diary/anli_xiangqing.html?IUID=" + mIUID
        // Both branches share the same link, title and text. Without a downloaded bitmap, the
        // share is sent with no thumbnail.
        if (shareBitmap != null) {
            WxShareUtils.shareWeb(
                this,
                "YOUR_WX_APP_ID",
                shareUrl,
                findViewById<TextView>(R.id.tv_notesconcretely_title).text.toString(), findViewById<TextView>(R.id.tv_title_noteconcretely).text.toString(), shareBitmap
            )
        } else {
            WxShareUtils.shareWeb(
                this,
                "YOUR_WX_APP_ID",
                shareUrl,
                findViewById<TextView>(R.id.tv_notesconcretely_title).text.toString(), findViewById<TextView>(R.id.tv_title_noteconcretely).text.toString(), null
            )
        }
        dialog.dismiss()

    }


}
