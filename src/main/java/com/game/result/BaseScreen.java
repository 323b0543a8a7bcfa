package com.game.result;

import engine.core.action.ActionListener;
import app.overlay.AttachableView;
import app.overlay.EffectManager;
import app.overlay.ToolbarBase;
import app.overlay.view.DrawArea;
import app.ui.ToolbarButton;

import java.util.LinkedList;
import java.util.List;

/**
 * 需要动态渲染和更新组件的模块。
 */
public class BaseScreen extends ToolbarButton {

	/**
	 * Both lists stay null until the first add, so readers must allow null.
	 */
	private List<AttachableView> displayItems;

	private List<AttachableView> updateItems;

	private boolean initialized;

	/**
	 * 事件监听器。
	 */
	protected final ActionListener listener;

	public BaseScreen() {
		this(3);
	}

	public BaseScreen(int id) {
		super(id);
		displayItems = null;
		updateItems = null;
		initialized = false;
		listener = new BaseScreenListener(this);
		setLayer(EffectManager.Layer.mid);
		setFlags(8, 0);
		setBlocking(true);
	}

	/**
	 * 第一次 onUpdate 时调用一次。
	 */
	protected void onInit() {
	}

	/**
	 * Adds a view to the screen's body; a screen given here stays showing when this one opens.
	 */
	public final void addDisplayItem(DrawArea item) {
		assert item != null;
		if (item instanceof BaseScreen) {
			if (displayItems == null) {
				displayItems = new LinkedList<AttachableView>();
			}
			displayItems.add((BaseScreen) item);
			return;
		}
		addChild(item);
	}

	/**
	 * Lists the items that are dismissed on each tick if they are showing.
	 */
	public final void addUpdateItem(BaseScreen item) {
		assert item != null;
		if (updateItems == null) {
			updateItems = new LinkedList<AttachableView>();
		}
		updateItems.add(item);
	}

	/**
	 * Runs as the screen opens, before it joins the mid layer: the first time onInit, then the
	 * other screens there are dismissed but the display items and the parent screens, then onStep.
	 * (The views' per-frame hook is onUpdate.)
	 */
	public boolean update() {
		if (!initialized) {
			initialized = true;
			onInit();
		}
		List<AttachableView> kept = new LinkedList<AttachableView>();
		if (displayItems != null) {
			kept.addAll(displayItems);
		}
		for (ToolbarBase parent = getParentScreen(); parent != null; parent = parent.getParentScreen()) {
			kept.add(parent);
		}
		EffectManager.getInstance(EffectManager.Layer.mid).dismissExcept(
				kept);
		onStep();
		return true;
	}

	@Override
	public boolean shouldRegister() {
		return update() && super.shouldRegister();
	}

	@Override
	public final boolean onTick() {
		if (updateItems != null)
			for (AttachableView item : updateItems) {
				if (item.isShown())
					item.dismiss();
			}
		return true;
	}

	protected void onStep() {
	}
}
