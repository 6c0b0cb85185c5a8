/*
 * Stand-in for RongCloud RTC's RCRTCRoomType: the kind of room to join.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCRoomType {
    MEETING,
    LIVE_AUDIO,
    LIVE_AUDIO_VIDEO
}
