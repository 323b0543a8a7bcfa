/*
 * Builds a singleton screen with four skill cells in a two-by-two grid, a scrolling record list, a
 * score bar and buttons, and fills them from SkillResponse data. onStep sends message 8329 with
 * reply 8330 armed; the static showSkills and updateSkill helpers write response data into the
 * cells, score bar and record list. showSkills also installs a HintTask in the painter slot, which
 * sends message 8341 once the score bar is full. reset returns every cell to blank lines and bare
 * stat prefixes and drops the list page's rows until the next load.
 */
package app.skill;

import android.graphics.Canvas;
import android.graphics.Color;

import engine.core.action.ActionListener;
import engine.core.event.message.TouchEvent;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.data.SkillItem;
import app.data.SkillPage;
import app.data.SkillResponse;
import app.index.Annotation;
import engine.core.net.Message2;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.ProgressBar;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;
import app.ui.ToolbarButton;
import app.ui.paint.ColorGradient;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import com.game.result.Game;
import engine.core.event.net.MessageKey;
import game.cache.BitmapCache;

public final class SkillPanel extends BaseScreen {

	/**
	 * Prefixes for the four stat lines, each a resource string plus a colon; showSkills and the
	 * bind methods append the item's value, and reset writes them back bare.
	 */
	static final String labels[] = { App.getInstance().getString(R.string.adq) + ":",
			App.getInstance().getString(R.string.acH) + ":", App.getInstance().getString(R.string.acI) + ":",
			App.getInstance().getString(R.string.acJ) + ":" };
	/**
	 * Eager singleton; the constructor is private, so this is the only SkillPanel.
	 */
	public static SkillPanel instance = new SkillPanel();
	InfoPanel infoPanel;
	/**
	 * Null until OpenListListener first builds it; reset clears its list and rows but keeps the
	 * object.
	 */
	ListPage listPage;
	/**
	 * Four cells, filled by item position in showSkills, so a page passed there must hold at most
	 * four items.
	 */
	StatPanel[] cells = new StatPanel[4];

	private ActionListener tipListener = new ShowTipListener(this);
	private ActionListener confirmListener = new CloseListener(this);
	private ActionListener skillListener = new SkillEventListener(this);
	private Container leftPanel;
	/**
	 * Newest record sits at index 0; updateSkill caps the list at ten entries.
	 */
	SelectionPanel recordList;
	private Container rightPanel;
	ProgressBar scoreBar;
	private Button2 confirmButton;
	/**
	 * Shows the count from the last SkillResponse; clicking it runs ConfirmListener.
	 */
	Label tipLabel;
	private Button2 closeButton;

