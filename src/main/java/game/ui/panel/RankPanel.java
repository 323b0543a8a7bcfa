/*
 * Centred panel showing one player's rank profile: a portrait, the name, up to three rank entries
 * and a row of clickable tags. bind stores a RankInfo and fills every part, sorting the info's
 * rank list in place and sizing the slot list. onRegistered then sets the panel height from the
 * measured name and that list height, so bind should run before the panel is registered. The
 * portrait bitmap taken from BitmapCache in bind is released in onUnregistered, which needs info
 * to be set.
 */
package game.ui.panel;

import com.game.app.R;
import com.game.app.App;

import engine.core.action.ActionListener;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.index.RankProfile;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;
import app.rank.RankEntry;
import game.menu.action.ActionHandler;
import game.menu.action.ActionIcons;
import game.cache.BitmapCache;
import game.model.RankInfo;
import game.ui.rank.RankEntryListener;
import game.ui.render.RankEntryPainter;
import app.ui.widget.DrawableSprite;

import java.util.ArrayList;

public final class RankPanel extends AttachableView {
   /**
    * Shared instance that ClearRankListener closes.
    */
   public static RankPanel instance = new RankPanel();
   private DrawArea portrait;
   private RichText nameText;
   private Container statsBox;
   private SelectionPanel slotGroup;
   /**
    * Three fixed rows of 36 pixels each, matching the initial slotGroup height of 108.
    */
   private DrawArea[] slots = new DrawArea[3];
   /**
    * Set by refreshSlots to the height of the visible rows and added into the panel height.
    */
   private int listHeight;
   private Button2 closeButton;
   private Container tagBox;
   private RankInfo info;
   private ActionListener dismissListener = new DismissListener(this);

   public RankPanel() {
      this.setSizePercent(60, 50);
      this.setAlignment(HAlign.Center, VAlign.Center);
      // Clicks on the panel body go to DismissListener, which only consumes them.
      this.setOnClickListener(this.dismissListener);
      this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
      this.closeButton = new Button2();
      this.closeButton.setHorizontalAlignment(HAlign.Right);
      this.closeButton.setSize(48, 48);
      this.closeButton.setMargins(0, -12, -12, 0);
      this.closeButton.setImages(DrawableSprite.ofResource(R.drawable.aw), DrawableSprite.ofResource(R.drawable.ax), null);
      this.closeButton.setOnClickListener(new ClearRankListener(this));
      this.attach(this.closeButton);
      Container headerRow = new Container();
      headerRow.fillParent();
      headerRow.setLayout(Layouts.HORIZONTAL);
      this.attach(headerRow);
      this.portrait = new DrawArea();
      this.portrait.setSizePercent(40, 35);
      this.portrait.setMargins(10, -35, 0, 0);
      headerRow.addChild(this.portrait);
      this.statsBox = new Container();
      this.statsBox.wrapHeight();
      this.statsBox.setWidthPercent(60);
      this.statsBox.setMargins(0, 15, 0, 0);
      this.statsBox.setLayout(Layouts.VERTICAL);
      headerRow.addChild(this.statsBox);
      this.nameText = new RichText();
      // Width follows the nesting of panel at 60% of the screen, statsBox at 60% of that, and 90%
      // for the text; a 1000-pixel screen gives 600, then 360, then 324, each step truncated by
      // integer division.
      this.nameText.setWidth(App.getInstance().getWidth() * 60 / 100 * 60 / 100 * 90 / 100);
      this.nameText.wrapTextHeight();
      this.nameText.setFontSize(18);
      this.nameText.setTextColor(-1);
      this.statsBox.addChild(this.nameText);
      this.slotGroup = new SelectionPanel();
      this.slotGroup.setMargins(0, 10, 0, 0);
      this.slotGroup.setWidthPercent(90);
      this.slotGroup.setHeight(108);
      this.statsBox.addChild(this.slotGroup);

      int i;
      for(i = 0; i < 3; ++i) {
         this.slots[i] = new DrawArea();
         this.slots[i].setWidthPercent(100);
         this.slots[i].setHeight(36);
         this.slotGroup.addChild(this.slots[i]);
         this.slots[i].setVisible(false);
      }

      this.tagBox = new Container();
      this.tagBox.setMargins(0, 0, 0, 0);
      this.tagBox.setWidthPercent(90);
      this.tagBox.setHeight(30);
      this.tagBox.setLayout(Layouts.HORIZONTAL);
      this.statsBox.addChild(this.tagBox);
   }

