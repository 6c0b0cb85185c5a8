/*
 * Stand-in for RongCloud RTC's RCRTCVideoStreamConfig: the camera stream settings. No video is
 * captured here, so the builder's settings are taken and have no effect.
 */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCVideoStreamConfig {

    public static class Builder {

        public static Builder create() {
            return new Builder();
        }

        public Builder setMaxRate(int rate) {
            return this;
        }

        public Builder setMinRate(int rate) {
            return this;
        }

        public Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
            return this;
        }

        public Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps fps) {
            return this;
        }

        public RCRTCVideoStreamConfig build() {
            return new RCRTCVideoStreamConfig();
        }
    }
}
