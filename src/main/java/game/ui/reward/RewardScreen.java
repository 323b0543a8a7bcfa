/*
 * A full-screen reward view, built once as an eagerly created singleton: the left column lists
 * level ranges and progress labels, and the right column shows the selected range's rewards,
 * timers, task text and claim records. Server replies reach it through EventDispatcher, which
 * fills rewardData, taskProgress or one entry of levelRanges and then calls applyRewardData,
 * refreshTaskInfo or refreshDetail. applyRewardData sets the state that the other two read.
 * Registration loads the shared bitmaps and the static ResultScreen hooks, and unregistration
 * clears them along with rewardData.
 */
package game.ui.reward;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.entry.Entry;
import app.index.PlayerState;
import app.session.SessionConfig;
import app.table.LayoutRecord;
import app.table.NestedRecord;
import app.table.RangeRecord;
import app.table.TableRecord;
import app.table.TableUpdate;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import com.game.result.ResultFlow;
import com.game.result.ResultScreen;
import com.text.Texts;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
import app.graphics.TextDrawer;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import engine.graphics.paint.SolidPainter;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import engine.overlay.CountdownLabel;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.ScrollView2;
import app.overlay.SelectionPanel;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import game.cache.BitmapCache;
import app.state.GameDataManager;
import app.ui.paint.PortraitImage;
import game.ui.panel.MessageFeed;
import game.ui.ranking.RankingScreen;
import game.ui.session.SessionManager;
import app.ui.widget.DrawableSprite;

public final class RewardScreen extends AttachableView {

	// State
	public SessionConfig sessionConfig;
	/**
	 * Level ranges from the latest reward data; indexed by selectedIndex and by each
	 * RewardItemButton's index.
	 */
	NestedRecord[] levelRanges;
	/**
	 * Null until a reply has been read; requestRewardList only sends its request while this is
	 * null, and onUnregistered resets it.
	 */
	public TableUpdate rewardData = null;
	/**
	 * Taken from rewardData by applyRewardData; ClaimListener and the 16643 case also use it, so
	 * it can still be null before the first reply.
	 */
	TableRecord taskProgress;
	/**
	 * A byte, matching RewardItemButton.index and the value that ItemSelectListener sends; it
	 * stays 0, the first range, unless rewardData carries another index.
	 */
	byte selectedIndex = 0;
	/**
	 * refreshTaskInfo rebuilds the record list only while this is zero.
	 */
	private int pendingLoads = 0;

	// Singleton
	public static RewardScreen instance = new RewardScreen();

