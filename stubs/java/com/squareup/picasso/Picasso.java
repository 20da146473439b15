// Stand-in for Picasso (the served one is an AAR whose dependencies are not served): downloads the
// image off the main thread, decodes and resizes it, and sets it on the main thread.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Picasso {
    private static final Picasso INSTANCE = new Picasso();

    public static Picasso get() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private int width;
        private int height;

        Request(String url) {
            this.url = url;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Unlike Picasso, which caches images and cancels an earlier request on the same view,
         * this downloads every time and cancels nothing, so an older download can replace a newer
         * one.
         */
        public void into(ImageView target) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    Bitmap shown = width > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
                    main.post(() -> target.setImageBitmap(shown));
                } catch (Exception e) {
                    Log.e("Picasso", "load failed: " + url, e);
                }
            }).start();
        }
    }
}
