/*
 * A full-screen result overlay, kept as one static instance, that plays timed opening and closing
 * transitions around a match result. setResult starts the opening: the AnimationTask painter takes
 * 200 off a timer on each update and widens a black centre bar; at the midpoint it pauses and
 * hides the game screen and any shown active screen, and at zero it reveals the header, subtitle
 * and reward cards. close() starts the closing: the area is filled black, at the midpoint the game
 * board or the earlier active screen is restored according to the static mode, and at zero
 * follow-up work runs and the overlay dismisses itself. Clicking a reward card fills a shared
 * CardPanel with that card's stats and shows it in a popup.
 */
package com.game.result;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.App;
import com.game.app.R;

import data.buffer.MessageBuffer;
import app.model.Equipment;
import app.index.Annotation;
import data.result.MatchResult;
import engine.core.net.Message2;
import app.overlay.AttachableView;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.paint.sprite.BitmapSprite;
import game.cache.BitmapCache;
import game.field.GameWorld;
import game.match.MatchState;
import game.ui.audio.MusicPlayer;
import game.ui.audio.SoundPlayer;
import game.ui.background.BackgroundView;
import game.ui.notice.NoticeScreen;
import game.ui.pack.PackOpeningScreen;
import app.ixtatro.MainMenu;
import game.ui.prizewheel.PrizeListScreen;
import app.ixtatro.IxtaTroScreen;
import game.ui.quest.QuestScreen;
import game.ui.ranking.RankingBoard;
import app.ui.ranking.ResultPanel;
import game.ui.reward.RewardScreen;
import game.ui.session.SessionScreen;
import app.ui.tip.TipPopup;
import app.bracket.BracketScreen;
import app.ui.widget.DrawableSprite;
import game.view.Camera;
import ui.overlay.MessageOverlay;

/**
 * 结果界面
 */
public final class ResultScreen extends AttachableView {

/**
 * Steps whichever transition is running; closing is checked first, so calling close() during an
 * opening switches straight to closing.
 */
private final class AnimationTask extends Painter {

