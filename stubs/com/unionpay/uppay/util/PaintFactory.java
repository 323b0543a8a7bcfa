/* STAND-IN for the UnionPay SDK's paint utility (com.unionpay.uppay.util). */
package com.unionpay.uppay.util;

import android.graphics.Paint;

public class PaintFactory {
    public static Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }
}
