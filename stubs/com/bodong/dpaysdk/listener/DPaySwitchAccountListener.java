/* STAND-IN for a listener of the DPay channel SDK (see DPayManager). */
package com.bodong.dpaysdk.listener;

public abstract class DPaySwitchAccountListener {
    public abstract void onSwitchAccount();
}
