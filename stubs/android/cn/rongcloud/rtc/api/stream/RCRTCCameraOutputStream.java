/*
 * Stand-in for RongCloud RTC's default camera stream (RCRTCEngine.getDefaultVideoStream()).
 * No camera is opened here, so its settings have no effect.
 */
package cn.rongcloud.rtc.api.stream;

public class RCRTCCameraOutputStream {

    public void setPreviewMirror(boolean mirror) {
    }

    public void enableTinyStream(boolean enable) {
    }

    public void setCameraDisplayOrientation(int orientation) {
    }

    public void setFrameOrientation(int orientation) {
    }

    public void setVideoConfig(RCRTCVideoStreamConfig config) {
    }
}
