// Stand-in for the channel's mobile-ad service, written for this project: init options.
package com.heytap.msp.mobad.api;

public class InitParams {
    private final boolean debug;

    private InitParams(Builder builder) {
        this.debug = builder.debug;
    }

    /** With debug on, MobAdManager logs its init and exit. */
    boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
