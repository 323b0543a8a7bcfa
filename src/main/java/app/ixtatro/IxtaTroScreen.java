/*
 * Builds a full-screen overlay with three columns and keeps it as one shared instance: a left
 * column for summary and options, a center column with three ranking slots and two action buttons,
 * and a right column with a countdown, a history list and the two most recent results.
 * onRegistered loads decor bitmaps from BitmapCache into buttons and slots, makes this screen
 * ResultScreen's active screen and sends a request with code 17408. onUnregistered frees those
 * bitmaps again. applyUpdate copies each part that gameState currently carries into the widgets,
 * and leaves the widgets of absent parts unchanged. Taps on history names and result labels send
 * messages built from the tapped record.
 */
package app.ixtatro;

import android.graphics.Canvas;

import game.cache.BitmapCache;
import app.state.EntityUpdater;
import app.state.GameDataManager;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import com.game.result.ResultScreen;
import com.text.Texts;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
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
import app.overlay.SelectionPanel;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import app.index.Annotation;
import app.index.PlayerState;
import app.entry.Entry;
import app.section.FlaggedRecord;
import app.section.NamedRecord;
import app.section.CountedRecord;
import app.table.RangeRecord;

import java.util.ArrayList;

/**
 * The constructor is private, so INSTANCE is the only instance. The whole widget tree is built
 * once, when the class is initialised.
 */
public final class IxtaTroScreen extends AttachableView {
	/**
	 * Decor ids for BitmapCache. Every id loaded in onRegistered is also freed in onUnregistered.
	 */
	private static final int SPRITE_BUY_EN = 1610;
	private static final int SPRITE_BUY_DIS = 1608;
	private static final int SPRITE_BUY_HL = 1609;
	private static final int SPRITE_LEFT_DIS = 1611;
	private static final int SPRITE_LEFT_EN = 1612;
	private static final int SPRITE_SKIP_EN = 1613;
	/**
	 * Each value is the first of eight consecutive decor ids. The side-slot frames use ids 1619 to
	 * 1626 and the center-slot frames use 1627 to 1634, so the two ranges are adjacent and do not
	 * overlap.
	 */
	private static final int ANIM_START_LEFT = 1619;
	private static final int ANIM_START_CENTER = 1627;
	/**
	 * Eager creation runs the constructor when the class loads, and that is also when currentUser
	 * is read.
	 */
	public static final IxtaTroScreen INSTANCE = new IxtaTroScreen();
	private PlayerState currentUser;
	private DrawArea leftButton;
	private DrawArea centerButton;
	private DrawArea rightButton;
	private ArrayList<Annotation> items;
	Button2 primaryButton;
	Button2 secondaryButton;
	Button2 skipButton;
	/**
	 * Slots are indexed by screen position: 0 is the left slot, 1 is the center slot and 2 is the
	 * right slot.
	 */
	RankSlot[] slots;
	CountdownLabel countdownBar;
	SelectionPanel historyList;
	Label secondResultLabel;
	Label firstResultLabel;
	SelectionPanel prizeList;
	Label statusLabel;
	private Container slotPanel;
	private ActionListener gameListener;
	private ActionListener buyListener;
	ActionListener sellListener;
	private ActionListener spinListener;
	private ActionListener skipListener;
	Label countLabel;
	/**
	 * Holds at most two results, oldest first. Only refreshWinners changes it after onRegistered
	 * has cleared it.
	 */
	ArrayList<RangeRecord> recentWins;
	private Container prizePanel;
	private ActionListener claimListener;
	Label numberLabel;
	Label amountLabel;
	RichText rewardsText;
	Label messageLabel;
	private Container controlPanel;
	/**
	 * This is the source for applyUpdate, updateSlotNames, refreshItemList and refreshWinners. The
	 * last three read it without a null check, so they rely on the null check in applyUpdate.
	 */
	FlaggedRecord gameState;

