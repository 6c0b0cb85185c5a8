package com.gallarix.user.ui.activity.call

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils

/**
 * 观看直播 (a customized live room joined as observer): RongRoomUtil starts it with the room
 * extras and the "VideoInfo". The room's streams come from RongCloud RTC, which joins no room
 * here, so it says the call did not connect and returns RESULT_CANCELED.
 */
class NewCallActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToastUtils.showShort("通话未接通")
        setResult(RESULT_CANCELED)
        finish()
    }
}
