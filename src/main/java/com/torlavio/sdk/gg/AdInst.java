/*
 * Runs the lifecycle of one ad slot. init stores the type and ids, and load picks the next id
 * round-robin and marks the slot LOADING. The subclass's SDK callbacks then drive onLoad, onShow,
 * onHide, onClick and onResult, which update loadState and log an AdEvent each. A failed load
 * retries itself after a delay with the next id, up to a bound, and a hide queues a fresh load.
 * Both kinds of follow-up load run through a main-looper Handler, so they execute on the main
 * thread.
 */
package com.torlavio.sdk.gg;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.torlavio.sdk.log.Log;

/**
 * 一个广告位实例的基类：轮换广告位 id，记录加载状态，失败后延时重试，并上报每个广告事件。
 * 子类实现 doInit、doLoad、doShow、doHide，并在广告回调里调用 onLoad、onShow、onHide、onClick、onResult。
 */
public class AdInst {
    protected static final String TAG = "MARSDK-AD";
    /** A failed load is retried only while the failures in a row stay under this bound. */
    protected static final int MAX_ERROR_LOAD_TIMES = 3;
    /** Wait before a failed load is retried with the next id, in ms. */
    protected static final long RELOAD_DELAY = 5 * 1000;

    protected AdEvent.InstType instType;
    protected String[] adIdList;
    /**
     * Starts at -1, so the first genNextAdId step lands on index 0.
     */
    private int adIdIndex = -1;
    /** The id of the last load started by load(); events carry it. */
    protected String curAdId;

    /**
     * load sets LOADING and only onLoad moves it to LOADED or FAILED; show and hide never change
     * it.
     */
    protected AdEvent.LoadState loadState = AdEvent.LoadState.NONE;
    /** Failed loads in a row; a successful load sets it back to 0. */
    protected int errorLoadTimes = 0;

    /** Shortest time in ms between two shows that show() lets through; 0 lets every show through. */
    protected long recordShowTimeSpace = 0;
    /** Uptime in ms of the last show let through; 0 before the first. */
    protected long lastShowTime = 0;

    /** Float icon and lucency positions, as fractions of the screen width and height. */
    protected double floatIconPosX;
    protected double floatIconPosY;
    protected double lucencyPosX;
    protected double lucencyPosY;

    /**
     * Retries and post-hide loads run on the main thread, whichever thread reported the callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called once by AdCtrl with the type and the configured ids, before the first load.
     */
    public void init(AdEvent.InstType type, String[] idList) {
        instType = type;
        adIdList = idList;
        Log.d(TAG, "AdInst init " + type);
        doInit();
    }

    /**
     * Requests the next ad of the id list.
     */
    public void load() {
        // Set before doLoad, so a result reported synchronously from inside doLoad is not
        // overwritten afterwards.
        loadState = AdEvent.LoadState.LOADING;
        // A null or empty list gives a null id, which is still passed to doLoad.
        curAdId = genNextAdId();
        Log.d(TAG, "AdInst load " + instType + " adId:" + curAdId);
        doLoad(curAdId);
    }

    /**
     * Shows the ad only when one is loaded and the last show lies at least recordShowTimeSpace ms
     * back.
     */
    public void show() {
        if (loadState != AdEvent.LoadState.LOADED) {
            Log.d(TAG, "AdInst show " + instType + " -- not loaded, loadState:" + loadState);
            return;
        }
        // elapsedRealtime counts from boot, including sleep, so wall-clock changes do not affect
        // the gap.
        long now = SystemClock.elapsedRealtime();
        // lastShowTime 0 means no show yet, so the first show always passes. For example, with a
        // space of 30000, a last show at 100000 and now at 120000, the gap is 20000 and the show
        // is refused.
        if (lastShowTime > 0 && now - lastShowTime < recordShowTimeSpace) {
            Log.d(TAG, "AdInst show " + instType + " -- " + (now - lastShowTime) + " ms since the last show, needs " + recordShowTimeSpace);
            return;
        }
        // Recorded before doShow, so the gap counts from the attempt even if the ad later reports
        // a show failure.
        lastShowTime = now;
        doShow();
    }

    public void hide() {
        Log.d(TAG, "AdInst hide " + instType);
        // loadState is left unchanged; the next load starts only when the subclass reports onHide.
        doHide();
    }

    /**
     * Turns through the id list: the first call gives the first id, and after the last id comes
     * the first again.
     */
    protected String genNextAdId() {
        if (adIdList == null || adIdList.length == 0) {
            return null;
        }
        // With three ids the index goes 0, 1, 2, 0, so retries and post-hide loads cycle through
        // the ids.
        adIdIndex = (adIdIndex + 1) % adIdList.length;
        return adIdList[adIdIndex];
    }

    /**
     * Only the banner uses a position; the others ignore it.
     */
    public void setShowPos(int pos) {
    }

    protected void doInit() {
    }

    protected void doLoad(String adId) {
    }

    protected void doShow() {
    }

    protected void doHide() {
    }

    /**
     * A failure is counted and, while the count stays under MAX_ERROR_LOAD_TIMES, the next id is
     * loaded after RELOAD_DELAY ms.
     */
    protected void onLoad(boolean isSuc, String msg) {
        if (isSuc) {
            loadState = AdEvent.LoadState.LOADED;
            // Clearing the count gives a later run of failures the full number of retries again.
            errorLoadTimes = 0;
            report(AdEvent.EventType.LOAD, msg);
            return;
        }
        loadState = AdEvent.LoadState.FAILED;
        errorLoadTimes++;
        report(AdEvent.EventType.LOAD_FAIL, msg);
        // With the bound at 3, the first and second failures each schedule a retry and the third
        // does not. Only a success clears the count, so a later load that fails again also
        // schedules no retry, and loadState stays FAILED.
        if (errorLoadTimes < MAX_ERROR_LOAD_TIMES) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry goes through load, so it moves on to the next id.
                    load();
                }
            }, RELOAD_DELAY);
        }
    }

    /**
     * The shown ad stays loaded until a hide starts the next load.
     */
    protected void onShow(boolean isSuc, String msg) {
        // A show failure only logs an event. loadState stays LOADED, so show can be tried again.
        report(isSuc ? AdEvent.EventType.SHOW : AdEvent.EventType.SHOW_FAIL, msg);
    }

    /**
     * Reports the close and then loads the next ad. The load is posted, so a show that follows
     * the hide at once (the lucency refresh) still shows the current ad.
     */
    protected void onHide() {
        report(AdEvent.EventType.CLOSE, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    protected void onClick() {
        report(AdEvent.EventType.CLICK, null);
    }

    /**
     * Reward result of a video; only a reward is reported as an event.
     */
    protected void onResult(boolean isReward) {
        if (isReward) {
            report(AdEvent.EventType.REWARD, null);
        } else {
            Log.d(TAG, "AdInst onResult " + instType + " -- no reward");
        }
    }

    /**
     * Subclasses can override this to add ecpm or extras; report then sets only eventType on the
     * result.
     */
    protected AdEvent genAdEvent() {
        AdEvent ev = new AdEvent();
        ev.instType = instType;
        ev.adId = curAdId;
        return ev;
    }

    private void report(AdEvent.EventType type, String msg) {
        AdEvent ev = genAdEvent();
        ev.eventType = type;
        // The event is only logged here, and nothing else in this class receives it.
        Log.d(TAG, "report " + ev + (msg == null ? "" : " msg:" + msg));
    }
}