	/**
	 * Builds the whole view tree once. Field initializers, including eventHandler and
	 * itemSelectHandler declared further down, run before this body, so the handlers used below
	 * are already set.
	 */
	private RewardScreen() {
		setLayer(EffectManager.Layer.mid);
		// The player state is captured once here; refreshDetail reads the hero level from it and
		// fillRecords reads the owner id.
		this.player = GameDataManager.INSTANCE.getPlayerData();
		matchParent();
		setBackdrop(new SolidPainter(-1509949440));
		rootLayout = new Container();
		rootLayout.matchParent();
		rootLayout.setContentAlign(HAlign.Center, VAlign.Center);
		rootLayout.setLayout(Layouts.HORIZONTAL_CENTER);
		attach(rootLayout);

		// Left side: range list and progress labels
		contentLayout = new Container();
		contentLayout.setSizePercent(30, 100);
		contentLayout.setBackground(DrawableSprite.get(R.drawable.tH));
		contentLayout.setInsets(10, 0, 0, 0);
		contentLayout.setSpacing(10);
		contentLayout.setLayout(Layouts.FLOW);
		rootLayout.addChild(contentLayout);
		rewardList = new ScrollView2();
		rewardList.matchParent();
		rewardList.setHeight(330);
		rewardList.enableScrolling();
		rewardList.setContentAlign(HAlign.Center, VAlign.Top);
		rewardList.setLayout(Layouts.FLOW);
		contentLayout.addChild(rewardList);
		Label listTitle = new Label(App.getInstance().getText(R.string.LR), -1, 20);
		listTitle.setHeight(34);
		listTitle.fitWidth();
		contentLayout.addChild(listTitle);
		levelLabel = new Label("", -1, 20);
		levelLabel.setHeight(34);
		levelLabel.fitWidth();
		contentLayout.addChild(levelLabel);
		scoreLabel = new Label("", -1, 20);
		scoreLabel.setHeight(34);
		scoreLabel.fitWidth();
		contentLayout.addChild(scoreLabel);
		rankLabel = new Label("", -1, 20);
		rankLabel.setHeight(34);
		rankLabel.fitWidth();
		contentLayout.addChild(rankLabel);

		// Right side: details of the selected range
		rightColumn = new Container();
		rightColumn.setSizePercent(70, 100);
		rightColumn.setPadding(10, 0, 10, 0);
		rightColumn.setLayout(Layouts.VERTICAL);
		rootLayout.addChild(rightColumn);
		Button2 closeButton = new Button2();
		closeButton.setSize(48, 48);
		closeButton.setHAlign(HAlign.Right);
		closeButton.setInsets(0, 5, 5, 0);
		closeButton.setImages(DrawableSprite.get(R.drawable.aw), DrawableSprite.get(R.drawable.ax), null);
		closeButton.setOnClick(new ScreenCloseListener(this));
		rightColumn.addChild(closeButton);
		tipLabel = new Label();
		tipLabel.matchParent();
		tipLabel.setInsets(0, -53, 0, 0);
		tipLabel.setHeight(88);
		tipLabel.setTextHAlign(HAlign.Center);
		rightColumn.addChild(tipLabel);
		rewardSection = new Container();
		rewardSection.fillWidth();
		rewardSection.setHeight(120);
		rewardSection.setLayout(Layouts.HORIZONTAL);
		rightColumn.addChild(rewardSection);
		Container rewardInfoBox = new Container();
		rewardInfoBox.setWidthPercent(50);
		rewardInfoBox.stretch();
		rewardInfoBox.setLayout(Layouts.FLOW);
		rewardSection.addChild(rewardInfoBox);
		titleLabel = new Label(App.getInstance().getText(R.string.LZ), -256, 20);
		titleLabel.fitWidth();
		titleLabel.setHeight(30);
		titleLabel.setStrokeColor(-16777216);
		titleLabel.setTextVAlign(VAlign.Center);
		rewardInfoBox.addChild(titleLabel);
		startTimer = new CountdownLabel((byte) 0);
		startTimer.setHeight(30);
		startTimer.setWidth(120);
		startTimer.setTextColor(-256);
		startTimer.setTextSize(20);
		startTimer.setTextVAlign(VAlign.Center);
		startTimer.setInsets(160, -30, 0, 0);
		rewardInfoBox.addChild(startTimer);
		coinLabel = new Label("", -1, 20);
		coinLabel.fitWidth();
		coinLabel.setHeight(30);
		coinLabel.setTextVAlign(VAlign.Center);
		rewardInfoBox.addChild(coinLabel);
		gemLabel = new Label("", -1, 20);
		gemLabel.fitWidth();
		gemLabel.setHeight(30);
		gemLabel.setTextVAlign(VAlign.Center);
		rewardInfoBox.addChild(gemLabel);
		powerLabel = new Label("", -1, 20);
		powerLabel.fitWidth();
		powerLabel.setHeight(30);
		powerLabel.setTextVAlign(VAlign.Center);
		rewardInfoBox.addChild(powerLabel);
		Container rewardSideBox = new Container();
		rewardSideBox.setWidthPercent(50);
		rewardSideBox.stretch();
		rewardSideBox.setLayout(Layouts.FLOW);
		rewardSideBox.setHAlign(HAlign.Right);
		rewardSection.addChild(rewardSideBox);
		// Shown in a tooltip, not added to the layout
		secondRewardText = new RichText("", -1, 16);
		secondRewardText.setWidth(200);
		secondRewardText.stretch();
		secondRewardText.setBackground(DrawableSprite.get(R.drawable.tH));
		secondRewardText.setPadding(5, 5, 5, 5);
		// Hidden until refreshDetail finds a positive duration; tapping it shows secondRewardText
		// through TooltipListener.
		infoButton = new Button2(App.getInstance().getText(R.string.Ma), -1, 20);
		infoButton.setSize(86, 30);
		infoButton.setOnClick(new TooltipListener(this));
		infoButton.setVisible(false);
		rewardSideBox.addChild(infoButton);
		firstRewardText = new RichText("", -1, 20);
		firstRewardText.setWidthPercent(72);
		firstRewardText.setPadding(0, 5, 0, 0);
		firstRewardText.setLineSpacing(5);
		firstRewardText.setHAlign(HAlign.Right);
		firstRewardText.setVAlign(VAlign.Bottom);
		rewardSideBox.addChild(firstRewardText);

		footerLayout = new Container();
		footerLayout.fillWidth();
		footerLayout.setHeight(120);
		footerLayout.setInsets(0, 20, 0, 0);
		footerLayout.setLayout(Layouts.HORIZONTAL);
		rightColumn.addChild(footerLayout);
		Container rankInfoBox = new Container();
		rankInfoBox.setWidthPercent(35);
		rankInfoBox.fillHeight();
		rankInfoBox.setLayout(Layouts.FLOW);
		footerLayout.addChild(rankInfoBox);
		// nameLabel, subtitleLabel and endTimer are hidden by applyRewardData and shown again by
		// refreshDetail only when the hero is inside the selected range.
		nameLabel = new Label("", -256, 20);
		nameLabel.setInsets(0, 55, 0, 0);
		nameLabel.fitWidth();
		nameLabel.setHeight(30);
		nameLabel.setStrokeColor(-16777216);
		nameLabel.setTextVAlign(VAlign.Center);
		rankInfoBox.addChild(nameLabel);
		subtitleLabel = new Label(App.getInstance().getText(R.string.Mb), -256, 20);
		subtitleLabel.fitWidth();
		subtitleLabel.setHeight(30);
		subtitleLabel.setStrokeColor(-16777216);
		subtitleLabel.setTextVAlign(VAlign.Center);
		rankInfoBox.addChild(subtitleLabel);
		endTimer = new CountdownLabel((byte) 0);
		endTimer.setHeight(30);
		endTimer.setWidth(120);
		endTimer.setTextColor(-256);
		endTimer.setTextSize(20);
		endTimer.setTextVAlign(VAlign.Center);
		endTimer.setInsets(60, -30, 0, 0);
		rankInfoBox.addChild(endTimer);
		Container itemBox = new Container();
		itemBox.setWidthPercent(30);
		itemBox.fillHeight();
		itemBox.setLayout(Layouts.VERTICAL);
		footerLayout.addChild(itemBox);
		detailLabel = new Label("", -1, 20);
		detailLabel.fillWidth();
		detailLabel.setInsets(0, -40, 0, 0);
		detailLabel.setHeight(25);
		detailLabel.setStrokeColor(-16777216);
		detailLabel.setTextHAlign(HAlign.Center);
		detailLabel.setTextVAlign(VAlign.Center);
		itemBox.addChild(detailLabel);
		// Shows a PortraitImage built from the layout height, and is hidden when the range has no
		// layout.
		itemIcon = new DrawArea();
		itemIcon.setSize(117, 155);
		itemIcon.setInsets(0, -30, 0, 0);
		itemIcon.setHAlign(HAlign.Center);
		itemBox.addChild(itemIcon);
		helpButton = new Button2();
		helpButton.setSize(82, 39);
		helpButton.setImages(new BitmapSprite(BitmapCache.getDecor(1605)), new BitmapSprite(BitmapCache.getDecor(1606)), null);
		helpButton.setInsets(0, -30, 0, 0);
		helpButton.setHAlign(HAlign.Center);
		helpButton.setVAlign(VAlign.Bottom);
		// Starts hidden; refreshDetail shows it only for a range that contains the hero's level.
		helpButton.setVisible(false);
		helpButton.setOnClick(new HelpListener(this));
		itemBox.addChild(helpButton);
		Container taskBox = new Container();
		taskBox.setWidthPercent(35);
		taskBox.fillHeight();
		taskBox.setLayout(Layouts.VERTICAL);
		footerLayout.addChild(taskBox);
		taskDescription = new RichText("", -1, 20);
		taskDescription.fillWidth();
		taskDescription.setHeight(95);
		taskDescription.setInsets(0, 15, 0, 0);
		taskDescription.setPadding(5, 15, 5, 5);
		taskDescription.setBackground(DrawableSprite.get(R.drawable.av));
		taskBox.addChild(taskDescription);
		Label taskTitle = new Label(App.getInstance().getText(R.string.Mc), -256, 20);
		taskTitle.fillWidth();
		taskTitle.setHeight(30);
		taskTitle.setInsets(0, -110, 0, 0);
		taskTitle.setStrokeColor(-16777216);
		taskTitle.setTextHAlign(HAlign.Center);
		taskTitle.setTextVAlign(VAlign.Center);
		taskBox.addChild(taskTitle);

		buttonLayout = new Container();
		buttonLayout.fillWidth();
		buttonLayout.setHeight(130);
		buttonLayout.setBackground(DrawableSprite.get(R.drawable.tH));
		buttonLayout.setLayout(Layouts.VERTICAL);
		rightColumn.addChild(buttonLayout);
		Container claimBox = new Container();
		claimBox.fillWidth();
		claimBox.setHeight(35);
		claimBox.setLayout(Layouts.HORIZONTAL);
		buttonLayout.addChild(claimBox);
		// refreshTaskInfo sets its text to the kind value followed by a percent sign, and disables
		// it when that value is exactly 100.
		claimButton = new Button2();
		claimButton.setSize(94, 30);
		claimButton.setImages(new BitmapSprite(BitmapCache.getDecor(1602)), new BitmapSprite(BitmapCache.getDecor(1603)),
				new BitmapSprite(BitmapCache.getDecor(1601)));
		claimButton.setText("");
		claimButton.setTextColor(-256);
		claimButton.setTextSize(20);
		claimButton.setTextHAlign(HAlign.Center);
		claimButton.setInsets(10, 5, 0, 0);
		claimButton.setOnClick(new ClaimListener(this));
		claimBox.addChild(claimButton);
		// Rows are placed by fillRecords and removed by clear in refreshTaskInfo and
		// refreshDetail.
		recordList = new SelectionPanel();
		recordList.fillWidth();
		recordList.setHeight(95);
		recordList.setScrollEnabled(true);
		recordList.build();
		recordList.setSpacing(5);
		buttonLayout.addChild(recordList);
		// Attached to the screen itself, outside rootLayout, so that ClaimListener can move it
		// onto the claim button's bounds.
		messagePanel = MessageFeed.create();
		attach(messagePanel);

		// These four ids are the ones EventDispatcher handles; a new reply id needs both a handler
		// line here and a case there.
		addHandler(TouchEvent.forId((short) 16641), eventHandler);
		addHandler(TouchEvent.forId((short) 16643), eventHandler);
		addHandler(TouchEvent.forId((short) 16646), eventHandler);
		addHandler(TouchEvent.forId((short) 16649), eventHandler);
	}

