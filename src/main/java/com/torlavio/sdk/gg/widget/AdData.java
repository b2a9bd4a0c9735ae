/*
 * Ad code fills the text fields and URLs through the setters. The plaque view reads them back and
 * can attach a DownloadListener for app ads. The big image lives only in imageGroups, and
 * setImageUrl replaces that list rather than extending it.
 */
package com.torlavio.sdk.gg.widget;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告素材，由各原生广告填写，供 NewNativePlaqueView 展示。
 * The ads fill in text and URLs only, so the media view, bitmaps and source text are always null
 * and the plaque loads its image from getImageGroups.
 */
public class AdData {
    /**
     * Null until set; the getters return the fields as stored, with no defaults.
     */
    private String title;
    private String desc;
    private String buttonText;
    private String iconUrl;
    private String logoUrl;
    /**
     * getImageGroups returns this list itself, so a caller that changes the returned list changes
     * this ad's images.
     */
    private final List<String> imageGroups = new ArrayList<String>();
    private DownloadListener downloadListener;

    /**
     * Download progress of an app ad, shown on the ad's button.
     */
    public interface DownloadListener {
        void downloadActive(int progress);

        void downloadFailed(int progress, String msg);

        void downloadFinished();

        void appInstalled();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * The big image: it becomes the only entry of getImageGroups.
     */
    public void setImageUrl(String imageUrl) {
        // Clearing first leaves exactly one entry, so two calls keep only the second URL. A null
        // URL is still added.
        imageGroups.clear();
        imageGroups.add(imageUrl);
    }

    public List<String> getImageGroups() {
        return imageGroups;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public View getAdView() {
        return null;
    }

    public Bitmap getImageBitmap() {
        return null;
    }

    public Bitmap getLogoBitmap() {
        return null;
    }

    public String getAdSourceText() {
        return null;
    }

    /**
     * Holds a single listener, and a second call replaces the first.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
