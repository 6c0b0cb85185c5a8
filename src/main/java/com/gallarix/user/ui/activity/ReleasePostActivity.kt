/*
 * Builds and submits a community post from labels, a title, and either general text with photos or
 * professional fields plus paragraph views. On start it adds the first paragraph view, binds the
 * label and photo grids, and loads labels through CommunityViewModel into mLabelList. Images
 * picked in the gallery come back through onActivityResult and are uploaded through
 * ImageFileViewModel. Each returned url goes into the photo grid or into one paragraph view by
 * index. release checks the input, builds DiarySectionInfo entries into a ReleasePostBean, and
 * sends it as fastjson text. On success, isTag chooses between a refresh bus event and opening the
 * community list.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.get
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.LableTextAdapter
import com.gallarix.user.adapter.SelectImagesAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CommunityLabelInfo
import com.gallarix.user.model.DiarySectionInfo
import com.gallarix.user.model.InterrogationImage
import com.gallarix.user.model.Label
import com.gallarix.user.model.ReleasePostBean
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.util.Util
import com.gallarix.user.view.GaragraphsView
import com.gallarix.user.viewmodel.CommunityViewModel
import com.gallarix.user.viewmodel.ImageFileViewModel
import kotlinx.android.synthetic.main.activity_releasepost.*

class ReleasePostActivity : BaseActivity(R.layout.activity_releasepost), View.OnClickListener {
    // Filled from the launching intent's "isTag" extra by the injector class; it only decides what
    // happens after a successful post, while the article mode lives in isProfessional.
    @JvmField
    var isTag: Boolean = false
    // Running sort counter shared by release and createDiarySectionInfo; both advance it, so
    // release resets it to 0 before each professional build.
    var number: Int = 0
    // False means general mode; only setTextView writes it, and release reads it to pick which
    // inputs to send.
    private var isProfessional = false
    private val mCommunityVM: CommunityViewModel by lazy {
        ViewModelProviders.of(this).get(CommunityViewModel::class.java)
    }
    private val ImageFileMV: ImageFileViewModel by lazy {
        ViewModelProviders.of(this).get(ImageFileViewModel::class.java)
    }
    // Filled by diaryIndexDto; release reads each item's isSelect flag from it.
    private val mLabelList: ArrayList<CommunityLabelInfo> = arrayListOf()
    // Backing list for the photo grid: it starts with one placeholder whose type is false, and
    // uploaded images are inserted with type true.
    private val mImageList: ArrayList<InterrogationImage> = arrayListOf()
    private lateinit var mImageAdapter: SelectImagesAdapter
    lateinit var lableTextAdapter: LableTextAdapter
    private var views: java.util.ArrayList<InterrogationImage> = arrayListOf()
    override fun initImmersionBar() {

        val mBar = ImmersionBar.with(this)

        mBar.statusBarColor(R.color.colorPrimary)
        mBar.autoStatusBarDarkModeEnable(true, 0.2f)
        mBar.fitsSystemWindows(true)
        mBar.keyboardEnable(true)
        mBar.init()
    }
    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.release_post)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    // The label adapter must exist before diaryIndexDto's callback calls notifyDataSetChanged on
    // the lateinit lableTextAdapter.
    override fun initData(savedInstanceState: Bundle?) {
        addParagraphsView()
        initLabelAdapter()
        initPhotoAdapter()
        diaryIndexDto()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        tv_general_articles.setOnClickListener(this)
        tv_professional_articles.setOnClickListener(this)
        tv_add_paragraphs.setOnClickListener(this)
        tv_release.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every button, including back and release, passes through this gate first, so a false
        // result drops the click entirely.
        if (!Util.isFastClick())return
        when (v.id){
            R.id.iv_statusbar_left ->{
                finish()
            }
            R.id.tv_general_articles ->{
                setTextView(false)
            }
            R.id.tv_professional_articles ->{
                setTextView(true)
            }
            R.id.tv_add_paragraphs ->{
              addParagraphsView()
            }
            R.id.tv_release ->{
                release()
            }
        }
    }

    private fun initLabelAdapter() {
        lableTextAdapter = LableTextAdapter(R.layout.item_lable_layout, mLabelList)
        rv_release_lable_list.adapter = lableTextAdapter

    }

    private fun initPhotoAdapter() {
        // The placeholder stores a drawable id as text and type false, so release never sends it
        // as an image path.
        mImageList.add(
            InterrogationImage(
                false,
                R.mipmap.sele_phopt_image.toString()
            )
        )
        mImageAdapter = SelectImagesAdapter(R.layout.item_select_image, mImageList)
        rv_grid_photo_list.adapter = mImageAdapter
        // Tapping the placeholder opens the gallery, whose result returns with
        // PictureConfig.CHOOSE_REQUEST.
        mImageAdapter.setOnImageClickListener(object : SelectImagesAdapter.OnImageClickListener {
            override fun selectPhoto() {
                selectAvatar()
            }
        })
    }

    private fun addParagraphsView() {
        val garagraphsView = GaragraphsView(this,this, ll_paragraphs)
        // Only the first paragraph, added while the container is empty, has its delete view
        // hidden, so at least one paragraph stays; later ones keep theirs.
        if (ll_paragraphs.childCount == 0){
            garagraphsView.isGoneDeleView()
        }


        ll_paragraphs.addView(garagraphsView)
    }

    // The parameter isTag hides the field of the same name, so switching tabs never changes the
    // intent flag.
    private fun setTextView(isTag: Boolean) {
        if (isTag) {
            tv_professional_articles.setTextColor(resources.getColor(R.color.white, null))
            tv_general_articles.setTextColor(resources.getColor(R.color.color_9FA0A0, null))
            tv_professional_articles.background =
                resources.getDrawable(R.drawable.shape_blue_radius20, null)
            tv_general_articles.background = null
        } else {
            tv_general_articles.setTextColor(resources.getColor(R.color.white, null))
            tv_professional_articles.setTextColor(resources.getColor(R.color.color_9FA0A0, null))
            tv_general_articles.background =
                resources.getDrawable(R.drawable.shape_blue_radius20, null)
            tv_professional_articles.background = null
        }
        setView(isTag)
        isProfessional = isTag
    }

    private fun setView(isTag: Boolean) {
        if (isTag) {
            ll_professional_articles.visibility = View.VISIBLE
            ll_general_articles.visibility = View.GONE
        } else {
            ll_professional_articles.visibility = View.GONE
            ll_general_articles.visibility = View.VISIBLE
        }
    }

    // Stops with a toast when no label is selected, the title is empty, or general-mode content is
    // empty; professional mode has no content check.
    private fun release() {
        var content = ""
        val lableList = arrayListOf<Label>()
        // A selected label is kept only when both its id and name are non-null.
        if (mLabelList != null && mLabelList.size > 0) {
            for (item in mLabelList) {
                if (item.isSelect) {
                    if (item.id != null && item.name != null) {
                        lableList.add(Label(item.id!!, item.name!!))
                    }

                }
            }
        }
        if (lableList.size == 0){
            ToastUtils.showShort("请选择帖子标签")
            return
        }
        // Only the length is checked, so a title made of spaces passes.
        val lenght =  et_post_title.text.toString().length
        if (lenght == 0){
            ToastUtils.showShort("请输入帖子标题")
            return
        }
        val diarySectionList = arrayListOf<DiarySectionInfo>()

        if (isProfessional){
            // Trace: the four fixed sections get the_sort 0, 1, 2 and 3, because each call passes
            // number before createDiarySectionInfo adds one. The paragraphs then start at 4 and
            // count upward.
            number = 0
            diarySectionList.add(createDiarySectionInfo(1,number,"患者信息",et_patient_information.text.toString(), arrayListOf()))
            diarySectionList.add(createDiarySectionInfo(1,number,"疾病类型",et_type_disease.text.toString(), arrayListOf()))
            diarySectionList.add(createDiarySectionInfo(1,number,"治疗方案",et_treatment_plan.text.toString(), arrayListOf()))
            diarySectionList.add(createDiarySectionInfo(1,number,"治疗效果",et_therapeutic_effect.text.toString(), arrayListOf()))

            // Every child of ll_paragraphs is cast to GaragraphsView, so adding any other view
            // type there would throw here.
            for (i in 0 until ll_paragraphs.childCount){
                val child = ll_paragraphs.getChildAt(i) as GaragraphsView
                val data = child.getData()
                data.the_sort = number
                diarySectionList.add(data)
                number++
                if (i == 0){
                    // In professional mode, the post's summary text is the note of the first
                    // paragraph.
                    content = data.the_note
                }
            }
        }else{
            if (et_feedback_content.text.toString().isEmpty()){
                ToastUtils.showShort("请输入帖子内容")
                return
            }
            content = et_feedback_content.text.toString()
            val path = arrayListOf<String>()
            // Only entries with type true and a non-null url are sent, which skips the
            // placeholder.
            if (mImageList != null && mImageList.size > 0) {
                for (image in mImageList) {
                    if (image.type == true) {
                        if (image.url != null) {
                            path.add(image.url!!)
                        }
                    }
                }
            }
            val diarySectionInfo = DiarySectionInfo()
            // General mode sends one section with maohao_flag 0 and the_sort 0, repeating the
            // title and content inside it.
            diarySectionInfo.maohao_flag = 0
            diarySectionInfo.the_sort = 0
            diarySectionInfo.title = et_post_title.text.toString()
            diarySectionInfo.the_note = et_feedback_content.text.toString()
            diarySectionInfo.the_imgs = path
            diarySectionList.add(diarySectionInfo)
        }
        val releasePostInfo = ReleasePostBean()
        releasePostInfo.labels = lableList
        releasePostInfo.diarySection = diarySectionList
        releasePostInfo.title = et_post_title.text.toString()
        // content holds the general text, or in professional mode the first paragraph's note.
        releasePostInfo.the_note = content
        addDiaryPost(JSON.toJSONString(releasePostInfo))
    }

    // The section gets theSort as passed, and number is raised only afterwards; the caller's value
    // is fixed before the call.
    private fun createDiarySectionInfo(maohaoflag : Int,theSort: Int,title :String,theNote: String,theImgs: ArrayList<String>) : DiarySectionInfo{
        val item = DiarySectionInfo()
        item.maohao_flag = maohaoflag
        item.the_sort = theSort
        item.title = title
        item.the_note = theNote
        item.the_imgs = theImgs
        number += 1
        return item
    }

    private fun addDiaryPost(contents: String) {
        // In the callback, isTag true posts "RefreshDiary" and false opens the community list and
        // posts "toMe"; both paths finish the screen.
        mCommunityVM.addDiaryPost(contents) {
            if (isTag){
                BusUtils.post("RefreshDiary")

            }else{
                ARouter.getInstance().build("/app/CommunityListsActivity")
                    .navigation()
                BusUtils.post("toMe")
            }
            finish()
        }

    }


    private fun selectAvatar() {
        // The result arrives in onActivityResult under CHOOSE_REQUEST, with up to three images per
        // pick and compression enabled, which fills compressPath.
        PictureSelector.create(this@ReleasePostActivity)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(3)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .previewImage(false)// 是否可预览图片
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
            .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false)// 是否开启点击声音
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(false)//同步true或异步false 压缩 默认同步
            .isDragFrame(false)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    // mPosition -1 adds the upload to the photo grid, otherwise it goes to the paragraph view at that index
    private fun fileName(path: String, mPosition: Int) {
        // Each image is uploaded on its own with the "diary_img" tag, so results can come back in
        // any order.
        ImageFileMV.UploadImgFile(path, "diary_img") {
            if (mPosition == -1) {
                // Inserting at 0 keeps the placeholder last; with two picks, the one uploaded
                // later ends up first.
                mImageList.add(0, InterrogationImage(true, it!!))
                mImageAdapter.notifyDataSetChanged()
            } else {
                val layout = ll_paragraphs.get(mPosition)
                (layout as GaragraphsView).setPath(it)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each selected image is sent by its compressPath to the photo grid.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList != null && selectList.size > 0) {
                for (image in selectList) {
                    val path = image.compressPath
                    fileName(path, -1)
                }

            }

        } else if (resultCode == Activity.RESULT_OK) {
            // any other request code is the index of the paragraph that asked for the image
            val selectList = PictureSelector.obtainMultipleResult(data)
            // The request code is passed on as mPosition, so fileName finds the paragraph with
            // ll_paragraphs.get.
            if (selectList != null && selectList.size > 0) {
                for (image in selectList) {
                    val path = image.compressPath
                    fileName(path, requestCode)
                }
            }
        }
    }
    // Clearing before addAll replaces the labels, so loading again does not add duplicates.
    private fun diaryIndexDto() {
        mCommunityVM.addDiaryLabelDto {
            if (it.data != null) {
                if (it.data != null) {
                    mLabelList?.clear()
                    mLabelList?.addAll(it.data)
                    lableTextAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
