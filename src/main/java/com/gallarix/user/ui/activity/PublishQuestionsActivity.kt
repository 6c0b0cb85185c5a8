/*
 * Lets the user compose a question and attach one image. Tapping the send-image icon opens a
 * gallery picker limited to a single compressed picture, and the result comes back through
 * onActivityResult with request code 188. The compressed file path is handed to
 * TalkViewModel.fileNameFile. That call returns a string which is kept in mBbsImage, turned into a
 * URL and loaded with Glide into the same icon. Checking the questions checkbox overwrites the
 * ed_publish4 field with "0".
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.TalkViewModel

class PublishQuestionsActivity : BaseActivity(R.layout.activity_publishquestions), View.OnClickListener {

    private val mTalkVm: TalkViewModel by lazy {
        ViewModelProviders.of(this@PublishQuestionsActivity).get(TalkViewModel::class.java)
    }
    /**
     * Holds the string returned by fileNameFile for the most recently picked image. It stays null
     * until an image has been processed.
     */
    private var mBbsImage: String? = null
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.publish_question)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_send_image).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_questions).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Only the checked state writes "0". Unchecking leaves whatever the field holds at
                // that moment.
                if (isChecked){
                    findViewById<EditText>(R.id.ed_publish4).text = Editable.Factory.getInstance().newEditable("0")
                }

            }
        })

    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        // Both the back and image buttons are ignored whenever Util.isFastClick() returns false.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_send_image -> {
                selectAvatar()
            }
            R.id.iv_statusbar_left -> {
                finish()
            }
        }
    }

    private fun selectAvatar() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(1)
            .previewImage(true)
            .previewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(true)
            .imageFormat(".png")
            .isZoomAnim(true)
            .sizeMultiplier(0.5f)
            .enableCrop(false)
            .compress(true)
            .glideOverride(180, 180)
            .withAspectRatio(1, 1)
            .hideBottomControls(true)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)
            .showCropGrid(true)
            .openClickSound(false)
            .minimumCompressSize(100)
            .synOrAsy(false)
            .isDragFrame(false)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed picks return early, so a null data intent is never read for results
        // that are not RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 188) {
            // Takes the first entry, which is the only one, since the picker was limited to a
            // single selection.
            val localMedia = PictureSelector.obtainMultipleResult(data)[0]
            val imgpath = localMedia.compressPath
            fileName(imgpath)
        }
    }

    /**
     * 通过路径获取图片地址并显示
     */
    private fun fileName(imgpath: String) {
        mTalkVm.fileNameFile(imgpath) {
            mBbsImage = it
            // Shows the processed image in the send-image icon itself, replacing the icon with a
            // preview.
            Glide.with(this)
                .load(Util.getImageUrl(mBbsImage))
                .into(findViewById<AppCompatImageView>(R.id.iv_send_image))
        }
    }

    /**
     * Kept empty because the base class requires it. This screen loads no data at start.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }
}
