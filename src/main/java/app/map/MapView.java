/*
 * A single shared overlay that follows the pointer during a drag. attachTo takes a DrawArea's
 * painter and depth, centers on the given point, adds itself to the session overlays and
 * registers. MoveListener then recenters it on each move, and DropListener posts the drop and
 * unregisters it on release, so attachTo must run before either listener fires.
 */
package app.map;

import engine.core.action.ActionListener;
import engine.core.session.GameSession;
import app.overlay.AttachableView;
import app.overlay.EffectManager;
import app.overlay.view.DrawArea;

public final class MapView extends AttachableView {
	private static MapView instance = null;

	public static MapView getInstance() {
		if (instance == null) {
			instance = new MapView();
		}

		return instance;
	}

	/**
	 * Offsets by half the painter size so the point lands in the middle, e.g. a 64x64 painter
	 * centered at (100,100) is placed at (68,68).
	 */
	public final void centerOn(final int x, final int y) {
		setPosition(x - (getPainter().getWidth() >> 1), y - (getPainter().getHeight() >> 1));
	}

	public final void attachTo(final DrawArea area, final short depth, final int x, final int y) {
		assert area != null;
		target = area;
		setPainter(area.getPainter());
		this.depth = depth;
		setPosition(x - (getPainter().getWidth() >> 1), y - (getPainter().getHeight() >> 1));
		GameSession.getInstance().addOverlay(this);
		register();
	}

	private MapView() {
		setLayer(EffectManager.Layer.top);
		autoSize();
		// While shown it takes every touch, so a quick drag cannot leave it behind.
		makeModal();

		setReleaseListener(actionListener);
		setMoveListener(moveListener);

		setPressListener(visibilityListener);
		setClickListener(visibilityListener);
	}

	DrawArea target = null;
	short depth;

	private final ActionListener actionListener = new DropListener(this);
	private final ActionListener moveListener = new MoveListener(this);
}
