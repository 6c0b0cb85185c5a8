/*
 * Builds a string of the requested length from 62 letters and digits, each drawn by SecureRandom.
 */
package com.gallarix.user.util;

import java.security.SecureRandom;

/**
 * 随机字符串（如随机密码）
 */
public final class RandomUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /**
     * 生成 length 位由字母和数字组成的随机字符串
     */
    public static String randomStr(int length) {
        // A length of 0 yields ""; a negative length makes this constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) gives an even index from 0 to 61.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
