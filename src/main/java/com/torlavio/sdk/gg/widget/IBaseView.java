/*
 * Contract for ad views that can be shown and closed, with a close listener.
 */
package com.torlavio.sdk.gg.widget;

public interface IBaseView {
    void showAd();
    void setOnCloseListener(OnCloseListener listener);
    void onClick();
    void closeAd(boolean callback);
}
