package app.shop3;

import app.index.Stats;
import app.overlay.Label;

/**
 * The stats line of an item tab on the trade page: the item's stat values.
 */
final class StatsView extends Label {

	StatsView(Stats stats) {
		// No stats gives an empty label; otherwise the values as Arrays.toString, e.g. "[3, 5,
		// 0]".
		super(stats == null ? "" : java.util.Arrays.toString(stats.getValues()), 0xffffff00, 16);
	}
}
