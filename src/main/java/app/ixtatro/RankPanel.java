/*
 * Builds a centered, top-layer singleton popup that lists ranking rows in three columns below a
 * close button, a title and a header. Registering the panel declares 0x4417 as the expected reply
 * to request 0x4416 and then sends 0x4416. The constructor routes 0x4417 to a RankUpdateListener,
 * which decodes the reply into data and items and fills the list with RankRow items through bind.
 * RankCloseListener unregisters the panel.
 */
package app.ixtatro;

import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.SelectionPanel;
import engine.overlay.layout.Layouts;
import app.index.Annotation;
import app.section.FlaggedRecord;

public final class RankPanel extends AttachableView {
	private ActionListener listener;
	/**
	 * Built during class initialization, and the labels initializer calls App.getInstance(), so
	 * App must be ready before RankPanel loads. The private constructor keeps this the only
	 * instance.
	 */
	public static final RankPanel INSTANCE = new RankPanel();

	SelectionPanel list;
	FlaggedRecord data;
	/**
	 * The Annotation array of the last reply, set by RankUpdateListener; it is null before the
	 * first reply.
	 */
	Annotation[] items;

	/**
	 * Header texts, one per column, in the order group, name, score that RankRow uses.
	 */
	String[] labels = {
			App.getInstance().getString(R.string.afh),
			App.getInstance().getString(R.string.Ph),
			App.getInstance().getString(R.string.Pi)
	};
	/**
	 * Column widths passed to setWidth, shared by the header labels and each RankRow so the
	 * columns align; they total 100 + 120 + 100 = 320.
	 */
	byte[] levels = {100, 120, 100};

	private RankPanel() {
		listener = new RankUpdateListener(this);

		setRelativeSize(60, 80);
		setAlignment(HAlign.Center, VAlign.Center);
		setBackground(DrawableSprite.ofResource(R.drawable.tH));
		setMarginStyle(Layouts.NORMAL);
		setPadding(0, 0, 0, 10);
		setLayer(EffectManager.Layer.top);

		Button2 x = new Button2();
		x.setSize(48, 48);
		x.setMargin(0, -15, -15, 0);
		x.setAnchor(HAlign.Right);
		x.setImages(
				DrawableSprite.ofResource(R.drawable.aw),
				DrawableSprite.ofResource(R.drawable.ax),
				null);
		x.setOnClickListener(new RankCloseListener(this));
		addView(x);

		Label title = new Label(
				App.getInstance().getString(R.string.PJ),
				0xFFF5B500, 20);
		title.fillWidth();
		title.setHeight(40);
		title.setMargin(0, -15, 0, 0);
		title.setHorizontalAlign(HAlign.Center);
		title.setVerticalAlign(VAlign.Center);
		addView(title);

		Container header = new Container();
		header.fillWidth();
		header.setHeight(30);
		header.setLayout(Layouts.HORIZONTAL);
		addView(header);

		// The bound 3 matches the lengths of labels and levels.
		for(int i = 0; i < 3; i++) {
			Label label = new Label(labels[i], 0xFFFEBA00, 18);
			label.setWidth(levels[i]);
			label.setHeight(30);
			label.setHorizontalAlign(HAlign.Center);
			label.setVerticalAlign(VAlign.Center);
			header.add(label);
		}

		list = new SelectionPanel();
		list.fillWidth();
		list.fillHeight();
		list.enableScroll();
		addView(list);

		addMessageListener((short) 0x4417, listener);
	}

	@Override
	protected final void onRegistered() {
		// Runs before super.onRegistered on every registration, so each opening refetches the
		// ranking.
		Game.expectResponse((short) 0x4416, (short) 0x4417);
		App.getInstance().getConnection().send(
				Message2.create((short) 0x4416));
		super.onRegistered();
	}

	final class RankRow extends Container {
		private Label groupLabel;
		private Label nameLabel;
		private Label scoreLabel;

		public RankRow() {
			setWidth(100);
			setHeight(30);
			setLayout(Layouts.HORIZONTAL);

			groupLabel = new Label("", 0xFFCFC095, 18);
			groupLabel.setWidth(levels[0]);
			groupLabel.fillHeight();
			groupLabel.setHorizontalAlign(HAlign.Center);
			groupLabel.setVerticalAlign(VAlign.Center);
			add(groupLabel);

			nameLabel = new Label("", 0xFFCFC095, 18);
			nameLabel.setWidth(levels[1]);
			nameLabel.fillHeight();
			nameLabel.setHorizontalAlign(HAlign.Center);
			nameLabel.setVerticalAlign(VAlign.Center);
			add(nameLabel);

			scoreLabel = new Label("", 0xFFCFC095, 18);
			scoreLabel.setWidth(levels[2]);
			scoreLabel.fillHeight();
			scoreLabel.setHorizontalAlign(HAlign.Center);
			scoreLabel.setVerticalAlign(VAlign.Center);
			add(scoreLabel);
		}

		/**
		 * The group text is getGroup() placed between the strings R.string.abK and R.string.Pj;
		 * for example, group 3 gives the abK text, then "3", then the Pj text. The score is turned
		 * into text by string concatenation.
		 */
		public final void bind(Annotation model) {
			groupLabel.setText(
					App.getInstance().getString(R.string.abK)
					+ model.getGroup()
                    + App.getInstance().getString(R.string.Pj));

			nameLabel.setText(model.getName());
			scoreLabel.setText("" + model.getScore());
		}
	}
};