	private SkillPanel() {
		setTitle(App.getInstance().getString(R.string.acm));
		setSizePercent(90, 90);
		setAlign(HAlign.Center, VAlign.Center);
		// The window art moves to the background slot: showSkills keeps its HintTask in the
		// content slot.
		setBackground(getPainter());
		setPainter(null);

		// leftPanel takes 62% for the cell grid and recordList the right 37%, both 80% high;
		// rightPanel fills the bottom 20% across the full width.
		leftPanel = new Container();
		leftPanel.setSizePercent(62, 80);
		leftPanel.setMargins(10, 15, 0, 0);
		leftPanel.setLayout(Layouts.flow);
		addDisplayItem(leftPanel);

		recordList = new SelectionPanel();
		recordList.setSizePercent(37, 80);
		recordList.setAlign(HAlign.Right, VAlign.Top);
		recordList.setMargins(0, 15, 10, 0);
		recordList.setBackground(new ColorGradient(Color.BLACK,
				Color.argb(255, 83, 61, 37)));
		recordList.setSelectable(false);
		recordList.enableScroll();
		addDisplayItem(recordList);

		rightPanel = new Container();
		rightPanel.setSizePercent(100, 20);
		rightPanel.setPadding(10);
		rightPanel.setVAlign(VAlign.Bottom);
		addDisplayItem(rightPanel);

		// Each cell is 48% by 48% of leftPanel, so two fit per row; the margins below add a
		// 10-pixel gap left of the second column and above the second row.
		for (int i = 0; i < 4; i++) {
			cells[i] = new StatPanel();
			leftPanel.addChild(cells[i]);
		}
		cells[1].setMargins(10, 0, 0, 0);
		cells[2].setMargins(0, 10, 0, 0);
		cells[3].setMargins(10, 10, 0, 0);

		Label l = new Label(App.getInstance().getString(R.string.acn), Color.YELLOW, 20);
		l.wrapContent();
		l.setMargins(10, 10, 0, 0);
		rightPanel.addChild(l);
		scoreBar = new ProgressBar();
		scoreBar.setColor(Color.YELLOW);
		scoreBar.setMax(20);
		scoreBar.setSize(150, l.getHeight());
		// The label already sits 10 pixels in, so a left margin of its width plus 10 starts the
		// bar exactly where the label ends, at the label's height.
		scoreBar.setMargins(l.getWidth() + 10, 10, 0, 0);
		rightPanel.addChild(scoreBar);

		Label hintLabel = new Label(App.getInstance().getString(R.string.aco), Color.WHITE, 18);
		hintLabel.wrapContent();
		// Top margin is the label height plus its 10-pixel top margin plus 4, placing the hint
		// just below the score row.
		hintLabel.setMargins(10, l.getHeight() + 10 + 4, 0, 0);
		rightPanel.addChild(hintLabel);
		// Row holding the confirm button and tip label, 36 pixels high to match the button, width
		// wrapped to its children and centred in rightPanel.
		Container c = new Container();
		c.setHeight(36);
		c.wrapWidth();
		c.setAlign(HAlign.Center, VAlign.Center);
		c.setLayout(Layouts.row);
		rightPanel.addChild(c);

		confirmButton = new Button2(App.getInstance().getString(R.string.acp));
		confirmButton.setSize(100, 36);
		confirmButton.setOnClick(new SkillUseListener(this));
		c.addChild(confirmButton);

		tipLabel = new Label(App.getInstance().getString(R.string.acq), Color.YELLOW, 20);
		tipLabel.wrapContent();
		tipLabel.setMargins(5, 0, 0, 0);
		// This click also sends 8331, but arms the 8332 reply first through ConfirmListener,
		// unlike the button's SkillUseListener.
		tipLabel.setOnClick(new ConfirmListener(this));
		c.addChild(tipLabel);

		closeButton = new Button2(App.getInstance().getString(R.string.acr));
		closeButton.setSize(100, 36);
		closeButton.setAlign(HAlign.Right, VAlign.Center);
		closeButton.setMargins(0, 0, 10, 0);
		closeButton.setOnClick(new OpenListListener(this));
		rightPanel.addChild(closeButton);

		// Touch-event keys 8330 to 8342 share one SkillEventListener; the replies awaited in
		// onStep (8330) and ListPage.onOpen (8336) are among them.
		addListener(TouchEvent.of((short) 8330), skillListener);
		addListener(TouchEvent.of((short) 8332), skillListener);
		addListener(TouchEvent.of((short) 8334), skillListener);
		addListener(TouchEvent.of((short) 8336), skillListener);
		addListener(TouchEvent.of((short) 8338), skillListener);
		addListener(TouchEvent.of((short) 8342), skillListener);
		// Message keys get their own listeners: 8331 shows the tip and 8332 runs CloseListener,
		// and both end the game's wait state.
		addListener(MessageKey.of((short) 8331), tipListener);
		addListener(MessageKey.of((short) 8332), confirmListener);
	}

	// Fills the four cells and the score bar, then starts or re-arms the hint task.
	static void showSkills(SkillPanel panel, SkillResponse response) {
		// The bar is set first; the HintTask armed at the end compares it against the max of 20
		// set in the constructor.
		int progress = response.getProgress();
		panel.scoreBar.setValue((long) progress);
		panel.tipLabel.setText(App.getInstance().getString(R.string.abY) + (int) response.getCount()
				+ App.getInstance().getString(R.string.abZ));
		SkillPage page = response.getPage();
		// One cell per item of the first item array, by position; cells past the item count keep
		// their previous content.
		for (int i = 0; i < page.getItems()[0].length; i++) {
			StatPanel cell = panel.cells[i];
			SkillItem item = page.getItems()[0][i];
			cell.item = item;
			// State 2 shows the 80-pixel frame with decor 181; any other state hides it and drops
			// its background, as reset also does.
			if (item.getState() == 2) {
				cell.frame.setBackground(new BitmapSprite(BitmapCache.getDecor(181)));
				cell.frame.setVisible(true);
			} else {
				cell.frame.setBackground((Painter) null);
				cell.frame.setVisible(false);
			}
			cell.line1.setText(item.getName());
			cell.line2.setText(App.getInstance().getString(R.string.adi) + ":"
					+ Annotation.format((int) item.getData()));
			cell.line3.setText(App.getInstance().getString(R.string.adj) + ":" + item.getHp());
			// Base stat is appended as returned, while the three stats are cast to int first;
			// getStats() must hold at least three values.
			cell.statLabels[0].setText(labels[0] + item.getBaseStat());
			cell.statLabels[1].setText(labels[1] + (int) item.getStats()[0]);
			cell.statLabels[2].setText(labels[2] + (int) item.getStats()[1]);
			cell.statLabels[3].setText(labels[3] + (int) item.getStats()[2]);
			cell.icon.setBackground(new BitmapSprite(BitmapCache.getSprite(item.getIconId())));
		}
		// instance and panel are the same object. If a painter is already set, only its shown flag
		// is cleared so a full bar can send 8341 again; otherwise a new HintTask fills the painter
		// slot the constructor emptied.
		Painter painter = instance.painter;
		if (painter != null) {
			((HintTask) painter).shown = false;
		} else {
			panel.setPainter(panel.new HintTask());
		}
	}

