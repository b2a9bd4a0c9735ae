/*
 * Click listener type for ad views; bind attaches one through setOnClickListener.
 */
package com.ixtavio.mobad.template.cmn;

import android.view.View;

/**
 * Receives the taps on the views it is bound to.
 */
public interface AdClickListener extends View.OnClickListener {

    /**
     * Makes taps on the view reach the listener; null unbinds.
     */
    static void bind(View view, AdClickListener listener) {
        // Replaces any click listener the view already had.
        view.setOnClickListener(listener);
    }
}
