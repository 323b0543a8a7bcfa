/*
 * Logout callback for the com.downjoy platform. Its handlers for logout success, logout error and
 * general error all have empty bodies, so none of these outcomes reaches any other code.
 */
package com.melteren.multisdk.api.dpay;

import com.downjoy.CallbackListener;
import com.downjoy.DownjoyError;

class DownjoyLogoutCallback extends CallbackListener
{
	final DownjoyAdapter owner;
	
	DownjoyLogoutCallback(DownjoyAdapter downjoyAdapter)
	{
		this.owner = downjoyAdapter;
	}
	
	@Override
	public void onLogoutSuccess()
	{
	}
	@Override
	public void onLogoutError(DownjoyError err)
	{
	}

	@Override
	public void onError(Error error)
	{
	}
}
