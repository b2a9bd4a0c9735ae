/*
 * Contract between a video's owner and a template view. The owner takes the view, gives it
 * material, a cover and listeners, forwards playback as VideoEvents, and receives progress through
 * TemplateDataListener. Because the setters return AdTemplate, calls can be chained.
 */
package com.ixtavio.mobad.template;

import android.graphics.Bitmap;
import android.view.View;

import com.ixtavio.mobad.template.cmn.AdClickListener;
import com.ixtavio.mobad.template.cmn.AdEventListener;
import com.ixtavio.mobad.template.cmn.VideoEvent;
import com.ixtavio.mobad.template.content.MaterialInfo;

/**
 * A template view that the ad is shown in. The setters return the template for chaining.
 */
public interface AdTemplate {

    View getView();

    AdTemplate setCoverImage(Bitmap bitmap);

    AdTemplate setProgressListener(TemplateListeners.ActionListener listener);

    AdTemplate setClickListener(AdClickListener clickListener);

    AdTemplate setEventListener(AdEventListener eventListener);

    /**
     * The video's owner calls this for each playback change, as TemplateExample does from its
     * MediaPlayer callbacks.
     */
    AdTemplate onVideoEvent(VideoEvent event);

    AdTemplate setMaterial(MaterialInfo materialInfo);

    AdTemplate setTemplateDataListener(TemplateDataListener listener);

    AdTemplate bindClickListener(AdClickListener listener);

    AdTemplate bindEndClickListener(AdClickListener listener);

    /**
     * Receives the playback position and duration, in ms.
     */
    interface TemplateDataListener {
        /**
         * Both values are in ms; TemplateExample stores them into Built as they arrive.
         */
        void onProgress(long position, long duration);
    }
}
