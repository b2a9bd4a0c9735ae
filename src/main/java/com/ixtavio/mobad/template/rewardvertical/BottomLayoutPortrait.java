package com.ixtavio.mobad.template.rewardvertical;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixtavio.mobad.model.AdData;

/**
 * Stacks cover, title, progress and a full-width button.
 */
public class BottomLayoutPortrait extends BottomLayout {

    /**
     * Children stack in the order added; only the progress bar gets full-width parameters, the
     * rest keep their defaults.
     */
    public BottomLayoutPortrait(Context context, AdData adData) {
        super(context, adData, LinearLayout.VERTICAL);
        addView(coverView);
        addView(titleView);
        addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(actionButton);
    }
}
