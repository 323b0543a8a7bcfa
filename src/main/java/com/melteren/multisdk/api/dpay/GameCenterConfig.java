/*
 * Supplies the app ID and key to GameCenterSettings; a forced re-login and a cancelled forced
 * upgrade both take no action.
 */
package com.melteren.multisdk.api.dpay;

import com.nearme.gamecenter.open.api.GameCenterSettings;

class GameCenterConfig extends GameCenterSettings {
	final GameCenterAdapter adapter;

	GameCenterConfig(GameCenterAdapter gameCenterAdapter, String appId,
			String appKey) {
		super(appId, appKey);
		this.adapter = gameCenterAdapter;
	}

	@Override
	public void onForceReLogin() {

	}

	@Override
	public void onForceUpgradeCancel() {

	}

}
