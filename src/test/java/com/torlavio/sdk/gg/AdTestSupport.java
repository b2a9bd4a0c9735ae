package com.torlavio.sdk.gg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.base.IMARSDKListener;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Reads what the ads report (AdEvent lines under MARSDK-AD, SDK results) and finds views. */
final class AdTestSupport {

    /** The reported events of one kind and ad type, each as its log line. */
    static List<String> events(AdEvent.EventType kind, AdEvent.InstType type) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MARSDK-AD")) {
            if (item.msg.contains("eventType=" + kind + ", instType=" + type + ",")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    /** Collects every onResult the SDK hands out, as "code msg". */
    static List<String> results() {
        final List<String> out = new ArrayList<>();
        MARSDK.getInstance().setSDKListener((IMARSDKListener) Proxy.newProxyInstance(
                IMARSDKListener.class.getClassLoader(), new Class<?>[]{IMARSDKListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onResult")) {
                        out.add(args[0] + " " + args[1]);
                    }
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                }));
        return out;
    }

    /** The last shown TextView under root with that text, or null. */
    static TextView shownText(View root, String text) {
        TextView found = null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            found = (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = shownText(g.getChildAt(i), text);
                if (t != null) {
                    found = t;
                }
            }
        }
        return found;
    }
}