	private IxtaTroScreen() {
		this.items = new ArrayList<Annotation>();
		this.slots = new RankSlot[3];
		this.recentWins = new ArrayList<RangeRecord>();
		// The listeners are created before any widget is built, because initSlots and
		// initStatusPanel attach these fields. If they were created later, the buttons would get
		// null listeners.
		this.gameListener = new ResultHandler(this);
		this.buyListener = new MusicListener(this);
		this.sellListener = new BackToMenuListener(this);
		this.spinListener = new StartBattleListener(this);
		this.skipListener = new SettingsListener(this);
		this.claimListener = new ClaimClickListener(this);

		// 设置图层
		setLayer(EffectManager.Layer.mid);

		fillParent();

		//背景颜色
		setPainter(new SolidPainter(-1509949440));

		// The three column widths added below (28, 44 and 28 percent) fill the whole horizontal
		// row.
		setLayout(Layouts.HORIZONTAL);

		//左侧面板
		this.prizePanel = new Container();
		this.prizePanel.setWidthPercent(28);
		this.prizePanel.fillHeight();
		this.prizePanel.setFlow(Layouts.SPREAD);
		this.prizePanel.setPadding(0, 5, 0, 5);
		this.addPanel(this.prizePanel);

		//中部面板
		this.slotPanel = new Container();
		this.slotPanel.setWidthPercent(44);
		this.slotPanel.fillHeight();
		this.slotPanel.setLayout(Layouts.VERTICAL_CENTER);
		this.addPanel(this.slotPanel);

		//右侧面板
		this.controlPanel = new Container();
		this.controlPanel.setWidthPercent(28);
		this.controlPanel.fillHeight();
		this.addPanel(this.controlPanel);

		//标题
		Container dec = new Container();
		dec.fillWidth();
		dec.setHeightPercent(40);
		dec.setBackground(DrawableSprite.ofResource(R.drawable.tH));
		dec.setFlow(Layouts.STACKED);
		this.prizePanel.addChild(dec);

		Label l = new Label(App.getInstance().getString(R.string.Pu), -1256682, 20);
		l.setShadowColor(-15663104);
		l.fillWidth();
		l.setHeight(40);
		l.alignTextHorizontally(HAlign.Center);
		l.alignTextVertically(VAlign.Center);
		dec.addChild(l);

		numberLabel = new Label("", -1, 18);
		numberLabel.fillWidth();
		numberLabel.setHeight(30);
		numberLabel.alignTextHorizontally(HAlign.Center);
		numberLabel.alignTextVertically(VAlign.Center);
		dec.addChild(numberLabel);

		amountLabel = new Label("", -1, 18);
		amountLabel.fillWidth();
		amountLabel.setHeight(30);
		amountLabel.alignTextHorizontally(HAlign.Center);
		amountLabel.alignTextVertically(VAlign.Center);
		dec.addChild(amountLabel);

		l = new Label(App.getInstance().getString(R.string.abX), -9572, 18);
		l.fillWidth();
		l.setHeight(30);
		l.alignTextHorizontally(HAlign.Center);
		l.alignTextVertically(VAlign.Center);
		dec.addChild(l);

		SelectionPanel panel = new SelectionPanel();
		panel.fillWidth();
		panel.setHeight(50);
		panel.setPadding(5, 0, 5, 0);
		dec.addChild(panel);

		rewardsText = new RichText("", -9572, 18);
		rewardsText.fillWidth();
		rewardsText.wrapHeight();
		panel.addChild(rewardsText);

		dec = new Container();
		dec.fillWidth();
		dec.setHeightPercent(70);
		dec.setBackground(DrawableSprite.ofResource(R.drawable.tH));
		dec.setFlow(Layouts.SPREAD);
		dec.setPadding(5, 0, 5, 5);
		dec.setMargins(0, 5, 0, 0);
		this.prizePanel.addChild(dec);

		l = new Label(App.getInstance().getString(R.string.Pv), -78848, 20);
		l.setShadowColor(-15663104);
		l.fillWidth();
		l.setHeight(40);
		l.alignTextHorizontally(HAlign.Center);
		l.alignTextVertically(VAlign.Center);
		dec.addChild(l);

		prizeList = new SelectionPanel();
		prizeList.fillWidth();
		prizeList.setHeightPercent(96);
		prizeList.setMargins(0, 0, 0, 5);
		dec.addChild(prizeList);

		// These calls run after prizeList exists and before anything else reads slots,
		// countdownBar or messageLabel. applyUpdate dereferences all of those.
		initPrizeList();
		initSlots();
		initStatusPanel();

		// currentUser is fetched only here and is never refreshed. describeWin compares owner ids
		// against it.
		currentUser = GameDataManager.INSTANCE.getPlayerData();

		// All four codes share the same listener.
		registerHandler((short) 17409, gameListener);
		registerHandler((short) 17412, gameListener);
		registerHandler((short) 17414, gameListener);
		registerHandler((short) 17411, gameListener);
	}

	// The leading "w" or "f" selects the label colour in refreshWinners.
	private String describeWin(RangeRecord record) {
		// An empty string comes back when the record is null or lacks either end. If the start
		// belongs to the current user, the text names the end: inclusive gives "w" plus Ps,
		// otherwise "f" plus Pt. If the start belongs to anyone else, the two cases swap and the
		// text names the start. For example, with a non-inclusive record whose start is owned by
		// someone else, the result is "w" + Ps + the start's name.
		StringBuilder sb = new StringBuilder();
		if (record != null) {
			if (record.getStart() != null
					&& record.getEnd() != null
					&& record.getStart().getOwnerId() == currentUser.getId()) {
				if (record.isInclusive())
					sb.append("w" + App.getInstance().getString(R.string.Ps)
							+ record.getEnd().getName());
				else
					sb.append("f" + App.getInstance().getString(R.string.Pt)
							+ record.getEnd().getName());
			} else if (record.getStart() != null && record.getEnd() != null) {
				if (record.isInclusive())
					sb.append("f" + App.getInstance().getString(R.string.Pt)
							+ record.getStart().getName());
				else
					sb.append("w" + App.getInstance().getString(R.string.Ps)
							+ record.getStart().getName());
			}
		}
		return sb.toString();
	}