	// Adds the newest record on top (at most 10 kept) and updates the state of the matching cell.
	static void updateSkill(SkillPanel panel, SkillResponse response) {
		// Only the first record string and the first item of the page are read.
		String text = response.getRecords()[0];
		RichText record = new RichText(text, Color.WHITE, 18);
		record.fillWidth();
		record.wrapHeight();
		int size = panel.recordList.getChildren().length;
		// At exactly ten children the last, oldest one is removed before the new record goes to
		// index 0, so the count stays at 10.
		if (size == 10) {
			panel.recordList.removeChild(size - 1);
		}
		panel.recordList.addChild(0, record);
		SkillItem changed = response.getPage().getItems()[0][0];
		int i = 0;
		// Finds the first cell whose item has the changed id; cells never filled (item null) are
		// skipped, and if none matches only the record list changes.
		while (i < panel.cells.length) {
			SkillItem item = panel.cells[i].item;
			if (item == null || item.getId() != changed.getId()) {
				i++;
				continue;
			}
			// Only the state is copied onto the stored item; the text and icon stay as showSkills
			// wrote them.
			item.setState(changed.getState());
			if (item.getState() == 2) {
				panel.cells[i].frame.setVisible(true);
				panel.cells[i].frame.setBackground(new BitmapSprite(BitmapCache.getDecor(181)));
			} else {
				panel.cells[i].frame.setVisible(false);
				panel.cells[i].frame.setBackground((Painter) null);
			}
			break;
		}
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
	}

	@Override
	public final void reset() {
		// Returns cells to blank lines and bare prefixes; cell.item is kept, so updateSkill can
		// still match ids after a reset.
		super.reset();
		for (int i = 0; i < 4; i++) {
			StatPanel c = cells[i];
			c.frame.setBackground((Painter) null);
			c.frame.setVisible(false);
			c.icon.setBackground((Painter) null);
			c.line1.setText(" ");
			c.line2.setText(" ");
			c.line3.setText(" ");
			c.statLabels[0].setText(labels[0]);
			c.statLabels[1].setText(labels[1]);
			c.statLabels[2].setText(labels[2]);
			c.statLabels[3].setText(labels[3]);
		}
		// Releases the decor used by state-2 cell frames; showSkills or updateSkill fetches it
		// again when such a state appears.
		BitmapCache.freeDecor(181);
		// With rows null, deselect must not run until load fills them again.
		if (listPage != null) {
			listPage.list.removeAllChildren();
			listPage.rows = null;
		}
	}

	@Override
	protected final void onStep() {
		super.onStep();
		// Arms the 8330 reply before sending 8329, the same order ConfirmListener and
		// ListPage.onOpen use.
		Game.awaitReply((short) 8329, (short) 8330);
		{
			Message2 m = Message2.of((short) 8329);
			App.getInstance().getSender().send(m);
		}
	}

	/**
	 * Card 240 pixels wide: a 64-pixel icon with name and level beside it, then a column of data,
	 * hp, description, a two-line stat block and a button run by DetailActionListener.
	 */
	final class DetailPanel extends Container {
		SkillItem item;
		RichText descLabel;
		DrawArea icon;
		Label nameLabel;
		Label levelLabel;
		Label dataLabel;
		Label hpLabel;
		Button2 actionButton;
		Label[] statLabels = new Label[4];

