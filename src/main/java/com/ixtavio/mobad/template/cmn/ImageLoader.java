/*
 * Loads an image on a new thread named ImageLoader by blocking on Glide there. The single result
 * is delivered to the callback on that same thread.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.ixtavio.mobad.core.video.VideoAd;

public class ImageLoader {

    /**
     * Called on the loading thread, not on the main thread.
     */
    public interface ImageLoadCallback {
        /**
         * Runs on the ImageLoader thread, so view updates made here must be posted, for example
         * through ThreadHelper.runOnMainThread.
         */
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    /**
     * Loads the image at url on a background thread through Glide, with the context of the video
     * ad's view.
     */
    public static void load(VideoAd videoAd, final String url, final ImageLoadCallback callback) {
        // The application context outlives the activity, so the background load does not keep the
        // activity's context referenced.
        final Context context = videoAd.getVideoView().getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    // submit().get() blocks this thread until Glide finishes; any exception,
                    // interruption included, goes to onFailed.
                    bitmap = Glide.with(context).asBitmap().load(url).submit().get();
                } catch (Exception e) {
                    callback.onFailed();
                    return;
                }
                // Called outside the try, so an exception thrown by onLoaded is not reported
                // through onFailed.
                callback.onLoaded(bitmap);
            }
        }, "ImageLoader").start();
    }
}
