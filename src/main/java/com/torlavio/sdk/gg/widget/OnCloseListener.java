/*
 * Callback interface for a close event.
 */
package com.torlavio.sdk.gg.widget;

public interface OnCloseListener{
        public void onClose();
    }
