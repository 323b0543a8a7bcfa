/* STAND-IN for the UnionPay SDK's table style (com.unionpay.uppay.util): corner radii (8 each) and the border colour. */
package com.unionpay.uppay.util;

public class UiStyle {
    public static float[] tableRadii = {10, 10, 10, 10, 10, 10, 10, 10};
    public static float[] headerRadii = {10, 10, 10, 10, 0, 0, 0, 0};
    public static float[] rowRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    public static int borderColor = 0xFFB0B0B0;
}
