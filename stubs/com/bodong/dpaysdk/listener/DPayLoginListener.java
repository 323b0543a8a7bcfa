/* STAND-IN for a listener of the DPay channel SDK (see DPayManager). */
package com.bodong.dpaysdk.listener;

public abstract class DPayLoginListener {
    public abstract void onLogin();
}
