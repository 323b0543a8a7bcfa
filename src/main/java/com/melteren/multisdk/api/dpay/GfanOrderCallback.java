/*
 * Maps com.mappn payment results onto the ResultListener. onError gives code 203 with a fixed
 * payment-failure message, and onSuccess gives an empty Bundle. The User and Order arguments are
 * not passed on.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;
import com.mappn.sdk.pay.GfanPayCallback;
import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

class GfanOrderCallback implements GfanPayCallback
{
	final GfanPayHandler owner;
	
	private final ResultListener listener;
	
	GfanOrderCallback(GfanPayHandler gfanPayHandler, ResultListener listener2)
	{
		this.owner = gfanPayHandler;
		this.listener = listener2;
	}

	@Override
	public void onError(User user)
	{
		listener.onFailture(203, "支付失败，请稍后重试");
	}

	@Override
	public void onSuccess(User user, Order order)
	{
		listener.onSuccess(new Bundle());
	}
}
