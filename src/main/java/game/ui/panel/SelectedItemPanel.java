/*
 * Small panel for a selected item: the owner hero's name and portrait, plus a grid of four buttons
 * wired to UseItemListener, SendRequestListener, ShareListener and ClearSelectionListener. bind
 * fills item, itemId and itemName, package-private fields that these handlers read. Each of the
 * use, send and share handlers does nothing while itemId is 0, which is its value before the first
 * bind and after a clear.
 */
package game.ui.panel;

import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.graphics.VAlign;
import engine.graphics.paint.SolidPainter;
import app.overlay.AttachableView;
import app.overlay.Container;
import app.overlay.Label;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;
import app.state.EntityUpdater;
import game.model.SelectedItem;
import app.ui.widget.DrawableSprite;

public final class SelectedItemPanel extends AttachableView {
   public static SelectedItemPanel instance = new SelectedItemPanel();
   private DrawArea iconImage = new DrawArea();
   SelectedItem item;
   private Label nameLabel;
   private ActionListener clearListener = new ClearSelectionListener(this);
   private ActionListener useListener = new UseItemListener(this);
   private ActionListener sendListener = new SendRequestListener(this);
   private ActionListener shareListener = new ShareListener(this);
   int itemId;
   /**
    * Holds the owner hero's name as set by bind; ShareListener passes it on.
    */
   String itemName;

   public SelectedItemPanel() {
      this.setSizePercent(30, 20);
      this.setMargins(5, 100, 0, 0);
      DrawArea panelFrame = new DrawArea();
      panelFrame.setSize(217, 77);
      panelFrame.setBackground(DrawableSprite.ofResource(R.drawable.tI));
      this.attach(panelFrame);
      this.nameLabel = new Label();
      this.nameLabel.setHeight(30);
      this.nameLabel.setTextColor(-1);
      this.nameLabel.setTextSize(20);
      this.nameLabel.fillWidth();
      this.nameLabel.setTextAlignment(VAlign.Center);
      this.nameLabel.setMargins(80, 4, 0, 0);
      this.attach(this.nameLabel);
      this.iconImage.setSize(63, 63);
      this.iconImage.setMargins(6, 6, 0, 0);
      this.attach(this.iconImage);
      Container buttonRow = new Container();
      // The button grid starts 75 pixels in and 36 down, to the right of the 63-pixel icon placed
      // at left margin 6.
      buttonRow.setMargins(75, 36, 0, 0);
      buttonRow.setSize(137, 60);
      buttonRow.setBackground(new SolidPainter(-1291845632));
      buttonRow.setLayout(Layouts.GRID);
      this.attach(buttonRow);

      // The loop index picks each button's text and handler; index 3, and any other value, gives
      // the clear button.
      for(int i = 0; i < 4; ++i) {
         Label panelButton = new Label("", -256, 20);
         panelButton.setSizePercent(45, 45);
         panelButton.setClickable(true);
         panelButton.setMargins(5, 5, 0, 0);
         panelButton.setTextAlignment(VAlign.Center);
         buttonRow.addChild(panelButton);
         switch(i) {
         case 0:
            panelButton.setText(App.getInstance().getString(R.string.Mv));
            panelButton.setOnClickListener(this.useListener);
            break;
         case 1:
            panelButton.setText(App.getInstance().getString(R.string.Mw));
            panelButton.setOnClickListener(this.sendListener);
            break;
         case 2:
            panelButton.setText(App.getInstance().getString(R.string.Mx));
            panelButton.setOnClickListener(this.shareListener);
            break;
         case 3:
         default:
            panelButton.setText(App.getInstance().getString(R.string.My));
            panelButton.setOnClickListener(this.clearListener);
         }
      }

   }

   public final void bind(SelectedItem currentItem) {
      this.item = currentItem;
      // itemId comes from the item itself, while itemName, the label and the icon all come from
      // the owner's hero.
      this.itemId = this.item.getItem().getId();
      this.itemName = this.item.getOwner().getHero().getName();
      this.nameLabel.setText(currentItem.getOwner().getHero().getName());
      this.iconImage.setBackground(EntityUpdater.createRenderer(currentItem.getOwner().getHero()));
   }
}
