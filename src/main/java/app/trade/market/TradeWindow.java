/*
 * Builds the single trade-mode overlay: a header with coin and gem balances, a left column of
 * three rows that each swap between an info view and a countdown view, action buttons, two message
 * panels and a field of FloatingItem entries. Listeners set up in the constructor carry server
 * messages and clicks in; refreshLabels and the three row update methods copy bag and player
 * counts into labels and choose which views show. On each update GameView mirrors countdown state
 * into row visibility and moves entries in five bands at separate speeds. onRegistered and
 * onUnregistered set and undo shared pickup and result-screen state and own the refresh timer.
 */
package app.trade.market;

import android.graphics.Canvas;
import android.graphics.Paint;

import engine.core.event.net.MessageKey;
import com.game.result.ResultScreen;
import game.cache.BitmapCache;
import app.state.core.BagHolder;
import app.state.GameDataManager;
import game.ui.panel.VipPanel;
import app.trade.pickup.PickupController;
import game.ui.text.TextRenderer;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.ResultTicker;
import engine.core.action.ActionListener;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import engine.overlay.CountdownLabel;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import app.overlay.view.DrawArea;
import app.overlay.EffectManager.Layer;
import engine.overlay.layout.Layouts;
import timer.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import model.bag.ItemBag;
import app.index.PlayerRequest;
import app.index.PlayerState;
import model.pickup.PickupConfig;

public final class TradeWindow extends AttachableView {

	private Container firstRow;
	private Container firstRowInfo;
	TextRenderer coinsLabel;
	private CountdownLabel timeBar;
	private Button2 betInfo;

	private Container secondRow;
	private TextRenderer gemsText;
	private Container secondRowInProgress;
	private CountdownLabel secondTimeBar;
	private Container infoThirdRow;
	private Container thirdRowInProgress;
	private CountdownLabel thirdTimeBar;

	private DrawArea logoImage;

	TextRenderer gemsLabel;
	private Button2 turnSound;
	private Button2 paymentInfo;

	SelectionPanel log;
	SelectionPanel setup;

	/**
	 * Last running state seen by GameView.update for a countdown: slot1Ready follows
	 * secondTimeBar, slot2Ready thirdTimeBar and slot3Ready timeBar; visibility is only rewritten
	 * when that state changes.
	 */
	private boolean slot3Ready;
	private boolean slot2Ready;
	private boolean slot1Ready;

	private ActionListener timerListener;

	private Timer refreshTimer;

	/**
	 * Set by refreshItems and cleared in onUnregistered; AutoSaveListener sends its request only
	 * while this is true.
	 */
	boolean gameActive;
	private long[] lastTickTimes;
	/**
	 * A CopyOnWriteArrayList, so GameView can remove entries inside a for-each loop and
	 * TouchPickListener can iterate while updates run, each loop seeing a snapshot.
	 */
	CopyOnWriteArrayList<FloatingItem> entries;
	private ActionListener rewardListener;
	/**
	 * Starts true, matching autoPlayButton's first label; when false, draw skips entries in slot
	 * 0.
	 */
	boolean autoMode;
	/**
	 * Per-band tick periods in milliseconds, replaced in the constructor. This must stay declared
	 * above INSTANCE, since static fields initialise in text order and the constructor writes into
	 * this array.
	 */
	static short[] intervals = new short[] {750, 1125, 1500, 1500, 1875 };
	public static TradeWindow INSTANCE = new TradeWindow();
	static TradeWindow instance = INSTANCE;
	private ActionListener touchListener;
	Button2 autoPlayButton;
	private ActionListener balanceListener;

