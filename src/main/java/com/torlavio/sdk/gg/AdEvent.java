/*
 * Plain event record. AdInst.genAdEvent fills instType and adId, and report sets eventType. AdInst
 * never sets ecpm, revenue, adPlugName or adEventExtra, so they stay 0 or null unless an override
 * of genAdEvent fills them.
 */
package com.torlavio.sdk.gg;

import java.util.Map;

/**
 * 一次广告事件（加载、展示、点击、关闭、奖励），由 AdInst.genAdEvent 生成并上报
 */
public class AdEvent {
    /**
     * These are the keys of AdCtrl's EnumMap, so this declaration order is the map's iteration
     * order, not the order initAd uses.
     */
    public enum InstType {
        banner, inters, intersVideo, video, nativeInters, floatIcon, nativeBig, nativeLucency, nativeBanner, nativeSplash
    }

    /**
     * NONE: before the first load. LOADING: a request is on its way. LOADED: ready to show (and
     * still so while shown). FAILED: the last request failed.
     */
    public enum LoadState {
        NONE, LOADING, LOADED, FAILED
    }

    public enum EventType {
        /**
         * CLOSE follows a hide, and REWARD comes only from a rewarded video result; a video
         * without a reward gives no event.
         */
        LOAD, LOAD_FAIL, SHOW, SHOW_FAIL, CLICK, CLOSE, REWARD
    }

    public EventType eventType;
    public InstType instType;
    public String adId;
    public String adPlugName;
    public double ecpm;
    /** 收益 */
    public double revenue;
    /** 广告自带的附加信息（位置 id、ecpm、素材类型），没有时为 null */
    public Map<String, Object> adEventExtra;

    @Override
    public String toString() {
        // adEventExtra prints through Map.toString, and a null map prints as null.
        return "AdEvent{eventType=" + eventType + ", instType=" + instType + ", adId=" + adId
                + ", adPlugName=" + adPlugName + ", ecpm=" + ecpm + ", revenue=" + revenue
                + ", adEventExtra=" + adEventExtra + "}";
    }
}
