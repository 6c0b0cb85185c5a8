/*
 * Turns the server's key text into a PublicKey, then encrypts bytes with RSA PKCS#1 v1.5 padding
 * into one line of Base64. Every failure is caught and printed, and the caller gets null or ""
 * instead.
 */
package com.gallarix.user.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密：用服务器的公钥（/Mine/getpublickey 返回的 Base64 X.509 公钥，可带 PEM 头尾）加密密码
 */
public final class RSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSAUtil() {
    }

    /**
     * Base64 公钥文本转成 PublicKey；无法解析时返回 null
     */
    public static PublicKey getPublicKey(String key) {
        try {
            // Strips any "-----BEGIN …-----" style header and footer and all whitespace, leaving
            // bare Base64.
            String text = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            // A null key, bad Base64 or a key that is not X.509 RSA all end here.
            return null;
        }
    }

    /**
     * 用公钥加密数据，返回 Base64 密文；公钥为空或加密失败时返回 ""
     */
    public static String encryptDataByPublicKey(byte[] data, PublicKey publicKey) {
        if (publicKey == null) {
            return "";
        }
        try {
            // A new Cipher per call, so concurrent calls share no cipher state.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding caps data at the key's byte length minus 11; for example, 245 bytes
            // for a 2048-bit key. Longer data throws and returns "". NO_WRAP keeps the output free
            // of line breaks.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