	private TradeWindow() {
		entries = new CopyOnWriteArrayList<FloatingItem>();
		autoMode = true;
		lastTickTimes = new long[5];
		// These must be created before setTouchListener and the addListener calls below use them.
		balanceListener = new BalanceUpdateListener(this);
		timerListener = new AutoSaveListener(this);

		rewardListener = new ItemSyncHandler(this);
		touchListener = new TouchPickListener(this);

		// Band periods shrink as the multiplier grows: with 1000 they become 600, 900, 1200, 1200
		// and 1500 ms. A zero multiplier throws ArithmeticException, and each quotient is narrowed
		// to short.
		short multiplier = App.getInstance().getMultiplier();
		intervals[0] = (short) (600000 / multiplier);
		intervals[1] = (short) (900000 / multiplier);
		intervals[2] = (short) (1200000 / multiplier);
		intervals[3] = (short) (1200000 / multiplier);
		intervals[4] = (short) (1500000 / multiplier);
		
		this.setLayer(Layer.mid);
		setupLayout();
		this.setAnchor(Layouts.DEFAULT);
		setPainter(new GameView());
		setTouchListener(touchListener);

		// Header icons and balance text sit at fixed margins; coinsLabel and gemsLabel are filled
		// later by refreshLabels and BalanceUpdateListener.
		DrawArea coinIconView = new DrawArea();
		coinIconView.setSize(30, 20);
		coinIconView.setMargin(10, 10, 0, 0);
		coinIconView.setPainter(new BitmapSprite(BitmapCache.getDecor(179)));
		this.addView(coinIconView);

		DrawArea coinTextView = new DrawArea();
		coinTextView.setSize(56, 25);
		coinTextView.setMargin(50, 8, 0, 0);
		coinsLabel = new TextRenderer(0xffffff00);
		coinTextView.setContent(coinsLabel);
		this.addView(coinTextView);

		DrawArea diamondIconView = new DrawArea();
		diamondIconView.setSize(30, 20);
		diamondIconView.setMargin(120, 10, 0, 0);
		diamondIconView.setPainter(new BitmapSprite(BitmapCache.getDecor(180)));
		this.addView(diamondIconView);

		DrawArea diamondTextView = new DrawArea();
		diamondTextView.setSize(56, 25);
		diamondTextView.setMargin(160, 8, 0, 0);
		gemsLabel = new TextRenderer(0xffffff00);
		diamondTextView.setContent(gemsLabel);
		this.addView(diamondTextView);

		// The left column stacks three pairs of rows; within each pair only one row is visible at
		// a time, the static one or the countdown one.
		Container leftEvents = new Container();
		leftEvents.setSizePercent(30, 40);
		leftEvents.setMargin(10, 40, 0, 0);
		leftEvents.setLayout(Layouts.VERTICAL);
		this.addView(leftEvents);

		firstRow = new Container();
		firstRow.setupRow();
		firstRow.setLayout(Layouts.HORIZONTAL);
		leftEvents.addChild(firstRow);

		Label firstRowStatic = new Label(App.getInstance().getString(R.string.OQ), 0xffffffff, 18);
		firstRowStatic.setBold();
		firstRowStatic.setCentered();
		firstRowStatic.setShadowColor(0xff000000);
		firstRow.addChild(firstRowStatic);
		firstRow.setHeight(firstRowStatic.getHeight());

		DrawArea barContainer = new DrawArea();
		barContainer.setSize(60, firstRowStatic.getHeight());
		barContainer.setMargin(10, 0, 0, 0);
		coinsText = new TextRenderer(0xffffffff);
		coinsText.setText(App.getInstance().getString(R.string.OR));
		barContainer.setContent(coinsText);

		firstRow.addChild(barContainer);

		firstRowInfo = new Container();
		firstRowInfo.setupRow();
		firstRowInfo.setLayout(Layouts.HORIZONTAL);
		leftEvents.addChild(firstRowInfo);

		Label firstRowInfoStatic = new Label(App.getInstance().getString(R.string.OS), 0xffffffff, 18);
		firstRowInfoStatic.setBold();
		firstRowInfoStatic.setCentered();
		firstRowInfoStatic.setShadowColor(0xff000000);

		firstRowInfo.addChild(firstRowInfoStatic);

		firstRowInfo.setHeight(firstRowInfoStatic.getHeight());
		timeBar = new CountdownLabel();
		timeBar.setSize(80, firstRowInfoStatic.getHeight());
		timeBar.setMargin(10, 0, 0, 0);
		firstRowInfo.addChild(timeBar);
		betInfo = new Button2(App.getInstance().getString(R.string.OT));
		betInfo.setSize(80, 30);
		betInfo.setMargin(10, 0, 0, 0);
		betInfo.setVAlign(VAlign.Center);
		firstRowInfo.addChild(betInfo);

		betInfo.setOnClick(new CoinPurchaseListener(this));

		secondRow = new Container();
		secondRow.setupRow();
		secondRow.setLayout(Layouts.HORIZONTAL);
		leftEvents.addChild(secondRow);

		Label secondRowEvent = new Label(App.getInstance().getString(R.string.OU), 0xffffffff, 18);
		secondRowEvent.setBold();
		secondRowEvent.setCentered();
		secondRowEvent.setShadowColor(0xff000000);
		secondRow.addChild(secondRowEvent);
		secondRow.setHeight(secondRowEvent.getHeight());

		DrawArea walletContainer = new DrawArea();
		walletContainer.setSize(60, secondRowEvent.getHeight());
		walletContainer.setMargin(10, 0, 0, 0);

		gemsText = new TextRenderer(0xffffffff);
		gemsText.setText(App.getInstance().getString(R.string.OV));
		walletContainer.setContent(gemsText);
		secondRow.addChild(walletContainer);

		secondRowInProgress = new Container();
		secondRowInProgress.setupRow();
		secondRowInProgress.setLayout(Layouts.HORIZONTAL);
		leftEvents.addChild(secondRowInProgress);

		Label secondRowInProgressStatic = new Label(App.getInstance().getString(R.string.OW), 0xffffffff, 18);
		secondRowInProgressStatic.setBold();
		secondRowInProgressStatic.setCentered();
		secondRowInProgressStatic.setShadowColor(0xff000000);
		secondRowInProgress.addChild(secondRowInProgressStatic);
		secondRowInProgress.setHeight(secondRowInProgressStatic.getHeight());

		secondTimeBar = new CountdownLabel();
		secondTimeBar.setSize(150, secondRowInProgressStatic.getHeight());
		secondTimeBar.setMargin(10, 0, 0, 0);
		secondRowInProgress.addChild(secondTimeBar);

		infoThirdRow = new Container();
		infoThirdRow.setupRow();
		infoThirdRow.setLayout(Layouts.HORIZONTAL);
		leftEvents.addChild(infoThirdRow);

		Label thirdRowStatic = new Label(App.getInstance().getString(R.string.OX), 0xffffffff, 18);
		thirdRowStatic.setBold();
		thirdRowStatic.setCentered();
		thirdRowStatic.setShadowColor(0xff000000);
		infoThirdRow.addChild(thirdRowStatic);
		infoThirdRow.setHeight(thirdRowStatic.getHeight());

		DrawArea bonusContainer = new DrawArea();
		bonusContainer.setSize(60, thirdRowStatic.getHeight());
		bonusContainer.setMargin(10, 0, 0, 0);

		keysText = new TextRenderer(0xffffffff);
		keysText.setText(App.getInstance().getString(R.string.OV));
		bonusContainer.setContent(keysText);
		infoThirdRow.addChild(bonusContainer);

		thirdRowInProgress = new Container();
		thirdRowInProgress.setupRow();
		thirdRowInProgress.setLayout(Layouts.HORIZONTAL);
		leftEvents.addChild(thirdRowInProgress);

		Label thirdRowInProgressStatic = new Label(App.getInstance().getString(R.string.OY), 0xffffffff, 18);
		thirdRowInProgressStatic.setBold();
		thirdRowInProgressStatic.setCentered();
		thirdRowInProgressStatic.setShadowColor(0xff000000);
		thirdRowInProgress.addChild(thirdRowInProgressStatic);
		thirdRowInProgress.setHeight(thirdRowInProgressStatic.getHeight());

		thirdTimeBar = new CountdownLabel();
		thirdTimeBar.setSize(150, thirdRowInProgressStatic.getHeight());
		thirdTimeBar.setMargin(10, 0, 0, 0);

		thirdRowInProgress.addChild(thirdTimeBar);
		// secondRowButton (StartGameListener) and thirdRowButton (GemPurchaseListener) swap with
		// the second countdown: thirdRowButton shows while it runs, secondRowButton otherwise, and
		// then only when gems are above zero.
		secondRowButton = new Button2(App.getInstance().getString(R.string.OH));
		secondRowButton.setSize(100, 36);
		secondRowButton.setMargin(20, 10, 0, 0);
		secondRowButton.setOnClick(new StartGameListener(this));

		leftEvents.addChild(secondRowButton);

		thirdRowButton = new Button2(App.getInstance().getString(R.string.OI));
		thirdRowButton.setSize(100, 36);
		thirdRowButton.setMargin(20, 10, 0, 0);
		thirdRowButton.setOnClick(new GemPurchaseListener(this));
		leftEvents.addChild(thirdRowButton);

		this.logoImage = new DrawArea();
		this.logoImage.setSize(130, 56);
		this.logoImage.setHAlign(HAlign.Center);
		this.logoImage.setMargin(0, 7, 0, 0);

		this.addView(this.logoImage);

		Container rightEvents = new Container();
		rightEvents.setWidthPercent(50);
		rightEvents.setHeightPercent(36);
		rightEvents.setAlign(HAlign.Right, VAlign.Top);
		rightEvents.setMargin(0, 15, 15, 0);
		rightEvents.setLayout(Layouts.STACK);
		this.addView(rightEvents);

		turnSound = new Button2();
		turnSound.setSize(48, 48);
		turnSound.setMargin(0, -15, 0, 0);
		turnSound.setSprites(DrawableSprite.ofResource(R.drawable.aw), DrawableSprite.ofResource(R.drawable.ax), null);

		turnSound.setOnClick(new HomeClickListener(this));
		rightEvents.addChild(turnSound);

		paymentInfo = new Button2(App.getInstance().getString(R.string.OJ));
		paymentInfo.setSize(100, 36);
		paymentInfo.setMargin(0, 0, 20, 0);
		paymentInfo.setOnClick(new RestartClickListener(this));
		rightEvents.addChild(paymentInfo);

		autoPlayButton = new Button2(App.getInstance().getString(R.string.OK));
		autoPlayButton.setSize(100, 36);
		autoPlayButton.setMargin(0, 0, 20, 0);
		autoPlayButton.setOnClick(new AutoPlayToggleListener(this));
		rightEvents.addChild(autoPlayButton);

		this.log = new SelectionPanel();
		log.setAlign(HAlign.Left, VAlign.Bottom);
		log.setSize(386, 70);
		log.setColumns(2);
		log.setRows(2);
		log.init();
		log.setBackground(DrawableSprite.ofResource(R.drawable.av));

		this.addView(log);

		this.setup = new SelectionPanel();
		setup.setAlign(HAlign.Right, VAlign.Bottom);
		setup.setSize(386, 70);
		setup.setMargin(0, 0, 5, 5);
		setup.setRows(2);
		setup.init();

		this.addView(setup);

		// Countdown rows and thirdRowButton start hidden; refreshLabels, the row update methods
		// and GameView switch them on once counts or countdowns call for it.
		firstRowInfo.setVisible(false);
		secondRowInProgress.setVisible(false);
		thirdRowInProgress.setVisible(false);
		thirdRowButton.setVisible(false);

		// start timers.
		for (int i = 0; i < 5; i++) {
			// Seeding every band clock with the construction time delays each band's first tick by
			// its full interval.
			lastTickTimes[i] = System.currentTimeMillis();
		}

		// One handler serves messages 13314, 13316 and 13318; the balance listener gets keys 4096
		// and 4097, which it tells apart by code.
		this.addListener(TouchEvent.create((short) 13314), rewardListener);
		this.addListener(TouchEvent.create((short) 13316), rewardListener);
		this.addListener(TouchEvent.create((short) 13318), rewardListener);
		// update coin, gem counts.
		this.addListener(MessageKey.create((short) 4096), balanceListener);
		this.addListener(MessageKey.create((short) 4097), balanceListener);
	}

