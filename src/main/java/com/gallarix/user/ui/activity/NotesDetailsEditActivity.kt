/*
 * Shows one saved note for editing: its title, text, public/private switch and a grid of up to
 * eight image slots, then sends the changes back. Loading starts in initData through
 * getDiaryByIUID, which fills the views and imgs and only then builds the adapter over mImageList.
 * Tapping a slot records in mIsAdd and mEditPosition whether to append or replace, then opens the
 * picker. onActivityResult passes the compressed file to fileName, which uploads it and updates
 * the list. The submit button turns the views and mImageList into the two JSON strings sent by
 * updateDiary.
 */
package com.gallarix.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewStub
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.ImagesAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.Img
import com.gallarix.user.model.InterrogationImage
import com.gallarix.user.model.NoteEditParam
import com.gallarix.user.model.NotesImage
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.viewmodel.AskViewModel
import com.gallarix.user.viewmodel.DiaryViewModel

class NotesDetailsEditActivity : BaseActivity(R.layout.activity_notesdetailsedit) {
    /**
     * Kept as a plain public field so the ARouter injector can assign the id read from the intent;
     * it stays empty until that happens.
     */
    @JvmField
    var mIUID = ""
    private val mDiaryVm by lazy { ViewModelProviders.of(this).get(DiaryViewModel::class.java) }
    private val mAskVm by lazy { ViewModelProviders.of(this).get(AskViewModel::class.java) }
    private lateinit var mImageAdapter: ImagesAdapter
    /**
     * Backing list of the grid: entries with type true are images whose url is a full address, and
     * at most one trailing entry with type false is the add button, whose url holds the ic_add
     * drawable id as text.
     */
    private val mImageList = ArrayList<InterrogationImage>()
    /**
     * Set by the grid click handler and read in onActivityResult: true appends the picked image,
     * false replaces the entry at mEditPosition.
     */
    private var mIsAdd = true
    /**
     * Only meaningful when mIsAdd is false; an add click leaves the previous value untouched.
     */
    private var mEditPosition = 0
    /**
     * Image records of the loaded note, with relative paths already turned into full addresses;
     * initAdapter copies them into mImageList.
     */
    var imgs = arrayListOf<Img>()
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.notes_detailsconcretely)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getDiaryByIUID()
        // Starts checked (status 0) until the loaded note gives its own.
        findViewById<Switch>(R.id.st_editnote_status).isChecked = true
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        // Also fires when the loaded note sets the switch, so the two labels follow the saved
        // privacy state.
        findViewById<Switch>(R.id.st_editnote_status).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_editnote_status1).text =
                resources.getString(if (isChecked) R.string.public_button1 else R.string.private_button1)
            findViewById<TextView>(R.id.tv_editnote_status2).text =
                resources.getString(if (isChecked) R.string.public_button2 else R.string.private_button2)
        }
        findViewById<TextView>(R.id.tv_notesdetailsedit_submit).setOnClickListener {
            updateDiary()
        }

    }

    private fun initAdapter() {
        // Clearing first means a repeated load does not duplicate entries.
        mImageList.clear()
        for (i in imgs.indices) {
            mImageList.add(
                InterrogationImage(
                    true,
                    imgs[i].theImg
                )
            )
        }
        // The add button is appended only while fewer than eight images exist, e.g. 3 images give
        // 4 entries, while 8 images give 8 entries with no button.
        if (mImageList.size < 8) mImageList.add(
            InterrogationImage(
                false,
                R.drawable.ic_add.toString()
            )
        )
        mImageAdapter =
            ImagesAdapter(R.layout.item_interrogation_image, mImageList)
        // Only the delete icon reports child clicks, which the removal handler below relies on.
        mImageAdapter.addChildClickViewIds(R.id.iv_item_interrogation_delete)
        findViewById<RecyclerView>(R.id.rv_notesdetailsedit_image).adapter = mImageAdapter
        (findViewById<RecyclerView>(R.id.rv_notesdetailsedit_image).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // At most 8 entries: once full, the last slot holds an image instead of the add button
        mImageAdapter.setOnItemClickListener { _, _, position ->
            if (mImageList.size == 8) {
                // With eight entries, positions 0 to 6 are always images; only index 7 can be
                // either an image or the add button.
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
                // Below eight entries the last one is the add button, so any other position
                // replaces an image.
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
        // After removing an entry, a trailing image means the button was missing because the list
        // was full, so it is put back; e.g. 8 images minus one gives 7 images plus the button.
        mImageAdapter.setOnItemChildClickListener { adapter, view, position ->
            mImageList.removeAt(position)
            if (mImageList.size < 8) {
                if (mImageList[mImageList.size - 1].type) {
                    mImageList.add(
                        InterrogationImage(
                            false,
                            R.drawable.ic_add.toString()
                        )
                    )
                }
            }
            mImageAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Opens a single-image picker with camera, square crop and compression; the result comes back
     * in onActivityResult under CHOOSE_REQUEST.
     */
    private fun selectAvatar() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)// 是否可预览图片
            .previewVideo(false)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(true)
            .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
            .enableCrop(true)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(180, 180)// glide 加载宽高
            .withAspectRatio(1, 1)// 裁剪比例
            .hideBottomControls(true)// 是否隐藏uCrop工具栏
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropGrid(true)// 是否显示裁剪矩形网格
            .openClickSound(false)// 是否开启点击声音
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(false)//同步false或异步true 压缩
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            //获取图片选择
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Single mode yields one pick, so the first entry is read, and its compressed path is
            // the file that gets uploaded.
            val localMedia = selectList[0]
            val path = localMedia.compressPath
            fileName(path, mIsAdd, mEditPosition)
        }
    }

    /**
     * Takes the add flag and position as arguments, so the upload callback uses the values current
     * when the pick returned.
     */
    private fun fileName(path: String, isAdd: Boolean, editPosition: Int) {
        mAskVm.fileName(path) { result ->
            if (isAdd) {
                // Inserts before the last entry, which is the add button, e.g. 7 images plus the
                // button become 8 images with the button at index 8.
                mImageList.add(
                    mImageList.size - 1,
                    InterrogationImage(true, result!!)
                )
                // Nine entries means the eighth image was just added, so the trailing button at
                // index 8 is dropped to keep the cap of eight.
                if (mImageList.size == 9) {
                    mImageList.removeAt(8)
                }
                mImageAdapter.notifyDataSetChanged()
            } else {
                val interrogationImage = mImageList[editPosition]
                // Replaces the url in place, so only that row is redrawn.
                interrogationImage.url = result!!
                mImageAdapter.notifyItemChanged(editPosition)
            }
        }
    }

    private fun getDiaryByIUID() {
        mDiaryVm.DiaryByIUID(mIUID) {
            findViewById<TextView>(R.id.tv_notesdetailsedit_title).text = it.getString("title")
            findViewById<EditText>(R.id.et_notesdetailsedit_note).setText(it.getString("the_note"))
            // A private_flag of 1 means private and unchecks the switch; any other value shows the
            // note as public.
            findViewById<Switch>(R.id.st_editnote_status).isChecked = it.getIntValue("private_flag") != 1
            imgs.clear()
            imgs.addAll(
                JSON.parseArray(
                    it.getString("imgs"),      //JSON串
                    Img::class.java
                )
            )
            for (img in imgs) {
                // Paths without http are treated as relative and prefixed with the base url so the
                // grid can load them.
                if (!img.theImg.contains("http")) {
                    img.theImg =
                        ApiServices.baseUrl + img.theImg
                }
            }
            // The adapter is built only here, after the note has arrived.
            initAdapter()
        }
    }

    private fun updateDiary() {
        val iuid = mIUID
        val title = findViewById<TextView>(R.id.tv_notesdetailsedit_title).text.toString()
        val theNote = findViewById<EditText>(R.id.et_notesdetailsedit_note).text.toString()
        // Inverse of the load mapping: unchecked sends 1, checked sends 0.
        val status = if (!findViewById<Switch>(R.id.st_editnote_status).isChecked) 1 else 0
        val param = NoteEditParam(iuid, title, theNote, status)
        val newImgs = arrayListOf<NotesImage>()
        for (img in mImageList) {
            var url = img.url
            if (url.contains(ApiServices.baseUrl)) {
                // Strips the base url from a copy so that relative paths are sent.
                url = url.replace(ApiServices.baseUrl, "")
            }
            // The add button entry is skipped; each image is sent with its index in mImageList as
            // its order.
            if (img.type) {
                newImgs.add(NotesImage(mImageList.indexOf(img), url))
            }
        }
        mDiaryVm.updateDiary(
            JSON.toJSONString(param),
            JSON.toJSONString(newImgs)
        ) {
            // Only the exact success text shows a toast, posts the updateDiary bus event and
            // closes the screen; any other reply leaves the screen open with no message.
            if (!it.isNullOrEmpty()) {
                if (it == "修改成功") {
                    ToastUtils.showShort("修改成功")
                    BusUtils.post("updateDiary")
                    finish()
                }
            }
        }
    }
}
