/*
 * Turns com.downjoy payment callbacks into calls on the program's ResultListener. Success becomes
 * onSuccess with an empty Bundle. Payment errors and general errors both become onFailture with
 * code 203 and the message the platform supplies.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.DownjoyError;
import com.melteren.multisdk.api.ResultListener;

class DownjoyPayCallback extends CallbackListener
{
	final DownjoyPayHandler owner;
	
	private final ResultListener listener;
	
	DownjoyPayCallback(DownjoyPayHandler downjoyPayHandler, ResultListener listener2)
	{
		this.owner = downjoyPayHandler;
		this.listener = listener2;
	}
	
	@Override
	public void onPaymentSuccess(String orderNo)
	{
		// Success is reported only when a listener was supplied, and the order number is not
		// passed on.
		if (listener != null)
		{
			listener.onSuccess(new Bundle());
		}
	}
	
	@Override
	public void onPaymentError(DownjoyError err, String orderNo)
	{
		String msg = err.getMErrorMessage();
		listener.onFailture(203, msg);
	}
	
	@Override
	public void onError(Error error)
	{
		listener.onFailture(203, error.getMessage());
	}
}