	/**
	 * Writes the count with the OP suffix and shows betInfo only when n is nonzero: 0 hides it,
	 * while 5 shows "5" plus the suffix.
	 */
	public void setCoinCount(int n) {
		coinsText.setText(n + App.getInstance().getString(R.string.OP));
		if (n == 0) {
			betInfo.setVisible(false);
		} else {
			betInfo.setVisible(true);
		}
	}

	/**
	 * Appends a wrapping, auto-height line to setup. Trimming before adding keeps the panel at two
	 * items after addItem, and scrollToEnd brings the new line into view.
	 */
	public void addMessage(String message) {
		RichText messLabel = new RichText(message, 0xffffFFFF, 18);
		messLabel.setWrapping();
		messLabel.setAutoHeight();
		int count = this.setup.getItems().size();
		// 2 messages only can be in the area.
		if (count == 2) {
			this.setup.removeItem(0);
		}
		this.setup.addItem(messLabel);

		this.setup.scrollToEnd();
	}

	public void refreshLabels() {
		// nothing loaded yet - request the entries.
		if (entries.size() == 0) {
			// Message 8230 carries a PlayerRequest with code 14, packed before it is attached;
			// every call made while entries is still empty sends one, so repeated calls before the
			// list arrives send repeats.
			Message2 message = Message2.create((short) 8230);
			PlayerRequest indexRequest = new PlayerRequest();
			indexRequest.setCode((short) 14);
			indexRequest.pack();
			message.setPayload(indexRequest);
			App.getInstance().getConnection().send(message);
		}

		ItemBag bag = BagHolder.INSTANCE.getBag();
		PlayerState ps = GameDataManager.INSTANCE.getPlayerData();
		coinsLabel.setText(VipPanel.formatNumber(ps.getCoins()));
		gemsLabel.setText(VipPanel.formatNumber(ps.getGems()));

		// Counts are cast to int and followed by the OP string, so a bag with 3 coins shows "3"
		// and that suffix.
		coinsText.setText((int) bag.getCoins() + App.getInstance().getString(R.string.OP));
		gemsText.setText((int) bag.getGems() + App.getInstance().getString(R.string.OP));
		keysText.setText((int) bag.getKeys() + App.getInstance().getString(R.string.OP));

		if (bag.getCoins() == 0) {
			betInfo.setVisible(false);
		} else {
			betInfo.setVisible(true);
		}

		// display logic for stats.
		if (bag.getSecondCount() > 0) {
			secondRow.setVisible(false);
			secondRowInProgress.setVisible(true);
			secondRowButton.setVisible(false);
			thirdRowButton.setVisible(true);
		} else {
			thirdRowButton.setVisible(false);
			secondRow.setVisible(true);
			secondRowInProgress.setVisible(false);
			if (bag.getGems() > 0) {
				secondRowButton.setVisible(true);
			} else {
				secondRowButton.setVisible(false);
			}
		}
		// The third and first pairs follow the same swap on their own counts, with no buttons tied
		// to them.
		if (bag.getThirdCount() > 0) {
			infoThirdRow.setVisible(false);
			thirdRowInProgress.setVisible(true);
		} else {
			infoThirdRow.setVisible(true);
			thirdRowInProgress.setVisible(false);
		}
		if (bag.getFirstCount() > 0) {
			firstRow.setVisible(false);
			firstRowInfo.setVisible(true);
		} else {
			firstRow.setVisible(true);
			firstRowInfo.setVisible(false);
		}
		setup.relayout();
		String message = bag.getPendingMessage();
		if (message != null) {
			addMessage(message);
		}

	}

