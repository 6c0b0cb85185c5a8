/*
 * Shows the user's profile and lets the user edit the avatar, nickname and ID number. findUserInfo
 * asks MineViewModel for the profile and fills the avatar, nickname, phone and ID views. Row taps
 * open either an image picker for the avatar or an InputDialog for text fields; other taps go to
 * ARouter routes. Each edit goes through updateUser. A text edit sends a one-field UpdateUser as
 * JSON with an empty path. An avatar edit sends an empty param and the picked image's compressed
 * path, which onActivityResult receives under request code 188.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.UpdateUser
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.other.OnDialogClickListener
import com.gallarix.user.util.IDCard
import com.gallarix.user.util.Util
import com.gallarix.user.view.InputDialog
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.MineViewModel

class UserInfoActivity : BaseActivity(R.layout.activity_userinfo), View.OnClickListener {

    /**
     * Resolved lazily on first use, so the ViewModel is bound to this activity's ViewModel scope
     * the first time findUserInfo or updateUser touches it.
     */
    private val mMineVm: MineViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        // A ViewStub can be inflated only once, because a second inflate throws after the stub has
        // left the hierarchy, so this title setup must not run twice on the same instance.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text =
            resources.getString(R.string.userinfo_setting)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findUserInfo()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_userinfo_avatar).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_userinfo_nickname).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_userinfo_card).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_userinfo_update).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_info_adress).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every click first passes Util.isFastClick, and when it returns false the click is
        // dropped before any dialog or navigation starts.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.rl_userinfo_avatar -> selectAvatar()

            // Type 1 tells showInput to store the confirmed text as the nickname, and the dialog
            // opens pre-filled with the nickname currently on screen.
            R.id.rl_userinfo_nickname ->
                showInput(
                    findViewById<TextView>(R.id.tv_userinfo_nickname).text.toString(),
                    R.string.nickname,
                    1
                )

            // Type 2 sends the confirmed text through IDCard validation before it is stored as the
            // ID number.
            R.id.rl_userinfo_card -> showInput(
                findViewById<TextView>(R.id.tv_userinfo_card).text.toString(),
                R.string.id_card,
                2
            )

            // The route strings must match paths registered with ARouter, or navigation finds no
            // target.
            R.id.tv_userinfo_update -> ARouter.getInstance().build("/app/UpdatePwActivity")
                .navigation()

            R.id.tv_info_adress -> ARouter.getInstance().build("/app/AddressActivity").navigation()

            R.id.iv_statusbar_left -> finish()
        }
    }

    //选择头像
    private fun selectAvatar() {
        // The picker allows one image, which is cropped 1:1 and compressed. forResult(188) must
        // stay equal to the code checked in onActivityResult, or the pick is ignored.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(1) // 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .previewVideo(false)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
            .enableCrop(true)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(180, 180)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false)// 是否开启点击声音
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(false)//同步true或异步false 压缩 默认同步
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)//结果回调onActivityResult code
    }

    /**
     * 输入框
     */
    private fun showInput(str: String, strId: Int, type: Int, isText: Boolean = true) {
        // The click listener is attached after show, and sureClick decides whether the dialog
        // closes.
        val dialog = InputDialog(this, resources.getString(strId), str, isText) // 创建Dialog
        dialog.show()
        dialog.setOnDialogClickListener(object : OnDialogClickListener {
            override fun sureClick(inputStr: String) {
                // Empty input does nothing, so the dialog stays open and no request is sent.
                if (inputStr.isNotEmpty()) {
                    // Only the edited field is set on a fresh UpdateUser, so the JSON carries
                    // nicename or idnumber. updateUser depends on that to choose which view to
                    // refresh.
                    val user = UpdateUser()
                    when (type) {
                        1 -> user.nicename = inputStr
                        2 -> {
                            // An invalid ID shows a toast and returns before updateUser and
                            // dismiss, so the dialog stays open for correction.
                            if (!IDCard.IDCardValidate(inputStr)) {
                                ToastUtils.showShort("请输入有效身份证号码")
                                return
                            }
                            user.idnumber = inputStr
                        }
                    }
                    updateUser(
                        JSON.toJSONString(user)
                    )
                    // The dialog closes as soon as the request is started, not when the view
                    // model's callback arrives.
                    dialog.dismiss()
                }
            }
        })
    }

    private fun findUserInfo() {
        mMineVm.findUserinfo {
            // A missing niceImg becomes an empty string. A relative value such as "img/a.png"
            // becomes baseUrl + "img/a.png", while any value containing "http" is loaded
            // unchanged.
            var avatar = it.getString("niceImg") ?: ""
            if (!avatar.contains("http"))
                avatar = ApiServices.baseUrl + avatar

            Glide.with(this).load(avatar).into(findViewById<RoundImageView>(R.id.riv_userinfo_avatar))
            findViewById<TextView>(R.id.tv_userinfo_nickname).text = it.getString("nicename")
            findViewById<TextView>(R.id.tv_userinfo_mobile).text = it.getString("phone")
            findViewById<TextView>(R.id.tv_userinfo_card).text = it.getString("idnumber")
        }
    }

    private fun updateUser(param: String = "", path: String = "") {
        // The callback text is shown as a toast in both modes, and only then is the matching view
        // refreshed.
        mMineVm.updateUser(param, path) {
            ToastUtils.showShort(it)
            // An empty param marks an avatar update, so the local compressed file path is loaded
            // straight into the avatar view.
            if (param.isEmpty()) {
                Glide.with(this).load(path).into(findViewById<RoundImageView>(R.id.riv_userinfo_avatar))
            } else {
                // The JSON that was sent is parsed back here. A non-null nicename updates the
                // nickname view, and any other case writes idnumber into the ID view.
                val user = JSON.parseObject(param, UpdateUser::class.java)
                if (user.nicename != null)
                    findViewById<TextView>(R.id.tv_userinfo_nickname).text = user.nicename
                else
                    findViewById<TextView>(R.id.tv_userinfo_card).text = user.idnumber
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes fall through without any update.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // Only the first result is read, and maxSelectNum(1) in selectAvatar limits the pick
            // to one image. The compressed path is used because compress(true) is set there.
            val path: String = PictureSelector.obtainMultipleResult(data)[0].compressPath
            updateUser("", path)
        }
    }
}
