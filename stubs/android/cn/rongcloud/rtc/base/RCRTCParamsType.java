/*
 * Stand-in for RongCloud RTC's RCRTCParamsType: the audio/video settings read from the saved
 * preferences. Each parse* picks the constant for a saved number, or the first one.
 */
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {

    public enum VideoBitrateMode {
        CQ,
        VBR,
        CBR
    }

    public enum AECMode {
        AEC_MODE0,
        AEC_MODE1,
        AEC_MODE2;

        public static AECMode parseValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : AEC_MODE0;
        }
    }

    public enum NSMode {
        NS_MODE0,
        NS_MODE1,
        NS_MODE2,
        NS_MODE3;

        public static NSMode parseValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : NS_MODE0;
        }
    }

    public enum NSLevel {
        NS_LOW,
        NS_MODERATE,
        NS_HIGH,
        NS_VERYHIGH;

        public static NSLevel parseValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : NS_LOW;
        }
    }

    public enum RCRTCVideoResolution {
        /**
         * This is the only resolution here, so parseVideoResolution returns it for any size (720
         * by 1280 also gives 480 by 640), whereas RongCloud's enum lists many sizes.
         */
        RESOLUTION_480_640(480, 640);

        private final int width;
        private final int height;

        RCRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public static RCRTCVideoResolution parseVideoResolution(int width, int height) {
            for (RCRTCVideoResolution resolution : values()) {
                if (resolution.width == width && resolution.height == height) {
                    return resolution;
                }
            }
            return RESOLUTION_480_640;
        }
    }

    public enum RCRTCVideoFps {
        /**
         * This is the only frame rate here, so parseVideoFps(30) also gives Fps_15, whereas
         * RongCloud offers several rates.
         */
        Fps_15(15);

        private final int fps;

        RCRTCVideoFps(int fps) {
            this.fps = fps;
        }

        public static RCRTCVideoFps parseVideoFps(int fps) {
            for (RCRTCVideoFps value : values()) {
                if (value.fps == fps) {
                    return value;
                }
            }
            return Fps_15;
        }
    }
}