	@Override
	public final void update() {
		if (isClosing) {
			if (timer > 0) {
				timer -= 200;
			}
			// Closing starts at 2000, so this midpoint comes on the fifth update; the equality
			// test only fires because every start value is a multiple of 200.
			if (timer == 1000) {
				switch (mode) {
				case 0: {
					if (GameWorld.get().board.activePlayer != null) {
						if (GameWorld.get().board.activePlayer.getState().getPhase() == 4) {
							// In phase 4, side 1 or any autoMode other than 1 only stops all
							// sounds; otherwise the player goes to mode 0 and the view is placed
							// on the leader.
							if (GameWorld.get().board.activePlayer.getSide() == 1 || autoMode != 1) {
								SoundPlayer.instance.stopAll();
							} else {
								GameWorld.get().board.activePlayer.setMode((byte) 0);
								GameWorld.get().board.setScrollX(GameWorld.get().board.getLeader().getX());
								GameWorld.get().board.setScrollY(GameWorld.get().board.getLeader().getY());
								GameWorld.get().board.setTargetX(GameWorld.get().board.getLeader().getX());
								GameWorld.get().board.targetY = GameWorld.get().board.getLeader().getY();
							}
						} else {
							if (autoMode == 1) {
								GameWorld.get().board.activePlayer.setMode((byte) 0);
								// Puts the active player a third of the screen width from the left
								// edge, e.g. x 900 on a 1200-wide screen gives scrollX 500; the
								// target then follows the scroll.
								GameWorld.get().board.setScrollX(GameWorld.get().board.activePlayer.x - App.get().getScreenWidth() / 3);
								GameWorld.get().board.activePlayer.setY(GameWorld.get().board.activePlayer.y);
								GameWorld.get().board.setTargetX(GameWorld.get().board.getScrollX());
							} else {
								GameWorld.get().board.activePlayer.setMode((byte) 1);
								SoundPlayer sound = SoundPlayer.instance;
								SoundPlayer.playNext();
							}
						}
					} else {
						if (autoMode == 1) {
							if (SessionScreen.instance.isShown()) {
								GameWorld.get().board.setScrollX(GameWorld.get().board.getLeader().getX());
								GameWorld.get().board.setScrollY(GameWorld.get().board.getLeader().getY());
								GameWorld.get().board.setTargetX(GameWorld.get().board.getLeader().getX());
								GameWorld.get().board.targetY = GameWorld.get().board.getLeader().getY();
							}
						}
					}
					// Cleared only after every branch above has read it; the camera then focuses
					// on whatever target those branches left.
					GameWorld.get().board.activePlayer = null;
					
					Camera.instance.focus(GameWorld.get().board.targetX, GameWorld.get().board.targetY);
					
					GameScreen screen = GameScreen.instance;
					GameScreen.resume();
					GameScreen.instance.setVisible(true);
					break;
				}
					
				// Mode 1 makes the screen hidden by the opening visible again, with follow-up work
				// that depends on which screen it was.
				case 1:
					if (activeScreen != null) {
						if (activeScreen == PackOpeningScreen.instance) {
							// While pack results are queued, the first one is shown next, with the
							// subtitle built from the pack counters; the entry is removed and
							// openedCount rises by one.
							if (PackOpeningScreen.pendingResults.size() > 0) {
								//取出队列中第一个
								MatchResult next = PackOpeningScreen.pendingResults.get(0);
								instance.setHeaderImage(514);
								instance.setSubtitle(App.get().getString(R.string.Lj) + (int) PackOpeningScreen.totalCount + App.get().getString(R.string.Lk) + (int) PackOpeningScreen.openedCount + App.get().getString(R.string.Ll));
								GameScreen screen = GameScreen.instance;
								GameScreen.showResult(next);
								PackOpeningScreen.pendingResults.remove(0);
								PackOpeningScreen.openedCount++;
								// Clearing isClosing and returning here stops this close at its
								// midpoint, so the dismiss at zero never runs and super.update()
								// is skipped for this update.
								isClosing = false;
								return;
							} else {
								// Queue empty: both counters go back to 0, the game screen resumes
								// and the pack screen is reset before it is shown again below.
								PackOpeningScreen.openedCount = 0;
								PackOpeningScreen.totalCount = 0;
								GameScreen screen = GameScreen.instance;
								GameScreen.resume();
								GameScreen.instance.setVisible(true);
								PackOpeningScreen.instance.reset();
							}
						}
						activeScreen.setVisible(true);
						if (activeScreen == NoticeScreen.instance) {
							// A pending dismissal is carried out right after the notice screen is
							// shown, and the flag is cleared so it runs once per request.
							if (NoticeScreen.dismissPending) {
								NoticeScreen.instance.dismiss();
								NoticeScreen.dismissPending = false;
							}
						} else if (activeScreen == BracketScreen.instance) {
							GameScreen screen = GameScreen.instance;
							GameScreen.resume();
							GameScreen.instance.setVisible(true);
						} else if (activeScreen == RewardScreen.instance) {
							GameScreen screen = GameScreen.instance;
							GameScreen.resume();
							GameScreen.instance.setVisible(true);
						} else if (activeScreen == IxtaTroScreen.INSTANCE) {
							GameScreen screen = GameScreen.instance;
							GameScreen.resume();
							GameScreen.instance.setVisible(true);
							IxtaTroScreen.INSTANCE.reload();
						} else if (activeScreen == PrizeListScreen.instance) {
							GameScreen screen = GameScreen.instance;
							GameScreen.resume();
							GameScreen.instance.setVisible(true);
							MainMenu.instance.reload();
						}
					}
					break;
					
				default:
					break;
				}
				// Runs after either mode, so an active match's focus point overrides the focus
				// mode 0 just set.
				if (MatchState.active) {
					Camera.instance.focus(MatchState.focusX, MatchState.focusY);
				}
			} else if (timer <= 0) {
				// End of the closing, reached on the tenth update after close(): tick and
				// background are reset, mode-specific work runs, then the overlay dismisses
				// itself.
				GameWorld.tick = 0;
				BackgroundView.instance.setImage(R.drawable.ua);
				
				switch (mode) {
				case 0:
					if (ResultPanel.dirty) {
						ResultPanel.instance.reload();
					}
					// Must run before result is nulled below; clearing maxed makes the message and
					// ranking reset happen once per maxed session.
					if (result.getType() == 1 && SessionScreen.instance.maxed) {
						MessageBuffer emb = GameWorld.messageBuffer;
						Message2 msg = Message2.obtain((short) 12304);
						emb.clear();
						emb.trim();
						//将emb的内容放入消息
						msg.write(emb);
						App.get().getConnection().send(msg);
						
						RankingBoard.instance.clear();
						RankingBoard.instance.setScores(0, 0, 0);
						RankingBoard.instance.refreshLayout();
						
						SessionScreen.instance.maxed = false;
					}
					break;
					
				default:
					break;
				}
				// Only in autoMode 1, and the flag is consumed so a later close does not repeat
				// the quest reset.
				if (needsReset && autoMode == 1) {
					QuestScreen.instance.reset();
					needsReset = false;
				}
				//结束
				instance.dismiss();
				// Both flags are now false, so later updates do nothing until setResult or close
				// runs again.
				result = null;
				isClosing = false;
			}
		} else if (isOpening) {
			// Opening: each update takes 200 off the timer and widens the centre bar by 100.
			if (timer > 0) {
				timer -= 200;
				barWidth += 100;
			}
			// From setResult's 3000 this is the fifth update; the result is copied into
			// MatchState's current result and then bound again from that copy.
			if (timer == 2000) {
				//开场
				GameScreen screen = GameScreen.instance;
				GameScreen.pause();
				GameScreen.instance.setVisible(false);
				if (activeScreen != null && activeScreen.isShown()) {
					//关闭对话框
					activeScreen.setVisible(false);
					// When the hidden screen is the prize list, a shown main menu is dismissed as
					// well.
					if (activeScreen == PrizeListScreen.instance) {
						if (MainMenu.instance.isShown()) {
							MainMenu.instance.dismiss();
						}
					}
				}
				MatchState.getCurrentResult().copyFrom(result);
				instance.setResult(MatchState.getCurrentResult());
				// setResult starts the opening over at 3000; going on from 2000 lets it end.
				timer = 2000;
			} else if (timer <= 0) {
				// Reached on the tenth update after the restart at 2000; the cards appear only
				// when both reward cards were present.
				isOpening = false;
				header.setVisible(true);
				subtitle.setVisible(true);
				if (hasRewards) {
					leftCard.setVisible(true);
					rightCard.setVisible(true);
				}
			}
		}
		super.update();
	}
	
