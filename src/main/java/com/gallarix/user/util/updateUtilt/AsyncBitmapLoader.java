/*
 * Each loadBitMap call starts its own thread, downloads the image with 15-second timeouts and
 * decodes it. If decoding succeeds, the image is written as a quality-90 JPEG to one fixed file
 * under the public Pictures directory, replacing the previous copy. The caller gets no result or
 * callback, and failures are only logged, so a reader of the file may still find the old image.
 */
package com.gallarix.user.util.updateUtilt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载启动页图片，存到 StartPageActivity.getLoacalBitmap 读取的文件。
 */
public class AsyncBitmapLoader {

    public AsyncBitmapLoader(Context context) {
    }

    public void loadBitMap(String imageUrl) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                Bitmap bitmap;
                // The stream is closed and the connection released even when decoding throws.
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
                // decodeStream returns null for data it cannot decode, such as an error page. In
                // that case nothing is written and the old file stays.
                if (bitmap == null) return;
                // 路径与 StartPageActivity 读取的一致
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "UserstartImage/" + "JPEG_starimage.jpg");
                file.getParentFile().mkdirs();
                // Opening the stream truncates any existing file before the new image is written.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } catch (Exception e) {
                // Network, file and permission errors all end here without a retry.
                Log.e("AsyncBitmapLoader", "loadBitMap failed: " + imageUrl, e);
            }
        }).start();
    }
}
