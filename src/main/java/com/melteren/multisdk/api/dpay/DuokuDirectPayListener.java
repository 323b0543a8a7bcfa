/*
 * Passes FGwan payment results straight through to the wrapped ResultListener. Because owner is
 * typed as Object, every pay handler here can create one. The owner is stored but never read in
 * this class.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;

class DuokuDirectPayListener implements ResultListener
{
	final Object owner;
	
	private final com.melteren.multisdk.api.ResultListener listener;
	
	DuokuDirectPayListener(Object duokuPayHandler, com.melteren.multisdk.api.ResultListener listener2)
	{
		this.owner = duokuPayHandler;
		this.listener = listener2;
	}

	@Override
	public void onFailture(int code, String message)
	{
		listener.onFailture(code, message);
	}

	@Override
	public void onSuccess(Bundle result)
	{
		listener.onSuccess(result);
	}
}
