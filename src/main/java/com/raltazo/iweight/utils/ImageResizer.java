/*
 * Decodes avatar images at a reduced size. A first pass reads only the image bounds,
 * calculateInSampleSize picks a power-of-two reduction from them, and a second pass decodes the
 * pixels. Stream input is first copied into a byte array so the same data can be decoded twice.
 */
package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按头像大小缩小采样解码图片，避免大图占用内存
 */
public class ImageResizer {
    // 头像显示所需的边长（像素）
    private static final int REQ_SIZE = 300;

    // 数据库中的头像字节转为 Bitmap，没有头像时为 null
    public static Bitmap decodeSampledBitmapForByteArray(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
        // memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options);
        // Must be cleared before the real decode, or the second call would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    // 相册选择的图片流转为 Bitmap
    public static Bitmap decodeSampledBitmapForInputStream(InputStream inputStream) {
        // A stream cannot be rewound for the second pass, so its whole content is buffered first.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return decodeSampledBitmapForByteArray(out.toByteArray());
    }

    // 取最大的 2 的幂，使缩小后的宽高仍不小于 REQ_SIZE
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        int inSampleSize = 1;
        // Both sides must stay at or above 300 after halving: 1200x900 gives 2 (600x450), since
        // halving again would make the height 225.
        while (options.outWidth / (inSampleSize * 2) >= REQ_SIZE && options.outHeight / (inSampleSize * 2) >= REQ_SIZE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
