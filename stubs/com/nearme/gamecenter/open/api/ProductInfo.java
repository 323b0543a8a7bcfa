/* STAND-IN for the NearMe game center SDK's product (see GameCenterSDK). */
package com.nearme.gamecenter.open.api;

public class ProductInfo {
    public ProductInfo(int money, String notifyUrl, String attach, String orderNo, String description, String name, int count, int type) {
    }
}
