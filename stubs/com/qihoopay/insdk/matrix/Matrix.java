/*
 * STAND-IN for the Qihoo 360 channel SDK (com.qihoopay.insdk), which cannot be had here: only the
 * member the project calls. It opens nothing.
 */
package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;

public class Matrix {
    public static void invokeActivity(Context context, Intent intent, int requestCode) {
    }
}