	private PlayerState player;

	// Layout Components
	private Container rootLayout;
	private Container contentLayout;
	ScrollView2 rewardList;
	private Label levelLabel;
	private Label scoreLabel;
	private Label rankLabel;
	private Container rightColumn;
	private Container rewardSection;
	private Container footerLayout;
	CountdownLabel endTimer;
	Label nameLabel;
	Label subtitleLabel;
	private CountdownLabel startTimer;
	private Label titleLabel;
	private Label coinLabel;
	private Label gemLabel;
	private Label powerLabel;
	RichText secondRewardText;
	Button2 infoButton;
	private RichText firstRewardText;
	private Label detailLabel;
	private DrawArea itemIcon;
	private Button2 helpButton;
	private RichText taskDescription;
	private Container buttonLayout;
	Button2 claimButton;
	SelectionPanel recordList;
	MessageFeed messagePanel;
	private Label tipLabel;

	// Listeners
	ActionListener itemSelectHandler = new ItemSelectListener(this);
	private ActionListener eventHandler = new EventDispatcher(this);

	/**
	 * One entry in the range list: label is drawn centred over one of two shared bitmaps, and
	 * index is the position in levelRanges that is sent when the entry is chosen.
	 */
	static final class RewardItemButton extends DrawArea {
		String label;
		byte index;

