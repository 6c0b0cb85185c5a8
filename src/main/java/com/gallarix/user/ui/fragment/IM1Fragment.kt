/*
 * Builds a row of chat action icons (album, expressions, bag, location, plus one call entry chosen
 * by the ask type) and handles each tap by its position: picking an image, posting a bus event,
 * opening a routed screen for a result, or starting a call. The injected askId, sessionId and
 * touserId feed the call path. When the first two are empty, they are filled from the hosting
 * IMActivity. The call path first asks AskViewModel.askChat for the consultation state and only
 * reaches RongUtil when that state allows a call. Picked images, the map screen and the select
 * screen return their results with request codes 188, 100 and 80.
 */
package com.gallarix.user.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.IconTopTextAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.IconTopText
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.ui.activity.IMActivity
import com.gallarix.user.util.RongUtil
import com.gallarix.user.viewmodel.AskViewModel

class IM1Fragment : BaseFragment(R.layout.fragment_im1) {

    @JvmField
    @Autowired(name = "AskType")
    var mAskType = 0

    /**
     * Created on first use and scoped to this fragment, so repeated taps share one AskViewModel.
     */
    private val mAskVm by lazy { ViewModelProviders.of(this).get(AskViewModel::class.java) }

    @JvmField
    @Autowired
    var askId = ""

    @JvmField
    @Autowired
    var sessionId = ""

    @JvmField
    @Autowired
    var touserId = ""


    override fun initTitle() {
    }

    override fun initData() {
        // The order of items is the contract with the click handler below, which matches by index;
        // reordering these lines changes what each icon does.
        val datas = arrayListOf<IconTopText>()
        datas.add(IconTopText(R.mipmap.ic_im_photo1, resources.getString(R.string.im_album)))
        datas.add(IconTopText(R.mipmap.ic_common_expressions1, resources.getString(R.string.im_im)))
        datas.add(IconTopText(R.mipmap.ic_medicine1, resources.getString(R.string.im_bag)))
        datas.add(IconTopText(R.mipmap.ic_location1, "发送定位"))

        // Position 4 exists only when mAskType is 1 or 2, so for other types the call branch can
        // never be tapped.
        if (mAskType == 1) {
            datas.add(
                IconTopText(
                    R.mipmap.ic_speech_sound,
                    resources.getString(R.string.im_voicecall)
                )
            )
        } else if (mAskType == 2) {
            datas.add(IconTopText(R.mipmap.ic_video, resources.getString(R.string.im_videocall)))
        }
        val item1Adapter = IconTopTextAdapter(R.layout.item_tab1_item1_new, datas)
        // The view must already exist when initData runs, otherwise the !! throws.
        view!!.findViewById<RecyclerView>(R.id.rv_im1_list).adapter = item1Adapter
        item1Adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    selectAvatar()
                }
                1 -> {
                    // Only posts the "change" tag; whatever listens for that tag decides what
                    // happens.
                    BusUtils.post("change")
                }
                2 -> {
                    // Started from the host activity, so request code 80 arrives in the activity's
                    // result callback, not the fragment's.
                    ARouter.getInstance().build("/app/SelectActivity")
                        .navigation(activity, 80)
                }
                3 -> {
                    locationAddress()
                }
                4 -> {
                    voiceCallOperation()
                }

            }

        }
    }

    private fun locationAddress() {
        // Both location permissions must be granted. If either is missing, both are requested, and
        // the map opens only from onGranted.
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String?>) {
                        ARouter.getInstance().build("/app/MapActivity")
                            .navigation(activity, 100)
                    }

                    // Denied, including denied forever, ends with just a toast and no navigation.
                    override fun onDenied(
                        permissionsDeniedForever: List<String?>,
                        permissionsDenied: List<String?>
                    ) {
                        ToastUtils.showShort("没有相应权限，请手动开启权限")
                    }
                })
                .theme(object : PermissionUtils.ThemeCallback {
                    // Makes the permission request screen full screen.
                    override fun onActivityCreate(activity: Activity) {
                        ScreenUtils.setFullScreen(activity)
                    }
                })
                .request()
        } else {
            ARouter.getInstance().build("/app/MapActivity")
                .navigation(activity, 100)
        }

    }

    /**
     * 语音通话
     */
    private fun voiceCallOperation() {
        // Injected values win, and the host activity's values are used only when they are empty.
        // The cast throws if the host is not IMActivity. The fallback is stored, so later taps
        // skip this lookup.
        if (askId.isEmpty()) {
            askId = (activity as IMActivity).mAskId
        }
        if (sessionId.isEmpty()) {
            sessionId = (activity as IMActivity).mSessionId
        }
        // The callback runs later, when the fragment may be detached, which is why context and
        // activity are checked again inside it.
        mAskVm.askChat(sessionId, (activity as IMActivity).mPageSize) {
            // ask_flag 0 shows a notice, 1 starts a call and 2 shows a toast; any other value does
            // nothing.
            if (it.info.ask_flag == 0) {
                //医生没有接诊
                if (context != null) {
                    // Uses a dialog while attached and falls back to a toast when context is gone.
                    val builder = AlertDialog.Builder(context!!)
                    builder.setMessage("医生未接诊，请接诊后再试")
                    builder.setPositiveButton(
                        "确定",
                        { dialogInterface: DialogInterface, i: Int -> })
                    builder.show()
                } else {
                    ToastUtils.showShort("医生未接诊，请接诊后再试")
                }
            } else if (it.info.ask_flag == 1) {  //1，正常接诊
                // The first argument passed on equals mAskType, so 1 gives a voice call and 2 a
                // video call. If the fragment is detached, the tap is silently dropped.
                if (mAskType == 1) {
                    if (context != null && activity != null) {
                        RongUtil.voiceCallOperation(
                            1,
                            askId,
                            sessionId,
                            touserId,
                            mAskVm,
                            context!!,
                            activity!!
                        )
                    }
                } else if (mAskType == 2) {
                    if (context != null && activity != null) {
                        RongUtil.voiceCallOperation(
                            2,
                            askId,
                            sessionId,
                            touserId,
                            mAskVm,
                            context!!,
                            activity!!
                        )
                    }
                }
            } else if (it.info.ask_flag == 2) {  //2,问诊结束
                ToastUtils.showShort("问诊已结束")
            }
        }

    }

    private fun selectAvatar() {
        // Launched from the fragment itself, so the single chosen or captured image comes back to
        // this fragment's result handling with code 188.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1)// 最大图片选择数量 int
            .minSelectNum(1)// 最小选择数量 int
            .imageSpanCount(4)// 每行显示个数 int
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .previewImage(true)// 是否可预览图片 true or false
            .previewVideo(false)// 是否可预览视频 true or false
            .enablePreviewAudio(false) // 是否可播放音频 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .imageFormat(".png")// 拍照保存图片格式后缀
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
            .enableCrop(false)// 是否裁剪 true or false
            .compress(true)// 是否压缩 true or false
            .glideOverride(180, 180)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
            .isGif(false)// 是否显示gif图片 true or false
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
            .circleDimmedLayer(false)// 是否圆形裁剪 true or false
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
            .openClickSound(false)// 是否开启点击声音 true or false
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(false)//同步true或异步false 压缩
            .isDragFrame(false)// 是否可拖动裁剪框(固定)true or false
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)//結果回調onActivityResult code
    }

    override fun initEvent() {
    }

}