	/**
	 * Nothing is shown for a null notice or one without text.
	 */
	static void showNotice(NamedRecord notice) {
		if (notice != null && notice.hasText()) {
			ResultScreen.notifier.show(notice.getText());
		}
	}

	/**
	 * Every section is guarded by its own has-flag. A partial update therefore changes only the
	 * widgets for the parts present, and a null gameState changes nothing.
	 */
	static void applyUpdate(IxtaTroScreen screen) {
		if (screen.gameState != null) {
			if (screen.gameState.hasSummary()) {
				CountedRecord info = screen.gameState.getSummary();
				if (info != null) {
					if (info.hasNumber()) {
						screen.numberLabel.setText(App.getInstance().getString(R.string.Pl) + info.getNumber());
					}
					if (info.hasAmount()) {
						screen.amountLabel.setText(App.getInstance().getString(R.string.Pm) + info.getAmount());
					}
					if (info.hasRewards()) {
						// For a reward of type 3 with amount 50, the buffer gains "@{#FFFFFFFF}" +
						// Texts.names[3] + "+@{#FF00FF00}50 ".
						StringBuffer buffer = new StringBuffer();
						Entry[] rewards = info.getRewards();
						if (rewards != null) {
							for (Entry reward : rewards) {
								// The reward type is used directly as an index into
								// Texts.names. Each reward renders as a white name, a
								// green "+amount" and a trailing space.
								buffer.append("@{#FFFFFFFF}").append(Texts.names[reward.getType()]);
								buffer.append("+@{#FF00FF00}").append(reward.getAmount()).append(' ');
							}
						}
						// A null or empty rewards array still reaches this line with an empty
						// buffer, which clears any rewards text shown before.
						screen.rewardsText.setText(buffer.toString());
					}
					if (info.hasCountdown()) {
						// The bar is set running in both branches. A countdown of zero or below is
						// clamped to 0 and leaves messageLabel as it was. A positive value, for
						// example 30, calls setTime(30L) and also sets the Pn text.
						screen.countdownBar.setRunning(true);
						if (info.getCountdown() <= 0) {
							screen.countdownBar.setTime(0L);
						} else {
							screen.countdownBar.setTime((long) info.getCountdown());
							screen.messageLabel.setText(App.getInstance().getString(R.string.Pn));
						}
					}
				}
			}
			if (screen.gameState.hasOptionTexts()) {
				screen.updateSlotNames();
			}
			if (screen.gameState.hasCount()) {
				screen.countLabel.setText(App.getInstance().getString(R.string.Po) + screen.gameState.getCount());
			}
			if (screen.gameState.hasRanking()) {
				// Each slot is guarded by the array length and a null check. A ranking with only
				// one entry fills the center slot and leaves both side slots showing what they had
				// before.
				Annotation[] ranking = screen.gameState.getRanking();
				if (ranking != null) {
					// the first entry goes to the center slot, the next two to the sides
					if (ranking.length > 0 && ranking[0] != null) {
						screen.slots[1].setRankLabel(ranking[0].getName());
						screen.slots[1].showItem(ranking[0]);
					}
					if (ranking.length >= 2 && ranking[1] != null) {
						screen.slots[0].setRankLabel(ranking[1].getName());
						screen.slots[0].showItem(ranking[1]);
					}
					if (ranking.length >= 3 && ranking[2] != null) {
						screen.slots[2].setRankLabel(ranking[2].getName());
						screen.slots[2].showItem(ranking[2]);
					}
				}
			}
			if (screen.gameState.hasStatus()) {
				// Status 0 disables the secondary button and detaches its listener. Statuses 1 and
				// 2 both enable it with sellListener and differ only in the status text. Any other
				// value changes none of these widgets.
				byte status = screen.gameState.getStatus();
				if (status == 0) {
					screen.secondaryButton.setEnabled(false);
					screen.statusLabel.setText(App.getInstance().getString(R.string.Pp));
					screen.secondaryButton.setClickListener(null);
				} else if (status == 1) {
					screen.secondaryButton.setEnabled(true);
					screen.statusLabel.setText(App.getInstance().getString(R.string.Pq));
					screen.secondaryButton.setClickListener(screen.sellListener);
				} else if (status == 2) {
					screen.secondaryButton.setEnabled(true);
					screen.statusLabel.setText(App.getInstance().getString(R.string.Pr));
					screen.secondaryButton.setClickListener(screen.sellListener);
				}
			}
			if (screen.gameState.hasRecords()) {
				screen.refreshItemList();
			}
			if (screen.gameState.hasNested()) {
				screen.refreshWinners();
			}
		}
	}

	/**
	 * Exactly three OptionRow children are added. updateSlotNames casts children 0 to 2 back to
	 * OptionRow, so this list must hold nothing else.
	 */
	private void initPrizeList() {
		this.prizeList.removeAllChildren();

		for (byte i = 0; i < 3; ++i)
			this.prizeList.addChild(new OptionRow());

	}

