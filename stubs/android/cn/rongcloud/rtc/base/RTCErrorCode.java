/*
 * Stand-in for RongCloud RTC's RTCErrorCode: the error a failed room call reports.
 */
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    /** The only error this stand-in reports: RongCloud IM is not connected, so no room is joined. */
    RongRTCCodeIMError,
    ServerUserBlocked
}
