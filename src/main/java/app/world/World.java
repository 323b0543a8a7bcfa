package app.world;

import java.util.ArrayList;
import java.util.List;

import model.source.SourceInfo;

/**
 * The walking world the player stands in: the player's own walker (idle when its state is 0, and the
 * map it is on), the current map with its shop entrance, the NPCs on it and the view that pans over
 * it. pendingSource is the ingredient source the player set out for on another map.
 */
public final class World {
	private static final World instance = new World();

	/**
	 * The player, map and NPC list are static; pendingSource and the view belong to the instance.
	 */
	public static final Walker player = new Walker();

	private static final Map map = new Map();

	private static final List<Npc> npcs = new ArrayList<Npc>();

	public SourceInfo pendingSource;

	private final View view = new View();

	private int selected;

	public static World getInstance() {
		return instance;
	}

	public static Map getMap() {
		return map;
	}

	/** The NPC with that id on the current map, or null. */
	public static Npc findNpc(short id) {
		// This is a linear search that returns the first match, so a duplicate id hides any later
		// one.
		for (Npc npc : npcs) {
			if (npc.getId() == id) {
				return npc;
			}
		}
		return null;
	}

	public final View getView() {
		return view;
	}

	/** Selects the NPC drawn with that sprite. */
	public final void select(int skin) {
		// This stores the sprite skin, not the NPC id.
		selected = skin;
	}

	public static final class Walker {
		byte state;
		short mapId;

		public final byte getState() {
			return state;
		}

		public final short getMapId() {
			return mapId;
		}
	}

	public static final class Map {
		/**
		 * getEntrance returns this array itself, so writes through it change the map.
		 */
		short[] entrance = new short[2];

		public final short[] getEntrance() {
			return entrance;
		}
	}

	/** The view over the map: moveTo centres it on a point in view coordinates. */
	public static final class View {
		int x, y;

		/**
		 * The point is stored as given, with no clamping to the map.
		 */
		public final void moveTo(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
}
