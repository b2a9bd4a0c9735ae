// Stand-in for the channel's mobile-ad service, written for this project: reward video request options.
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    /** Only kept: this stand-in answers a request at once, so no timeout runs out. */
    private final long fetchTimeout;

    private RewardVideoAdParams(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(this);
        }
    }
}
