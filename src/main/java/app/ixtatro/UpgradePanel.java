/*
 * Singleton overlay that compares two item slots side by side, with a cost image between them.
 * Calls to applyState and type 17422 replies decoded by UpgradeReplyHandler fill the labels, slots
 * and buttons. applyState also stores the level and comment that later actions read. Each slot's
 * button sends a 17421 request through UpgradeRequestAction, and its 17422 reply is applied again.
 * The confirm button sends 17423 through UpgradeConfirmAction. Registration loads decor bitmaps
 * and marks this panel as the result screen's active view; unregistration frees them.
 */
package app.ixtatro;

import game.cache.BitmapCache;
import app.state.EntityUpdater;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import com.game.result.ResultScreen;
import app.index.Annotation;
import app.section.LinkedRecord;
import app.section.NamedRecord;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;

public final class UpgradePanel extends AttachableView {

	/**
	 * Created at class load; the listeners and the reply handler all address this one instance.
	 */
	public static final UpgradePanel instance = new UpgradePanel();

	Label titleLabel;
	Label infoLabel;
	Label valueLabel;

	UpgradeSlot upgradeSlot;
	DrawArea costLabel;
	UpgradeSlot targetSlot;

	Button2 confirmButton;

	/**
	 * Set only by applyState and read by the confirm action. The reply handler passes it back in,
	 * so replies keep the level from the last applyState call that came from elsewhere.
	 */
	byte level;
	/**
	 * Comment text from the last applied record, used as the result-screen title on confirm.
	 */
	String statusText;

	private ActionListener closeHandler = new PanelCloseAction(this);
	private ActionListener replyHandler = new UpgradeReplyHandler(this);
	private ActionListener confirmHandler = new UpgradeConfirmAction(this);

	private UpgradePanel() {
		this.setPercentSize(60, 80);
		this.setAlignment(HAlign.Center, VAlign.Center);
		this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
		// Uses COMPACT margins, unlike the EXTENDED mode of the other two panels.
		this.setMarginMode(Layouts.COMPACT);
		this.setPadding(10, 0, 10, 10);

		this.setLayer(EffectManager.Layer.top);

		final Button2 closeButton = new Button2();
		closeButton.setSize(48, 48);
		closeButton.setMargin(0, -15, -15, 0);
		closeButton.setLayoutAlign(HAlign.Right);
		closeButton.setSkins(DrawableSprite.ofResource(R.drawable.aw),
				DrawableSprite.ofResource(R.drawable.ax), null);
		closeButton.setOnClick(this.closeHandler);
		this.addView(closeButton);

		this.titleLabel = new Label("", 0xFFF5B500, 20);
		this.titleLabel.setMargin(0, -15, 0, 0);
		this.titleLabel.fillWidth();
		this.titleLabel.setHeight(40);
		this.titleLabel.setHAlign(HAlign.Center);
		this.titleLabel.setVAlign(VAlign.Center);
		this.addView(this.titleLabel);

		this.infoLabel = new Label(App.getInstance().getString(R.string.PD), 0xffffffff, 18);
		this.infoLabel.fillWidth();
		this.infoLabel.setHeight(30);
		this.infoLabel.setHAlign(HAlign.Center);
		this.infoLabel.setVAlign(VAlign.Center);
		this.addView(this.infoLabel);

		this.valueLabel = new Label("", 0xffffffff, 18);
		this.valueLabel.fillWidth();
		this.valueLabel.setHeight(30);
		this.valueLabel.setHAlign(HAlign.Center);
		this.valueLabel.setVAlign(VAlign.Center);
		this.addView(this.valueLabel);

		final Container container = new Container();
		container.setPercentWidth(100);
		container.setHeight(190);
		container.setLayout(Layouts.HORIZONTAL);
		this.addView(container);

		// Left slot, cost image and right slot share one horizontal row at 40 + 20 + 40 percent of
		// its width.
		this.upgradeSlot = new UpgradeSlot();
		container.addChild(this.upgradeSlot);

		this.costLabel = new DrawArea();
		this.costLabel.setPercentWidth(20);
		this.costLabel.setHeight(70);
		this.costLabel.setMargin(0, 15, 0, 0);
		this.costLabel.setLayoutAlign(HAlign.Center);
		container.addChild(this.costLabel);

		this.targetSlot = new UpgradeSlot();
		container.addChild(this.targetSlot);

		// Has no click handler until applyState receives a record whose visible field is true.
		this.confirmButton = new Button2(App.getInstance().getString(R.string.PE));
		this.confirmButton.setSize(120, 36);
		this.confirmButton.setTextSize(20);
		this.confirmButton.setLayoutAlign(HAlign.Center);
		this.confirmButton.setVAlign(VAlign.Center);
		this.addView(this.confirmButton);

		// 17422 is the reply that UpgradeRequestAction waits for.
		this.addMessageHandler((short) 17422, this.replyHandler);
	}

