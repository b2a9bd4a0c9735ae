// Stand-in for the channel's mobile-ad service, written for this project: one ad of the data file
// (assets/mobad_ads.json), the request that finds it, and the plain view that shows it.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;

import org.json.JSONObject;

import java.io.InputStream;

final class AdEntry {
    static final String TAG = "MobAdStandIn";
    static final int CODE_NOT_INIT = 10001;
    static final int CODE_NO_AD = 10002;
    static final int CODE_INVALID = 10003;
    private static final String ASSET_PREFIX = "file:///android_asset/";

    interface Callback {
        void onLoaded(AdEntry entry);

        void onFailed(int code, String msg);
    }

    final String posId;
    final String title;
    final String desc;
    final String buttonText;
    final String imageUrl;
    final String iconUrl;
    final String logoUrl;
    final int ecpm;
    final int creativeType;
    final long videoMs;

    private AdEntry(String posId, JSONObject o) {
        this.posId = posId;
        this.title = o.optString("title", null);
        this.desc = o.optString("desc", null);
        this.buttonText = o.optString("buttonText", null);
        this.imageUrl = o.optString("imageUrl", null);
        this.iconUrl = o.optString("iconUrl", null);
        this.logoUrl = o.optString("logoUrl", null);
        this.ecpm = o.optInt("ecpm");
        this.creativeType = o.optInt("creativeType");
        this.videoMs = o.optLong("videoMs");
    }

    /**
     * Looks the position id up in the data and answers on the main thread: onFailed before
     * MobAdManager.init (or after exit) and for an id the data does not hold, else onLoaded.
     */
    static void load(final String posId, final Callback callback) {
        MobAdManager manager = MobAdManager.getInstance();
        final int code;
        final String msg;
        AdEntry found = null;
        if (manager.getContext() == null) {
            code = CODE_NOT_INIT;
            msg = "MobAdManager is not initialised";
        } else {
            JSONObject o = manager.getAdEntry(posId);
            code = CODE_NO_AD;
            msg = "no ad for position id " + posId;
            if (o != null) {
                found = new AdEntry(posId, o);
            }
        }
        final AdEntry entry = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (entry != null) {
                    callback.onLoaded(entry);
                } else {
                    Log.w(TAG, "load failed. code:" + code + " msg:" + msg);
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Fills frame with the ad: its image (the icon when it has none) and title on a dark ground,
     * and an "X" close control at the top right. A tap on the frame calls onAd, on the X onClose.
     */
    void fill(FrameLayout frame, View.OnClickListener onAd, View.OnClickListener onClose) {
        Context ctx = frame.getContext();
        frame.removeAllViews();
        frame.setBackgroundColor(0xCC000000);
        frame.setOnClickListener(onAd);

        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(ctx);
        setImage(image, imageUrl != null ? imageUrl : iconUrl);
        body.addView(image);
        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        body.addView(titleView);
        frame.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(ctx);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(onClose);
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Lays the ad, filled as by fill, over the whole of the activity's content. */
    FrameLayout overlay(Activity activity, View.OnClickListener onAd, View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(activity);
        fill(frame, onAd, onClose);
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    /** Shows an image the data names as file:///android_asset/...; other addresses are left out. */
    private static void setImage(ImageView view, String url) {
        if (url == null || !url.startsWith(ASSET_PREFIX)) {
            return;
        }
        try (InputStream in = view.getContext().getAssets().open(url.substring(ASSET_PREFIX.length()))) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            Log.w(TAG, "cannot read image " + url, e);
        }
    }

    /** Runs action once, at the first layout that finds view on screen. */
    static void whenShown(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.isShown()) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    action.run();
                }
            }
        });
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