		DetailPanel() {
			setWidth(240);
			setBackground(DrawableSprite.ofResource(R.drawable.tH));
			setPadding(10);
			{
				icon = new DrawArea();
				icon.setSize(64, 64);
				addChild(icon);
			}
			{
				Label l = nameLabel = new Label(" ", Color.WHITE, 20);
				l.wrapContent();
				l.setMargins(64 + 10, 0, 0, 0);
				addChild(l);
			}
			{
				Label l = levelLabel = new Label(" ", Color.WHITE, 20);
				l.wrapContent();
				l.setMargins(64 + 10, nameLabel.getHeight(), 0, 0);
				addChild(l);
			}
			Container c = new Container();
			c.fillWidth();
			c.setLayout(Layouts.column);
			c.setMargins(0, 64 + 4, 0, 0);
			addChild(c);
			Label l = dataLabel = new Label(" ", Color.WHITE, 20);
			l.wrapContent();
			c.addChild(l);
			l = hpLabel = new Label(" ", Color.WHITE, 20);
			l.wrapContent();
			c.addChild(l);
			descLabel = new RichText(" ", Color.WHITE, 20);
			descLabel.fillWidth();
			descLabel.wrapHeight();
			c.addChild(descLabel);
			Container stats = new Container();
			stats.fillWidth();
			// Two label heights: stats 0 and 1 on the first line, 2 and 3 pushed down one label
			// height, with odd indices right-aligned.
			stats.setHeight(dataLabel.getHeight() * 2);
			c.addChild(stats);
			for (int i = 0; i < statLabels.length; i++) {
				statLabels[i] = new Label(labels[i], Color.argb(255, 3, 222,
						254), 20);
				statLabels[i].wrapContent();
			}
			stats.addChild(statLabels[0]);
			statLabels[1].setHAlign(HAlign.Right);
			statLabels[1].setMargins(0, 0, 10, 0);
			stats.addChild(statLabels[1]);

			statLabels[2].setMargins(0, statLabels[0].getHeight(), 0, 0);
			stats.addChild(statLabels[2]);

			statLabels[3].setHAlign(HAlign.Right);
			statLabels[3].setMargins(0, statLabels[0].getHeight(), 10, 0);
			stats.addChild(statLabels[3]);

			actionButton = new Button2(App.getInstance().getString(R.string.acr));
			actionButton.setSize(100, 36);
			actionButton.setHAlign(HAlign.Center);
			actionButton.setMargins(0, hpLabel.getHeight(), 0, 0);
			actionButton.setOnClick(new DetailActionListener(this, SkillPanel.this));
			c.addChild(actionButton);
		}

		final void bind(SkillItem item) {
			this.item = item;
			nameLabel.setText(item.getName());
			dataLabel.setText(App.getInstance().getString(R.string.adi) + ":"
					+ Annotation.format((int) item.getData()));
			hpLabel.setText(App.getInstance().getString(R.string.adj) + ":" + item.getHp());
			levelLabel.setText(App.getInstance().getString(R.string.aeE) + ":" + (int) item.getLevel());
			statLabels[0].setText(labels[0] + item.getBaseStat());
			statLabels[1].setText(labels[1] + (int) item.getStats()[0]);
			statLabels[2].setText(labels[2] + (int) item.getStats()[1]);
			statLabels[3].setText(labels[3] + (int) item.getStats()[2]);
			icon.setBackground(new BitmapSprite(BitmapCache.getSprite(item.getIconId())));
			descLabel.setText(item.getDescription());
			// Fixed height of eight label heights plus 78; with 24-pixel labels that is 24*8+78 =
			// 270.
			setHeight(dataLabel.getHeight() * 8 + 78);
		}
	}

	/**
	 * Painter with an empty draw, used only for its update hook to send message 8341 when scoreBar
	 * fills.
	 */
	final class HintTask extends Painter {
		boolean shown = false;

		// Sends the hint request once when the score bar is full.
		@Override
		public final void update() {
			super.update();
			if (scoreBar.isFull()) {
				// shown limits the request to one send while the bar stays full, until showSkills
				// clears it.
				if (!shown) {
					Message2 p = Message2.of((short) 8341);
					App.getInstance().getSender().send(p);
					shown = true;
				}

			}
		}

		@Override
		public final void draw(Canvas g, DrawArea dst) {
		}

	}

