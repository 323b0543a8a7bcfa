package app.world;

/**
 * An NPC standing on the current map: its id, its place in map coordinates and the sprite it is
 * drawn with.
 */
public final class Npc {
	/**
	 * The short id is what World.findNpc matches.
	 */
	private final short id;
	private final int x, y;
	private final Sprite sprite;

	public Npc(short id, int x, int y, int skin) {
		this.id = id;
		this.x = x;
		this.y = y;
		// The skin becomes the sprite id; World.select takes the same value.
		this.sprite = new Sprite(skin);
	}

	public final short getId() {
		return id;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final Sprite getSprite() {
		return sprite;
	}

	public static final class Sprite {
		private final int id;

		Sprite(int id) {
			this.id = id;
		}

		public final int getId() {
			return id;
		}
	}
}
