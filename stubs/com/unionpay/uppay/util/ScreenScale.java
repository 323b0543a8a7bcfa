/* STAND-IN for the UnionPay SDK's screen scaling (com.unionpay.uppay.util): scale 1. */
package com.unionpay.uppay.util;

public class ScreenScale {
    public static float borderInset = 1.0f;
    public static float textSize = 16.0f;

    public static int scaleX(int x) {
        return x;
    }

    public static int scaleY(int y) {
        return y;
    }
}
