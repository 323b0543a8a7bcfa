/*
 * Singleton pop-up for buying equipment. It has a right-hand info panel with ten text rows and a
 * left-hand product panel with a 2 by 3 grid of six slots, a cost label, a refresh button and a
 * countdown. onShow sends a PlayerRequest with action 28 and clears the slots. The reply, code
 * 8320, goes to EquipmentRefreshListener, which fills slots, rows and timer. The refresh button
 * runs EquipmentUpgradeListener, whose confirm runs EquipmentCloseListener, and each slot's button
 * runs EquipmentSlotClickListener. These listeners read and write the package-private fields
 * slots, rows, timer and closeListener.
 */
package app.ui.screen;

import app.model.Equipment;

import app.overlay.Container;
import engine.overlay.CountdownLabel;
import app.overlay.Grid;
import app.overlay.Label;
import app.overlay.RichText;

import engine.overlay.layout.Layouts;

import app.overlay.view.DrawArea;

import app.ui.widget.DrawableSprite;

import com.game.app.R;

import com.game.result.BaseScreen;

import engine.core.action.ActionListener;

import engine.core.net.Message2;

import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;

import engine.paint.sprite.BitmapSprite;

import app.index.PlayerRequest;

import game.cache.BitmapCache;

import app.ui.ThemeButton;

import com.game.app.App;

/**
 * 该类通过使用单例模式保证显示装备界面的唯一性
 */
public final class EquipmentScreen extends BaseScreen {
  /**
   * Created once in the static block; the private constructor keeps other code from making
   * another.
   */
  public static final EquipmentScreen instance ;
  /**
   * Filled with six EquipmentSlot objects in onInit. The listeners index them 0 to 5, so the array
   * must be built before any of them runs.
   */
  EquipmentSlot[] slots = null;
  CountdownLabel timer = null;
  RichText[] rows = null;

  static {
    instance = new EquipmentScreen();
  }

  /**
   * Field initializers, including the listener fields, run before this body, so upgradeListener
   * and refreshListener are non-null by the time init() is called here.
   */
  private EquipmentScreen() {
    setAlign(HAlign.Center, VAlign.Center);
    setRelativeSize(85, 80);
    setTitle(App.getInstance().getString(R.string.aei));
    init();

    setFrameMargins(Layouts.DEFAULT);
  }

  @Override
  protected final void onInit() {
    Container equipInfo = new Container();
    equipInfo.expandWidth();
    equipInfo.setAlign(HAlign.Right);
    equipInfo.setWidth(240);
    equipInfo.setPadding(5, 0, 5, 5);
    equipInfo.setLayout(Layouts.INFO_PANEL);

    Label title = new Label(App.getInstance().getString(R.string.aes), -256, 20);
    title.setAlign(HAlign.Center);
    equipInfo.addChild(title);

    Container logs = new Container();
    logs.setSpacing(3);
    logs.centerContent();
    logs.setBackground(DrawableSprite.ofResource(R.drawable.uU));
    logs.setLayout(Layouts.LOG_LIST);
    equipInfo.addChild(logs);

    // Ten rows. EquipmentRefreshListener writes names into them by index and blanks the rest.
    rows = new RichText[10];
    for (int i = 0; i < 10; i++) {
      rows[i] = new RichText("", -1, 16);
      logs.addChild(rows[i]);
    }
    addChild(equipInfo);

    Container productInfo = new Container();
    productInfo.expandWidth();
    productInfo.setMargins(0, 0, 240, 0);
    productInfo.setPadding(5, 0, 0, 5);
    productInfo.setMargins(Layouts.PANEL);

    title = new Label(App.getInstance().getString(R.string.aet), -256, 20);
    title.setAlign(HAlign.Center);
    productInfo.addChild(title);

    Container option = new Container();
    option.setAlign(VAlign.Bottom);
    option.setHeight(40);
    option.setPadding(0, 10, 0, 0);
    option.setMargins(Layouts.DEFAULT);

    Label cost = new Label(App.getInstance().getString(R.string.aeu), -16711936, 20);
    cost.setAlign(HAlign.Left, VAlign.Center);
    option.addChild(cost);

    ThemeButton refreshButton = new ThemeButton(App.getInstance().getString(R.string.aev), -1, 20);
    refreshButton.setAlign(HAlign.Right, VAlign.Center);
    // The refresh button does not request data directly; it runs EquipmentUpgradeListener, which
    // checks the player's level first.
    refreshButton.setOnClick(upgradeListener);
    option.addChild(refreshButton);
    timer = new CountdownLabel((byte) 0);
    timer.setAlign(HAlign.Center, VAlign.Center);
    timer.expandWidth();
    option.addChild(timer);
    productInfo.addChild(option);

    Grid items = new Grid(2, 3);

    byte i = 0;
    // Slots are added in index order, so the grid's cell order matches the order of
    // EquipmentInfo.getSlots() and of the lock-mask bits.
    for (slots = new EquipmentSlot[6]; i < 6; ++i) {
      slots[i] = new EquipmentSlot();
      items.addChild(slots[i]);
    }

    productInfo.addChild(items);
    addChild(productInfo);

    // Incoming messages with code 8320 are routed to refreshListener.
    addListener((short) 8320, refreshListener);
  }