	/** ActionHandler's case 14 calls this before open(). */
	public void reset() {
		refreshLabels();
	}

	/** The full list arrived (13314): the river runs from now on, and the labels follow. */
	void refreshItems() {
		// gameActive must be set here for AutoSaveListener to start sending; it is cleared again
		// only in onUnregistered.
		gameActive = true;
		refreshLabels();
	}

	/**
	 * Unlike refreshLabels, these setters write the given text as is, with no count suffix.
	 */
	public void setGemCount(String gemCount) {
		gemsText.setText(gemCount);
	}

	public void setKeyCount(String bonusCount) {
		keysText.setText(bonusCount);
	}

	@Override
	public void onRegistered() {
		// The pickup controller gets mode 1, value 4000 and pickupMode 2 before super.onRegistered
		// runs; onUnregistered resets pickupMode to 0 and re-enables it.
		PickupConfig config = new PickupConfig();
		config.setMode((byte) 1);
		config.setValue((short) 4000);
		PickupController.pickupMode = 2;
		PickupController.INSTANCE.configure(config);

		super.onRegistered();

		// ResultScreen statics point at this window while it is registered and are cleared in
		// onUnregistered.
		ResultScreen.mode = 1;
		ResultScreen.soundId = 2;
		ResultScreen.activeScreen = this;
		// The ticker is started, then marked not running; onUnregistered reverses this with stop,
		// then setRunning(true).
		ResultTicker.INSTANCE.start();
		ResultTicker.INSTANCE.setRunning(false);
		// display other stuff specific to the trade mode.
		this.logoImage.setPainter(new BitmapSprite(BitmapCache.getDecor(175)));

		// The null check keeps a second registration from stacking timers; onUnregistered cancels
		// and nulls the timer so the next registration makes a fresh one.
		if (refreshTimer == null) {
			refreshTimer = new Timer(15000, this.timerListener);
			refreshTimer.schedule();
		}
	}

