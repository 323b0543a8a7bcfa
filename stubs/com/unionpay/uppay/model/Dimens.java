/* STAND-IN for the UnionPay SDK's dimensions (com.unionpay.uppay.model), in pixels. */
package com.unionpay.uppay.model;

public class Dimens {
    public static int checkBoxMargin = 40;
    public static int buttonRightMargin = 10;
}
