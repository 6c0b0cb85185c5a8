/*
 * Runs a form screen for publishing a note: the user types a title, classification and content,
 * picks up to eight images, optionally picks a hospital, doctor, project and goods item, and sets
 * a visibility switch. Images come from PictureSelector and are uploaded through AskViewModel. The
 * returned urls are kept in mImageList ahead of a trailing add placeholder that ImagesAdapter
 * renders. Hospital, doctor and project lists are fetched through IndexViewModel on first tap and
 * cached in fields, and each chosen id lives in a lateinit field that publish reads only if it was
 * assigned. Publish validates the text fields, serializes the note and the image list to JSON with
 * fastjson and hands both to TalkViewModel, finishing with RESULT_OK in its callback.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.flyco.dialog.widget.NormalListDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.ImagesAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.AddNotes
import com.gallarix.user.model.InterrogationImage
import com.gallarix.user.model.NotesDoctor
import com.gallarix.user.model.NotesHospial
import com.gallarix.user.model.NotesImage
import com.gallarix.user.model.Project
import com.gallarix.user.model.ProjectDetail
import com.gallarix.user.model.ProjectTitle
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.other.OnProjectClickListener
import com.gallarix.user.util.Util
import com.gallarix.user.view.ProjectDialog
import com.gallarix.user.viewmodel.AskViewModel
import com.gallarix.user.viewmodel.IndexViewModel
import com.gallarix.user.viewmodel.TalkViewModel

class AddNotesActivity : BaseActivity(R.layout.activity_addnotes), View.OnClickListener {
    private val mAskVm by lazy { ViewModelProviders.of(this).get(AskViewModel::class.java) }
    private val mIndexVm by lazy { ViewModelProviders.of(this).get(IndexViewModel::class.java) }
    private val mTalkVm by lazy { ViewModelProviders.of(this).get(TalkViewModel::class.java) }

    /**
     * Holds uploaded images (type true) and at most one add placeholder (type false) as the last
     * entry. New uploads are inserted at index 0, the list is capped at eight entries, and the
     * placeholder disappears once eight real images exist.
     */
    private val mImageList = ArrayList<InterrogationImage>()
    private lateinit var mImageAdapter: ImagesAdapter

    /**
     * Both are set by the image item click and read in onActivityResult. They tell fileName
     * whether the picked file adds a new image or replaces the entry at mEditPosition, so they
     * must stay unchanged between opening the picker and getting its result.
     */
    private var mEditPosition = 0
    private var mIsAdd = true

    private lateinit var mHosptialList: ArrayList<NotesHospial>//医院列表
    /**
     * The selection ids stay uninitialized until chosen, and publish copies each one into the note
     * only if it was ever assigned.
     */
    private lateinit var mSelectHospialId: String//所选医院id

    private lateinit var mDoctorList: ArrayList<NotesDoctor>
    private lateinit var mSelectDoctorId: String

    /**
     * Set by the project dialog's right column. Tapping the shown project label assigns an empty
     * string, which still counts as initialized at publish time.
     */
    private lateinit var mSelectProductId: String

    /**
     * Set from the goods returned by SelectActivity under request code 80.
     */
    private lateinit var mSelectGoodsId: String

    /**
     * The left list is cached across taps. The right list is reused and cleared on every
     * left-column click before findProject2 refills it.
     */
    private lateinit var mLeftProjectList: ArrayList<Project>
    private lateinit var mRightProjectList: ArrayList<BaseNode>

    /**
     * The most recently shown project dialog, reached later by the findProject2 callback and by
     * rightClick.
     */
    private lateinit var mDialog: ProjectDialog

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.add_note)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        // Starts checked; at publish a checked switch maps to visibility 0 and an unchecked one to
        // 1.
        findViewById<Switch>(R.id.st_addnotes_status).isChecked = true
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_addnotes_hospital).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_addnotes_select_product).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_addnotes_select2_shop).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_addnotes_select1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_addnotes_select2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_addnotes_doctor).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_addnotes_publish).setOnClickListener(this)

        // Swaps both status labels between the public_button and private_button strings whenever
        // the switch flips.
        findViewById<Switch>(R.id.st_addnotes_status)
                .setOnCheckedChangeListener { _, isChecked ->
                    findViewById<TextView>(R.id.tv_addnotes_status1).text = resources
                            .getString(if (isChecked) R.string.public_button1 else R.string.private_button1)
                    findViewById<TextView>(R.id.tv_addnotes_status2).text = resources
                            .getString(if (isChecked) R.string.public_button2 else R.string.private_button2)
                }
    }

    override fun onClick(v: View) {
        // Every tap handled below is dropped when Util.isFastClick() returns false.
        if (!Util.isFastClick())
            return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()

            R.id.rl_addnotes_hospital -> {
                // The first tap creates an empty list and fetches, and the success callback fills
                // it and opens the dialog. Later taps reuse this list, and fetch again while it is
                // still empty.
                if (this::mHosptialList.isInitialized && mHosptialList.isNotEmpty()) {
                    showListDialog(mHosptialList)
                } else {
                    mHosptialList = ArrayList()
                    hosptialAll()
                }
            }

            R.id.tv_addnotes_select_product -> {
                // Tapping the displayed project label hides it and clears the project id.
                findViewById<TextView>(R.id.tv_addnotes_select_product).visibility = View.GONE
                mSelectProductId = ""
            }
            R.id.tv_addnotes_select1 -> {
                // Uses the same caching scheme as the hospital list; the fetch callback fills the
                // list and opens ProjectDialog.
                if (this::mLeftProjectList.isInitialized && mLeftProjectList.isNotEmpty()) {
                    showSelectDialog(mLeftProjectList)
                } else {
                    mLeftProjectList = ArrayList()
                    findProject1()
                }
            }

            R.id.tv_addnotes_select2_shop -> {
                findViewById<TextView>(R.id.tv_addnotes_select2_shop).visibility = View.GONE
                mSelectGoodsId = ""
            }
            R.id.tv_addnotes_select2 -> {
                // Opens SelectActivity with request code 80, and the chosen goods come back
                // through onActivityResult.
                ARouter.getInstance().build("/app/SelectActivity").navigation(this, 80)
            }

            R.id.rl_addnotes_doctor -> {
                if (this::mDoctorList.isInitialized && mDoctorList.isNotEmpty()) {
                    // Passing false selects the doctor branch of showListDialog.
                    showListDialog(mDoctorList, false)
                } else {
                    mDoctorList = ArrayList()
                    doctorAll()
                }
            }

            R.id.tv_addnotes_publish -> {
                // Fields are checked in order (title, classification, content), and publishing
                // stops at the first empty one with a toast.
                val noteTitle = findViewById<EditText>(R.id.et_addnotes_title).text.toString()
                if (noteTitle.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.input_title))
                    return
                }

                val noteClassify = findViewById<EditText>(R.id.et_addnotes_classify).text.toString()
                if (noteClassify.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.input_classify))
                    return
                }

                val noteContent = findViewById<EditText>(R.id.et_addnotes_content).text.toString()
                if (noteContent.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.today_change))
                    return
                }

                // A size of one means only the add placeholder is present: one real image gives
                // size two, because the placeholder is only dropped at eight real images. At least
                // one upload is therefore required.
                if (mImageList.size == 1) {
                    ToastUtils.showShort("请选择上传图片")
                    return
                }

                // Example: with the switch checked this yields "0", and toInt passes 0 as the last
                // AddNotes argument.
                val noteVisibility = if (findViewById<Switch>(R.id.st_addnotes_status).isChecked.not()) "1" else "0"
                val diaryContent = AddNotes(noteTitle, noteClassify, noteContent, null, null, null, null, 0, noteVisibility.toInt())
                // Only assigned ids are copied; the rest keep the null given to the constructor.
                if (this::mSelectHospialId.isInitialized) {
                    diaryContent.hospitalid = mSelectHospialId
                }
                if (this::mSelectProductId.isInitialized) {
                    diaryContent.projectid = mSelectProductId
                }
                if (this::mSelectGoodsId.isInitialized) {
                    diaryContent.productid = mSelectGoodsId
                }
                if (this::mSelectDoctorId.isInitialized) {
                    diaryContent.doctorid = mSelectDoctorId
                }

                val notePicList = ArrayList<NotesImage>()
                // The placeholder is skipped, and each real image is paired with the position
                // indexOf finds for it. Because uploads insert at index 0, the list [C, B, A,
                // placeholder] produces indices 0, 1 and 2 with C, the newest, first.
                for (item in mImageList) {
                    if (item.type) {
                        val index = mImageList.indexOf(item)
                        val url = item.url
                        val image = NotesImage(index, url)
                        notePicList.add(image)
                    }
                }
                // The note and its images are sent as two separate JSON strings.
                val param = JSON.toJSONString(diaryContent)
                val imgs = JSON.toJSONString(notePicList)
                addDiary(param, imgs)
            }
        }
    }

    /**
     * 上传图片的适配器
     */
    private fun initAdapter() {
        // The placeholder carries the drawable resource id, as text, in its url field.
        mImageList.add(InterrogationImage(false, R.drawable.ic_add.toString()))
        mImageAdapter = ImagesAdapter(R.layout.item_interrogation_image, mImageList)
        mImageAdapter.addChildClickViewIds(R.id.iv_item_interrogation_delete)
        findViewById<RecyclerView>(R.id.rv_addnotes_image).adapter = mImageAdapter
        (findViewById<RecyclerView>(R.id.rv_addnotes_image).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mImageAdapter.setOnItemClickListener { _, _, position ->
            if (mImageList.size == 8) {
                if (position < 7) {
                    mEditPosition = position
                    mIsAdd = false
                    selectAvatar()
                } else {
                    if (mImageList[7].type) {
                        mEditPosition = position
                        mIsAdd = false
                        selectAvatar()
                    } else {
                        mIsAdd = true
                        selectAvatar()
                    }
                }
            } else {
                if (position == mImageList.size - 1) {
                    mIsAdd = true
                    selectAvatar()
                } else {
                    mEditPosition = position
                    mIsAdd = false
                    selectAvatar()
                }
            }
        }

        // The delete button removes the entry. Example: eight real images become seven with a real
        // last entry, so the placeholder is appended again. When the placeholder is already last,
        // nothing is added.
        mImageAdapter.setOnItemChildClickListener { _, _, position ->
            mImageList.removeAt(position)
            if (mImageList.size < 8) {
                if (mImageList[mImageList.size - 1].type) {
                    mImageList.add(InterrogationImage(false, R.drawable.ic_add.toString()))
                }
            }
            mImageAdapter.notifyDataSetChanged()
        }

    }

    private fun showSelectDialog(leftList: ArrayList<Project>) {
        // A new dialog is built on every call and stored in mDialog so the listener callbacks and
        // findProject2 reach the current one.
        mDialog = ProjectDialog(this)
        mDialog.setLeftData(leftList)
        mDialog.setOnProjectClickListener(object : OnProjectClickListener {
            override fun leftClick(leftId: String) {
                // The right list is created on the first left click and emptied on each later one,
                // so subgroups from a previously clicked left item do not accumulate.
                if (!this@AddNotesActivity::mRightProjectList.isInitialized) {
                    mRightProjectList = ArrayList()
                }
                if (mRightProjectList.isNotEmpty()) {
                    mRightProjectList.clear()
                }
                findProject2(leftId)
            }

            override fun rightClick(rightName: String, rightId: String) {
                findViewById<TextView>(R.id.tv_addnotes_select_product).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_addnotes_select_product).text = rightName
                mSelectProductId = rightId

                mDialog.dismiss()
            }

        })
        mDialog.show()
    }

    private fun showListDialog(list: List<Any>, type: Boolean = true) {
        // With type true every entry is cast to NotesHospial, otherwise to NotesDoctor, so the
        // list must match the flag.
        val lists = arrayOfNulls<String>(list.size)
        for (index in list.indices) {
            lists[index] = if (type) (list[index] as NotesHospial).name else (list[index] as NotesDoctor).name
        }
        lateinit var dialog: NormalListDialog

        dialog = NormalListDialog(this, lists)
        dialog.title("请选择").titleBgColor(ColorUtils.getColor(R.color.colorPrimary)).show()
        dialog.setOnOperItemClickL { parent, _, position, _ ->
            val item: Any = list[position]
            if (type) {
                // A hospital selection stores its value field as the id, while a doctor selection
                // stores its id field.
                mSelectHospialId = (item as NotesHospial).value
                findViewById<TextView>(R.id.tv_addnotes_hospital).text = item.name
            } else {
                mSelectDoctorId = (item as NotesDoctor).id
                findViewById<TextView>(R.id.tv_addnotes_doctor).text = item.name
            }
            dialog.dismiss()
        }
    }

    private fun selectAvatar() {
        // Opens a single-select image gallery with a camera button, a free-style 1:1 crop and
        // compression. The result arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(180, 180)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)//是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code

    }


    private fun findProject1() {
        // The callback appends to the empty list created in onClick and then opens the dialog with
        // it.
        mIndexVm.findProject1 { leftList ->
            mLeftProjectList.addAll(leftList)
            showSelectDialog(mLeftProjectList)
        }
    }

    private fun findProject2(leftId: String) {
        mIndexVm.findProject2(leftId) { projects ->
            for (project in projects) {
                // Each project is re-parsed from its toString as a JSON object. Its the_class and
                // IUID strings build a ProjectTitle, and its childs array becomes the title's
                // ProjectDetail child nodes.
                val json = JSON.parseObject(project.toString())
                val title = ProjectTitle(json.getString("the_class"), json.getString("IUID"))
                val detail = JSON.parseArray(json.getString("childs"), ProjectDetail::class.java)
                title.setChildNode(ArrayList<BaseNode>(detail))
                mRightProjectList.add(title)
            }
            // Hands the whole accumulated list to the current dialog's right column.
            mDialog.setRightData(mRightProjectList)
        }
    }

    private fun hosptialAll() {
        mIndexVm.hosptialAll {
            // Fills the list that onClick left empty and opens the chooser; the doctor fetch below
            // follows the same pattern.
            mHosptialList.addAll(it)
            showListDialog(mHosptialList)
        }
    }

    private fun doctorAll() {
        mIndexVm.doctorAll {
            mDoctorList.addAll(it)
            showListDialog(mDoctorList, false)
        }
    }

    private fun fileName(path: String, isAdd: Boolean, position: Int) {
        // The entry being replaced is captured by reference before the upload starts.
        val target = if (isAdd) null else mImageList[position]
        mAskVm.fileName(path) {
            if (isAdd) {//如果点击的是添加图片
                // Example: seven real images plus the placeholder make eight; adding one makes
                // nine, and index 8 is then the placeholder, so removing it leaves eight real
                // images.
                mImageList.add(0, InterrogationImage(true, it!!))
                if (mImageList.size == 9) {
                    mImageList.removeAt(8)
                }
                mImageAdapter.notifyDataSetChanged()
            } else {
                // The tapped entry is looked up again, since the list may have changed during the
                // upload.
                val index = mImageList.indexOfFirst { item -> item === target }
                if (index >= 0) {
                    val image = mImageList[index]
                    image.url = it!!
                    //刷新具体某一项
                    mImageAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun addDiary(param: String, imgs: String) {
        LogUtils.d("param : $param" + "   ====  imgs : $imgs")
        // Only in the success callback does the screen report RESULT_OK to its caller and close.
        mTalkVm.addDiary(param, imgs) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST -> {
                // The picker is single-select, so only the first result's compressed path is
                // uploaded.
                val result = PictureSelector.obtainMultipleResult(data)
                val path = result[0].compressPath
                fileName(path, mIsAdd, mEditPosition)
            }
            // This branch does not check resultCode; any result that carries data has its goods
            // extra parsed as SearchProduct, and that object's name and iUID are used.
            requestCode == 80 && data != null -> {
                val shopping = JSON.parseObject(data.getStringExtra("goods"), SearchProduct::class.java)
                findViewById<TextView>(R.id.tv_addnotes_select2_shop).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_addnotes_select2_shop).text = shopping.name
                mSelectGoodsId = shopping.iUID
            }
        }
    }
}
