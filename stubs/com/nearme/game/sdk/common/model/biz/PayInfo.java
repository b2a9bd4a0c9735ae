/*
 * Stand-in for the channel's game-center service, written for this project from its callers.
 * It is not the service's SDK; see README.
 */
package com.nearme.game.sdk.common.model.biz;

/** An order as the game-center service takes it; amount in fen. */
public class PayInfo {
    public final String orderId;
    public final String attach;
    public final int amount;
    public String productName;
    public String productDesc;
    public String callbackUrl;

    public PayInfo(String orderId, String attach, int amount) {
        this.orderId = orderId;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
