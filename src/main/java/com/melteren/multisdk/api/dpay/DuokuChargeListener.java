/*
 * Reports the order check made when the Duoku charge center exits. A true result calls onSuccess
 * with an empty Bundle, while false calls onFailture with code 203 and a fixed payment-failure
 * message. The order number is not forwarded.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.duoku.platform.DkProCallbackListener;
import com.melteren.multisdk.api.ResultListener;

class DuokuChargeListener implements DkProCallbackListener.OnExitChargeCenterListener
{
	final DuokuPayHandler owner;
	
	private final ResultListener listener;
	
	DuokuChargeListener(DuokuPayHandler duokuPayHandler, ResultListener listener2)
	{
		this.owner = duokuPayHandler;
		this.listener = listener2;
	}
	
	@Override
	public void doOrderCheck(boolean result, String orderno)
	{
		if (result)
		{
			listener.onSuccess(new Bundle());
		}
		else
		{
			listener.onFailture(203, "支付失败，请稍后重试");
		}
	}
}
