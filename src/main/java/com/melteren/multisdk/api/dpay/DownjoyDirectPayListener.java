/*
 * Forwards results from the fgwansdk ResultListener interface to the program's own ResultListener.
 * Failure code and message pass through unchanged, and onFinish is reported as onSuccess with the
 * same Bundle.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.fgwansdk.ResultListener;

class DownjoyDirectPayListener implements ResultListener
{
	final DownjoyPayHandler owner;
	
	private final com.melteren.multisdk.api.ResultListener listener;
	
	DownjoyDirectPayListener(DownjoyPayHandler downjoyPayHandler, com.melteren.multisdk.api.ResultListener listener2)
	{
		owner = downjoyPayHandler;
		listener = listener2;
	}

	@Override
	public void onFailture(int code, String message)
	{
		listener.onFailture(code, message);
	}

	@Override
	public void onFinish(Bundle result)
	{
		listener.onSuccess(result);
	}
}
