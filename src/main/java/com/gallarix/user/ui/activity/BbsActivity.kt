/*
 * Shows one topic as two BbsFragment pages in a tab strip, shares a link to it, and lets the user
 * post a reply. The send button opens SendDiscussDialog. Its image button starts the picker with
 * request code 188, and onActivityResult passes the compressed path to fileName. fileName uploads
 * it through TalkViewModel and stores the result in mBbsImage and in the dialog. Submitting builds
 * a NewAnswer from mIuid and the text, sends it as JSON, and in the callback posts "BbsRefresh",
 * clears mBbsImage and closes the dialog.
 */
package com.gallarix.user.ui.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.NewAnswer
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.other.OnBbsClickListener
import com.gallarix.user.ui.fragment.BbsFragment
import com.gallarix.user.util.Util
import com.gallarix.user.util.WxShareUtils
import com.gallarix.user.view.SendDiscussDialog
import com.gallarix.user.viewmodel.TalkViewModel
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.activity_bbs.*
import java.net.URLEncoder

/**
 * 话题模块
 */
@BindEventBus
class BbsActivity : BaseActivity(R.layout.activity_bbs), View.OnClickListener {
    /**
     * Created on first use and scoped to this activity.
     */
    private val mTalkVm by lazy { ViewModelProviders.of(this).get(TalkViewModel::class.java) }

    private lateinit var adapter: PageViewAdapter
    //页面标题
    private lateinit var pageTitles: Array<String>
    @JvmField
    var mIuid: String? = "" //话题id
    /**
     * Uploaded image value for the next post. Null means the post has no image. It is set by
     * fileName and cleared after a post.
     */
    private var mBbsImage: String? = null


    override fun initTitle() {
        vs_statusbar_left.inflate()
        vs_statusbar_right_icon.inflate()
        iv_statusbar_right.setImageResource(R.drawable.ic_share)
    }

    override fun initData(savedInstanceState: Bundle?) {
        RichText.initCacheDir(this)
        pageTitles = resources.getStringArray(R.array.bbs_page)
        val fragments = ArrayList<BbsFragment>()
        // Both pages get the same iuid and differ only by position 0 or 1. The route result is
        // cast, so it must resolve to a BbsFragment.
        fragments.add(
            ARouter.getInstance().build("/app/BbsFragment").withInt("position", 0).withString("iuid", mIuid)
                .navigation() as BbsFragment
        )
        fragments.add(
            ARouter.getInstance().build("/app/BbsFragment").withInt("position", 1).withString("iuid", mIuid)
                .navigation() as BbsFragment
        )
        // Titles come from the bbs_page array in order, so title i labels fragment i.
        adapter = PageViewAdapter(supportFragmentManager, fragments, pageTitles.toList())
        sv_bbs_detail.adapter = adapter
        sv_bbs_detail.setScanScroll(false)
        stl_bbs_tab.setViewPager(sv_bbs_detail)
        sv_bbs_detail.currentItem = 0
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        iv_statusbar_right.setOnClickListener(this)
        tv_bbs_send.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.iv_statusbar_right -> {
                // For example, with mIuid "42" the shared link ends in "?IUID=42".
                val url = ApiServices.baseUrl+"/H5/huati/huati_xiangqing.html?IUID="+mIuid
                // The cast needs the logo to be a bitmap drawable. Its bitmap becomes the share
                // thumbnail.
                val drawable = resources.getDrawable(R.drawable.logo) as BitmapDrawable
                WxShareUtils.shareWeb(
                    this, "YOUR_WX_APP_ID" ,
                    url ,
                    "示例#话题",
                    tv_status_title.text.toString() ,
                    drawable.toBitmap())
            }
            // Each click builds a new dialog.
            R.id.tv_bbs_send -> showDialog()
        }
    }

    /**
     * 发言
     */
    private lateinit var mDialog: SendDiscussDialog
    private fun showDialog() {
        // Replacing mDialog means the upload and post callbacks always act on the most recently
        // opened dialog.
        mDialog = SendDiscussDialog(this)
        mDialog.setOnBbsClickListener(object :OnBbsClickListener{
            override fun addImageClick() {
                selectAvatar()
            }

            override fun submitClick(inpurStr:String) {
                addBbsAnswer1(inpurStr)
            }
        })
        mDialog.show()
    }

    /**
     * 接收滑动显示话题
     */
    @BusUtils.Bus(tag = "bbsTitle")
    fun onBusCome(title: String) {
        // This title, set through the "bbsTitle" bus tag, is also the description used when
        // sharing.
        tv_status_title.text = title
    }

    /**
     * 选择图片
     */
    private fun selectAvatar() {
        // Request code 188 must match the branch in onActivityResult. One image is picked and
        // compressed, and files under 100 KB are not compressed.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode( PictureConfig.SINGLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .previewVideo(false)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(180, 180)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(true)// 是否隐藏uCrop工具栏
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false)// 是否开启点击声音
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(false)//开启同步/异步
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Any result other than RESULT_OK, such as a cancel, is ignored.
            resultCode == RESULT_OK -> {
                when (requestCode) {
                    188 -> {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // compressPath is read because compress(true) is set on the picker.
                        fileName(selectList[0].compressPath)//压缩图片
                    }
                }
            }
        }
    }

    /**
     * 上传文件得到路径
     */
    private fun fileName(path: String) {
        mTalkVm.fileNameFile(path){
            mBbsImage = it
            // The isInitialized check avoids touching the lateinit dialog before showDialog has
            // created it.
            if (::mDialog.isInitialized) mDialog.setImage(it)
        }
    }

    /**
     * 提交发言
     */
    private fun addBbsAnswer1(str: String) {
        val answer = NewAnswer()
        answer.bbsid = mIuid ?: ""
        // For example, str "hi" with mBbsImage "a.png" gives hi<img src="a.png"> with a trailing
        // space.
        val strBody = if (mBbsImage!=null) str +"<img src=\"" + mBbsImage + "\"> " else str
        // The whole body, tag included, is URL-encoded as UTF-8 before it goes into the JSON. So
        // "<" becomes %3C and spaces become "+".
        answer.the_note = URLEncoder.encode(strBody, "UTF-8")
        val jsonString = Gson().toJson(answer)
        mTalkVm.addBbsAnswer(jsonString){
            // Sends the current page index, 0 or 1, with the "BbsRefresh" tag. Clearing mBbsImage
            // afterwards keeps the next post from reusing the same image.
            BusUtils.post("BbsRefresh", sv_bbs_detail.currentItem)
            mBbsImage = null
            mDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what RichText holds for this activity, matching initCacheDir in initData.
        RichText.clear(this)
    }
}
