/*
 * Channel subclasses fill the id lists and implement genAd. initAd then builds one AdInst for each
 * configured type into adInsts and starts its first load. The game-facing methods look the type up
 * in that map. Flags read the instance's load state, and show methods set any position first and
 * then defer to AdInst.show. Types with no instance are ignored, so calls made before initAd, or
 * for unconfigured types, do nothing except return false or log.
 */
package com.torlavio.sdk.gg;

import com.torlavio.sdk.log.Log;

import java.util.EnumMap;
import java.util.Map;

/**
 * 广告控制基类：保存各类广告位 id，按配置创建广告实例，并转发游戏的展示、隐藏与查询
 */
public abstract class AdCtrl {
    /**
     * Uses the same tag as AdInst, so controller and instance logs read as one stream.
     */
    private static final String CTAG = "MARSDK-AD";

    /** Filled by the channel's parseParams; a type whose list stays null gets no ad. */
    protected String[] bannerIdList;
    protected String[] intersIdList;
    protected String[] videoIdList;
    protected String[] intersVideoIdList;
    protected String[] nativeIntersIdList;
    protected String[] nativeBigIdList;
    protected String[] nativeBannerIdList;
    protected String[] floatIconIdList;
    protected String[] nativeLucencyIdList;
    protected String[] nativeSplashIdList;

    /** One instance per configured type, made by initAd. */
    protected final Map<AdEvent.InstType, AdInst> adInsts = new EnumMap<AdEvent.InstType, AdInst>(AdEvent.InstType.class);

    /**
     * Makes the ad of the given type; null when the channel has none.
     */
    protected abstract AdInst genAd(AdEvent.InstType instType);

    /**
     * Empty in the base class. Unlike the other show methods it uses no entry of adInsts, so only
     * an override can show anything.
     */
    public void showSplash() {
    }

    /**
     * Creates through genAd one instance for each type whose id list is set, then initialises and
     * loads it. A later call replaces the instances.
     */
    public void initAd() {
        Log.d(CTAG, "AdCtrl initAd");
        // Clearing first drops every old instance. After a re-init, a type whose list became empty
        // answers false to its flag and ignores shows.
        adInsts.clear();
        initAd(AdEvent.InstType.banner, bannerIdList);
        initAd(AdEvent.InstType.inters, intersIdList);
        initAd(AdEvent.InstType.video, videoIdList);
        initAd(AdEvent.InstType.intersVideo, intersVideoIdList);
        initAd(AdEvent.InstType.nativeInters, nativeIntersIdList);
        initAd(AdEvent.InstType.nativeBig, nativeBigIdList);
        initAd(AdEvent.InstType.nativeBanner, nativeBannerIdList);
        initAd(AdEvent.InstType.floatIcon, floatIconIdList);
        initAd(AdEvent.InstType.nativeLucency, nativeLucencyIdList);
        initAd(AdEvent.InstType.nativeSplash, nativeSplashIdList);
    }

    private void initAd(AdEvent.InstType type, String[] idList) {
        // An empty array counts as unconfigured, the same as null, so genAd is never asked for
        // that type.
        if (idList == null || idList.length == 0) {
            return;
        }
        AdInst inst = genAd(type);
        // For a type the channel lacks, the type stays out of the map and behaves as unconfigured.
        if (inst == null) {
            return;
        }
        adInsts.put(type, inst);
        // The id list is handed over as is; AdInst rotates through it, starting at index 0 on the
        // first load.
        inst.init(type, idList);
        // Only this one load starts here. Later loads come from AdInst's retry after a failure and
        // from its hide handling.
        inst.load();
    }

    /**
     * True when an ad of that type is loaded and ready to show.
     */
    private boolean isLoaded(AdEvent.InstType type) {
        AdInst inst = adInsts.get(type);
        // Only LOADED counts. NONE, LOADING and FAILED all give false, and so does a missing
        // instance.
        return inst != null && inst.loadState == AdEvent.LoadState.LOADED;
    }

