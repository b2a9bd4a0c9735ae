/*
 * Base for native ad views held in a FrameLayout. The constructor stores the AdData and, when it
 * is present, has the subclass build its layout. showAd then asks the subclass to size the view
 * and, only if that succeeds, to load its resources and add itself. closeAd undoes a show in a
 * fixed order and drops the held references. Static helpers turn "R.type.name" strings into
 * resource ids by reflection on the R class.
 */
package com.torlavio.sdk.gg.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlavio.sdk.R;
import com.torlavio.sdk.utils.ResourceHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告布局
 */
public abstract class IBaseNativeView extends FrameLayout implements IBaseView {
    /**
     * Holds views that subclasses register as clickable; the list is emptied when the ad is
     * closed.
     */
    protected List<View> mClickViewlist = new ArrayList<>();
    protected Bitmap iconBitmap;
    protected Animator animator;

    protected AdData nativeAdData;

    protected OnCloseListener onCloseListener;

    protected boolean adResourcesReady;//xml中图片  icon  or 视频 资源是否准备好


    public IBaseNativeView(Context context, AdData nativedata) {
        this(context, null, nativedata);
    }

    public IBaseNativeView(final Context context, AttributeSet attrs, AdData nativedata) {
        this(context, attrs, 0, nativedata);

    }

    public IBaseNativeView(final Context context, AttributeSet attrs, int defStyle, AdData nativedata) {
        super(context, attrs, defStyle);
        nativeAdData = nativedata;
        // createView runs inside this constructor, before any subclass field initializers, so an
        // override can rely only on nativeAdData and on state set by this class. With null data,
        // no layout is created.
        if(nativeAdData != null) {
            createView();
        }
    }

    protected abstract void createView();
    protected abstract boolean setShowLayoutParams();
    protected abstract void setAdResources();
    protected abstract void setMediaViewParams(View mediaView);
    protected abstract void setImageViewParams(Bitmap bitmap);
    protected abstract void addAdView();


    public int getResourceId(String resName){
        return ResourceHelper.getIdentifier(getContext(), resName);
    }

    public static  int getResource(Context context,String name){
        //name格式 R.类型.名字
        int id = 0;
        // The limit of 3 keeps any further dots in the name. Example: "R.mipmap.icon" gives type
        // "mipmap" and name "icon"; a string without two dots returns 0.
        String []rs = name.split("\\.", 3);
        if(rs.length==3){
            Object idO = getResourceId(context, rs[2], rs[1]);
            if(idO!=null){id = (Integer)idO;}
        }
        return id;
    }

    private static Object getResourceId(Context context, String name, String type) {

        String className = R.class.getName();

        try {
            // Scans the nested classes of R for one whose simple name matches type, then reads the
            // static field named name. Null means no match or a reflection error.
            Class rClass = Class.forName(className);
            Class<?>[] classes = rClass.getClasses();
            Object id = null;
            for (Class typeClass : classes) {

                String typeName = typeClass.getSimpleName();
                if (typeName.equals(type)) {
                    for (Field f : typeClass.getFields()) {

                        String resourceName = f.getName();
                        if (resourceName.equals(name)) {
                            id = f.get(null);

                            return id;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public void showAd() {
        // When setShowLayoutParams returns false, the ad's resources are not loaded and the view
        // is not added at all.
        if(setShowLayoutParams()) {
            setAdResources();
        }
    }

    @Override
    public void closeAd(boolean callback) {
        // Each step has its own try, so a failure in one step still lets the later cleanup run.
        try {
            if (animator != null){
                animator.cancel();
                animator = null;
            }
        }catch (Exception e){
            Log.e("IBaseNativeView", "closeAd() -- animator.cancel", e);
        }
        try {
            // When the view has no parent, removeView is called on null and throws. The error is
            // logged, and mClickViewlist is then not cleared.
            ViewGroup viewGroup = (ViewGroup) getParent();
            viewGroup.removeView(IBaseNativeView.this);
            mClickViewlist.clear();
        }catch (Exception e){
            Log.e("IBaseNativeView", "closeAd() -- removeView error", e);
        }
        try {
            // The listener is told only when callback is true. It is cleared below, so it fires at
            // most once for each close.
            if (onCloseListener != null && callback){
                onCloseListener.onClose();
            }
        }catch (Exception e){
            Log.e("IBaseNativeView", "closeAd() -- close callback error", e);
        }
        try {
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                iconBitmap = null;
            }
            if (nativeAdData != null) {
                // Clearing nativeAdData also stops a pending image load in BaseNativeView from
                // adding the view again.
                nativeAdData = null;
            }
            onCloseListener = null;
        }catch (Exception e){
            Log.e("IBaseNativeView", "closeAd() -- clean error", e);
        }

    }

    @Override
    public void onClick() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
