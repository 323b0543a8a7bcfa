/* STAND-IN for the UnionPay SDK's device utility (com.unionpay.uppay.util). */
package com.unionpay.uppay.util;

import android.content.Context;

public class DeviceInfo {
    public static int dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
