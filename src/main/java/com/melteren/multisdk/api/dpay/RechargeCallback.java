/*
 * Maps a finished DPay recharge order onto the DPaySdk callback and sets resultSent whenever a
 * result is delivered.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayRechargeListener;

class RechargeCallback implements DPayRechargeListener {
    final DPaySdk owner;

    RechargeCallback(DPaySdk owner) {
        this.owner = owner;
    }

    @Override
    public void onRechargeFinished(DPayRechargeOrder order) {
        // A null order is reported as a cancelled recharge with code 203.
        if (order != null) {
            final int status = order.status;
            final String rechargeId = order.rechargeId;
            final String uRechargeId = order.uRechargeId;
            final String extra = order.extra;
            final float money = order.money;
            final int amount = order.amount;
            // Statuses 1 and 0 both call onSuccess with an empty Bundle, and 2 gives failure 203;
            // any other status sends nothing and leaves resultSent unchanged.
            if (status == 1) {
                owner.callback.onSuccess(new Bundle());
                owner.resultSent = true;
            } else if (status == 0) {
                owner.callback.onSuccess(new Bundle());
                owner.resultSent = true;
            } else if (status == 2) {
                owner.callback.onFailture(203, "充值失败");
                owner.resultSent = true;
            }
        } else {
            owner.callback.onFailture(203, "取消充值");
            owner.resultSent = true;
        }
    }

    @Override
    public void onRechargeSubmitted(DPayRechargeOrder order) {

    }
}
