package app.map;

/**
 * The offset of the world view over the map: map coordinates less the offsets are view coordinates.
 */
public final class MapCamera {
	public static final MapCamera INSTANCE = new MapCamera();

	private int offsetX, offsetY;

	/**
	 * A map point at (100, 40) with offsets (30, 10) is at view (70, 30).
	 */
	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}
}