	@Override
	public void onUnregistered() {
		PickupController.pickupMode = 0;
		PickupController.INSTANCE.setEnabled(true);
		// Clearing entries makes the next refreshLabels request the list again and leaves GameView
		// nothing to move until it arrives.
		entries.clear();
		gameActive = false;
		ResultScreen.mode = 0;
		ResultScreen.soundId = 0;
		ResultScreen.activeScreen = null;
		this.logoImage.setPainter((Painter) null);

		BitmapCache.freeDecor(175);

		// Needs onRegistered to have run first, as the timer is cancelled without a null check.
		refreshTimer.cancel();
		refreshTimer = null;

		super.onUnregistered();

		ResultTicker.INSTANCE.stop();
		ResultTicker.INSTANCE.setRunning(true);
	}

	private TextRenderer coinsText;
	private Button2 secondRowButton;
	private Button2 thirdRowButton;

	private TextRenderer keysText;

	/**
	 * Sets the second countdown from the bag and swaps the second row pair and both left buttons
	 * the same way refreshLabels does.
	 */
	public void updateSecondRow() {
		ItemBag bag = BagHolder.INSTANCE.getBag();

		secondTimeBar.setValue(bag.getSecondCount());
		if (bag.getSecondCount() > 0) {
			secondRow.setVisible(false);
			secondRowInProgress.setVisible(true);
			secondRowButton.setVisible(false);
			thirdRowButton.setVisible(true);
		} else {
			thirdRowButton.setVisible(false);
			secondRow.setVisible(true);
			secondRowInProgress.setVisible(false);
			if (bag.getGems() > 0) {
				secondRowButton.setVisible(true);
			} else {
				secondRowButton.setVisible(false);
			}

			// mark the player's own entry as removed.
			for (int i = 0; i < entries.size(); i++) {
				if (entries.get(i).item.getId() == GameDataManager.INSTANCE.getPlayerData().getId()) {
					entries.get(i).removed = true;
					break;
				}
			}
		}

	}