   public final void bind(RankInfo info) {
      this.info = info;
      RankProfile profile = info.getProfile();
      this.nameText.setText(profile.getName());
      // Takes a bitmap from BitmapCache; onUnregistered frees it by the same effect id.
      this.portrait.setBackground(new BitmapSprite(BitmapCache.getEffect(profile.getEffectId())));
      this.refreshSlots();
      this.refreshTags();
   }

   /**
    * Stores info without redrawing anything, unlike bind.
    */
   public final void setInfo(RankInfo info) {
      this.info = info;
   }

   @Override
   public final void onRegistered() {
      super.onRegistered();
      // Height is the name height plus 15, the slot list and 70; a 20-pixel name and two entries
      // give 20 + 15 + 72 + 70 = 177.
      this.setHeight(this.nameText.measureHeight() + 15 + this.listHeight + 70);
   }

   @Override
   public final void onUnregistered() {
      super.onUnregistered();
      this.portrait.setBackground((Painter) null);
      // Reads info, so bind or setInfo must have set it before the panel is removed.
      BitmapCache.freeEffect(this.info.getProfile().getEffectId());
   }

   public final RankInfo getInfo() {
      return this.info;
   }

   /**
    * Same formula as onRegistered, for use after the slots or the name change while the panel is
    * registered.
    */
   public final void resizeHeight() {
      this.setHeight(this.nameText.measureHeight() + 15 + this.listHeight + 70);
   }

   public final void refreshSlots() {
      // The sort below reorders the list held by info itself, so later getRanks callers see it
      // sorted.
      ArrayList<RankEntry> ranks = this.info.getRanks();
      int n;
      // Sort by score, highest first.
      if (ranks != null && ranks.size() > 1) {
         n = ranks.size();

         for(int i = 0; i < n; ++i) {
            for(int j = 0; j < n - i - 1; ++j) {
               RankEntry first = ranks.get(j);
               RankEntry second = ranks.get(j + 1);
               if (first.getScore() < second.getScore()) {
                  ranks.set(j, second);
                  ranks.set(j + 1, first);
               }
            }
         }
      }

      n = ranks.size();

      // Every slot is cleared and hidden first, so entries from an earlier bind do not remain.
      for(int i = 0; i < 3; ++i) {
         this.slots[i].setContent((Painter)null);
         this.slots[i].setVisible(false);
      }

      int positionIndex;
      if (n > 0) {
         // n entries go into the last n slots: for n = 2, entry 1 goes to slot 2 and entry 0, the
         // highest score, to slot 1, leaving slot 0 hidden.
         positionIndex = 2;
         if (n > 3) {
            n = 3;
         }

         // Fill the slots from the bottom up.
         for(int i = n - 1; i >= 0; --i) {
            RankEntry rank = ranks.get(i);
            this.slots[positionIndex].setContent(new RankEntryPainter(rank));
            this.slots[positionIndex].setOnClickListener(new RankEntryListener(rank));
            this.slots[positionIndex].setVisible(true);
            --positionIndex;
         }

         this.listHeight = n * 36;
      } else {
         // An empty list still reserves one 36-pixel row.
         this.listHeight = 36;
      }

      this.slotGroup.setHeight(this.listHeight);
   }

   public final void refreshTags() {
      this.tagBox.removeAllChildren();
      RankProfile profile = this.info.getProfile();
      short[] tagIds = profile.getTagIds();
      if (tagIds != null && tagIds.length > 0) {
         // One label per tag id; ids are 1-based indexes into ActionIcons.labels.
         RichText[] tags = new RichText[profile.getTagIds().length];

         for(int i = 0; i < tags.length; ++i) {
            tags[i] = new RichText("@{u}[" + ActionIcons.labels[profile.getTagIds()[i] - 1] + "]");
            tags[i].setSizePercent(45, 100);
            tags[i].setTextColor(-256);
            tags[i].setFontSize(20);
            // The handler receives the label, the tag id and this panel.
            tags[i].setOnClickListener(new ActionHandler(tags[i], profile.getTagIds()[i], this));
            // Every tag after the first gets a 30-pixel left gap.
            if (i > 0) {
               tags[i].setMargins(30, 0, 0, 0);
            }

            this.tagBox.addChild(tags[i]);
         }
      }

   }
}
