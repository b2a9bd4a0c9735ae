package com.ixtavio.mobad.core.video;

import android.view.View;

/**
 * The playing video, handed in by the library's caller.
 */
public interface VideoAd {
    /** Playback position in ms. */
    long getCurrentPosition();

    /** Length of the video in ms. */
    long getDuration();

    /** 0 is muted, 1 is full volume. */
    void setVolume(float volume);

    /** The view the video plays in. */
    View getVideoView();
}
