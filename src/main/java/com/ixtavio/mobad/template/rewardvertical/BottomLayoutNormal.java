/*
 * Lays out the card as a single row, with a weighted middle column that holds the title and the
 * progress bar.
 */
package com.ixtavio.mobad.template.rewardvertical;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixtavio.cmn.an.ui.display.DisplayUtil;
import com.ixtavio.mobad.model.AdData;

/**
 * One row: cover, then title over progress, then the button on the right.
 */
public class BottomLayoutNormal extends BottomLayout {

    public BottomLayoutNormal(Context context, AdData adData) {
        super(context, adData, LinearLayout.HORIZONTAL);
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.addView(titleView);
        middle.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(coverView);
        // Width 0 with weight 1 gives the middle column all space left after the cover and button;
        // -2 is WRAP_CONTENT.
        addView(middle, new LinearLayout.LayoutParams(0, -2, 1.0F));
        // Only the width changes, to 120 dp; the existing height is kept, so getLayoutParams()
        // must already be non-null here.
        actionButton.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 120.0F), actionButton.getLayoutParams().height));
        addView(actionButton);
    }
}
