/*
 * Game-facing ad API in which each getXFlag pairs with a showX, and isSupportMethod lets a caller
 * test a method name first. The Big and Navigate Paster names differ from AdCtrl's NativeBig
 * methods. checkBigNative, checkBannerNative and the paster calls have no counterpart in AdCtrl,
 * so an implementation maps them itself.
 */
package com.torlavio.sdk.gg;

/**
 * 广告插件接口：游戏通过它查询、展示与隐藏各类广告
 */
public interface IMgg {
    boolean isSupportMethod(String methodName);

    void showBanner(int pos);

    void hideBanner();

    boolean getIntersFlag();

    void showInters();

    boolean getIntersVideoFlag();

    void showIntersVideo();

    void showSplash();

    boolean getVideoFlag();

    void showVideo();

    boolean getBigNativeFlag();

    void showBigNative();

    void hideBigNative();

    void checkBigNative();

    boolean getNativeIntersFlag();

    void showNativeInters();

    void showNativeBanner();

    void hideNativeBanner();

    boolean getFloatIconFlag();

    void showFloatIcon(double x, double y);

    void hideFloatIcon();

    void checkBannerNative();

    boolean getNativeLucencyFlag();

    void showNativeLucency(double x, double y);

    void hideNativeLucency();

    boolean getNativeSplashFlag();

    void showNativeSplash();

    boolean getNavigatePasterFlag();

    void showNavigatePaster();

    void hideNavigatePaster();

    void reportNavigatePasterClick();
}
