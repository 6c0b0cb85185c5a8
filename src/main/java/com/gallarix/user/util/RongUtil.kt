/*
 * Runs a consultation call in three steps: voiceCallOperation asks AskViewModel for the remaining
 * time and shows VoiceCallHintDialog. The dialog either routes to payment or calls startCall.
 * startCall dials through RongCloud's SingleCallActivity only when the IM connection is up.
 * Otherwise it reconnects through LogInRongIM, and the user has to start the call again.
 */
package com.gallarix.user.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.common.ARouterPath
import com.gallarix.user.model.VoiceCallModel
import com.gallarix.user.view.VoiceCallHintDialog
import com.gallarix.user.viewmodel.AskViewModel
import io.rong.callkit.SingleCallActivity
import io.rong.imlib.RongIMClient

/**
 * 融云工具类: IM 登录，问诊中的语音/视频通话
 */
object RongUtil {

    /**
     * 登录融云IM. Connects with the token kept by the last RongCloud login (UserUtil.getRoogToken());
     * on success the RongCloud user id is kept.
     */
    @JvmStatic
    fun LogInRongIM(userId: String, name: String, theImg: String, context: Context) {
        // Connects with the stored token; userId and name only appear in the error log.
        RongIMClient.connect(UserUtil.getRoogToken(), object : RongIMClient.ConnectCallback() {
            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus) {
            }

            override fun onSuccess(rongUserId: String) {
                // Kept for later IM use. Nothing here reacts to the result beyond storing it.
                UserUtil.saveRoogLoginUserId(rongUserId)
            }

            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                // A failed connect is only logged; the next startCall attempt tries again.
                LogUtils.e("RongIM login $userId ($name): $errorCode")
            }
        })
    }

    /**
     * 问诊通话: reads the remaining minutes of the consultation (type 1 voice, 2 video) and shows
     * them; the dialog leads to paying for minutes or to calling the doctor.
     */
    @JvmStatic
    fun voiceCallOperation(
        type: Int, askId: String, sessionId: String, toUserId: String,
        askVm: AskViewModel, context: Context, activity: Activity
    ) {
        // The dialog is built only once the remaining time has arrived, inside this callback.
        askVm.getTime(askId) { model: VoiceCallModel ->
            val dialog = VoiceCallHintDialog(context)
            // Passes whether video_time is above zero, the requested type and the whole model.
            dialog.setDialogInfo(model.video_time > 0, type, model)
            dialog.setOnClickListener(object : VoiceCallHintDialog.OnClickListener {
                override fun pay(voiceCallModel: VoiceCallModel) {
                    // The payment page gets the consultation id, the type as text (1 becomes "1")
                    // and the model serialised by fastjson.
                    ARouter.getInstance().build(ARouterPath.ACTIVITY_PAYMULTIMEDIA)
                        .withString("id", askId)
                        .withString("type", type.toString())
                        .withString("data", JSON.toJSONString(voiceCallModel))
                        .navigation(activity)
                }

                override fun definite(type: Int, payTime: Int) {
                    // This type is the dialog's parameter, which shadows the outer type, so the
                    // dialog decides audio or video.
                    startCall(type, askId, sessionId, toUserId, context, activity)
                }
            })
            dialog.show()
        }
    }

    /** 拨打: only over a connected IM; otherwise says so and logs in again. */
    private fun startCall(type: Int, askId: String, sessionId: String, toUserId: String, context: Context, activity: Activity) {
        // Any state other than CONNECTED counts as not connected, including one that is still
        // connecting.
        if (RongIMClient.getInstance().currentConnectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            ToastUtils.showShort(context.getString(R.string.im_connect_failed))
            // Only reconnects; the call is not placed afterwards.
            LogInRongIM(UserUtil.getUserId(), UserUtil.getName(), UserUtil.getThe_img(), context)
            return
        }
        val intent = Intent(context, SingleCallActivity::class.java)
        intent.putExtra("callAction", "ACTION_OUTGOING_CALL")
        intent.putExtra("targetId", toUserId)
        // Type 1 dials audio; every other type, including 2, dials video.
        intent.putExtra("mediaType", if (type == 1) "AUDIO" else "VIDEO")
        intent.putExtra("askId", askId)
        intent.putExtra("session_id", sessionId)
        activity.startActivity(intent)
    }
}
