/* STAND-IN for the Gfan channel SDK's order (see GfanPay). */
package com.mappn.sdk.pay.model;

public class Order {
    public Order(String name, String description, int money, String orderNo) {
    }
}
