/*
 * Stand-in for RongCloud RTC's default microphone stream (RCRTCEngine.getDefaultAudioStream()).
 * No audio is captured here, so its settings have no effect.
 */
package cn.rongcloud.rtc.api.stream;

public class RCRTCMicOutputStream {

    public void setAudioConfig(RCRTCAudioStreamConfig config) {
    }
}
