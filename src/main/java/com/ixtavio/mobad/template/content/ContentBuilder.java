/*
 * Gathers one ad's text, media, app and display settings through chained setters, each of which
 * stores a value and returns the same builder. A caller fills whichever fields its ad needs, then
 * calls one of three build methods, which hand the whole builder to a ContentCard, MaterialInfo or
 * AdContent constructor. Two of them check for required media first and return null when it is
 * missing, while the template build has no check. Image-like values are wrapped in MaterialFile
 * objects, with a base64 copy attached only when one is given.
 */
package com.ixtavio.mobad.template.content;

import android.text.TextUtils;

import com.ixtavio.mobad.template.TemplateLayout;
import com.ixtavio.mobad.template.TemplateStyle;

import java.util.ArrayList;
import java.util.List;

public class ContentBuilder {

    /**
     * The fields have no getters; package-private access lets classes in this package read them
     * from the builder passed to their constructors.
     */
    long startTime;
    long endTime;
    TemplateLayout layout;
    TemplateStyle style;

    String desc; //描述信息
    String buttonText; //按钮文案
    String sourceName; //来源描述
    String adSign;
    String videoUrl;
    String videoCover;
    String landingUrl; //落地页
    String packageName; //应用包名
    String appName;
    String appDeveloper;
    String appPrivacyUrl; //隐私权限
    int layoutType;
    MaterialFile primaryInfo;
    MaterialFile mainInfo;
    MaterialFile titleInfo;
    MaterialFile extraInfo;
    MaterialFile brandInfo;
    int displayType;
    int materialType;
    int rank;
    String title; //标题
    String subtitle; //副标题
    String iconUrl;
    /**
     * Both lists start empty and only grow through addImage and addIcon; nothing here removes or
     * replaces their entries.
     */
    List<MaterialFile> imageInfos = new ArrayList<>(); //图片集合
    List<MaterialFile> iconInfos = new ArrayList<>(); //广告图标
    /**
     * Separate from iconInfos and iconUrl: setIconInfo replaces this single value, addIcon appends
     * to the list, and setIconUrl stores a plain string.
     */
    MaterialFile iconInfo; //广告图标
    List<String> tags = new ArrayList<>();
    boolean showFullScreen = false;

    /**
     * The defaults below stay unless a setter changes them: the label starts hidden with its
     * default text, the timeout at 3000, and skip seconds and repeat count at 0.
     */
    boolean showAdLabel = false;
    String adLabel = "广告";
    int timeout = 3 * 1000; //超时时间
    int skipSeconds = 0;

    ContentListener listener;

    int repeatCount = 0;

    int adWidth;
    int adHeight;

    public ContentCard buildContent() {
        // Content needs either a primary image with a non-empty url or at least one added image.
        // addImage does not check its url, so a single addImage call with an empty url still
        // passes; with neither, the result is null.
        if ((primaryInfo == null || TextUtils.isEmpty(primaryInfo.url)) && (imageInfos == null || imageInfos.size() == 0)) {
            return null;
        }
        return new ContentCard(this);
    }

