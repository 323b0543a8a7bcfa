package com.melteren.multisdk.api;

import android.os.Bundle;

/**
 * Result of an SDK call: login bundles carry "userid", "username" and "token".
 */
public interface ResultListener {

	void onSuccess(Bundle result);

	void onFailture(int code, String message);
}