  private ActionListener refreshListener = new EquipmentRefreshListener(this);

  private final ActionListener upgradeListener = new EquipmentUpgradeListener(this);

  @Override
  public final void onShow() {
    // Asks for the screen's data with message 8230 carrying a PlayerRequest of action 28. finish()
    // is called before write, as in the other request senders.
    Message2 close = Message2.create((short) 8230);
    PlayerRequest close1 = new PlayerRequest();

    close1.setAction((short) 28);
    close1.finish();
    close.write(close1);
    App.getInstance().getConnection().send(close);
    // Slots are emptied at once so old items and buttons stay hidden until the 8320 reply refills
    // them.
    for (byte i = 0; i < 6; ++i) {
      slots[i].setItem((Equipment) null);
    }
  }

  final ActionListener closeListener = new EquipmentCloseListener(this);

  /**
   * One grid cell: an icon at the top, with a name label, a price label and an action button
   * stacked up from the bottom at offsets of -48, -28 and 0.
   */
  static final class EquipmentSlot extends Container {
    DrawArea icon = null;
    Label countLabel = null;
    Label priceLabel = null;
    ThemeButton actionButton = null;
    Equipment item = null;

    private final ActionListener clickListener = new EquipmentSlotClickListener(this);

    EquipmentSlot() {
      setBackground(DrawableSprite.ofResource(R.drawable.uU));
      setSpacing(2, 5);
      setBorder(1);
      setMargins(Layouts.SLOT);
      actionButton = new ThemeButton(App.getInstance().getString(R.string.aey), -1, 18);
      actionButton.setSize(80, 26);
      actionButton.setOnClick(clickListener);
      actionButton.setAlign(HAlign.Center, VAlign.Bottom);
      // The button stays hidden until setItem gets a non-null item.
      actionButton.setVisible(false);
      addChild(actionButton);
      priceLabel = new Label("", -16724737, 16);
      priceLabel.setAlign(HAlign.Center, VAlign.Bottom);
      priceLabel.setOffset(0, -28);
      addChild(priceLabel);
      countLabel = new Label("", -1, 16);
      countLabel.setAlign(HAlign.Center, VAlign.Bottom);
      countLabel.setOffset(0, -48);
      addChild(countLabel);
      icon = new DrawArea();
      icon.setAlign(HAlign.Center, VAlign.Top);
      icon.setSize(40, 40);
      addChild(icon);
    }

    /**
     * A null item clears the icon and both labels and hides the button. Otherwise it loads the
     * icon bitmap by id and shows the name, adding an 'x' and level suffix only when the level is
     * above zero (level 3 gives "namex3", level 0 gives the bare name). It then shows the price
     * string and reveals the button. The item is kept for EquipmentSlotClickListener, which reads
     * its price and sends it.
     */
    final void setItem(Equipment item) {
      this.item = item;
      if (item == null) {
        icon.setBackground((Painter) null);
        countLabel.setText("");
        priceLabel.setText("");
        actionButton.setVisible(false);
      } else {
        icon.setBackground(new BitmapSprite(BitmapCache.getImage(item.getIconId())));
        StringBuilder sb = new StringBuilder(item.getName());
         if (item.getLevel() > 0) {
           sb.append("x").append(item.getLevel());
         }
        countLabel.setText(sb.toString());
        priceLabel.setText(App.getInstance().getString(R.string.aez) + item.getPrice().getAmount());
        actionButton.setVisible(true);
      }
    }

    @Override
    protected final void layoutChildren() {
      super.layoutChildren();
    }
  }
}
