/*
 * Plain holder that a game fills through setters before paying. Nothing here checks the values, so
 * price starts at 0 and the strings start at null until set.
 */
package com.torlavio.sdk;

/**
 * 游戏发起的支付参数，price 以元为单位
 */
public class PayParams {
    private String orderID;
    /**
     * An int, so only whole amounts fit; it stays 0 until setPrice is called.
     */
    private int price;
    private String productName;
    private String productDesc;
    /**
     * Free-form extra data carried with the order; this class never reads or parses it.
     */
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
