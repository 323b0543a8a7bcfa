/*
 * Singleton overlay that lists text lines from the server under a header, with one action button
 * below a scrolling list. Each registration sends request 17426 and waits for 17427. Replies of
 * type 17427 and 17429 both go to the same RankDataListener. updateRecords rebuilds the header,
 * rows and button state from the FlaggedRecord held in data. The action button uses
 * RankRequestListener and the close button uses RecordListCloseAction.
 */
package app.ixtatro;

import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import app.section.FlaggedRecord;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import app.overlay.TextView2;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import engine.graphics.VAlign;

final class RecordListPanel extends AttachableView {
	
	public static final RecordListPanel instance = new RecordListPanel();
	
	/**
	 * Shows lines[0] of the latest record and keeps its old text when a record has no lines.
	 */
	TextView2 headerLabel;
	SelectionPanel recordList;
	
	Button2 actionButton;
	
	/**
	 * Last array read by updateRecords; it is only replaced when the record has lines.
	 */
	String[] lines;
	
	/**
	 * The button's listener stays fixed for the panel's lifetime; only the button's enabled state
	 * follows the record status.
	 */
	private ActionListener buttonHandler = new RankRequestListener(this);
	private ActionListener updateHandler = new RankDataListener(this);
	
	/**
	 * Record read by updateRecords; while it is null, that method only clears the list.
	 */
	FlaggedRecord data;
	
	private RecordListPanel() {
		this.setPercentSize(60, 80);
		this.setAlignment(HAlign.Center, VAlign.Center);
		this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
		this
				.setMarginMode(Layouts.EXTENDED);
		this.setPadding(0, 0, 0, 10);
		
		this.setLayer(EffectManager.Layer.top);
		
		final Button2 closeButton = new Button2();
		closeButton.setSize(48, 48);
		closeButton.setMargin(0, -15, -15, 0);
		closeButton.setLayoutAlign(HAlign.Right);
		closeButton.setSkins(DrawableSprite.ofResource(R.drawable.aw),
				DrawableSprite.ofResource(R.drawable.ax), null);
		closeButton.setOnClick(new RecordListCloseAction(this));
		this.addView(closeButton);
		
		final Label titleLabel = new Label(App.getInstance().getString(R.string.PL), 0xFFF5B500, 20);
		titleLabel.fillWidth();
		titleLabel.setHeight(40);
		titleLabel.setMargin(0, -15, 0, 0);
		titleLabel.setHAlign(HAlign.Center);
		titleLabel.setVAlign(VAlign.Center);
		this.addView(titleLabel);
		
		headerLabel = new TextView2("", 0xFF00EECB, 18);
		this.addView(headerLabel);
		
		this.recordList = new SelectionPanel();
		this.recordList.fillWidth();
		// The list takes 70 percent of the panel height and scrolls when its rows exceed that.
		this.recordList.setPercentHeight(70);
		this.recordList.enableScroll();
		this.recordList.setPadding(10, 0, 10, 10);
		this.addView(recordList);
		
		final Container container = new Container();
		container.fillWidth();
		container.setHeight(40);
		container.setLayout(Layouts.CENTERED);
		this.addView(container);
		
		this.actionButton = new Button2(App.getInstance().getString(R.string.PG),
				0xFFF3CF00, 18);
		this.actionButton.fillWidth();
		this.actionButton.setSize(150, 36);
		this.actionButton.setTextColor(0xff000000);
		this.actionButton.setHAlign(HAlign.Center);
		this.actionButton.setVAlign(VAlign.Center);
		this.actionButton.setSkins(DrawableSprite.ofResource(R.drawable.M),
				DrawableSprite.ofResource(R.drawable.N),
				DrawableSprite.ofResource(R.drawable.L));
		this.actionButton.setOnClick(buttonHandler);
		container.addChild(this.actionButton);
		
		// Both 17427, the reply to this panel's own request, and 17429 are routed to the same
		// listener.
		addMessageHandler((short) 17427, this.updateHandler);
		addMessageHandler((short) 17429, this.updateHandler);
	}
	
	// The first line goes to the header, every further line becomes a row.
	static void updateRecords(final RecordListPanel panel) {
		// The list is cleared first, so repeated updates replace rows instead of appending to
		// them; with null data or no lines the list ends up empty. Example: lines {"H","a","b"}
		// give header "H" and two rows, "a" and "b".
		panel.recordList.removeAllChildren();
		if (panel.data != null) {
			if (panel.data.hasLines()) {
				panel.lines = panel.data.getLines();
				if (panel.lines != null) {
					panel.headerLabel.setText(panel.lines[0]);
					for (int i = 1; i < panel.lines.length; i++) {
						final String line = panel.lines[i];
						// RecordRow is an inner class, so each row is created through the panel
						// instance.
						final RecordRow row = panel.new RecordRow();
						panel.recordList.addChild(row);
						row.label.setText(line);
					}
				}
			}
			// Status 1 enables the button and any other value disables it; a record without a
			// status leaves the button as it was.
			if (panel.data.hasStatus()) {
				if (panel.data.getStatus() == 1) {
					panel.actionButton.setEnabled(true);
				} else {
					panel.actionButton.setEnabled(false);
				}
			}
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void onRegistered() {
		// The wait is set up before the request is sent, which pairs 17426 with reply 17427.
		Game.awaitReply((short) 17426, (short) 17427);
		final Message2 message = Message2.create((short) 17426);
		
		App.getInstance().getClient().send(message);
		super.onRegistered();
	}
	
	/**
	 * Fixed 30-pixel row holding one full-width rich text label; updateRecords sets the text after
	 * adding the row to the list.
	 */
	private final class RecordRow extends Container {
		RichText label;
		
		public RecordRow() {
			this.fillWidth();
			this.setHeight(30);
			this.setLayout(Layouts.HORIZONTAL);
			
			this.label = new RichText();
			this.label.fillWidth();
			this.label.setHeight(30);
			this.label.setFontSize(18);
			this.addChild(this.label);
		}
	}
}
