/*
 * A text button that holds the sound state and reports each change to a MuteListener. It starts
 * muted, each tap flips the state, and setMuteState is the single place the state, its label and
 * the notification change together.
 */
package com.ixtavio.mobad.template.rewardvertical;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.template.TemplateListeners;

/**
 * Sound switch: state 1 is sound on, anything else muted. A tap toggles it; every change reaches
 * the mute listener.
 */
public class MuteButton extends TextView {

    public interface MuteListener {
        void onMuteChanged(int type);
    }

    /**
     * Per the class comment, 1 is sound on and any other value muted; MaterialInfo.muteState uses
     * the same convention.
     */
    private int muteState;
    private MuteListener muteListener;
    private TemplateListeners.ActionListener actionListener;

    private MuteButton(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Runs before any listener can be set, so starting muted at construction notifies nobody.
        setMuteState(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 becomes 0, and any other value becomes 1: a state of 2 changes to 1 on a tap.
                setMuteState(muteState == 1 ? 0 : 1);
            }
        });
    }

    public static MuteButton create(Context context) {
        return new MuteButton(context);
    }

    /**
     * Notifies the listener on every call, including programmatic calls and calls that do not
     * change the value.
     */
    public void setMuteState(int state) {
        this.muteState = state;
        setText(state == 1 ? "声音开" : "静音");
        if (muteListener != null) {
            muteListener.onMuteChanged(state);
        }
    }

    /**
     * Setting a listener does not report the current state; call setMuteState afterwards to push
     * it.
     */
    public void setMuteListener(MuteListener listener) {
        this.muteListener = listener;
    }

    /**
     * Puts the button in its activated state, once the end of the ad is reached.
     */
    public void activate() {
        // setActivated changes the view's activated state, which state-based drawables and colours
        // respond to.
        setActivated(true);
    }

    public void setActionListener(TemplateListeners.ActionListener listener) {
        this.actionListener = listener;
    }
}
