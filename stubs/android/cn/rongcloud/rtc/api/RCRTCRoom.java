/*
 * Stand-in for RongCloud RTC's RCRTCRoom: a joined room. RCRTCEngine never joins one here; a
 * room would hold only the local user, and setting its attributes reports a failure.
 */
package cn.rongcloud.rtc.api;

import java.util.Collections;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.base.RTCErrorCode;
import io.rong.imlib.model.MessageContent;

public class RCRTCRoom {
    private final RCRTCLocalUser localUser;

    RCRTCRoom(String localUserId) {
        localUser = new RCRTCLocalUser(localUserId);
    }

    public List<?> getRemoteUsers() {
        return Collections.emptyList();
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public void setRoomAttributeValue(String value, String key, MessageContent message, IRCRTCResultCallback callback) {
        if (callback != null) {
            callback.onFailed(RTCErrorCode.RongRTCCodeIMError);
        }
    }
}