		RewardItemButton() {
			setSize(330, 55);
		}

		@Override
		protected final void onDraw(Canvas canvas) {
			Rect bounds = getRect();
			// While the static bitmaps are null, before onRegistered or after onUnregistered, only
			// the label is drawn.
			if (isSelected()) {
				if (selectedBitmap != null) {
					// A null source rectangle draws the whole bitmap scaled into the button's
					// bounds.
					canvas.drawBitmap(selectedBitmap, null, bounds, null);
				}
			} else {
				if (normalBitmap != null) {
					canvas.drawBitmap(normalBitmap, null, bounds, null);
				}
			}
			final int cx = bounds.centerX();
			final int cy = bounds.centerY();
			TextDrawer.draw(canvas, label, cx, cy, HAlign.Center,
					VAlign.Center, -16777216, -12031, 24);
		}

		/**
		 * Static so that every button shares one pair; onRegistered loads them and onUnregistered
		 * frees and clears them.
		 */
		static Bitmap selectedBitmap;
		static Bitmap normalBitmap;
	}

	@Override
	protected final void onRegistered() {
		// Publishes this screen through ResultScreen's static fields; onUnregistered sets them
		// back to 0 and null.
		ResultScreen.mode = 1;
		ResultScreen.activeScreen = this;

		// The footer and tip images are attached before super.onRegistered and removed again in
		// onUnregistered.
		BitmapSprite footerBg = new BitmapSprite(BitmapCache.getDecor(1604));
		footerBg.setVAlign(VAlign.Bottom);
		footerLayout.setBackground(footerBg);
		tipLabel.setImage(new BitmapSprite(BitmapCache.getDecor(1600)));
		super.onRegistered();

		// The null check keeps a second registration from loading the shared button bitmaps again.
		if (RewardItemButton.selectedBitmap == null) {
			RewardItemButton.selectedBitmap = BitmapCache.getDecor(495);
			RewardItemButton.normalBitmap = BitmapCache.getDecor(496);
		}
		sessionConfig = SessionManager.instance.loadConfig();
	}

