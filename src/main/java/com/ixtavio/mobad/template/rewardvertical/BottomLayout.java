/*
 * Builds the white bottom card and owns its children: cover, title, progress bar and a hidden
 * shimmer button. Subclasses only place those children in a row or a column. Progress updates fill
 * the bar and reveal the button, which is shown and started at most once.
 */
package com.ixtavio.mobad.template.rewardvertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DisplayUtil;
import com.ixtavio.mobad.model.AdData;
import com.ixtavio.mobad.template.TemplateListeners;
import com.ixtavio.mobad.template.cmn.AdClickListener;
import com.ixtavio.mobad.template.cmn.AdEventListener;
import com.ixtavio.mobad.template.content.MaterialInfo;
import com.ixtavio.mobad.template.widget.ShimmerView;

/**
 * White card at the template's bottom edge: cover, title, a playback progress line and the
 * action button. The button appears once 5000 ms have played, or at once when the template says
 * so (videos shorter than that). Subclasses arrange the children.
 */
public abstract class BottomLayout extends LinearLayout {

    /**
     * Compared with the reported playback position, in ms.
     */
    static final long BUTTON_SHOW_TIME = 5000L;

    protected final AdData adData;
    protected final ImageView coverView;
    protected final TextView titleView;
    protected final ProgressBar progressBar;
    /**
     * Hidden at first; showButton is the only place that reveals it.
     */
    protected final ShimmerView actionButton;
    protected TemplateListeners.ActionListener actionListener;

    /**
     * The orientation chooses row or column; the children are created here, but subclasses decide
     * their order and add them.
     */
    protected BottomLayout(Context context, AdData adData, int orientation) {
        super(context);
        this.adData = adData;
        setOrientation(orientation);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DisplayUtil.dpToPx(context, 12.0F);
        setPadding(padding, padding, padding, padding);
        // ALIGN_PARENT_BOTTOM only takes effect when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);

        int icon = DisplayUtil.dpToPx(context, 48.0F);
        coverView = new ImageView(context);
        coverView.setLayoutParams(new LinearLayout.LayoutParams(icon, icon));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16.0F);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        actionButton = new ShimmerView(context);
        actionButton.setText("查看详情");
        // INVISIBLE rather than GONE keeps the button's space, so the card does not change size
        // when it appears.
        actionButton.setVisibility(View.INVISIBLE);
    }

    public void setCoverImage(Bitmap bitmap) {
        coverView.setImageBitmap(bitmap);
    }

    public void setActionListener(TemplateListeners.ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Taps on the action button reach the listener.
     */
    public void setClickListener(AdClickListener listener) {
        AdClickListener.bind(actionButton, listener);
    }

    public void setEventListener(AdEventListener listener) {
        // The shared AdEventListener state then controls whether the button keeps shimmering.
        actionButton.setController(listener);
    }

    public void setMaterial(MaterialInfo materialInfo) {
        // Only the title is used; the subtitle and image in the material are ignored here.
        titleView.setText(materialInfo.title);
    }

    public void setProgress(long position, long duration) {
        // ms are cast to int. Example: position 5200 of 15000 fills about a third of the bar and,
        // since 5200 >= 5000, shows the button.
        progressBar.setMax((int) duration);
        progressBar.setProgress((int) position);
        if (position >= BUTTON_SHOW_TIME) {
            showButton();
        }
    }

    /**
     * true shows the action button now.
     */
    public void onPlayStateChanged(boolean showNow) {
        // false does nothing; this method never hides the button.
        if (showNow) {
            showButton();
        }
    }

    private void showButton() {
        // Progress arrives repeatedly, so the check keeps start from restarting the animation on
        // every update.
        if (actionButton.getVisibility() != View.VISIBLE) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.start();
        }
    }
}
