/*
 * Stand-in for the RongCloud RTC demo's RoomInfoMessage: who joined a room, how and when.
 */
package cn.rongcloud.rtc.message;

import io.rong.imlib.model.MessageContent;

public class RoomInfoMessage extends MessageContent {
    private final String userId;
    private final String userName;
    private final int joinMode;
    private final long timeStamp;
    private final boolean master;

    public RoomInfoMessage(String userId, String userName, int joinMode, long timeStamp, boolean master) {
        this.userId = userId;
        this.userName = userName;
        this.joinMode = joinMode;
        this.timeStamp = timeStamp;
        this.master = master;
    }
}
