/*
 * Player summary badge showing the first hero's name, level and portrait, the VIP level, gold and
 * gems, and two bars for the hero's experience and the player's energy out of 200. The constructor
 * lays out the widgets and wires click and message listeners. refresh pulls everything from
 * GameDataManager's player data, and refreshRate updates only the experience bar. formatAmount
 * shortens large numbers for display, and buildStatsPanel builds a separate, standalone list of
 * player figures on each call.
 */
package game.ui.panel;

import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import game.data.feature.FeatureState;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.index.Annotation;
import app.index.PlayerState;
import app.overlay.Container;
import app.overlay.Label;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;
import engine.core.event.net.MessageKey;
import app.state.EntityUpdater;
import app.state.GameDataManager;
import game.ui.text.TextRenderer;
import app.ui.widget.DrawableSprite;
import app.ui.widget.ProgressBar;

public final class VipPanel extends Container {
   /**
    * Built when the class loads, so App.getInstance() must already work at that point.
    */
   public static VipPanel instance = new VipPanel();
   DrawArea avatarImage = null;
   private Label nameText = null;
   Label rankText = null;
   Label vipText = null;
   /**
    * refresh shows gold in attackStat and gems in defenseStat, through their TextRenderer content.
    */
   DrawArea attackStat = null;
   DrawArea defenseStat = null;
   Label rateText;
   private ProgressBar rateBar;
   Label powerText;
   ProgressBar powerBar;
   private ActionListener rankListener = new RankClickListener(this);
   private ActionListener itemListener = new ItemEventListener(this);
   private ActionListener tabListener = new TabEventListener(this);

   // Amounts above 10000 are shown in units of ten thousand.
   public static String formatAmount(int amount) {
      // Integer division truncates: 25000 gives 2 and 19999 gives 1, each with the suffix, while
      // exactly 10000 is not above the limit and shows as 10000.
      return amount > 10000 ? amount / 10000 + App.getInstance().getString(R.string.KS) : "" + amount;
   }

   /**
    * Delegates to formatAmount, so both give the same text.
    */
   public static String formatNumber(int amount) {
      return formatAmount(amount);
   }

   public static Container buildStatsPanel() {
      // Each call builds a new container from the player data as it is at that moment.
      PlayerState player = GameDataManager.INSTANCE.getPlayerData();
      Container panel = new Container();
      panel.setWidth(170);
      panel.setBackground(DrawableSprite.ofResource(R.drawable.tH));
      panel.setLayout(Layouts.VERTICAL);
      Label idLabel = new Label(App.getInstance().getString(R.string.aby) + " " + player.getPlayerId(), -45568, 18);
      idLabel.setMargins(10, 5, 0, 0);
      idLabel.wrapContent();
      panel.addChild(idLabel);
      // Shows the guild name only when the guild id is positive, and a fallback string otherwise.
      Label levelLabel = new Label(App.getInstance().getString(R.string.TD) + " " + (player.getGuildId() > 0 ? player.getGuildName() : App.getInstance().getString(R.string.aaE)), -13959424, 18);
      levelLabel.setMargins(10, 0, 0, 0);
      levelLabel.wrapContent();
      panel.addChild(levelLabel);
      Label pointsLabel = new Label(App.getInstance().getString(R.string.abt) + " " + player.getPoints(), -16720385, 18);
      pointsLabel.setMargins(10, 0, 0, 0);
      pointsLabel.wrapContent();
      panel.addChild(pointsLabel);
      Label reputationLabel = new Label(App.getInstance().getString(R.string.Pg) + " " + player.getReputation(), -16720385, 18);
      reputationLabel.setMargins(10, 0, 0, 0);
      reputationLabel.wrapContent();
      panel.addChild(reputationLabel);
      Label contributionLabel = new Label(App.getInstance().getString(R.string.QG) + " " + player.getContribution(), -16720385, 18);
      contributionLabel.setMargins(10, 0, 0, 0);
      contributionLabel.wrapContent();
      panel.addChild(contributionLabel);
      // Held counts for item types 8 and 9 come from GameDataManager; the type 9 line appears only
      // when feature 7 is enabled.
      Label firstItemLabel = new Label(App.getInstance().getString(R.string.aft) + " " + GameDataManager.INSTANCE.getItemByType((byte)8).getCount(), -16720385, 18);
      firstItemLabel.setMargins(10, 0, 0, 0);
      firstItemLabel.wrapContent();
      panel.addChild(firstItemLabel);
      // lineCount counts the labels added so far except the last: six up to here, seven with the
      // optional line, then one more for gold.
      int lineCount = 6;
      if (FeatureState.instance.isEnabled((short)7)) {
         Label secondItemLabel = new Label(App.getInstance().getString(R.string.afA) + " " + GameDataManager.INSTANCE.getItemByType((byte)9).getCount(), -16720385, 18);
         secondItemLabel.setMargins(10, 0, 0, 0);
         secondItemLabel.wrapContent();
         panel.addChild(secondItemLabel);
         lineCount = 7;
      }

      Label goldLabel = new Label(App.getInstance().getString(R.string.abz) + " " + player.getGold(), -4096, 18);
      goldLabel.setMargins(10, 0, 0, 0);
      goldLabel.wrapContent();
      panel.addChild(goldLabel);
      ++lineCount;
      Label gemsLabel = new Label(App.getInstance().getString(R.string.Si) + " " + player.getGems(), -4096, 18);
      gemsLabel.setMargins(10, 0, 0, 0);
      gemsLabel.wrapContent();
      panel.addChild(gemsLabel);
      // Height assumes every label is as tall as the last one; lineCount + 1 is the label count, 8
      // or 9, so 24-pixel lines without the optional line give 8 * 24 + 10 = 202.
      panel.setHeight((lineCount + 1) * gemsLabel.measureHeight() + 10);
      return panel;
   }

