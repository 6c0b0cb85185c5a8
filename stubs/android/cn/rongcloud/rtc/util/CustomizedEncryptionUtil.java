/*
 * Stand-in for the RongCloud RTC demo's CustomizedEncryptionUtil: sets up media encryption.
 * No media flows here, so there is nothing to encrypt.
 */
package cn.rongcloud.rtc.util;

public class CustomizedEncryptionUtil {
    private static final CustomizedEncryptionUtil INSTANCE = new CustomizedEncryptionUtil();

    public static CustomizedEncryptionUtil getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