	@Override
	protected final void onUnregistered() {
		// Notify that the screen is closing
		Message2 closeMsg = Message2.of((short) 16647);
		App.getInstance().getNetwork().send(closeMsg);
		ResultScreen.mode = 0;
		ResultScreen.activeScreen = null;
		footerLayout.setBackground((Painter) null);
		tipLabel.setImage((Painter) null);
		// Clearing rewardData makes the next requestRewardList call send its request again.
		rewardData = null;
		super.onUnregistered();
		// The freed bitmaps are also set to null below, so RewardItemButton.onDraw stops using
		// them and onRegistered reloads them.
		BitmapCache.freeDecor(495);
		BitmapCache.freeDecor(496);
		RewardItemButton.selectedBitmap = null;
		RewardItemButton.normalBitmap = null;
		ResultFlow.reset();
		ResultFlow.instance.setEnabled(true);
	}

	/**
	 * Sends the request only while rewardData is null, so repeated calls while data is held send
	 * nothing; Game.track is also given 16641, the id whose EventDispatcher case creates a new
	 * rewardData.
	 */
	public final void requestRewardList() {
		if (rewardData == null) {
			Game.track((short) 16640, (short) 16641);
			Message2 openMsg = Message2.of((short) 16640);
			App.getInstance().getNetwork().send(openMsg);
		}
	}

	// --- Logic Methods ---