	public final void applyState(final NamedRecord info, final byte level) {
		this.level = level;
		// Read without a presence check, unlike every field below, and stored unchanged for
		// UpgradeConfirmAction.
		this.statusText = info.getComment();
		// A guarded field that is absent from the record leaves the widget showing its previous
		// content, so a partial reply updates only what it carries.
		if (info.hasName()) {
			this.titleLabel.setText(info.getName());
		}
		if (info.hasLabel()) {
			this.valueLabel.setText(info.getLabel());
		}
		if (info.hasFirst()) {
			// A null slot record hides the whole slot; see setData.
			this.upgradeSlot.setData(info.getFirst());
		}
		if (info.hasSecond()) {
			this.targetSlot.setData(info.getSecond());
		}
		if (info.hasEnabled()) {
			// This block runs after setData, which makes a non-null slot's button visible, so a
			// false flag here overrides that. It also detaches both slot actions so neither slot
			// can send requests, and blanks both text lines.
			if (!info.isEnabled()) {
				this.upgradeSlot.actionButton.setVisible(false);
				this.targetSlot.actionButton.setVisible(false);

				this.upgradeSlot.actionButton.setOnClick(null);
				this.targetSlot.actionButton.setOnClick(null);

				this.infoLabel.setText("");
				this.valueLabel.setText("");
			} else {
				this.upgradeSlot.actionButton.setVisible(true);
				this.upgradeSlot.actionButton
						.setOnClick(new UpgradeRequestAction(this.level, (byte) 1));
				this.targetSlot.actionButton.setVisible(true);
				this.targetSlot.actionButton
						.setOnClick(new UpgradeRequestAction(this.level, (byte) 2));

				this.infoLabel.setText(App.getInstance().getString(R.string.PD));
			}
		}
		// The visible flag gates the confirm button: enabling it goes with attaching
		// confirmHandler, and disabling it goes with detaching it.
		if (info.hasVisible()) {
			if (info.isVisible()) {
				this.confirmButton.setEnabled(true);
				this.confirmButton.setOnClick(this.confirmHandler);
			} else {
				this.confirmButton.setEnabled(false);
				this.confirmButton.setOnClick(null);
			}
		}
	}

	/** The event tree's name for applyState (its 17420 reply). */
	final void apply(final NamedRecord info, final byte level) {
		applyState(info, level);
	}