	private void initSlots() {
		Container c = new Container();
		// The inner container takes 80 percent of the center column's height. It stacks the decor
		// strip, the count line, the slot row and two button bars.
		c.setSizePercent(100, 80);
		c.setLayout(Layouts.VERTICAL_CENTER);
		slotPanel.addChild(c);

		Container buttons = new Container();
		buttons.fillWidth();
		buttons.setHeight(60);
		buttons.setLayout(Layouts.HORIZONTAL_CENTER);
		c.addChild(buttons);

		// These three DrawAreas get their backgrounds only in onRegistered. The side areas are
		// pushed down 30 pixels so they line up against the taller center area.
		this.leftButton = new DrawArea();
		this.leftButton.setSize(58, 16);
		this.leftButton.setMargins(0, 30, 0, 0);
		buttons.addChild(this.leftButton);

		this.centerButton = new DrawArea();
		this.centerButton.setSize(157, 46);
		this.centerButton.setVerticalGravity(VAlign.Center);
		this.centerButton.setMargins(5, 0, 5, 0);
		buttons.addChild(this.centerButton);

		this.rightButton = new DrawArea();
		this.rightButton.setMargins(0, 30, 0, 0);
		this.rightButton.setSize(58, 16);
		buttons.addChild(this.rightButton);

		countLabel = new Label("", -1456127, 20);
		countLabel.setShadowColor(-15663104);
		countLabel.fillWidth();
		countLabel.setHeight(40);
		countLabel.alignTextHorizontally(HAlign.Center);
		countLabel.alignTextVertically(VAlign.Center);
		c.addChild(countLabel);

		Container s = new Container();
		s.fillWidth();
		s.setHeight(280);
		s.setLayout(Layouts.HORIZONTAL_CENTER);
		c.addChild(s);

		// Each RankSlot receives its own index, so slots[i] is both the array position and the
		// layout position.
		for (int slot = 0; slot < 3; ++slot) {
			slots[slot] = new RankSlot(slot);
			s.addChild(slots[slot]);
		}

		Container bar = new Container();
		bar.fillWidth();
		bar.setHeight(50);
		bar.setLayout(Layouts.HORIZONTAL_CENTER);
		c.addChild(bar);

		Label l = new Label(App.getInstance().getString(R.string.Pw), -8585472, 20);
		l.wrapWidth();
		l.fillHeight();
		l.setShadowColor(-15989466);
		bar.addChild(l);

		// The primary button starts with buyListener and keeps it. The secondary button's listener
		// is swapped later by the status handling in applyUpdate.
		primaryButton = new Button2(App.getInstance().getString(R.string.SH), -474590,
				18);
		primaryButton.setSize(80, 36);
		primaryButton.setMargins(10, 0, 0, 0);
		primaryButton.setVerticalGravity(VAlign.Center);
		primaryButton.setClickListener(this.buyListener);
		bar.addChild(primaryButton);

		bar = new Container();
		bar.fillWidth();
		bar.setHeight(50);
		bar.setLayout(Layouts.HORIZONTAL_CENTER);
		c.addChild(bar);

		this.statusLabel = new Label("", -8585472, 20);
		this.statusLabel.wrapWidth();
		this.statusLabel.fillHeight();
		this.statusLabel.setShadowColor(-15989466);
		bar.addChild(this.statusLabel);

		secondaryButton = new Button2(App.getInstance().getString(R.string.SH), -474590,
				18);
		secondaryButton.setSize(80, 36);
		secondaryButton.setMargins(10, 0, 0, 0);
		secondaryButton.setVerticalGravity(VAlign.Center);
		secondaryButton.setClickListener(this.sellListener);
		bar.addChild(secondaryButton);
	}

