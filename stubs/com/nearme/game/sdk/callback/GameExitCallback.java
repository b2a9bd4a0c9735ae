/*
 * Stand-in for the channel's game-center service, written for this project from its callers.
 * It is not the service's SDK; see README.
 */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
