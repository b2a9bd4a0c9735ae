/*
 * Shared by reference, so a single state write is seen by every view holding it.
 */
package com.ixtavio.mobad.template.cmn;

/**
 * Holds the ad's state for the views it is given to: 1 keeps a ShimmerView animating, 0 halts it
 * (unless it repeats forever).
 */
public class AdEventListener {
    public int state;
}