	/**
	 * Sets the first countdown from the bag's first count and shows the countdown row only while
	 * that count is positive; updateThirdRow does the same for the third pair.
	 */
	public void updateFirstRow() {
		ItemBag bag = BagHolder.INSTANCE.getBag();
		timeBar.setValue(bag.getFirstCount());
		if (bag.getFirstCount() > 0) {
			firstRow.setVisible(false);
			firstRowInfo.setVisible(true);
		} else {
			firstRow.setVisible(true);
			firstRowInfo.setVisible(false);
		}

	}

	public void updateThirdRow() {
		ItemBag bag = BagHolder.INSTANCE.getBag();
		thirdTimeBar.setValue(bag.getThirdCount());

		if (bag.getThirdCount() > 0) {
			infoThirdRow.setVisible(false);
			thirdRowInProgress.setVisible(true);
		} else {
			infoThirdRow.setVisible(true);
			thirdRowInProgress.setVisible(false);
		}

	}

	/**
	 * Painter for the window: update advances state and draw paints it, both through the outer
	 * window's fields.
	 */
	private final class GameView extends Painter {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void update() {
			super.update();

			boolean currentSecondRow = !secondTimeBar.isFinished();
			boolean currentThirdRow = !thirdTimeBar.isFinished();
			boolean currentFirstRow = !timeBar.isFinished();