	private void initStatusPanel() {
		Container c = new Container();
		c.fillWidth();
		c.setHeightPercent(95);
		c.setFlow(Layouts.STACKED);
		c.setMargins(0, 20, 5, 5);
		c.setBackground(DrawableSprite.ofResource(R.drawable.tH));
		this.controlPanel.addChild(c);

		// An untitled button with two resource state images, placed at the right of the control
		// column.
		Button2 b = new Button2();
		b.setSize(48, 48);
		b.setHorizontalGravity(HAlign.Right);
		b.setStateImages(DrawableSprite.ofResource(R.drawable.aw),
				DrawableSprite.ofResource(R.drawable.ax), null);
		b.setClickListener(new RefreshListener(this));
		this.controlPanel.addChild(b);

		// The skip button's images are set in onRegistered, because they come from BitmapCache.
		this.skipButton = new Button2();
		this.skipButton.setSize(46, 46);
		this.skipButton.setHorizontalGravity(HAlign.Right);
		this.skipButton.setMargins(0, 0, 53, 0);
		this.skipButton.setClickListener(this.skipListener);
		this.controlPanel.addChild(this.skipButton);

		Label l = new Label(App.getInstance().getString(R.string.Px), -10224, 20);
		l.fillWidth();
		l.setHeight(40);
		l.setMargins(0, 20, 0, 0);
		l.alignTextHorizontally(HAlign.Center);
		l.alignTextVertically(VAlign.Center);
		l.setShadowColor(-15663104);
		c.addChild(l);

		Container bar = new Container();
		bar.fillWidth();
		bar.setHeight(30);
		bar.setLayout(Layouts.HORIZONTAL_CENTER);
		c.addChild(bar);

		this.messageLabel = new Label(" ", -11618791, 18);
		this.messageLabel.wrapWidth();
		this.messageLabel.fillHeight();
		this.messageLabel.setVerticalGravity(VAlign.Center);
		bar.addChild(this.messageLabel);

		// The countdown starts at 0, and claimListener is attached as its finish listener.
		this.countdownBar = new CountdownLabel();
		this.countdownBar.setWidth(72);
		this.countdownBar.fillHeight();
		this.countdownBar.alignTextHorizontally(HAlign.Center);
		this.countdownBar.setFontColor(-11618791);
		this.countdownBar.setFontSize(18);
		this.countdownBar.setVerticalGravity(VAlign.Center);
		this.countdownBar.setTime(0L);
		this.countdownBar.setFinishListener(this.claimListener);
		bar.addChild(this.countdownBar);

		l = new Label("）", -11618791, 18);
		l.setWidth(18);
		l.fillHeight();
		l.setVerticalGravity(VAlign.Center);
		bar.addChild(l);

		l = new Label(App.getInstance().getString(R.string.Py), -6053216, 18);
		l.fillWidth();
		l.setHeight(30);
		l.alignTextHorizontally(HAlign.Center);
		l.alignTextVertically(VAlign.Center);
		l.setShadowColor(-16384000);
		c.addChild(l);

		bar = new Container();
		bar.fillWidth();
		bar.setHeight(30);
		bar.setLayout(Layouts.HORIZONTAL_FILL);
		c.addChild(bar);

		String[] prompts = new String[] { App.getInstance().getString(R.string.aby),
				App.getInstance().getString(R.string.Pz), App.getInstance().getString(R.string.aeE) };
		// The three header widths, 30/40/30 percent, match the PrizeRow column widths, so the
		// headers line up with the history rows below.
		for (int index = 0; index < 3; ++index) {
			l = new Label(prompts[index], -271360, 18);
			l.setWidthPercent(index == 1 ? 40 : 30);
			l.fillHeight();
			l.alignTextHorizontally(HAlign.Center);
			l.alignTextVertically(VAlign.Center);
			bar.addChild(l);
		}

		this.historyList = new SelectionPanel();
		this.historyList.fillWidth();
		this.historyList.setHeight(150);
		this.historyList.setFlow(Layouts.STACKED);
		c.addChild(this.historyList);

		Button2 spin = new Button2(App.getInstance().getString(R.string.Uc), -798976, 18);
		spin.setStateImages(DrawableSprite.ofResource(R.drawable.P),
				DrawableSprite.ofResource(R.drawable.Q),
				DrawableSprite.ofResource(R.drawable.O));
		spin.setSize(100, 36);
		spin.setHorizontalGravity(HAlign.Center);
		spin.setClickListener(this.spinListener);
		c.addChild(spin);

		l = new Label(App.getInstance().getString(R.string.PA), -997632, 20);
		l.fillWidth();
		l.setHeight(40);
		l.setShadowColor(-15663104);
		l.alignTextHorizontally(HAlign.Center);
		l.alignTextVertically(VAlign.Center);
		c.addChild(l);

		// Both result labels start empty and underlined. refreshWinners puts recentWins[0] into
		// firstResultLabel and recentWins[1] into secondResultLabel.
		this.secondResultLabel = new Label("", -16711936, 18);
		this.secondResultLabel.fillWidth();
		this.secondResultLabel.setHeight(30);
		this.secondResultLabel.setMargins(10, 5, 0, 0);
		this.secondResultLabel.setUnderlined(true);
		c.addChild(this.secondResultLabel);

		this.firstResultLabel = new Label("", -65536, 18);
		this.firstResultLabel.fillWidth();
		this.firstResultLabel.setHeight(30);
		this.firstResultLabel.setMargins(10, 5, 0, 0);
		this.firstResultLabel.setUnderlined(true);
		c.addChild(this.firstResultLabel);
	}

