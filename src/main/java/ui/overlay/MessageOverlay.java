/*
 * Transient text message drawn as a top-layer session effect. show builds one with an expiry time
 * and registers it. Each draw call paints the text outlined and horizontally centred, a third of
 * the way down the screen bounds, and returns true once the expiry has passed; null or empty text
 * is ignored.
 */
package ui.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import engine.core.session.GameSession;
import app.overlay.EffectManager;
import engine.graphics.Effect;

public final class MessageOverlay implements Effect {

	private String text = null;

	private long expiresAt = 0;
	private Paint fillPaint;
	private Paint strokePaint;

	private MessageOverlay(String name, int time) {

		this.text = name;
		// Expiry is absolute wall-clock time, so a time of 0 makes draw return true as soon as the
		// clock moves past this millisecond.
		this.expiresAt = System.currentTimeMillis() + time;

		// prepare Paint Objects

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setTextSize(22.f);
		fillPaint.setColor(0xffffffff);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setTextSize(22.f);
		strokePaint.setColor(0xff044106);
		strokePaint.setStrokeWidth(4);

	}

	/**
	 * Shows a message for the given number of milliseconds.
	 */
	public final static void show(String name, int time) {

		if (name == null || name.length() <= 0)
			return;

		GameSession.getInstance().addEffect(new MessageOverlay(name, time), EffectManager.Layer.top);
	}

	private static MessageOverlay instance;

	/** Shows a message for the default time, two seconds. */
	public final static void show(String name) {
		show(name, 2000);
	}

	/**
	 * Lazily creates one shared instance with empty text and an expiry already reached; it is not
	 * added to the session.
	 */
	public static MessageOverlay getInstance() {
		if (instance == null)
			instance = new MessageOverlay("", 0);
		return instance;
	}

	@Override
	public final boolean draw(Canvas canvas) {

		if (canvas != null) {

			Rect rect = GameSession.getInstance().getScreenBounds();

			int y = rect.top + rect.height() / 3;

			Rect bounds = new Rect();

			// Measured with the stroke paint; both paints use size 22, so this width centres the
			// text at x.
			strokePaint.getTextBounds(this.text, 0, this.text.length(), bounds);

			int x = rect.centerX() - (bounds.width() >> 1);

			// draw text
			canvas.drawText(this.text, x, y, this.strokePaint);
			// Filled after the stroke so the fill covers the stroke's inner half, leaving a dark
			// outline around white text.
			canvas.drawText(this.text, x, y, this.fillPaint);

		}

		return System.currentTimeMillis() > this.expiresAt;

	}

}
