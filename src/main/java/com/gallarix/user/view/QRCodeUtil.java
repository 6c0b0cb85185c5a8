/*
 * Renders a string as a QR code Bitmap using ZXing. Optional hints for character set, error
 * correction and margin are collected, the content is encoded into a BitMatrix, and each matrix
 * cell within width by height is mapped to one of two colours in an ARGB pixel array. The short
 * overload uses UTF-8, level H, margin 1, and black on white. The result is null for empty
 * content, a negative size or a WriterException.
 */
package com.gallarix.user.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    /**
     * 生成二维码bitmap
     *
     * @param content 二维码的内容
     * @param width   二维码的宽
     * @param height  二维码的高
     * @return Bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // The margin is passed as the string "1" and stored as a hint value, like the other two
        // settings.
        return createQRCodeBitmap(content, width, height, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码bitmap
     *
     * @param content         二维码的内容
     * @param width           二维码的宽
     * @param height          二维码的高
     * @param characterSet    编码方式
     * @param errorCorrection 容错等级
     * @param margin          二维码边框空白区域大小
     * @param colorBlack      黑色色块颜色
     * @param colorWhite      白色色块颜色
     * @return 生成的二维码bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet, String errorCorrection, String margin, int colorBlack, int colorWhite) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            // Only negative sizes are rejected here; a width or height of zero passes this check.
            return null;
        }
        // Only WriterException is caught; any other exception from encoding or bitmap creation
        // reaches the caller.
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            // 容错率设置
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = colorBlack;
                        //colorBlack黑色色块像素设置
                    } else {
                        pixels[y * width + x] = colorWhite;
                        // 白色色块像素设置
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值, 之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            //按照像素填充图片
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // The stride equals the width, so each row of the array fills exactly one bitmap row.
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
