/*
 * A FrameLayout that derives one size from the other using mRatio. In landscape the width is
 * height×ratio, and in portrait the height is width÷ratio, each forced to EXACTLY. A ratio of 0
 * leaves both measure specs as given.
 */
package com.torlavio.sdk.gg.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {
    /**
     * Zero means no ratio constraint.
     */
    private float mRatio = 0.0f;
    private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void setScreenOrientation(int screenOrientation) {
        mScreenOrientation = screenOrientation;
    }

    public float getRatio() {
        return mRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: height 500 with ratio 1.6 gives an exact width of 800; the fraction is
        // truncated by the cast.
        if (mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mRatio != 0.0f) {
                float viewWidth = height * mRatio;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) viewWidth,
                        MeasureSpec.EXACTLY);
            }
        } else if (mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (mRatio != 0.0f) {
                // Example: width 1000 with ratio 1.25 gives an exact height of 800. Orientation
                // values other than these two leave the specs unchanged.
                float viewHeight = width / mRatio;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) viewHeight,
                        MeasureSpec.EXACTLY);
            }
        }
        // Supercall FrameLayout's measurement
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
