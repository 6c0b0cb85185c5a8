/*
 * Stand-in for RongCloud RTC's IRCRTCResultCallback: told whether a room call worked.
 */
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IRCRTCResultCallback {
    void onSuccess();

    void onFailed(RTCErrorCode errorCode);
}