	/**
	 * Closing fills the whole area black, opening draws only a centre bar, and otherwise nothing
	 * is drawn.
	 */
	@Override
	public final void draw(Canvas canvas, DrawArea src) {
		Rect area = src.getBounds();
		if (isClosing) {
			canvas.drawRect(area, paint);
		} else if (isOpening) {
			// Width starts at 40, reaches 540 by the midpoint, restarts at 40 through setResult
			// and ends at 1040; e.g. centreX 600 with width 140 covers x 530 to 670.
			canvas.drawRect(area.centerX() - barWidth / 2, area.top, area.centerX() + barWidth / 2, area.bottom, paint);
		}
	}
}

/**
 * Detail panel shared by both reward cards: seven labels stacked vertically, filled by bindCard
 * and shown through the tip popup.
 */
final class CardPanel extends Container {
	/**
	 * 名称
	 */
	Label nameLabel;
	/**
	 * 等级
	 */
	Label levelLabel;
	/**
	 * 花费
	 */
	Label costLabel;
	/**
	 * 排名
	 */
	Label rankLabel;
	Label powerLabel;
	Label speedLabel;
	/**
	 * 数字
	 */
	Label scoreLabel;
	
	CardPanel() {
		setPainter(DrawableSprite.ofResource(R.drawable.tH));
		
		setWidth(240);
		
		setPadding(10);
		setLayout(Layouts.VERTICAL);
		
		nameLabel = new Label(" ", Color.WHITE, 20);
		nameLabel.fitContent();
		add(nameLabel);
		
		levelLabel = new Label(" ", Color.WHITE, 20);
		levelLabel.fitContent();
		add(levelLabel);
		
		costLabel = new Label(" ", Color.WHITE, 20);
		costLabel.fitContent();
		add(costLabel);
		
		rankLabel = new Label(" ", Color.WHITE, 20);
		rankLabel.fitContent();
		add(rankLabel);
		
		powerLabel = new Label(" ", Color.WHITE, 20);
		powerLabel.fitContent();
		add(powerLabel);
		
		speedLabel = new Label(" ", Color.WHITE, 20);
		speedLabel.fitContent();
		add(speedLabel);
		
		scoreLabel = new Label(" ", Color.WHITE, 20);
		scoreLabel.fitContent();
		add(scoreLabel);
		
		// Seven equal rows plus 20 for the padding of 10 above and below.
		setHeight(nameLabel.getHeight() * 7 + 20);
	}
	
