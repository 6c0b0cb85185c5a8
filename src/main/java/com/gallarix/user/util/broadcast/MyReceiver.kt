/*
 * Relays one broadcast action onto the in-process BusUtils bus, using the "Types" extra to pick
 * the tag and payload. A voice/video status string goes out under "Voice_And_Video_ChatStatus",
 * and call start or end goes out as a MultimediaModel under "Multimedia". A missing bundle, an
 * empty or unknown Types value, or a missing required extra posts nothing.
 */
package com.gallarix.user.util.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.model.MultimediaModel

/**
 * Forwards only "com.gallarix.user.MYBROADCAST" onto BusUtils tags; any other action is ignored.
 */
class MyReceiver : BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.gallarix.user.MYBROADCAST" -> {
                // With no extras at all, nothing is posted.
                val bundle = intent.extras
                if (bundle != null) {
                    val TypesStr = bundle.getString("Types")
                    val askId = bundle.getString("askId")

                    if (TypesStr != null) {
                        if (TypesStr!!.length > 0) {
                            // Types values not listed below fall through without any effect.
                            when (TypesStr) {
                                "Voice_And_Video_ChatStatus" -> {
                                    if (bundle.getString("OutGoingCallInfo") != null) {
                                        val OutGoingCallInfoStr = bundle.getString("OutGoingCallInfo")
                                        // Only a non-empty OutGoingCallInfo is forwarded; an empty
                                        // string posts nothing.
                                        if (OutGoingCallInfoStr!!.length > 0) {
                                            BusUtils.post("Voice_And_Video_ChatStatus", bundle.getString("OutGoingCallInfo", ""))
                                        }
                                    }

                                }
                                "UserCallStart" -> if (askId != null) {
                                    // Start and end share the "Multimedia" tag, so subscribers
                                    // tell them apart by the type string inside the model, e.g.
                                    // "UserCallEnd". Either event is dropped when askId is absent.
                                    BusUtils.post("Multimedia", MultimediaModel(TypesStr, askId))
                                }
                                "UserCallEnd" -> if (askId != null) {
                                    BusUtils.post("Multimedia", MultimediaModel(TypesStr, askId))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