	/**
	 * Same layout as DetailPanel plus a resource caption and extraLabel below the stats; its
	 * button runs InfoActionListener.
	 */
	final class InfoPanel extends Container {
		SkillItem item;
		RichText descLabel;
		DrawArea icon;
		Label nameLabel;
		Label levelLabel;
		Label dataLabel;
		Label hpLabel;
		Button2 actionButton;
		Label extraLabel;
		Label[] statLabels = new Label[4];

		InfoPanel() {
			setWidth(240);
			setBackground(DrawableSprite.ofResource(R.drawable.tH));
			setPadding(10);
			{
				icon = new DrawArea();
				icon.setSize(64, 64);
				addChild(icon);
			}
			{
				Label l = nameLabel = new Label(" ", Color.WHITE, 20);
				l.wrapContent();
				l.setMargins(64 + 10, 0, 0, 0);
				addChild(l);
			}
			{
				Label l = levelLabel = new Label(" ", Color.WHITE, 20);
				l.wrapContent();
				l.setMargins(64 + 10, nameLabel.getHeight(), 0, 0);
				addChild(l);
			}
			Container c = new Container();
			c.fillWidth();
			c.setLayout(Layouts.column);
			c.setMargins(0, 64 + 4, 0, 0);
			addChild(c);
			Label l = dataLabel = new Label(" ", Color.WHITE, 20);
			l.wrapContent();
			c.addChild(l);
			l = hpLabel = new Label(" ", Color.WHITE, 20);
			l.wrapContent();
			c.addChild(l);
			descLabel = new RichText(" ", Color.WHITE, 20);
			descLabel.fillWidth();
			descLabel.wrapHeight();
			c.addChild(descLabel);
			// 属性
			Container stats = new Container();
			stats.fillWidth();
			stats.setHeight(dataLabel.getHeight() * 2);
			c.addChild(stats);
			for (int i = 0; i < statLabels.length; i++) {
				statLabels[i] = new Label(labels[i], Color.argb(255, 3, 222,
						254), 20);
				statLabels[i].wrapContent();
			}
			stats.addChild(statLabels[0]);
			statLabels[1].setHAlign(HAlign.Right);
			statLabels[1].setMargins(0, 0, 10, 0);
			stats.addChild(statLabels[1]);

			statLabels[2].setMargins(0, statLabels[0].getHeight(), 0, 0);
			stats.addChild(statLabels[2]);

			statLabels[3].setHAlign(HAlign.Right);
			statLabels[3].setMargins(0, statLabels[0].getHeight(), 10, 0);
			stats.addChild(statLabels[3]);

			l = new Label(App.getInstance().getString(R.string.aci), Color.WHITE, 20);
			l.wrapContent();
			c.addChild(l);
			// Filled in bind with item.getExtra() followed by a resource suffix.
			l = extraLabel = new Label(" ", Color.WHITE, 20);
			l.wrapContent();
			c.addChild(l);

			actionButton = new Button2(App.getInstance().getString(R.string.aca));
			actionButton.setSize(100, 36);
			actionButton.setHAlign(HAlign.Center);
			actionButton.setMargins(0, extraLabel.getHeight(), 0, 0);
			actionButton.setOnClick(new InfoActionListener(this, SkillPanel.this));
			c.addChild(actionButton);
		}

		final void bind(SkillItem item) {
			this.item = item;
			nameLabel.setText(item.getName());
			dataLabel.setText(App.getInstance().getString(R.string.adi) + ":"
					+ Annotation.format((int) item.getData()));
			hpLabel.setText(App.getInstance().getString(R.string.adj) + ":" + item.getHp());
			levelLabel.setText(App.getInstance().getString(R.string.aeE) + ":" + (int) item.getLevel());
			statLabels[0].setText(labels[0] + item.getBaseStat());
			statLabels[1].setText(labels[1] + (int) item.getStats()[0]);
			statLabels[2].setText(labels[2] + (int) item.getStats()[1]);
			statLabels[3].setText(labels[3] + (int) item.getStats()[2]);
			icon.setBackground(new BitmapSprite(BitmapCache.getSprite(item.getIconId())));
			descLabel.setText(item.getDescription());
			extraLabel.setText(item.getExtra() + App.getInstance().getString(R.string.Si));
			// Twelve label heights plus 78 to fit the two extra lines; with 24-pixel labels,
			// 24*12+78 = 366.
			setHeight(dataLabel.getHeight() * 12 + 78);
		}
	}

