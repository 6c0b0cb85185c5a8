/*
 * Complaint form for a video: the user writes a description, sees a preset reason and attaches up
 * to four image proofs, then sends everything through VideoViewModel. Picking an image opens the
 * PictureSelector gallery. onActivityResult receives the compressed file, and fileName uploads it
 * through addComplainImg and stores the returned URL in mImageList, which backs the RecyclerView
 * adapter. The list holds real images (type true) first and, while fewer than four exist, one
 * placeholder entry (type false) last, which means add when tapped. mIsAdd and mEditPosition are
 * set before the picker opens and read when its result comes back.
 */
package com.gallarix.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewStub
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.ImagesAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.ComplainVideoInfo
import com.gallarix.user.model.InterrogationImage
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.viewmodel.VideoViewModel

class ComplainActivity : BaseActivity(R.layout.activity_complain) {

    private val mVideoVm by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }
    /**
     * Filled from the "reason" intent extra by ComplainActivity$$ARouter$$Autowired, and stays
     * empty when that extra is absent.
     */
    @JvmField
    var reason =""

    /**
     * Filled from the "videoId" intent extra and sent inside ComplainVideoInfo to identify the
     * video being complained about.
     */
    @JvmField
    var videoId =""

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "投诉"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }

    override fun initEvent() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The adapter and mImageList are set up here, before the submit listener that checks them.
        initImagesAdapter()

        findViewById<TextView>(R.id.tv_complain_reason).text =reason
        findViewById<EditText>(R.id.et_complain_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The counter shows the current length against 200, so 57 typed characters display
            // "57/200". This watcher does not cap the input.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    findViewById<TextView>(R.id.tv_complain_text_num).text = "${s.length}/200"
                }
            }
        })
        findViewById<TextView>(R.id.tv_complain_submit).setOnClickListener {
            // Submission needs non-empty text and at least one uploaded image, and the placeholder
            // does not count as an image. When both are missing, the empty-text message is shown.
            if(findViewById<EditText>(R.id.et_complain_text).length()>0&&mImageList.any { it.type }){
                submit()
            }else if(findViewById<EditText>(R.id.et_complain_text).length() ==0){
                ToastUtils.showShort("请填写投诉描述。")
            }else{
                ToastUtils.showShort("请提交图片证据。")
            }
        }
    }

    fun submit(){
        // Only real entries are sent, and their url values are the strings returned by
        // addComplainImg. The reason is read back from its TextView rather than from the field.
        mVideoVm.complainVideo(ComplainVideoInfo(mImageList.filter { it.type }.map {
            it.url
        },findViewById<EditText>(R.id.et_complain_text).text.toString(),findViewById<TextView>(R.id.tv_complain_reason).text.toString(),videoId)
        ) {
            // Only result code 1 shows success and closes the screen. Any other code leaves the
            // form open with no message.
            if(it ==1){
                ToastUtils.showShort("提交成功。")
                finish()
            }
        }
    }

    /**
     * Holds uploaded images with the newest first, followed by the placeholder when there is one.
     */
    private val mImageList = ArrayList<InterrogationImage>()
    private lateinit var mImageAdapter: ImagesAdapter
    private fun initImagesAdapter() {
        // The list starts with only the placeholder, whose url holds the drawable resource id as a
        // string.
        mImageList.add(InterrogationImage(false, R.mipmap.sele_phopt_image.toString()))
        mImageAdapter = ImagesAdapter(R.layout.item_interrogation_image, mImageList).apply {
            addChildClickViewIds(R.id.iv_item_interrogation_delete)
        }
        findViewById<RecyclerView>(R.id.rv_complain_images).adapter = mImageAdapter
        (findViewById<RecyclerView>(R.id.rv_complain_images).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mImageAdapter.setOnItemClickListener { adapter, view, position ->
            when {
                // With four entries, positions 0–2 are always real images. Position 3 is real only
                // when all four slots are filled; otherwise it is the placeholder and means add.
                // For example, with three images plus the placeholder, tapping 3 adds.
                mImageList.size == 4 -> when {
                    position < 3 -> {
                        mEditPosition = position
                        mIsAdd = false
                        selectAvatar()
                    }
                    mImageList[3].type -> {
                        mEditPosition = position
                        mIsAdd = false
                        selectAvatar()
                    }
                    else -> {
                        mIsAdd = true
                        selectAvatar()
                    }
                }
                // Below four entries, the last entry is always the placeholder.
                position == mImageList.size - 1 -> {
                    mIsAdd = true
                    selectAvatar()
                }
                else -> {
                    mEditPosition = position
                    mIsAdd = false
                    selectAvatar()
                }
            }
        }
        mImageAdapter.setOnItemChildClickListener { adapter, view, position ->
            mImageList.removeAt(position)
            // If four real images drop to three, there is no placeholder yet, so one is appended.
            // If the placeholder is already last, no second one is added.
            if (mImageList.size < 4 && mImageList[mImageList.size - 1].type)
                mImageList.add(InterrogationImage(false, R.mipmap.sele_phopt_image.toString()))
            mImageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Index of the entry to replace when mIsAdd is false. It is ignored for adds.
     */
    private var mEditPosition = 0
    private var mIsAdd = true
    /**
     * The result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST, so the caller
     * must set mIsAdd and mEditPosition before calling this.
     */
    private fun selectAvatar() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(false)// 是否裁剪 true or false

                .compress(true)// 是否压缩 true or false

                .glideOverride(180, 180)// int glide 加载宽高
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时失效 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * isAdd and editPosition are passed as values, so an upload that finishes late still updates
     * the slot chosen when the picture came back, even if the fields have changed since.
     */
    private fun fileName(path: String, isAdd: Boolean, editPosition: Int) {
        mVideoVm.addComplainImg(path) {
            if (isAdd) {
                // New images go to the front so the placeholder stays last. If the list reaches
                // five entries, the fifth is the placeholder and is dropped; for example, three
                // images plus the placeholder become four images.
                mImageList.add(0, InterrogationImage(true, it!!))
                if (mImageList.size == 5) {
                    mImageList.removeAt(4)
                }
                mImageAdapter.notifyDataSetChanged()
            } else {
                // Only the URL is replaced in place, so the entry keeps its type.
                mImageList[editPosition].url =it!!
                mImageAdapter.notifyItemChanged(editPosition)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Selection is single, so only the first item is used. Its compressed path is uploaded
            // because compression is turned on.
            val localMedia = PictureSelector.obtainMultipleResult(data).get(0)
            val compressed = localMedia.compressPath
            fileName(compressed, mIsAdd, mEditPosition)
        }
    }
}