	/** {@inheritDoc} */
	@Override
	protected final void onRegistered() {
		// Decor bitmaps are fetched on each registration and released in onUnregistered; both slot
		// icons use decor 1635.
		this.costLabel.setPainter(new BitmapSprite(BitmapCache.getDecor(1618)));
		this.upgradeSlot.icon.setBackground(new BitmapSprite(BitmapCache.getDecor(1635)));
		this.targetSlot.icon.setBackground(new BitmapSprite(BitmapCache.getDecor(1635)));
		// Marks this panel as the result screen's active view in mode 1 before the base
		// registration runs.
		ResultScreen.mode = 1;
		ResultScreen.activeScreen = this;
		super.onRegistered();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onUnregistered() {
		// Releases the decor taken in onRegistered and detaches the cost image's painter.
		BitmapCache.freeDecor(1618);
		this.costLabel.setPainter((Painter) null);
		BitmapCache.freeDecor(1635);
		super.onUnregistered();
	}

	/**
	 * Column with an icon, name, level and rank labels, and an action button, taking 40 percent of
	 * the row width.
	 */
	final class UpgradeSlot extends Container {

		DrawArea icon;
		Label nameLabel;
		Label levelLabel;
		Label rankLabel;

		Button2 actionButton;

		public UpgradeSlot() {
			this.setPercentWidth(40);
			this.fillHeight();
			this.setMarginMode(Layouts.COMPACT);

			this.icon = new DrawArea();
			this.icon.setWidth(70);
			this.icon.setHeight(70);
			this.icon.setLayoutAlign(HAlign.Center);
			this.addView(this.icon);

			this.nameLabel = new Label("", 0xFF00FE00, 18);
			this.nameLabel.fillWidth();
			this.nameLabel.setHeight(30);
			this.nameLabel.setHAlign(HAlign.Center);
			this.nameLabel.setVAlign(VAlign.Center);
			this.addChild(this.nameLabel);
			this.levelLabel = new Label("", 0xffffffff, 18);
			this.levelLabel.fillWidth();
			this.levelLabel.setHeight(30);
			this.levelLabel.setHAlign(HAlign.Center);
			this.levelLabel.setVAlign(VAlign.Center);
			this.addChild(this.levelLabel);
			this.rankLabel = new Label("", 0xffffffff, 18);
			this.rankLabel.fillWidth();
			this.rankLabel.setHeight(30);
			this.rankLabel.setHAlign(HAlign.Center);
			this.rankLabel.setVAlign(VAlign.Center);
			this.addChild(this.rankLabel);

			this.actionButton = new Button2(App.getInstance().getString(R.string.PF), 0xFFF3CF00,
					18);
			this.actionButton.setMargin(0, 5, 0, 5);
			this.actionButton.setSize(120, 36);
			this.actionButton.setLayoutAlign(HAlign.Center);
			this.actionButton.setHAlign(HAlign.Center);
			this.actionButton.setVAlign(VAlign.Center);
			this.actionButton.setSkins(DrawableSprite.ofResource(R.drawable.M),
					DrawableSprite.ofResource(R.drawable.N),
					DrawableSprite.ofResource(R.drawable.L));
			this.addChild(this.actionButton);
		}

		/**
		 * Null hides all five children; otherwise all five are shown and filled. Example: a record
		 * with level 5 produces "Lv.5", because the level is cast to int before concatenation, and
		 * the rank is appended after a resource string and a space.
		 */
		public final void setData(final Annotation data) {

			if (data == null) {
				this.icon.setVisible(false);
				this.nameLabel.setVisible(false);
				this.levelLabel.setVisible(false);
				this.rankLabel.setVisible(false);
				this.actionButton.setVisible(false);
			} else {
				this.icon.setVisible(true);
				this.nameLabel.setVisible(true);
				this.levelLabel.setVisible(true);
				this.rankLabel.setVisible(true);
				this.actionButton.setVisible(true);

				this.icon.setPainter(EntityUpdater.createRenderer(data));
				this.nameLabel.setText(data.getName());
				this.levelLabel.setText("Lv." + (int) data.getLevel());
				this.rankLabel.setText(App.getInstance().getString(R.string.abt) + " " + data.getRank());
			}
		}
	}

	/**
	 * Sends a 17421 request carrying the two bytes it was built with, and waits for the 17422
	 * reply that UpgradeReplyHandler applies.
	 */
	private final class UpgradeRequestAction implements ActionListener {

		byte slot;
		byte level;

		public UpgradeRequestAction(final byte slot, final byte level) {
			this.slot = slot;
			this.level = level;
		}

		/** {@inheritDoc} */
		@Override
		public final void onAction(final Event e) {
			Game.awaitReply((short) 17421, (short) 17422);
			final Message2 message = Message2.create((short) 17421);
			final LinkedRecord info = new LinkedRecord();
			// Each value is paired with a flag bit: 1 after the kind and 64 after the tag.
			info.setKind(this.slot);
			info.addFlags(1);
			info.setTag(this.level);
			info.addFlags(64);

			message.writeBody(info);
			App.getInstance().getClient().send(message);
		}
	}

}
