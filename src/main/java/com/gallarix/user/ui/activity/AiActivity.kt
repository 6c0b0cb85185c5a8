/*
 * Lets the user pick or take one photo, sends it to UserViewModel.faceAi, and then opens the
 * TestDetailActivity route for the returned record. The only action besides back is tv_ai_camera,
 * which opens PictureSelector for a single compressed PNG image. The picker's result comes back
 * through onActivityResult, which hands the compressed file path to faceAi1. Nothing is loaded in
 * initData, so the screen does no work until a photo is chosen.
 */
package com.gallarix.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.viewmodel.UserViewModel

class AiActivity : BaseActivity(R.layout.activity_ai) {
    private val mUserVm by lazy { ViewModelProviders.of(this).get(UserViewModel::class.java) }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true).init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.photo_warning)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)

    }

    override fun initData(savedInstanceState: Bundle?) {
    }


    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        // Camera and gallery are offered by the same picker, since isCamera(true) adds a camera
        // entry to the gallery grid.
        findViewById<TextView>(R.id.tv_ai_camera).setOnClickListener { selectAvatar() }
    }

    /**
     * A minimum and maximum of one and SINGLE mode ask the picker for one image, which
     * onActivityResult reads at index 0. Cropping is disabled, so compression is the only change
     * made to the chosen file.
     */
    private fun selectAvatar() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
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
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both a camera shot and a gallery pick deliver the image to recognise
        if (resultCode == RESULT_OK && requestCode == 909) {
            // compressPath is read rather than the original path because selectAvatar requested
            // compress(true).
            val path = PictureSelector.obtainMultipleResult(data)[0].compressPath
            faceAi1(path)
        }
        if (resultCode == RESULT_OK && requestCode == 188) {
            val path = PictureSelector.obtainMultipleResult(data)[0].compressPath
            faceAi1(path)
        }
    }

    /**
     * The callback receives the recognition result and forwards its iuid string as the "iuid"
     * extra of the detail route.
     */
    private fun faceAi1(path: String) {
        mUserVm.faceAi(path){
            ARouter.getInstance().build("/app/TestDetailActivity").withString("iuid", it.getString("iuid")).navigation()
        }

    }
}
