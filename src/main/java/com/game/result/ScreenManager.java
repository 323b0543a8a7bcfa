package com.game.result;

import app.overlay.EffectManager;

/** The screens' layer (mid): closes every screen there, or hides and shows the whole layer. */
public final class ScreenManager {
	public static final ScreenManager instance = new ScreenManager();

	private ScreenManager() {
	}

	/**
	 * Only the mid layer is cleared; top-layer views such as ResultDialog and RewardDisplay stay
	 * open.
	 */
	public final void closeAll() {
		EffectManager.getInstance(EffectManager.Layer.mid).dismissAll();
	}

	/**
	 * Hides the layer without dismissing anything, so the screens keep their state and come back
	 * as they were.
	 */
	public final void setVisible(boolean visible) {
		EffectManager.getInstance(EffectManager.Layer.mid).setVisible(visible);
	}
}
