/* STAND-IN for the Gfan channel SDK's payment callback (see GfanPay). */
package com.mappn.sdk.pay;

import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

public interface GfanPayCallback {
    void onSuccess(User user, Order order);

    void onError(User user);
}