	/**
	 * One list entry: a 54-pixel icon with nameLabel, levelLabel and costLabel beside it, a body
	 * run by ItemTouchListener and a button below run by ItemButtonListener.
	 */
	final class ItemCell extends Container {
		DrawArea icon;
		Label nameLabel;
		Label levelLabel;
		Label costLabel;
		Button2 useButton;
		SkillItem item;

		ItemCell() {
			// 24% width lets four cells, matching load's four per row, share one row with their
			// 5-pixel gaps.
			setSizePercent(24, 100);
			setPadding(5);
			Container c = new Container();
			c.fillWidth();
			c.setPadding(5);
			c.setBackground(new ColorGradient(Color.BLACK, Color.argb(255, 83, 61, 37)));
			c.setOnClick(new ItemTouchListener(this, SkillPanel.this));
			addChild(c);

			icon = new DrawArea();
			icon.setSize(54, 54);
			icon.setVAlign(VAlign.Center);
			icon.setBackground(new ColorGradient(Color.BLACK, Color.argb(255, 83, 61, 37)));
			c.addChild(icon);
			Label l = nameLabel = new Label(App.getInstance().getString(R.string.acc),
					Color.WHITE, 20);
			l.wrapContent();
			// The -2, -4 and -6 top offsets pull the three lines closer than their label heights;
			// the body is three label heights tall.
			l.setMargins(54 + 10, -2, 0, 0);
			c.addChild(l);
			l = levelLabel = new Label(App.getInstance().getString(R.string.adr), Color.WHITE, 20);
			l.wrapContent();
			l.setMargins(54 + 10, nameLabel.getHeight() - 4, 0, 0);
			c.addChild(l);
			l = costLabel = new Label(App.getInstance().getString(R.string.aeE), Color.WHITE, 20);
			l.wrapContent();
			l.setMargins(54 + 10, nameLabel.getHeight() * 2 - 6, 0, 0);
			c.addChild(l);
			c.setHeight(nameLabel.getHeight() * 3);

			useButton = new Button2(App.getInstance().getString(R.string.acr));
			useButton.setSize(80, 34);
			useButton.setAlign(HAlign.Center, VAlign.Bottom);
			useButton.setOnClick(new ItemButtonListener(this, SkillPanel.this));
			addChild(useButton);
		}
	}

	/**
	 * Popup on the top effect layer listing a page's items as ItemCell rows of four; onOpen clears
	 * it and requests data with 8335, and load rebuilds the rows.
	 */
	final class ListPage extends ToolbarButton {
		ItemCell[] rows;
		SelectionPanel list;

		ListPage() {
			setSizePercent(90, 65);
			setTitle(App.getInstance().getString(R.string.acb));
			setAlign(HAlign.Center, VAlign.Center);
			setLayer(EffectManager.Layer.top);
			list = new SelectionPanel();
			list.fillParent();
			list.enableScroll();
			addDisplayItem(list);
		}

		/**
		 * Hides the first cell whose item id matches; rows must come from a non-empty load, and an
		 * unknown id changes nothing.
		 */
		final void deselect(SkillItem item) {
			for (int i = 0; i < rows.length; i++) {
				if (rows[i].item.getId() == item.getId()) {
					rows[i].setVisible(false);
					break;
				}
			}
		}

		final void load(SkillPage page) {
			list.removeAllChildren();
			SkillItem[] data = page.getItems()[0];
			// A null or empty item array leaves the list empty but keeps rows from the previous
			// load.
			if (data == null || data.length <= 0) {
				return;
			}
			rows = new ItemCell[data.length];
			int preRowCount = 4;
			// Rows round up: 10 items give 10/4 = 2 plus 1 for the remainder, so three rows of 4,
			// 4 and 2.
			int rowCount = rows.length / preRowCount
					+ (rows.length % preRowCount > 0 ? 1 : 0);

			// x is the item index shared across rows, so each row resumes where the last stopped
			// and the final row ends at the last item.
			for (int i = 0, x = 0; i < rowCount; i++) {
				Container c = new Container();
				c.fillWidth();
				c.setAnchor(49);
				if (i > 0) {
					c.setMargins(0, 5, 0, 0);
				}
				c.setLayout(Layouts.row);
				for (int x2 = 0; x < rows.length && x2 < preRowCount; x2++, x++) {
					rows[x] = new ItemCell();
					if (x2 > 0)
						rows[x].setMargins(5, 0, 0, 0);
					ItemCell row = rows[x];
					SkillItem rowItem = data[x];
					row.item = rowItem;
					row.nameLabel.setText(rowItem.getName());
					row.levelLabel.setText(App.getInstance().getString(R.string.adi) + ":"
							+ Annotation.format((int) rowItem.getData()));
					row.costLabel.setText(App.getInstance().getString(R.string.aeE) + ":"
							+ (int) rowItem.getLevel());
					row.icon.setBackground(new BitmapSprite(BitmapCache.getSprite(rowItem.getIconId())));
					c.addChild(rows[x]);
				}
				list.addChild(c);
			}
		}