    private void show(AdEvent.InstType type) {
        AdInst inst = adInsts.get(type);
        // Logging the missing instance separates an unconfigured type from one not yet loaded,
        // which AdInst.show logs itself.
        if (inst == null) {
            Log.d(CTAG, "AdCtrl show " + type + " -- not configured");
            return;
        }
        inst.show();
    }

    private void hide(AdEvent.InstType type) {
        AdInst inst = adInsts.get(type);
        // Hiding an unconfigured type does nothing and logs nothing.
        if (inst != null) {
            inst.hide();
        }
    }

    public void showBanner(int pos) {
        AdInst inst = adInsts.get(AdEvent.InstType.banner);
        if (inst != null) {
            // The position is passed before show, so it reaches the instance even when show then
            // refuses because no ad is loaded.
            inst.setShowPos(pos);
        }
        show(AdEvent.InstType.banner);
    }

    public void hideBanner() {
        hide(AdEvent.InstType.banner);
    }

    public boolean getIntersFlag() {
        return isLoaded(AdEvent.InstType.inters);
    }

    public void showInters() {
        show(AdEvent.InstType.inters);
    }

    public boolean getIntersVideoFlag() {
        return isLoaded(AdEvent.InstType.intersVideo);
    }

    public void showIntersVideo() {
        show(AdEvent.InstType.intersVideo);
    }

    public boolean getVideoFlag() {
        return isLoaded(AdEvent.InstType.video);
    }

    public void showVideo() {
        show(AdEvent.InstType.video);
    }

    public boolean getNativeBigFlag() {
        return isLoaded(AdEvent.InstType.nativeBig);
    }

    public void showNativeBig() {
        show(AdEvent.InstType.nativeBig);
    }

    public void hideNativeBig() {
        hide(AdEvent.InstType.nativeBig);
    }

    public boolean getNativeIntersFlag() {
        return isLoaded(AdEvent.InstType.nativeInters);
    }

    public void showNativeInters() {
        show(AdEvent.InstType.nativeInters);
    }

    /**
     * The native banner has no flag method, so this relies on AdInst.show's own loaded check.
     */
    public void showNativeBanner() {
        show(AdEvent.InstType.nativeBanner);
    }

    public void hideNativeBanner() {
        hide(AdEvent.InstType.nativeBanner);
    }

    public boolean getFloatIconFlag() {
        return isLoaded(AdEvent.InstType.floatIcon);
    }

    /**
     * x and y are fractions of the screen width and height, e.g. 0.8 and 0.3.
     */
    public void showFloatIcon(double x, double y) {
        AdInst inst = adInsts.get(AdEvent.InstType.floatIcon);
        if (inst != null) {
            // Stored as given, without clamping to 0..1, and kept even if the show below is
            // refused.
            inst.floatIconPosX = x;
            inst.floatIconPosY = y;
        }
        show(AdEvent.InstType.floatIcon);
    }

    public void hideFloatIcon() {
        hide(AdEvent.InstType.floatIcon);
    }

    public boolean getNativeLucencyFlag() {
        return isLoaded(AdEvent.InstType.nativeLucency);
    }

    public void showNativeLucency(double x, double y) {
        AdInst inst = adInsts.get(AdEvent.InstType.nativeLucency);
        if (inst != null) {
            // Handled like the float icon, but in separate fields, so the two positions never
            // overwrite each other.
            inst.lucencyPosX = x;
            inst.lucencyPosY = y;
        }
        show(AdEvent.InstType.nativeLucency);
    }

    public void hideNativeLucency() {
        hide(AdEvent.InstType.nativeLucency);
    }

    public boolean getNativeSplashFlag() {
        return isLoaded(AdEvent.InstType.nativeSplash);
    }

    public void showNativeSplash() {
        show(AdEvent.InstType.nativeSplash);
    }
}
