/*
 * Loads network images into ImageViews. The default resource is shown at once, a two-thread pool
 * downloads and decodes the URL, and a main-thread handler swaps the bitmap in. The view's tag
 * records the latest URL requested for it, so late downloads can be dropped.
 */
package com.altemex.karrobot.customer1.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：先显示默认图，取到图片后替换
 */
public class ImageLoaderUtils {
    private static ImageLoaderUtils instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls still create a single shared instance.
     */
    public static synchronized ImageLoaderUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtils();
        }
        return instance;
    }

    public void getImgFromNetByUrl(final String url, final ImageView view, int defaultRes) {
        view.setImageResource(defaultRes);
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the view was reused for URL B while URL A was still downloading,
                            // the tag reads B and A's bitmap is discarded.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // 取不到图片时保留默认图
                }
            }
        });
    }
}
