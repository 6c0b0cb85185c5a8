/*
 * Stand-in for RongCloud RTC's RCRTCAudioStreamConfig: the microphone stream settings. No audio
 * is captured here, so the builder's settings are taken and have no effect.
 */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCAudioStreamConfig {

    public static class Builder {

        public static Builder create() {
            return new Builder();
        }

        public Builder setEchoCancel(RCRTCParamsType.AECMode mode) {
            return this;
        }

        public Builder enableEchoFilter(boolean enable) {
            return this;
        }

        public Builder setNoiseSuppression(RCRTCParamsType.NSMode mode) {
            return this;
        }

        public Builder setNoiseSuppressionLevel(RCRTCParamsType.NSLevel level) {
            return this;
        }

        public Builder enableHighPassFilter(boolean enable) {
            return this;
        }

        public Builder enableAGCControl(boolean enable) {
            return this;
        }

        public Builder enableAGCLimiter(boolean enable) {
            return this;
        }

        public Builder setAGCTargetdbov(int dbov) {
            return this;
        }

        public Builder setAGCCompression(int compression) {
            return this;
        }

        public Builder enablePreAmplifier(boolean enable) {
            return this;
        }

        public Builder setPreAmplifierLevel(float level) {
            return this;
        }

        /**
         * Both build methods return the same empty config here, whereas RongCloud gives music mode
         * and default mode different audio settings.
         */
        public RCRTCAudioStreamConfig buildMusicMode() {
            return new RCRTCAudioStreamConfig();
        }

        public RCRTCAudioStreamConfig buildDefaultMode() {
            return new RCRTCAudioStreamConfig();
        }
    }
}
