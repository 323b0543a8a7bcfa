/*
 * Logs the player out through SdkManager on any action. Wx_5gwan_Activity installs it as the App
 * callback.
 */
package com.wx.yingxiong;

import sdk.SdkManager;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ActivityCallback
  implements ActionListener
{
  final Wx_5gwan_Activity activity;

  ActivityCallback(Wx_5gwan_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAction(Event event) {
    SdkManager.logout();
  }
}
