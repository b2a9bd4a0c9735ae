/*
 * Row of two text views, title then subtitle, created through the static create method and filled
 * by setInfo.
 */
package com.ixtavio.mobad.template.rewardvertical;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DisplayUtil;
import com.ixtavio.mobad.template.TemplateListeners;

/**
 * Title and subtitle in one row on the dark bottom bar.
 */
public class TitleBar extends LinearLayout {

    private final TextView titleView;
    private final TextView subTitleView;
    private TemplateListeners.ActionListener actionListener;

    private TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14.0F);
        subTitleView = new TextView(context);
        subTitleView.setTextColor(Color.LTGRAY);
        subTitleView.setTextSize(12.0F);
        // The 8 dp left padding separates the subtitle from the title on the same row.
        subTitleView.setPadding(DisplayUtil.dpToPx(context, 8.0F), 0, 0, 0);
        addView(titleView);
        addView(subTitleView);
    }

    public static TitleBar create(Context context) {
        return new TitleBar(context);
    }

    /**
     * Both texts are replaced on every call; to change one, pass the current value of the other
     * again.
     */
    public void setInfo(String title, String subTitle) {
        titleView.setText(title);
        subTitleView.setText(subTitle);
    }

    public void setActionListener(TemplateListeners.ActionListener listener) {
        this.actionListener = listener;
    }
}
