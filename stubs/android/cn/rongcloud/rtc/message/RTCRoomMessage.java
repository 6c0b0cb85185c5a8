/*
 * Stand-in for the RongCloud RTC demo's RTCRoomMessage: the custom room message type the app
 * registers with RongIMClient. None is ever received here.
 */
package cn.rongcloud.rtc.message;

import io.rong.imlib.model.MessageContent;

public class RTCRoomMessage extends MessageContent {
}
