/*
 * Payment result listener; success does nothing, and failure shows the code and message in a
 * toast.
 */
package sdk;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;
import com.game.app.App;

/**
 * 支付结果回调。
 *
 */
final class PayCallback implements ResultListener {

	@Override
	public final void onSuccess(final Bundle bundle) {
	}
	
	@Override
	public final void onFailture(final int code, final String message) {
		App.showToast(code + ":" + message);
	}
	
}