	@Override
	protected final void onRegistered() {
		// The bitmaps are loaded each time the screen is attached and released in onUnregistered.
		this.leftButton
				.setBackground(new BitmapSprite(BitmapCache
						.getDecor(SPRITE_BUY_EN)));
		this.centerButton.setBackground(new BitmapSprite(BitmapCache
				.getDecor(SPRITE_BUY_DIS)));
		this.rightButton.setBackground(new BitmapSprite(BitmapCache
				.getDecor(SPRITE_BUY_HL)));
		this.skipButton.setStateImages(new BitmapSprite(BitmapCache
				.getDecor(SPRITE_SKIP_EN)), new BitmapSprite(
				BitmapCache.getDecor(SPRITE_SKIP_EN)), null);

		for (int slot = 0; slot < 3; ++slot) {
			// The center slot uses SPRITE_LEFT_EN and both side slots use SPRITE_LEFT_DIS. The
			// sprite is kept in caption so that onUnregistered can drop it.
			slots[slot].caption = new BitmapSprite(
					BitmapCache.getDecor(slot == 1 ? SPRITE_LEFT_EN
							: SPRITE_LEFT_DIS));
			slots[slot].caption.setAlign(HAlign.Center, VAlign.Center);
			slots[slot].setBackground(slots[slot].caption);
		}

		// Slots 0 and 2 each get their own BitmapSprite for the same eight side-frame ids. Indexes
		// 0 to 7 match the array size in FrameAnimator.
		for (int frame = 0; frame < 8; ++frame) {
			slots[0].frameAnimator.frames[frame] = new BitmapSprite(
					BitmapCache.getDecor(ANIM_START_LEFT + frame));
			slots[2].frameAnimator.frames[frame] = new BitmapSprite(
					BitmapCache.getDecor(ANIM_START_LEFT + frame));
		}

		for (int frame = 0; frame < 8; ++frame) {
			slots[1].frameAnimator.frames[frame] = new BitmapSprite(
					BitmapCache.getDecor(ANIM_START_CENTER + frame));
		}

		// The static ResultScreen fields and the awaited reply code 17409 are set up before the
		// request goes out. 17409 is one of the codes registered with gameListener.
		ResultScreen.mode = 1;
		ResultScreen.activeScreen = this;
		Game.awaitResponse((short) 17408, (short) 17409);

		Message2 request = Message2.create((short) 17408);
		App.getInstance().getSession().send(request);

		// Clearing the display and recentWins here means results from an earlier visit are not
		// merged into the next refreshWinners call.
		rewardsText.setText("");
		recentWins.clear();
		secondResultLabel.setText("");
		firstResultLabel.setText("");
		secondResultLabel.setClickListener(null);
		firstResultLabel.setClickListener(null);

		super.onRegistered();
	}

	@Override
	protected final void onUnregistered() {
		// This releases every decor id loaded in onRegistered and detaches the painters that used
		// them.
		BitmapCache.freeDecor(SPRITE_BUY_EN);
		BitmapCache.freeDecor(SPRITE_BUY_DIS);
		BitmapCache.freeDecor(SPRITE_BUY_HL);
		this.leftButton.setBackground((Painter) null);
		this.centerButton.setBackground((Painter) null);
		this.rightButton.setBackground((Painter) null);
		BitmapCache.freeDecor(SPRITE_SKIP_EN);
		this.skipButton.setBackground((Painter) null);
		BitmapCache.freeDecor(SPRITE_LEFT_DIS);
		BitmapCache.freeDecor(SPRITE_LEFT_EN);

		RankSlot rankSlot;
		int index;
		RankSlot[] arrayOfSlot = this.slots;
		int length = arrayOfSlot.length;

		for (index = 0; index < length; index++) {
			rankSlot = arrayOfSlot[index];
			// Nulling each caption and frame makes FrameAnimator.onDraw skip drawing until
			// onRegistered fills the frames again.
			rankSlot.caption = null;
		}

		for (int frame = 0; frame < 8; ++frame) {
			BitmapCache.freeDecor(ANIM_START_LEFT + frame);
			slots[0].frameAnimator.frames[frame] = null;
			slots[2].frameAnimator.frames[frame] = null;
		}

		for (int frame = 0; frame < 8; ++frame) {
			BitmapCache.freeDecor(ANIM_START_CENTER + frame);
			slots[1].frameAnimator.frames[frame] = null;
		}
		super.onUnregistered();
	}

	final void updateSlotNames() {
		// When names is not null, it must have at least three entries. Entry i becomes the body of
		// option row i, under option header i.
		String[] names = this.gameState.getStrings();
		if (names != null) {
			for (byte i = 0; i < 3; ++i) {
				OptionRow row = (OptionRow) this.prizeList.childAt(i);
				if (row != null) {
					row.showOption(i);
					row.setBodyText(names[i]);
				}
			}
		}
	}

	/**
	 * The history list is rebuilt from scratch. A null records array leaves it empty. Each row's
	 * index is the record's position in the array, and that index is later sent back by
	 * ItemTapListener.
	 */
	final void refreshItemList() {
		Annotation[] items = this.gameState.getRecords();
		this.historyList.removeAllChildren();
		if (items != null) {
			for (int index = 0; index < items.length; ++index) {
				PrizeRow row = new PrizeRow();
				this.historyList.addChild(row);
				row.bind(items[index], index);
			}
		}
	}