	/**
	 * Picks the result's left or right card by which container was clicked, compared by identity,
	 * fills the labels and anchors the popup at that container's vertical centre.
	 */
	final void bindCard(Container area) {
		final Rect rect = area.getBounds();
		final Annotation card;
		final int centerX;
		if (area == leftCard) {
			card = result.getLeftCard();
			centerX = rect.centerX();
		} else {
			card = result.getRightCard();
			// For the right card the anchor moves left by the panel width, e.g. a card centred at
			// 700 gives 460 with width 240.
			centerX = rect.centerX() - getWidth();
		}
		nameLabel.setText(card.getName());
		levelLabel.setText(App.get().getString(R.string.Lm) + (int) card.getLevel() + App.get().getString(R.string.Ln));
		costLabel.setText(App.get().getString(R.string.Lo) + Annotation.formatCost(card.getCost()));
		rankLabel.setText(App.get().getString(R.string.Lp) + card.getRank());
		// Each stat line shows base plus bonus, e.g. attack 30 with bonus 5 shows 35; the speed
		// line carries defense.
		powerLabel.setText(App.get().getString(R.string.Lq) + (card.getAttack() + card.getAttackBonus()));
		speedLabel.setText(App.get().getString(R.string.Lr) + (card.getDefense() + card.getDefenseBonus()));
		scoreLabel.setText(App.get().getString(R.string.Lh) + (card.getScore() + card.getScoreBonus()));
		
		TipPopup.getInstance().showAt(this, centerX, rect.centerY());
	}
}

/**
 * 标题
 */
private DrawArea header;
/**
 * 副标题
 */
private Label subtitle;

private DrawArea leftIcon;
private Label leftName;
private Label leftValue;

private DrawArea rightIcon;
private Label rightName;
private Label rightValue;

/**
 * Package-visible so the card click listeners can hand them to bindCard.
 */
Container leftCard;
Container rightCard;

/**
 * Created by the first card click and reused for both cards afterwards.
 */
CardPanel cardPanel;

/**
 * Only the value 1 is tested; it selects the camera repositioning and the quest reset during
 * closing.
 */
public byte autoMode;

/**
 * 结果
 */
private MatchResult result;
/**
 * 标题
 */
private String title;

/**
 * 计时器
 */
private short timer;
/**
 * 进入中
 */
private boolean isOpening;
/**
 * 结束中
 */
private boolean isClosing;
/**
 * Set by bindCards; decides whether the cards are revealed when the opening ends.
 */
private boolean hasRewards;

/**
 * 进入动画宽度
 */
private int barWidth;

public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

/**
 * Hidden at the opening midpoint if shown, and made visible again by closing mode 1.
 */
public static AttachableView activeScreen;
/**
 * 需要刷新
 */
public static boolean needsReset;
/**
 * Chooses the closing work: 0 restores the game board at the midpoint and runs the result
 * follow-up at the end, 1 restores activeScreen, other values skip both.
 */
public static byte mode = 0;
/**
 * Track id handed to the music player by close() when a match is active.
 */
public static byte soundId = 0;
/**
 * The toast the prize event's screens show their notices with.
 */
public static final MessageOverlay notifier = MessageOverlay.getInstance();

// 构造函数会用到 paint，所以必须在它之后创建
public static ResultScreen instance = new ResultScreen();

private ResultScreen() {
	//黑色
	paint.setColor(Color.BLACK);
	paint.setStyle(Paint.Style.FILL);
	
	// Sized from GameScreen.instance, so that instance must already exist when this class
	// initialises.
	setSize(GameScreen.instance.getWidth(), GameScreen.instance.getHeight());
	
	requestRedraw();
	
	setPainter(new AnimationTask());
	
	//大标题
	header = new DrawArea();
	header.fitContent();
	header.setMargins(0, 25, 0, 0);
	header.setAlign(HAlign.Center);
	attach(header);
	header.setVisible(false);
	
	//小标题
	subtitle = new Label(" ", Color.YELLOW, 20);
	subtitle.fitContent();
	subtitle.setAlign(HAlign.Center);
	subtitle.setOutlineColor(Color.BLACK);
	subtitle.setMargins(0, 70, 0, 0);
	attach(subtitle);
	subtitle.setVisible(false);
	
	//左边卡片
	leftCard = new Container();
	leftCard.setSize(187, 65);
	leftCard.setPainter(DrawableSprite.ofResource(R.drawable.tH));
	leftCard.setMargins(5, 25, 0, 0);
	attach(leftCard);
	leftCard.setVisible(false);
	//左边图标
	leftIcon = new DrawArea();
	leftIcon.setSize(56, 56);
	leftIcon.setMargins(4, 6, 0, 0);
	// The same sprite object is also set on the right icon below.
	BitmapSprite leftIconPainter = new BitmapSprite(BitmapCache.getDecor(1));
	leftIcon.setPainter(leftIconPainter);
	leftCard.add(leftIcon);
	//左边名称
	leftName = new Label(" ", Equipment.rarityColors[4], 20);
	leftName.fitContent();
	leftName.enableClipping();
	leftName.setOutlineColor(Color.BLACK);
	leftName.setMargins(65, 6, 0, 0);
	leftCard.add(leftName);
	//左边数值
	leftValue = new Label(" ", Equipment.rarityColors[4], 20);
	leftValue.fitContent();
	leftValue.enableClipping();
	leftValue.setOutlineColor(Color.BLACK);
	// One name height plus 10 below the card top; the right value uses the left name's height the
	// same way.
	leftValue.setMargins(65, leftName.getHeight() + 10, 0, 0);
	leftCard.add(leftValue);
	
	//右边卡片
	rightCard = new Container();
	rightCard.setSize(187, 65);
	rightCard.setPainter(DrawableSprite.ofResource(R.drawable.tH));
	rightCard.setAlign(HAlign.Right);
	rightCard.setMargins(0, 25, 5, 0);
	attach(rightCard);
	rightCard.setVisible(false);
	//右边图标
	rightIcon = new DrawArea();
	rightIcon.setSize(56, 56);
	rightIcon.setAlign(HAlign.Right);
	rightIcon.setMargins(0, 6, 4, 0);
	rightIcon.setPainter(leftIconPainter);
	rightCard.add(rightIcon);
	//右边名称
	rightName = new Label(" ", Equipment.rarityColors[2], 20);
	rightName.fitContent();
	rightName.setAlign(HAlign.Right);
	rightName.enableClipping();
	rightName.setOutlineColor(Color.BLACK);
	rightName.setMargins(0, 6, 65, 0);
	rightCard.add(rightName);
	//右边数值
	rightValue = new Label(" ", Equipment.rarityColors[2], 20);
	rightValue.fitContent();
	rightValue.setAlign(HAlign.Right);
	rightValue.enableClipping();
	rightValue.setOutlineColor(Color.BLACK);
	rightValue.setMargins(0, leftName.getHeight() + 10, 65, 0);
	rightCard.add(rightValue);
}

/**
 * Records state, and shows the cards and installs their click listeners only when state is true
 * and both cards exist; otherwise both stay hidden.
 */
private void bindCards(boolean state, Annotation left, Annotation right) {
	hasRewards = state;
	if (state) {
		if (left != null && right != null) {
			leftCard.setVisible(true);
			rightCard.setVisible(true);
			//左边
			BitmapSprite p = new BitmapSprite(BitmapCache.getIcon(left.getIconId()));
			p.setAlpha((byte) -1);
			leftIcon.setOverlay(p);
			leftName.setText(left.getName());
			leftValue.setText(App.get().getString(R.string.Lm) + (int) left.getLevel() + App.get().getString(R.string.Ln));
			leftCard.setOnClickListener(new LeftCardListener(this));
			//右边
			p = new BitmapSprite(BitmapCache.getIcon(right.getIconId()));
			p.setAlpha((byte) -1);
			rightIcon.setOverlay(p);
			rightName.setText(right.getName());
			rightValue.setText(App.get().getString(R.string.Lm) + (int) right.getLevel() + App.get().getString(R.string.Ln));
			rightCard.setOnClickListener(new RightCardListener(this));
		} else {
			leftCard.setVisible(false);
			rightCard.setVisible(false);
		}
	} else {
		leftCard.setVisible(false);
		rightCard.setVisible(false);
	}
}

/**
 * 结果
 */
public final MatchResult getResult() {
	return result;
}

public final void setHeaderImage(int ri) {
	BitmapSprite p = new BitmapSprite(BitmapCache.getDecor(ri));
	p.setAlpha((byte) -1);
	header.setPainter(p);
}

/**
 * Restarts the opening from 3000 with a 40-wide bar and rebinds the cards; a null result fails at
 * the card checks.
 */
public final void setResult(MatchResult result) {
	this.result = result;
	timer = 3000;
	isOpening = true;
	isClosing = false;
	barWidth = 40;
	if (result.getLeftCard() != null && result.getRightCard() != null) {
		bindCards(true, result.getLeftCard(), result.getRightCard());
	} else {
		bindCards(false, null, null);
	}
}

/**
 * 标题
 */
public final void setTitle(String title) {
	this.title = title;
}

public final String getTitle() {
	return title;
}

/**
 * 副标题
 */
public final void setSubtitle(String subTitle) {
	// Null falls back to a single space, the placeholder the label starts with.
	if (subTitle != null) {
		subtitle.setText(subTitle);
	} else {
		subtitle.setText(" ");
	}
}

/**
 * Starts the closing transition; the timer set here takes ten updates to finish, and clearing the
 * click listeners stops the cards opening the panel meanwhile.
 */
public final void close() {
	if (MatchState.active) {
		MusicPlayer.instance.setPlaying(MatchState.active);
		MusicPlayer.trackId = soundId;
	}
	
	Message2 b = Message2.obtain((short) 24581);
	App.get().getConnection().send(b);
	
	setOverlay((Painter) null);
	
	timer = 2000;
	isClosing = true;
	header.setPainter((Painter) null);
	
	leftCard.setVisible(false);
	leftCard.setOnClickListener(null);
	
	rightCard.setVisible(false);
	rightCard.setOnClickListener(null);
	
	subtitle.setVisible(false);
	
	if (TipPopup.getInstance().isShown()) {
		TipPopup.getInstance().dismiss();
	}
}

/**
 * Hides the revealed parts and resets the subtitle, so the next opening starts with them hidden.
 */
@Override
public final void onDetached() {
	//清理
	super.onDetached();
	
	header.setVisible(false);
	
	leftCard.setVisible(false);
	
	rightCard.setVisible(false);
	
	instance.subtitle.setText(" ");
	subtitle.setVisible(false);
}
}
