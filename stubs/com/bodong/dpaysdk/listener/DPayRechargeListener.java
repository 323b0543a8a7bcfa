/* STAND-IN for a listener of the DPay channel SDK (see DPayManager). */
package com.bodong.dpaysdk.listener;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;

public interface DPayRechargeListener {
    /** The order, or null when the user left without paying. */
    void onRechargeFinished(DPayRechargeOrder order);

    void onRechargeSubmitted(DPayRechargeOrder order);
}
