/*
 * Stand-in for RongCloud RTC's RCRTCLocalUser: this device's user in a room.
 */
package cn.rongcloud.rtc.api;

public class RCRTCLocalUser {
    private final String userId;

    RCRTCLocalUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
