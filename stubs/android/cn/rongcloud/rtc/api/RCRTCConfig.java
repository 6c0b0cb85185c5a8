/*
 * Stand-in for RongCloud RTC's RCRTCConfig: the engine settings. Nothing is captured or
 * encoded here, so the builder's settings are taken and have no effect.
 */
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCConfig {

    public static class Builder {

        public static Builder create() {
            return new Builder();
        }

        public Builder enableMicrophone(boolean enable) {
            return this;
        }

        public Builder enableStereo(boolean enable) {
            return this;
        }

        public Builder setAudioSource(int source) {
            return this;
        }

        public Builder setAudioBitrate(int bitrate) {
            return this;
        }

        public Builder setAudioSampleRate(int sampleRate) {
            return this;
        }

        public Builder enableHardwareEncoder(boolean enable) {
            return this;
        }

        public Builder setHardwareEncoderColor(int color) {
            return this;
        }

        public Builder enableEncoderTexture(boolean enable) {
            return this;
        }

        public Builder enableHardwareEncoderHighProfile(boolean enable) {
            return this;
        }

        public Builder enableHardwareDecoder(boolean enable) {
            return this;
        }

        public Builder setHardwareDecoderColor(int color) {
            return this;
        }

        public Builder setHardwareEncoderBitrateMode(RCRTCParamsType.VideoBitrateMode mode) {
            return this;
        }

        public Builder enableAudioEncryption(boolean enable) {
            return this;
        }

        public Builder enableVideoEncryption(boolean enable) {
            return this;
        }

        /**
         * The config returned carries none of the builder's settings, and RCRTCEngine.init ignores
         * it anyway.
         */
        public RCRTCConfig build() {
            return new RCRTCConfig();
        }
    }
}