			// Comparing with the cached flag rewrites visibility only on a change, so choices made
			// by refreshLabels stand until a countdown starts or finishes.
			if (currentSecondRow != slot1Ready) {
				slot1Ready = currentSecondRow;
				if (slot1Ready) {
					secondRow.setVisible(false);
					secondRowInProgress.setVisible(true);
				} else {
					secondRow.setVisible(true);
					secondRowInProgress.setVisible(false);
				}
			}

			if (currentThirdRow != slot2Ready) {
				slot2Ready = currentThirdRow;
				if (slot2Ready) {
					infoThirdRow.setVisible(false);
					thirdRowInProgress.setVisible(true);
				} else {
					infoThirdRow.setVisible(true);
					thirdRowInProgress.setVisible(false);
				}
			}

			if (currentFirstRow != slot3Ready) {
				slot3Ready = currentFirstRow;
				if (slot3Ready) {
					firstRow.setVisible(false);
					firstRowInfo.setVisible(true);
				} else {
					firstRow.setVisible(true);
					firstRowInfo.setVisible(false);
				}
			}
			// ticks records which bands are due on this update, so every band is judged against
			// one shared time reading.
			boolean ticks[] = new boolean[5];
			long time = System.currentTimeMillis();
			// 5 bands with different speed.
			for (int i = 0; i < 5; i++) {
				// if elapsed more than needed.
				if (time - lastTickTimes[i] > intervals[i]) {
					// Example: intervals[0] is 600 and the last tick was at 1000. At 1650, 650 >
					// 600, so band 0 ticks and its clock becomes 1650; at 1500 it would wait.
					ticks[i] = true;
					// update tick
					lastTickTimes[i] = time;
				}
			}

			// early cleanup of the entries.
			if (entries.size() > 0) {
				for (FloatingItem entry : entries) {
					if (entry.removed) {
						// Flagged entries jump 100 units on every update, not only on ticks, so
						// they leave quickly.
						entry.x += 100;
					}

				}
				for (int i = 0; i < 5; i++) {
					if (ticks[i]) {
						// Each due band runs the drop pass and then moves its own slot by one
						// unit; removing inside the for-each is allowed because the list iterates
						// over a snapshot.
						synchronized (entries) {
							// drop the entries that moved past the ticker.
							for (FloatingItem entry : entries) {
								// With the ticker's elapsed value at 300, entries with x above 320
								// are dropped.
								if (entry.x > ResultTicker.INSTANCE.getElapsed() + 20) {
									entries.remove(entry);
								}
							}
							// move.
							for (FloatingItem entry : entries) {
								// Slot i moves only on band i's tick, so with the example periods
								// slot 0 moves one unit about every 600 ms and slot 4 every 1500
								// ms.
								if (entry.item.getSlot() == i) {
									entry.x += 1;
								}
							}
						}
					}
				}
			}
		}

		@Override
		public void draw(Canvas canvas, DrawArea area) {
			PickupController.INSTANCE.draw(canvas);

			for (FloatingItem entry : entries) {
				// With autoMode off, entries in slot 0 are still moved but not drawn, and
				// TouchPickListener can still hit them.
				if (autoMode) {
					entry.draw(canvas, paint);
				} else {
					if (entry.item.getSlot() > 0) {
						entry.draw(canvas, paint);
					}
				}
			}
		}

	}

}