	/**
	 * Here is how the list updates. Two or more winners replace the list with the first two.
	 * Exactly one winner is appended, after the oldest entry is dropped if two were held. An empty
	 * array clears the list. For example, [A, B] followed by [C] becomes [B, C], so B shows in
	 * firstResultLabel and C in secondResultLabel. A null array changes nothing, including the
	 * labels.
	 */
	final void refreshWinners() {
		RangeRecord[] winners = this.gameState.getNested();
		if (winners != null) {
			if (winners.length > 1) {
				recentWins.clear();
				recentWins.add(winners[0]);
				recentWins.add(winners[1]);
			} else if (winners.length == 1) {
				if (recentWins.size() == 2)
					recentWins.remove(0);

				recentWins.add(winners[0]);
			} else {
				recentWins.clear();
			}

			// Both labels are reset before filling, so a label whose result has an empty
			// description stays blank and cannot be tapped.
			secondResultLabel.setText("");
			firstResultLabel.setText("");
			secondResultLabel.setClickListener(null);
			firstResultLabel.setClickListener(null);

			for (int index = 0; index < recentWins.size(); ++index) {
				if (index == 0) {
					String winText = describeWin(recentWins.get(index));
					if (winText.isEmpty())
						continue;
					// The leading marker picks the colour: "w" gives -16711936 and anything else
					// gives -65536. substring(1) strips the marker from both the shown text and
					// the text passed to the listener.
					int color = winText.substring(0, 1).equals("w") ? -16711936
							: -65536;
					firstResultLabel.setText(winText.substring(1));
					firstResultLabel.setTextColor(color);
					firstResultLabel.setClickListener(new WinClaimListener(recentWins
							.get(index), winText.substring(1)));
				} else {
					String winText = describeWin(recentWins.get(index));
					if (winText.isEmpty())
						continue;
					int color = winText.substring(0, 1).equals("w") ? -16711936
							: -65536;
					secondResultLabel.setText(winText.substring(1));
					secondResultLabel.setTextColor(color);
					secondResultLabel.setClickListener(new WinClaimListener(recentWins
							.get(index), winText.substring(1)));
				}
			}
		}
	}

	/**
	 * This DrawArea cycles through eight painters, which onRegistered fills and onUnregistered
	 * clears.
	 */
	final class FrameAnimator extends DrawArea {
		int frameIndex;
		int slot;
		Painter[] frames;

		public FrameAnimator(int slot) {
			this.frames = new Painter[8];
			this.slot = slot;
			// Masking the clock with 3 gives a starting frame from 0 to 3, so the three slots need
			// not animate in step.
			this.frameIndex = (int) (System.currentTimeMillis() & 3L);
			if (this.frameIndex < 0 || this.frameIndex >= 8)
				this.frameIndex = 0;

		}

		@Override
		final protected void onDraw(Canvas canvas) {
			// When the current frame is null, neither the frame nor super.onDraw is drawn. This is
			// the case before onRegistered and after onUnregistered.
			if (this.frames[this.frameIndex] != null) {
				this.frames[this.frameIndex].draw(canvas, this);
				// The frame advances only on draws where the clock reads an even millisecond, and
				// it wraps from 7 back to 0.
				long tick = System.currentTimeMillis() & 1L;
				if (tick == 0L)
					if (++this.frameIndex >= 8)
						this.frameIndex = 0;

				super.onDraw(canvas);
			}
		}

	}

	private final class ItemTapListener implements ActionListener {
		private Annotation item;
		int index;

		public ItemTapListener(Annotation item, int index) {
			this.item = item;
			this.index = index;
		}

		@Override
		public final void onAction(Event event) {
			if (this.item != null) {
				Message2 message = Message2.create((short) 17410);

				this.item.reset();
				this.item.setIndex(this.index);
				this.item.addFlag(134217728);
				message.putItem(this.item);
				App.getInstance().getSession().send(message);
			}

		}

	}

	private final class WinClaimListener implements ActionListener {
		private RangeRecord record;
		String text;

		public WinClaimListener(RangeRecord record, String text) {
			this.record = record;
			this.text = text;
		}

		@Override
		public final void onAction(Event event) {
			// A message is sent only when the record's value is positive. Rewind and flush run on
			// the record before it is written into the 17434 message, after Game.awaitResponse has
			// been set for 17434 and 24578. The event is consumed in every case.
			if (this.record != null && this.record.getValue() > 0) {
				ResultScreen.notifier.show(this.text);
				Game.awaitResponse((short) 17434, (short) 24578);
				Message2 message = Message2.create((short) 17434);
				this.record.rewind();
				this.record.flush();
				message.putRecord(this.record);
				App.getInstance().getSession().send(message);
			}
			event.consume();
		}

	}

	/**
	 * One left-column row: a header picked by index from three fixed strings, above a
	 * 215-pixel-wide rich text body.
	 */
	final class OptionRow extends Container {
		String[] options;
		private Label headerLabel;
		private RichText bodyText;

		public OptionRow() {
			this.options = new String[] { App.getInstance().getString(R.string.PB),
					App.getInstance().getString(R.string.PC), App.getInstance().getString(R.string.Pk) };
			this.fillWidth();
			this.setHeight(100);
			this.setFlow(Layouts.STACKED);
			this.headerLabel = new Label("",
					-406138, 18);
			this.headerLabel.fillWidth();
			this.headerLabel.setHeight(30);
			this.headerLabel.alignTextHorizontally(HAlign.Center);
			this.headerLabel.alignTextVertically(VAlign.Center);
			this.addChild(this.headerLabel);
			this.bodyText = new RichText("", -1, 18);
			this.bodyText.setWidth(215);
			this.bodyText.wrapHeight();
			this.addChild(this.bodyText);
		}

