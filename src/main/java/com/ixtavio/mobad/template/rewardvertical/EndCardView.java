/*
 * A full-size FrameLayout layer created only through its static create method.
 */
package com.ixtavio.mobad.template.rewardvertical;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtavio.mobad.template.TemplateListeners;

/**
 * Full-size layer on top of the template, shown until the video starts.
 */
public class EndCardView extends FrameLayout {

    private TemplateListeners.ActionListener actionListener;

    private EndCardView(Context context) {
        super(context);
        // MATCH_PARENT in both directions makes it cover its whole parent once added.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static EndCardView create(Context context) {
        return new EndCardView(context);
    }

    public void setActionListener(TemplateListeners.ActionListener listener) {
        this.actionListener = listener;
    }
}
