/*
 * Decodes a raw image resource with 2-byte RGB_565 pixels instead of 4-byte ARGB_8888, halving the
 * memory and dropping alpha.
 */
package com.altemex.karrobot.customer1.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 以省内存的方式读取本地资源图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream is = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            // An IOException, including one raised while closing the stream, yields null instead
            // of propagating.
            return null;
        }
    }
}