	void refreshDetail(int index) {
		// Fills the right column from levelRanges[index]. Both callers pass selectedIndex, which
		// is also the list item selected here, so the list must already hold a button at that
		// index. Nothing past this line runs while rewardData is null.
		rewardList.getItemAt(selectedIndex).select();
		if (rewardData != null) {
			taskDescription.setText("");
			// A range without a nested layout takes the else branch, which resets the timer,
			// amounts, icon and reward texts to zero or empty.
			LayoutRecord layout = levelRanges[index].getNested();
			if (layout != null) {
				if (layout.hasDuration()) {
					// The duration is given in seconds: 90 becomes 90000 ms.
					startTimer.setMillis((long) (layout.getDuration() * 1000));
					if (layout.getDuration() > 0) {
						// The info button is only turned on here; only the no-layout branch hides
						// it again.
						infoButton.setVisible(true);
					}
				}
				if (layout.hasOffset()) {
					coinLabel.setText(App.getInstance().getText(R.string.Mf)
							+ layout.getOffset() + App.getInstance().getText(R.string.OP));
				}
				if (layout.hasLimit()) {
					gemLabel.setText(App.getInstance().getText(R.string.Mg)
							+ layout.getLimit() + App.getInstance().getText(R.string.OP));
				}
				if (layout.hasDepth()) {
					powerLabel.setText(App.getInstance().getText(R.string.LH)
							+ layout.getDepth() + App.getInstance().getText(R.string.OP));
				}
				// Any one of title, width or height shows the icon; the label joins title, LV and
				// width, so title X with width 3 gives XLV3.
				if (layout.hasTitle() || layout.hasWidth()
						|| layout.hasHeight()) {
					itemIcon.setVisible(true);
					itemIcon.setIcon(new PortraitImage(layout.getHeight()));
					detailLabel.setText(layout.getTitle() + "LV"
							+ layout.getWidth());
				}

				// Children go to the visible reward text and extras to the tooltip text; if a
				// field is absent, the previous text stays in place.
				if (layout.hasChildren()) {
					setRewards(layout.getChildren());
				}
				if (layout.hasExtras()) {
					setSubRewards(layout.getExtras());
				}
			} else {
				startTimer.setMillis(0L);
				coinLabel.setText(App.getInstance().getText(R.string.Mf) + "0"
						+ App.getInstance().getText(R.string.OP));
				gemLabel.setText(App.getInstance().getText(R.string.Mg) + "0"
						+ App.getInstance().getText(R.string.OP));
				powerLabel.setText(App.getInstance().getText(R.string.LH) + "0"
						+ App.getInstance().getText(R.string.OP));
				itemIcon.setVisible(false);
				detailLabel.setText("");
				firstRewardText.setText("");
				secondRewardText.setText("");
				infoButton.setVisible(false);
			}

			// The note is applied after the clear at the top, so a range without a note ends with
			// empty task text.
			if (levelRanges[index].hasNote()) {
				taskDescription.setText(levelRanges[index].getNote());
			}

			// Activate buttons only if in active level range
			boolean isInRange = player.getHeroes()[0].getLevel() >= levelRanges[index]
					.getMajor()
					&& player.getHeroes()[0].getLevel() <= levelRanges[index]
							.getMinor();
			// The check uses the first hero and includes both ends: with major 10 and minor 19,
			// every level from 10 to 19 counts as inside.
			if (isInRange) {
				helpButton.setVisible(true);
				nameLabel.setVisible(true);
				subtitleLabel.setVisible(true);
				endTimer.setVisible(true);
				recordList.setVisible(true);
				claimButton.setVisible(true);
			} else {
				// Outside the range the record list is cleared and the help button, name, subtitle
				// and timer are hidden; claimButton keeps its current visibility.
				helpButton.setVisible(false);
				nameLabel.setText("");
				nameLabel.setVisible(false);
				subtitleLabel.setVisible(false);
				endTimer.setMillis(0L);
				endTimer.setVisible(false);
				recordList.clear();
			}

		}
	}

	/**
	 * Builds one RecordRow per record at the same index in recordList. A null array adds nothing,
	 * and a null record leaves an empty row with its hint hidden and no click handler.
	 */
	private void fillRecords(RangeRecord[] records) {
		if (records != null) {
			for (int i = 0; i < records.length; i++) {
				RecordRow row = new RecordRow();
				final RangeRecord record = records[i];
				StringBuilder sb = new StringBuilder();

				if (record != null) {
					// Every non-null record starts with the Md text; the @{#...} tags carry ARGB
					// hex colours for the text that follows them.
					sb.append("@{#ffffff00} "
							+ App.getInstance().getText(R.string.Md) + " ");

					// The player's own branch needs both ends: a record whose start is the player
					// but whose end is null falls to the next branch and is worded as another
					// player's.
					if (record.getStart() != null && record.getEnd() != null
							&& record.getStart().getId() == player.getOwnerId()) {
						// Player is the start of the record
						sb.append("@{#ffffffff}" + App.getInstance().getText(R.string.LP)
								+ "@{#fffbca90}" + record.getEnd().getName());
						if (record.isInclusive()) {
							sb.append("@{#ff00ff00} " + App.getInstance().getText(R.string.LQ)
									+ " @{#ffffffff}"
									+ App.getInstance().getText(R.string.LS));
						} else {
							sb.append("@{#ffff0000} " + App.getInstance().getText(R.string.LT)
									+ " @{#ffffffff}"
									+ App.getInstance().getText(R.string.LU));
						}
					} else if (record.getStart() != null) {
						// Another player is the start of the record
						sb.append("@{#fffbca90}"
								+ record.getStart().getName()
								+ "@{#ffffffff}"
								+ App.getInstance().getText(R.string.LV));
						// From the other side the wording flips: an inclusive record gets the
						// LT/LU pair that the player's own branch uses for non-inclusive records.
						if (record.isInclusive()) {
							sb.append("@{#ffff0000} " + App.getInstance().getText(R.string.LT)
									+ " @{#ffffffff}"
									+ App.getInstance().getText(R.string.LU));
						} else {
							sb.append("@{#ff00ff00} " + App.getInstance().getText(R.string.LQ)
									+ " @{#ffffffff}"
									+ App.getInstance().getText(R.string.LS));
						}
					}
					// A record with no start shows only the prefix, but its hint is still shown
					// and clickable.
					row.hintLabel.setVisible(true);
					row.infoText.setText(sb.toString());

					row.hintLabel.setOnClick(new RecordClickListener(record));
				}
				recordList.setItem(i, row);

				// Rows from index 6 onward keep their text but lose the hint: with 8 records, rows
				// 6 and 7 show no hint.
				if (i > 5) {
					row.hintLabel.setVisible(false);
				}

			}
		}
	}

