// Stand-in for the channel's mobile-ad service, written for this project: one loaded native ad,
// handed out by NativeAd as INativeAdData and by NativeAdvanceAd as INativeAdvanceData.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NativeAdItem implements INativeAdvanceData {
    private final AdEntry entry;
    /** The NativeAd's listener, null for an advance ad. */
    private final INativeAdListener listener;
    private INativeAdvanceInteractListener interactListener;
    /** Cleared when the ad that loaded this item is destroyed. */
    boolean valid = true;

    NativeAdItem(AdEntry entry, INativeAdListener listener) {
        this.entry = entry;
        this.listener = listener;
    }

    @Override
    public String getTitle() {
        return entry.title;
    }

    @Override
    public String getDesc() {
        return entry.desc;
    }

    @Override
    public String getClickBnText() {
        return entry.buttonText;
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        return files(entry.imageUrl);
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        return files(entry.iconUrl);
    }

    @Override
    public INativeAdFile getLogoFile() {
        return file(entry.logoUrl);
    }

    private static List<INativeAdFile> files(String url) {
        return url == null ? Collections.<INativeAdFile>emptyList() : Collections.singletonList(file(url));
    }

    private static INativeAdFile file(final String url) {
        if (url == null) {
            return null;
        }
        return new INativeAdFile() {
            @Override
            public String getUrl() {
                return url;
            }
        };
    }

    @Override
    public int getCreativeType() {
        return entry.creativeType;
    }

    @Override
    public int getECPM() {
        return entry.ecpm;
    }

    @Override
    public Map<String, Object> getExtra() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("posId", entry.posId);
        extra.put("ecpm", entry.ecpm);
        extra.put("creativeType", entry.creativeType);
        return extra;
    }

    @Override
    public boolean isAdValid() {
        return valid;
    }

    @Override
    public void onAdShow(View view) {
        report("show");
    }

    @Override
    public void onAdClick(View view) {
        report("click");
    }

    private void report(String what) {
        if (valid) {
            Log.d(AdEntry.TAG, what + " posId:" + entry.posId);
        } else {
            listener.onAdError(new NativeAdError(AdEntry.CODE_INVALID, what + " of an ad no longer valid"), this);
        }
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        this.interactListener = listener;
    }

    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        // Clicks are seen through the views' accessibility delegate, which every click reaches,
        // so the views keep their own click listeners as well.
        View.AccessibilityDelegate clickWatcher = new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED && interactListener != null) {
                    if (valid) {
                        interactListener.onClick();
                    } else {
                        interactListener.onError(AdEntry.CODE_INVALID, "click on an ad no longer valid");
                    }
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        };
        for (View view : clickViews) {
            if (view != null) {
                view.setClickable(true);
                view.setAccessibilityDelegate(clickWatcher);
            }
        }
        AdEntry.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (interactListener == null) {
                    return;
                }
                if (valid) {
                    interactListener.onShow();
                } else {
                    interactListener.onError(AdEntry.CODE_INVALID, "show of an ad no longer valid");
                }
            }
        });
    }
}
