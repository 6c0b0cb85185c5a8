/*
 * Stand-in for RongCloud RTC's RCRTCEngine: the audio/video room service cannot be reached
 * here, so init takes the settings, no room is ever joined, and joinRoom/leaveRoom report
 * failure through the caller's callback on the main thread.
 */
package cn.rongcloud.rtc.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    private final RCRTCMicOutputStream audioStream = new RCRTCMicOutputStream();
    private final RCRTCCameraOutputStream videoStream = new RCRTCCameraOutputStream();

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context, RCRTCConfig config) {
    }

    public void unInit() {
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return audioStream;
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    public void joinRoom(String roomId, RCRTCRoomType roomType, final IRCRTCResultDataCallback<RCRTCRoom> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(RTCErrorCode.RongRTCCodeIMError);
            }
        });
    }

    public void leaveRoom(final IRCRTCResultCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(RTCErrorCode.RongRTCCodeIMError);
            }
        });
    }

    /** No room is ever joined here. */
    public RCRTCRoom getRoom() {
        return null;
    }
}
