/*
 * Contract each platform adapter implements for login, logout and payment; login and pay report
 * results through a ResultListener.
 */
package com.melteren.multisdk.api;

import android.content.Context;

public interface SDKInterface {
	public void login(Context context,ResultListener resultListener, LoginOptions loginOptions);

	public void logout(Context context);

	public void pay(Context context,String product,int money,String orderNo,ResultListener payCallback);
}
