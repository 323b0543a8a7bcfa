/* STAND-IN for the DPay channel SDK's recharge order (see DPayManager). */
package com.bodong.dpaysdk.entity;

public class DPayRechargeOrder {
    /** 1 or 0: paid; 2: failed. */
    public int status;
    public String rechargeId;
    public String uRechargeId;
    public String extra;
    public float money;
    public int amount;
}