    public ContentBuilder setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    /**
     * Both bounds are stored as given; nothing checks that the start comes before the end.
     */
    public ContentBuilder setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        return this;
    }

    public ContentBuilder setListener(ContentListener listener) {
        this.listener = listener;
        return this;
    }

    public ContentBuilder setLayout(TemplateLayout layout) {
        this.layout = layout;
        return this;
    }

    public ContentBuilder setStyle(TemplateStyle style) {
        this.style = style;
        return this;
    }

    public ContentBuilder setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    /**
     * An empty or null base64 gives a url-only MaterialFile; otherwise both are kept. The url
     * itself is not checked here.
     */
    public ContentBuilder setIconInfo(String iconUrl, String iconBase64) {
        if (TextUtils.isEmpty(iconBase64)) {
            this.iconInfo = new MaterialFile(iconUrl);
        } else {
            this.iconInfo = new MaterialFile(iconUrl, iconBase64);
        }
        return this;
    }

    public ContentBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public ContentBuilder setTitleInfo(String url, String base64) {
        if (TextUtils.isEmpty(base64)) {
            this.titleInfo = new MaterialFile(url);
        } else {
            this.titleInfo = new MaterialFile(url, base64);
        }
        return this;
    }

    public ContentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ContentBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Each call appends a new entry, so calling it twice with the same url leaves two icons in the
     * list.
     */
    public ContentBuilder addIcon(String iconUrl, String iconBase64) {
        MaterialFile info;
        if (TextUtils.isEmpty(iconBase64)) {
            info = new MaterialFile(iconUrl);
        } else {
            info = new MaterialFile(iconUrl, iconBase64);
        }
        this.iconInfos.add(info);
        return this;
    }

    public ContentBuilder addImage(String url, String base64) {
        MaterialFile info;
        if (TextUtils.isEmpty(base64)) {
            info = new MaterialFile(url);
        } else {
            info = new MaterialFile(url, base64);
        }
        this.imageInfos.add(info);
        return this;
    }

    public ContentBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ContentBuilder setAppInfo(String appName, String appDeveloper, String appPrivacyUrl) {
        this.appName = appName;
        this.appDeveloper = appDeveloper;
        this.appPrivacyUrl = appPrivacyUrl;
        return this;
    }

    public ContentBuilder setPrimaryInfo(String url, String base64) {
        // An empty url is ignored and any earlier primary info is kept, so buildContent can still
        // fail for lack of a primary image.
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        if (TextUtils.isEmpty(base64)) {
            this.primaryInfo = new MaterialFile(url);
        } else {
            this.primaryInfo = new MaterialFile(url, base64);
        }
        return this;
    }

    public ContentBuilder setMainInfo(String url, String base64) {
        // As with the primary info, an empty url leaves the field unchanged; buildSplash relies on
        // this field having a url.
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        if (TextUtils.isEmpty(base64)) {
            this.mainInfo = new MaterialFile(url);
        } else {
            this.mainInfo = new MaterialFile(url, base64);
        }
        return this;
    }

    public ContentBuilder setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public ContentBuilder setVideoCover(String videoCover) {
        this.videoCover = videoCover;
        return this;
    }

    public ContentBuilder setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public ContentBuilder setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
        return this;
    }

    public ContentBuilder setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public ContentBuilder setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public ContentBuilder setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    public ContentBuilder setBrandInfo(String brandUrl, String brandBase64, String brandName, String packageName) {
        if (TextUtils.isEmpty(brandBase64)) {
            this.brandInfo = new MaterialFile(brandUrl);
        } else {
            this.brandInfo = new MaterialFile(brandUrl, brandBase64);
        }
        // This overwrites the developer value that setAppInfo stores, so whichever of the two runs
        // later decides it.
        this.appDeveloper = brandName;
        this.appPrivacyUrl = packageName;
        return this;
    }

    public ContentBuilder setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public ContentBuilder setAdSign(String adSign) {
        this.adSign = adSign;
        return this;
    }


    public ContentBuilder setShowFullScreen(boolean showFullScreen) {
        this.showFullScreen = showFullScreen;
        return this;
    }

    public MaterialInfo buildSplash() {
        // A splash needs only the main info: without a setMainInfo call that has a non-empty url,
        // this returns null whatever else is set.
        if (mainInfo == null || TextUtils.isEmpty(mainInfo.url)) {
            return null;
        }
        return new MaterialInfo(this);
    }


    public ContentBuilder setAdLabel(String adLabel) {
        this.adLabel = adLabel;
        return this;
    }

    public ContentBuilder setShowAdLabel(boolean showAdLabel) {
        this.showAdLabel = showAdLabel;
        return this;
    }

    public ContentBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public ContentBuilder setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
        return this;
    }

    public ContentBuilder setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ContentBuilder setAdHeight(int adHeight) {
        this.adHeight = adHeight;
        return this;
    }

    public ContentBuilder setAdWidth(int adWidth) {
        this.adWidth = adWidth;
        return this;
    }

    public AdContent buildTemplate() {
        // Unlike the other two build methods, this never returns null and checks no fields.
        return new AdContent(this);
    }
}
