/*
 * Builds a centered, top-layer singleton popup that shows a four-column table: a close button, a
 * title, a header row of column names and a scrolling list of DetailRow items. Registering the
 * panel declares 0x4408 as the expected reply to request 0x4407 and then sends 0x4407. The
 * constructor routes 0x4408 to a DetailResponseListener, which decodes the reply into data and
 * rebuilds the list. DetailCloseListener unregisters the panel. Header labels and DetailRow
 * columns take their widths from the same values array, so the columns line up.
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
import app.section.FlaggedRecord;

final class DetailPanel extends AttachableView {
	private ActionListener listener;
	/**
	 * Created during class initialization, and construction calls App.getInstance() for strings,
	 * so App must be ready before DetailPanel is first loaded. The private constructor keeps this
	 * the only instance, which the close listener relies on.
	 */
	public static final DetailPanel INSTANCE = new DetailPanel();

	SelectionPanel list;
	FlaggedRecord data;

	/**
	 * Column widths in percent for rank, name, level and score: 25 + 35 + 20 + 20 = 100, so the
	 * four columns fill the row.
	 */
	byte[] values = {25, 35, 20, 20};

	private DetailPanel() {
		listener = new DetailResponseListener(this);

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
		x.setOnClickListener(new DetailCloseListener(this));
		addView(x);

		Label title = new Label(
				App.getInstance().getString(R.string.PH),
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

		String[] labels = {
				App.getInstance().getString(R.string.aby),
				App.getInstance().getString(R.string.Ph),
				App.getInstance().getString(R.string.aeE),
				App.getInstance().getString(R.string.Pi)
		};

		// The bound 4 matches the lengths of labels and values; adding a column means extending
		// both arrays and DetailRow.
		for(int i = 0; i < 4; i++) {
			Label label = new Label(labels[i], 0xFFFFB900, 18);
			label.setWidthPercent(values[i]);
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

		addMessageListener((short) 0x4408, listener);
	}

	@Override
	protected final void onRegistered() {
		super.onRegistered();
		// Runs after super.onRegistered on every registration, so each opening refetches the
		// table.
		Game.expectResponse((short) 0x4407, (short) 0x4408);
		App.getInstance().getConnection().send(
				Message2.create((short) 0x4407));
	}

	/**
	 * One table line: each label takes the matching values entry as its width and the full row
	 * height. DetailResponseListener overwrites the initial texts.
	 */
	final class DetailRow extends Container {
		Label rankLabel;
		Label nameLabel;
		Label levelLabel;
		Label scoreLabel;

		public DetailRow() {
			fillWidth();
			setHeight(30);
			setLayout(Layouts.HORIZONTAL);

			rankLabel = new Label("000", 0xFFFFFFFF, 18);
			rankLabel.setRelativeSize(values[0], 100);
			rankLabel.setHorizontalAlign(HAlign.Center);
			rankLabel.setVerticalAlign(VAlign.Center);
			add(rankLabel);

			nameLabel = new Label("", 0xFF0FFF3A, 18);
			nameLabel.setRelativeSize(values[1], 100);
			nameLabel.setHorizontalAlign(HAlign.Center);
			nameLabel.setVerticalAlign(VAlign.Center);
			add(nameLabel);

			levelLabel = new Label("000", 0xFFFFFFFF, 18);
			levelLabel.setRelativeSize(values[2], 100);
			levelLabel.setHorizontalAlign(HAlign.Center);
			levelLabel.setVerticalAlign(VAlign.Center);
			add(levelLabel);

			scoreLabel = new Label("00000000", 0xFFFFFFFF, 18);
			scoreLabel.setRelativeSize(values[3], 100);
			scoreLabel.setHorizontalAlign(HAlign.Center);
			scoreLabel.setVerticalAlign(VAlign.Center);
			add(scoreLabel);
		}
	}
};