		/**
		 * The list is cleared at once, before the 8336 reply is awaited and the 8335 request is
		 * sent.
		 */
		public final void onOpen() {
			list.removeAllChildren();
			Game.awaitReply((short) 8335, (short) 8336);
			{
				Message2 m = Message2.of((short) 8335);
				App.getInstance().getSender().send(m);
			}
		}
	}

	/**
	 * A grid cell: icon and three text lines at the top, four stat labels in the bottom corners,
	 * and a centred 80-pixel frame added last; a click runs StatTouchListener.
	 */
	final class StatPanel extends Container {
		Label[] statLabels = new Label[4];
		SkillItem item;
		DrawArea frame;
		DrawArea icon;
		Label line1;
		Label line2;
		Label line3;

		StatPanel() {
			setSizePercent(48, 48);
			setBackground(new ColorGradient(Color.BLACK, Color.argb(255, 83, 61, 37)));
			Container c = new Container();
			c.fillWidth();
			c.setAnchor(50);
			c.setMarginMode(Layouts.inline);// 边距
			addChild(c);
			icon = new DrawArea();// 图像
			icon.setSize(64, 64);
			icon.setMargins(10, 10, 0, 0);
			c.addChild(icon);
			Container textColumn = new Container();
			textColumn.fillHeight();
			textColumn.setLayout(Layouts.column);
			c.addChild(textColumn);
			{
				Label l = line1 = new Label(" ", Color.WHITE, 20);
				l.wrapContent();
				textColumn.addChild(l);
			}
			{
				Label l = line2 = new Label(" ", Color.WHITE, 20);
				l.wrapContent();
				textColumn.addChild(l);
			}
			{
				Label l = line3 = new Label(" ", Color.argb(255, 254, 84, 0), 20);
				l.wrapContent();
				textColumn.addChild(l);
			}

			Label labels[] = this.statLabels;
			// This initial text is replaced by reset and showSkills with the labels prefixes.
			labels[0] = new Label("\u751f\u547d:10000", Color.argb(255, 3, 222,
					254), 20);
			labels[0].wrapContent();
			labels[1] = new Label("\u5916\u529f:1000", Color.argb(255, 3, 222,
					254), 20);
			labels[1].wrapContent();
			labels[2] = new Label("\u7edd\u6280:1000", Color.argb(255, 3, 222,
					254), 20);
			labels[2].wrapContent();
			labels[3] = new Label("\u5185\u529f:1000", Color.argb(255, 3, 222,
					254), 20);
			labels[3].wrapContent();

			// Stats 2 and 3 sit in the bottom corners 10 pixels in; 0 and 1 are lifted by the
			// lower label's height plus 10, forming a two-by-two block.
			labels[2].setAlign(HAlign.Left, VAlign.Bottom);
			labels[2].setMargins(10, 0, 0, 10);
			labels[3].setAlign(HAlign.Right, VAlign.Bottom);
			labels[3].setMargins(0, 0, 10, 10);
			labels[0].setAlign(HAlign.Left, VAlign.Bottom);
			labels[0].setMargins(10, 0, 0, labels[2].getHeight() + 10);
			labels[1].setAlign(HAlign.Right, VAlign.Bottom);
			labels[1].setMargins(0, 0, 10, labels[3].getHeight() + 10);
			addChild(labels[0]);
			addChild(labels[1]);
			addChild(labels[2]);
			addChild(labels[3]);

			frame = new DrawArea();// 外框
			frame.setSize(80, 80);
			frame.setAlign(HAlign.Center, VAlign.Center);
			addChild(frame);
			setOnClick(new StatTouchListener(this, SkillPanel.this));
		}

	}
}
