/*
 * STAND-IN for the 5gwan channel SDK (com.fgwansdk), which cannot be had here. It does no
 * network sign-in and no payment: login answers as a local test user, pay answers unpaid. Only a
 * test's own call may change the answers. Callbacks come on the main thread, as the SDK's do.
 */
package com.fgwansdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melteren.multisdk.api.ResultListener;

public class FGwan {
	/** The local test user that login answers with. */
	public static final String USER_ID = "10001", USER_NAME = "tester", TOKEN = "local-token-10001";
	/** Pay failure code: nothing was paid. */
	public static final int UNPAID = 2;

	private static int loginFailure;
	private static String loginToken = TOKEN;
	private static boolean paid;
	private final Handler main = new Handler(Looper.getMainLooper());

	public FGwan(Context context, String gameId, String appKey) {
	}

	/** Test hook: the next logins fail with this code (0: they succeed again). */
	public static void failLogin(int code) {
		loginFailure = code;
	}

	/** Test hook: the token the next logins hand out. */
	public static void useToken(String token) {
		loginToken = token;
	}

	/** Test hook: whether pay succeeds. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void login(final ResultListener listener) {
		final int failure = loginFailure;
		final String token = loginToken;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (failure != 0) {
					listener.onFailture(failure, "login failed");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("userid", USER_ID);
				bundle.putString("username", USER_NAME);
				bundle.putString("token", token);
				listener.onSuccess(bundle);
			}
		});
	}

	public void pay(int money, String object, String serverId, final ResultListener listener) {
		final boolean done = paid;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (done) {
					listener.onSuccess(new Bundle());
				} else {
					listener.onFailture(UNPAID, "not paid");
				}
			}
		});
	}

	public void logout() {
	}

	public void inServer(String serverId) {
	}

	public static void sendLog(String text) {
		Log.d("FGwan", text);
	}
}
