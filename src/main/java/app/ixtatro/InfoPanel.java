/*
 * Singleton overlay that shows one text line fetched from the server. Each registration sends a
 * request of type 17432 and waits for type 17433. The InfoReplyHandler added in the constructor
 * decodes that reply into info and copies its label into nameLabel. The close button's
 * InfoPanelCloseAction unregisters the shared instance, so the request goes out again on every
 * later registration.
 */
package app.ixtatro;

import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import app.section.NamedRecord;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import engine.graphics.VAlign;

public final class InfoPanel extends AttachableView {

	/**
	 * Built once at class load; the close action and reply handler both work through this one
	 * instance.
	 */
	public static final InfoPanel instance = new InfoPanel();

	RichText nameLabel;

	private ActionListener replyHandler = new InfoReplyHandler(this);

	/**
	 * Latest decoded reply, replaced by a new record on every 17433 message and null until the
	 * first one arrives.
	 */
	NamedRecord info;

	private InfoPanel() {
		this.setPercentSize(60, 80);
		this.setAlignment(HAlign.Center, VAlign.Center);
		this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
		this.setMarginMode(Layouts.EXTENDED);
		this.setPadding(10, 0, 10, 10);

		this.setLayer(EffectManager.Layer.top);

		final Button2 closeButton = new Button2();
		closeButton.setSize(48, 48);
		closeButton.setMargin(0, -15, -15, 0);
		closeButton.setLayoutAlign(HAlign.Right);
		closeButton.setSkins(DrawableSprite.ofResource(R.drawable.aw),
				DrawableSprite.ofResource(R.drawable.ax), null);
		closeButton.setOnClick(new InfoPanelCloseAction(this));
		this.addView(closeButton);

		final Label titleLabel = new Label(App.getInstance().getString(R.string.UB), 0xFFF5B500, 20);
		titleLabel.fitWidth();
		titleLabel.setHeight(40);
		titleLabel.setMargin(0, -15, 0, 0);
		titleLabel.setHAlign(HAlign.Center);
		titleLabel.setVAlign(VAlign.Center);
		this.addView(titleLabel);

		final SelectionPanel selection = new SelectionPanel();
		selection.fillWidth();
		selection.fillHeight();
		this.addView(selection);

		// Starts empty and is only filled when a reply carries a label; a reply without one leaves
		// the previous text in place.
		this.nameLabel = new RichText("", 0xffffffff, 18);
		this.nameLabel.fillWidth();
		this.nameLabel.fitHeight();
		selection.addChild(this.nameLabel);

		this.addMessageHandler((short) 17433, this.replyHandler);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onRegistered() {
		// The wait is set up before the message is sent, which pairs request 17432 with reply
		// 17433.
		Game.awaitReply((short) 17432, (short) 17433);
		final Message2 message = Message2.create((short) 17432);

		App.getInstance().getClient().send(message);
		super.onRegistered();
	}
}