		/**
		 * option must be 0, 1 or 2, the only indexes into options.
		 */
		public final void showOption(int option) {
			this.headerLabel.setText(this.options[option]);
		}

		public final void setBodyText(String text) {
			this.bodyText.setText(text);
		}
	}

	/**
	 * One history row with three columns: level, an underlined name that can be tapped, and the
	 * score.
	 */
	final class PrizeRow extends Container {
		private Label titleLabel;
		private Label nameLabel;
		private Label valueLabel;

		public PrizeRow() {
			this.fillWidth();
			this.setHeight(30);
			this.setLayout(Layouts.HORIZONTAL_FILL);
			this.titleLabel = new Label("",
					-16720678, 18);
			this.titleLabel.setWidthPercent(30);
			this.titleLabel.fillHeight();
			this.titleLabel.alignTextHorizontally(HAlign.Center);
			this.titleLabel.alignTextVertically(VAlign.Center);
			this.addChild(this.titleLabel);
			this.nameLabel = new Label("",
					-16454912, 18);
			this.nameLabel.setUnderlined(true);
			this.nameLabel.setWidthPercent(40);
			this.nameLabel.fillHeight();
			this.nameLabel.alignTextHorizontally(HAlign.Center);
			this.nameLabel.alignTextVertically(VAlign.Center);
			this.addChild(this.nameLabel);
			this.valueLabel = new Label("", -1,
					18);
			this.valueLabel.setWidthPercent(30);
			this.valueLabel.fillHeight();
			this.valueLabel.alignTextHorizontally(HAlign.Center);
			this.valueLabel.alignTextVertically(VAlign.Center);
			this.addChild(this.valueLabel);
		}

		/**
		 * item must not be null, because its getters are called directly. The tap listener
		 * captures both the item and its row index.
		 */
		public final void bind(Annotation item, int index) {
			this.titleLabel.setText(item.getLevel() + "");
			this.nameLabel.setText(item.getName());
			this.valueLabel.setText((int) item.getScore() + "");
			this.nameLabel.setClickListener(new ItemTapListener(item, index));
		}

	}

	final class RankSlot extends Container {
		BitmapSprite caption;
		FrameAnimator frameAnimator;
		int slot;
		private Label rankLabel;
		private Label portrait;

		/**
		 * The center slot is wider (40 percent against 30) and its animator sits lower (198-pixel
		 * top margin against 180).
		 */
		public RankSlot(int slot) {
			this.slot = slot;

			if (slot == 1)
				this.setWidthPercent(40); // center slot is bigger
			else
				this.setWidthPercent(30);

			this.fillHeight();
			// The animator gets 1 for the center slot and 0 for either side slot.
			this.frameAnimator = new FrameAnimator(slot == 1 ? 1 : 0);

			this.frameAnimator.fillWidth();
			this.frameAnimator.wrapHeight();
			this.frameAnimator.setMargins(0, slot == 1 ? 198 : 180, 0, 0);
			this.frameAnimator.setHorizontalGravity(HAlign.Center);
			this.addChild(this.frameAnimator);

			Container c = new Container();
			c.fillParent();
			c.setFlow(Layouts.STACKED);
			this.addChild(c);

			rankLabel = new Label();
			Label l = new Label();
			// With the left, center and right slots labelled "No.2", "No.1" and "No.3", the screen
			// reads as a podium with first place in the middle. An index outside 0 to 2 would
			// leave the label without text.
			switch (slot) {
			case 0:
				l.setText("No.2");
				l.setTextSize(18);
				l.setTextColor(-15868726);
				l.setMargins(0, 75, 0, 0);
				rankLabel.setTextSize(18);
				break;
			case 1:
				l.setText("No.1");
				l.setTextSize(20);
				l.setTextColor(-142076);
				l.setMargins(0, 50, 0, 0);
				rankLabel.setTextSize(20);
				break;
			case 2:
				l.setText("No.3");
				l.setTextSize(18);
				l.setTextColor(-15868726);
				l.setMargins(0, 75, 0, 0);
				rankLabel.setTextSize(18);
				break;
			}

			l.setShadowColor(-14808038);
			l.setHorizontalGravity(HAlign.Center);
			c.addChild(l);

			rankLabel.setText("");
			rankLabel.setTextColor(-7602936);
			rankLabel.setShadowColor(-14808038);
			rankLabel.setHorizontalGravity(HAlign.Center);
			c.addChild(rankLabel);

			// The portrait is 65 pixels square in the center slot and 50 in the side slots.
			// showItem draws into it through its painter.
			this.portrait = new Label();
			if (slot == 0 || slot == 2)
				this.portrait.setSize(50, 50);
			else
				this.portrait.setSize(65, 65);

			this.portrait.setHorizontalGravity(HAlign.Center);
			this.portrait.alignTextHorizontally(HAlign.Center);
			this.portrait.alignTextVertically(VAlign.Center);
			c.addChild(this.portrait);
		}

		public final void showItem(Annotation item) {
			this.portrait.setPainter(EntityUpdater.createRenderer(item));
		}

		public final void setRankLabel(String text) {
			this.rankLabel.setText(text);
		}

	}

}