   private VipPanel() {
      this.setBackground(DrawableSprite.ofResource(R.drawable.lQ));
      this.setSize(215, 105);
      this.setMargins(5, 0, 0, 0);
      this.avatarImage = new DrawArea();
      this.avatarImage.setSize(63, 63);
      this.avatarImage.setMargins(5, 29, 0, 0);
      this.avatarImage.setOnClickListener(new AvatarClickListener(this));
      this.addChild(this.avatarImage);
      this.nameText = new Label();
      this.nameText.fillWidth();
      this.nameText.setHeight(30);
      this.nameText.setMargins(75, 25, 0, 0);
      this.nameText.setTextColor(-1);
      this.nameText.setOutlineColor(-16777216);
      this.nameText.setTextSize(20);
      this.addChild(this.nameText);
      this.rankText = new Label();
      this.rankText.setSize(30, 30);
      this.rankText.setTextColor(-1);
      this.rankText.setBackground(DrawableSprite.ofResource(R.drawable.kv));
      this.rankText.setTextSize(16);
      this.rankText.setOutlineColor(-16777216);
      this.rankText.setTextAlignment(HAlign.Center);
      this.rankText.setTextAlignment(VAlign.Center);
      this.rankText.setMargins(0, 70, 0, 0);
      this.addChild(this.rankText);
      // refresh replaces this text with the player's VIP level.
      this.vipText = new Label("VIP12", -256, 16);
      this.vipText.wrapContent();
      this.vipText.setOutlineColor(-16777216);
      this.vipText.setMargins(165, 28, 0, 0);
      this.addChild(this.vipText);
      this.attackStat = new DrawArea();
      this.attackStat.setSize(56, 25);
      this.attackStat.setMargins(70, 0, 0, 0);
      // refresh casts getContent to TextRenderer, so these DrawAreas must keep a TextRenderer as
      // their content.
      this.attackStat.setContent(new TextRenderer(-256));
      this.attackStat.setOnClickListener(new AttackStatClickListener(this));
      this.addChild(this.attackStat);
      this.defenseStat = new DrawArea();
      this.defenseStat.setSize(56, 25);
      this.defenseStat.setMargins(165, 0, 0, 0);
      this.defenseStat.setContent(new TextRenderer(-256));
      this.defenseStat.setOnClickListener(new DefenseStatClickListener(this));
      this.addChild(this.defenseStat);
      this.powerText = new Label();
      this.powerText.setSize(130, 9);
      this.powerText.setMargins(73, 59, 0, 0);
      this.powerText.setTextColor(-1);
      this.powerText.setTextSize(16);
      this.powerText.setTextAlignment(HAlign.Center);
      this.powerBar = new ProgressBar();
      // Energy is shown against a fixed maximum of 200, both here and in refresh.
      this.powerBar.setMax(200);
      int drawableId = R.drawable.uC;
      this.powerBar.setDrawable(App.getInstance().getContext().getResources().getDrawable(drawableId));
      this.powerText.setOnClickListener(this.rankListener);
      // Each bar is drawn as the background of its text label, so the label and the bar share one
      // area.
      this.powerText.setBackground(this.powerBar);
      this.addChild(this.powerText);
      this.rateText = new Label();
      this.rateText.setSize(131, 9);
      this.rateText.setMargins(64, 78, 0, 0);
      this.rateText.setTextColor(-1);
      this.rateText.setTextSize(16);
      this.rateText.setTextAlignment(HAlign.Center);
      this.rateBar = new ProgressBar();
      // Starting maximum only; refresh and refreshRate reset it to the hero's maximum experience.
      this.rateBar.setMax(100);
      drawableId = R.drawable.uw;
      this.rateBar.setDrawable(App.getInstance().getContext().getResources().getDrawable(drawableId));
      this.rateText.setBackground(this.rateBar);
      this.addChild(this.rateText);
      // Message types 4096 to 4100 all go to tabListener, and 8191 goes to itemListener.
      this.addEventListener(MessageKey.forType((short)4096), this.tabListener);
      this.addEventListener(MessageKey.forType((short)4097), this.tabListener);
      this.addEventListener(MessageKey.forType((short)4098), this.tabListener);
      this.addEventListener(MessageKey.forType((short)4099), this.tabListener);
      this.addEventListener(MessageKey.forType((short)4100), this.tabListener);
      this.addEventListener(MessageKey.forType((short)8191), this.itemListener);
   }

