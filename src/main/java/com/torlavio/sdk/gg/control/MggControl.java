/*
 * Reads stored ad switches through StoreUtils, using the Activity from MARSDK.getContext, which is
 * null until MARSDK.init has run.
 */
package com.torlavio.sdk.gg.control;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.StoreUtils;

/**
 * 广告开关，读取本地保存的设置
 */
public class MggControl {
    /** Stored switch: on lets the native interstitial use NewNativePlaqueView or a random style. */
    private static final String KEY_NATIVE_INTERS_RANDOM_STYLE = "native_inters_random_style_switch";

    /**
     * Created lazily. The class keeps no other state, so every call reads the stored value afresh.
     */
    private static MggControl instance;

    public static MggControl getInstance() {
        if (instance == null) {
            instance = new MggControl();
        }
        return instance;
    }

    /**
     * Off until the setting is stored as true.
     */
    public boolean getNativeIntersRandomStyleSwitch() {
        return StoreUtils.getBoolean(MARSDK.getInstance().getContext(), KEY_NATIVE_INTERS_RANDOM_STYLE, false);
    }
}
