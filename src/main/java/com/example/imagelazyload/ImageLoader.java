/*
 * Loads images on a pool of three threads and sets each decoded bitmap on the main thread. A
 * synchronized weak map records the last url asked for each view. Results for any older url are
 * dropped.
 */
package com.example.imagelazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images in the background and sets each into its view on the UI thread. A view keeps
 * only the last url given for it, so a recycled row ends with its own image.
 */
public class ImageLoader {

    /**
     * Weak keys let views that are gone be collected. The synchronized wrapper is needed because
     * the map is written on the caller's thread and read in posted runnables.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // The url is recorded before the download starts, so a newer call for the same view always
        // overrides an older one.
        imageViews.put(imageView, url);
        // Clears the old picture at once. A null url leaves the view empty with no download.
        imageView.setImageDrawable(null);
        if (url == null) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a recycled row is given url A and then url B. If A finishes
                        // last, the map holds B, so A's bitmap is ignored. A failed download,
                        // which gives a null bitmap, leaves the view cleared.
                        if (bitmap != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        try {
            InputStream is = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            // On any error, including a bad url, I/O failure or undecodable data, the error is
            // logged and null is returned.
            e.printStackTrace();
            return null;
        }
    }
}
