/*
 * Places an item's decor bitmap on the trade window. The y position is drawn at random once,
 * within yRange. The x position is recomputed by update from the item's remaining time, so the
 * icon moves across as that time runs out.
 */
package app.trade.market;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.cache.BitmapCache;
import protocol.trade.ItemData;

import java.util.Random;

public final class FloatingItem
{
	/**
	 * The lower bound is inclusive and the upper exclusive: nextInt(171) + 204 gives a value from
	 * 204 to 374.
	 */
	static final short[] yRange = { 204, 375 };
	private static Random random = new Random(System.currentTimeMillis());
	ItemData item;
	int x;
	int y;
	int width;
	int height;
	Bitmap bitmap;
	boolean removed;
	
	FloatingItem(ItemData item) 
	{
		this.item = item;
		bitmap = BitmapCache.getDecor(0x12D + item.getGrade());
		y = random.nextInt(yRange[1] - yRange[0]) + yRange[0];
		update();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
	
	final void update()
	{
		int remaining = item.getRemaining();
		short timeDivisor = TradeWindow.intervals[item.getGrade()];
		int rangeX = 0;
		switch (item.getGrade()) {
		case 0:
			rangeX = 600 * 1000;
			break;
		case 1:
			rangeX = 900 * 1000;
			break;
		case 2:
			rangeX = 1200 * 1000;
			break;
		case 3:
			rangeX = 1200 * 1000;
			break;
		case 4:
			rangeX = 1500 * 1000;
			break;
		default:
			break;
		}
		// For grade 0 with 600000 remaining, x is 0. As remaining falls toward 0, x grows toward
		// 600000 divided by that grade's interval.
		x = (int)((rangeX - remaining) / timeDivisor);
	}
	
	final void draw(Canvas canvas, Paint paint)
	{
		canvas.drawBitmap(bitmap, x, y, paint);
	}
	
}