	/**
	 * Builds the main reward line: heading LM, then for each entry its label from Texts.labels, a
	 * colour tag from Entry.colors and the value, each followed by a return to the base tag. A
	 * null array shows aaE, and an empty one leaves only the heading.
	 */
	private void setRewards(Entry[] entries) {
		StringBuffer sb = new StringBuffer();
		sb.append("@{#FFFFFFFF}");
		sb.append(App.getInstance().getText(R.string.LM));
		sb.append("@{#fffeaa64}");
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				sb.append(Texts.labels[entries[i].getIndex()]);
				sb.append("@{#").append(Entry.colors[entries[i].getIndex()])
						.append('}');
				sb.append(entries[i].getValue());
				sb.append(" ");
				sb.append("@{#fffeaa64}");
			}
		} else {
			sb.append(App.getInstance().getText(R.string.aaE));
		}
		firstRewardText.setText(sb.toString());
	}

	/**
	 * Uses the same format as setRewards with heading LN, but writes to secondRewardText, which is
	 * only seen in the info button's tooltip.
	 */
	private void setSubRewards(Entry[] entries) {
		StringBuffer sb = new StringBuffer();
		sb.append("@{#FFFFFFFF}");
		sb.append(App.getInstance().getText(R.string.LN));
		sb.append("@{#fffeaa64}");
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				sb.append(Texts.labels[entries[i].getIndex()]);
				sb.append("@{#").append(Entry.colors[entries[i].getIndex()])
						.append('}');
				sb.append(entries[i].getValue());
				sb.append(" ");
				sb.append("@{#fffeaa64}");
			}
		} else {
			sb.append(App.getInstance().getText(R.string.aaE));
		}
		secondRewardText.setText(sb.toString());
	}

	/**
	 * Copies each present taskProgress field to its label, claim button or timer, and absent
	 * fields keep their previous text. It dereferences taskProgress at once, so taskProgress must
	 * be non-null when this is called.
	 */
	final void refreshTaskInfo() {
		// Refresh task progress labels
		if (taskProgress.hasColumnOffset()) {
			levelLabel.setText(App.getInstance().getText(R.string.LI)
					+ taskProgress.getColumnOffset() + App.getInstance().getText(R.string.OP));
		}
		if (taskProgress.hasRowOffset()) {
			scoreLabel.setText(App.getInstance().getText(R.string.LJ)
					+ taskProgress.getRowOffset() + App.getInstance().getText(R.string.OP));
		}
		if (taskProgress.hasStartTime()) {
			rankLabel.setText(App.getInstance().getText(R.string.LK)
					+ taskProgress.getStartTime() + App.getInstance().getText(R.string.OP));
		}
		if (taskProgress.hasCount()) {
			nameLabel.setText(App.getInstance().getText(R.string.LL)
					+ taskProgress.getCount() + App.getInstance().getText(R.string.OP));
		}
		if (taskProgress.hasKind()) {
			// The kind is shown as a percentage, so 40 gives the ZE text followed by 40%; exactly
			// 100 disables the button, and ClaimListener also refuses to send at 100 and above.
			claimButton.setText(App.getInstance().getText(R.string.ZE)
					+ taskProgress.getKind() + "%");
			if (taskProgress.getKind() == 100) {
				claimButton.setEnabled(false);
			} else {
				claimButton.setEnabled(true);
			}
		}
		if (taskProgress.hasTotal()) {
			// The total is in seconds and is converted to milliseconds for endTimer.
			endTimer.setMillis((long) (taskProgress.getTotal() * 1000));
		}
		if (taskProgress.hasItems() && pendingLoads == 0) {
			// The list is cleared first so that rows from an earlier, longer item list do not
			// remain.
			recordList.clear();
			if (taskProgress != null) {
				fillRecords(taskProgress.getItems());
			}
		}
	}

	/**
	 * Applies rewardData in order: hides three footer controls, applies task progress, takes the
	 * selected index, then rebuilds the range list and fills the detail. The index is read before
	 * the list is rebuilt so that refreshDetail selects and shows the right range.
	 */
	void applyRewardData() {
		if (rewardData != null) {
			// These three are hidden first; refreshDetail shows them again only when rewardData
			// carries level ranges and the hero is inside the selected one.
			subtitleLabel.setVisible(false);
			endTimer.setVisible(false);
			nameLabel.setVisible(false);

			// Update task progress if present
			if (rewardData.hasTaskProgress()) {
				taskProgress = rewardData.getTaskProgress();
				refreshTaskInfo();
			}

			if (rewardData.hasSelectedIndex()) {
				selectedIndex = rewardData.getSelectedIndex();
			}

			if (rewardData.hasLevelRanges()) {
				levelRanges = rewardData.getLevelRanges();
				NestedRecord[] ranges = levelRanges;

				rewardList.clear();
				for (byte i = 0; i < ranges.length; i++) {
					RewardItemButton btn = new RewardItemButton();
					// The button text is major-minor followed by the QR string, so a range from 1
					// to 20 reads 1-20 and then that text.
					btn.label = ranges[i].getMajor() + "-"
							+ ranges[i].getMinor() + App.getInstance().getText(R.string.QR);
					btn.index = i;
					btn.prepare();
					rewardList.addWidget(btn);
					btn.setOnClick(itemSelectHandler);
				}
				// Runs after every button has been added, because refreshDetail selects the list
				// item at selectedIndex.
				refreshDetail(selectedIndex);
			}
		}
	}

	/**
	 * EventDispatcher calls this before it reads the 16649 reply; refreshDetail shows these two
	 * controls again when the hero's level falls in the selected range.
	 */
	void hideClaimControls() {
		// Hide record list and claim button
		recordList.setVisible(false);
		claimButton.setVisible(false);
	}

	/**
	 * Sends one claim record to the server when its hint is tapped; a null record, or one with a
	 * step of 0 or below, only consumes the event.
	 */
	private final class RecordClickListener implements ActionListener {
		private RangeRecord range;

		public RecordClickListener(RangeRecord range) {
			this.range = range;
		}

		@Override
		public final void onAction(Event event) {
			if (range != null && range.getStep() > 0) {
				Game.track((short) 16644, (short) 24578);
				Message2 getRecord = Message2.of((short) 16644);
				// The flags are cleared and only the step flag is set before the record is
				// attached as the payload of message 16644.
				range.clearFlags();
				range.markStepSet();
				getRecord.addPayload(range);
				App.getInstance().getNetwork().send(getRecord);
				RankingScreen.refreshing = false;
			}
			event.consume();
		}
	}

	/**
	 * One row in recordList: infoText takes 85 percent of the width for the record text, and
	 * hintLabel, hidden until fillRecords shows it, carries the click handler.
	 */
	private final class RecordRow extends Container {
		RecordRow() {
			setSizePercent(100, 33);
			infoText = new RichText("", -1, 20);
			infoText.setSizePercent(85, 100);
			addChild(infoText);

			hintLabel = new Label(App.getInstance().getText(R.string.LO),
					0xffffff00, 20);
			hintLabel.setHAlign(HAlign.Right);
			hintLabel.fillParent();
			hintLabel.setInsets(0, 0, 5, 0);
			hintLabel.setWrap(true);
			hintLabel.setVisible(false);
			addChild(hintLabel);
		}

		RichText infoText;
		Label hintLabel;
	}
}