   public final void refresh() {
      PlayerState player = GameDataManager.INSTANCE.getPlayerData();
      // Reads the first hero, so the player must have at least one.
      Annotation hero = player.getHeroes()[0];
      this.nameText.setText(hero.getName());
      this.rankText.setText("" + (int) hero.getLevel());
      ((TextRenderer)this.attackStat.getContent()).setText(formatAmount(player.getGold()));
      ((TextRenderer)this.defenseStat.getContent()).setText(formatAmount(player.getGems()));
      this.avatarImage.setBackground(EntityUpdater.createRenderer(hero));
      this.vipText.setText("VIP" + (int) player.getVipLevel());
      this.rateBar.setMax(hero.getMaxExp());
      this.rateBar.setProgress(hero.getExp());
      this.powerBar.setProgress(player.getEnergy());
      this.powerBar.setMax(200);
      // Percentage scaled by 1000, shown with one decimal place.
      long scaledPercent = (long)hero.getExp() * 100L * 1000L / (long)hero.getMaxExp();
      String prefix = App.getInstance().getString(R.string.QF) + ":" + scaledPercent / 1000L;
      long fraction = scaledPercent % 1000L;
      // Only the first decimal digit is kept, by truncation: exp 1234 of 5000 gives 24680, so 24
      // and fraction 680, shown as 24.6%.
      this.rateText.setText(prefix + "." + fraction / 100L + "%");
      // Energy is shown as its value out of the fixed 200.
      this.powerText.setText(App.getInstance().getString(R.string.afm) + ":" + (int) player.getEnergy() + "/200");
   }

   /**
    * Updates only the experience bar, leaving rateText's percentage as refresh last set it.
    */
   public final void refreshRate() {
      Annotation hero = GameDataManager.INSTANCE.getPlayerData().getHeroes()[0];
      this.rateBar.setMax(hero.getMaxExp());
      this.rateBar.setProgress(hero.getExp());
   }
}
