/*
 * Shows the player's cards in a two-tab pager beside MainBoardScreen.INSTANCE, with tab 0 holding
 * recent items and tab 1 the full list. Messages 8231, 8240 and 8241 reach ItemPacketListener,
 * which sets a new packet, changes one card or replaces tab 1's list. onStep pushes a newly set
 * packet into both panels once, comparing it by identity with shownData. Each panel shows 15 cells
 * per page with numbered page buttons. A cell's click handler shows a description popup, and its
 * select listener sends message 8232. onShow, showRules and showTips each set a title and send
 * message 8230 with PlayerRequest actions 85, 89 and 90.
 */
package app.ui.screen;

import android.graphics.Rect;

import app.model.Equipment;
import model.board.Card;
import model.task.ItemPacket;

import app.board.ui.MainBoardScreen;

import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.TabView;

import app.ui.tip.TipPopup;

import app.ui.widget.DrawableSprite;

import app.ui.paint.ColorGradient;
import app.ui.item.ItemCell;

import com.game.app.App;
import com.game.app.R;

import com.game.result.BaseScreen;

import com.text.Texts;

import engine.core.action.ActionListener;
import engine.core.action.ClickHandlerBase;

import engine.core.event.Event;

import engine.core.net.Message2;

import engine.core.session.GameSession;

import engine.graphics.HAlign;
import engine.graphics.VAlign;

import app.index.PlayerRequest;
import app.index.PlayerState;

import app.state.GameDataManager;

import app.overlay.view.DrawArea;

import engine.overlay.layout.Layouts;

public final class ItemListScreen extends BaseScreen {
  /**
   * Built when the class loads, so App must be ready by then; tab 0 and tab 1 take these titles in
   * order.
   */
  public static final String[] tabTitles =
    new String[] { App.getInstance().getString(R.string.aea),
      App.getInstance().getString(R.string.aeb) };

  public static ItemListScreen instance = new ItemListScreen();
  /**
   * Latest full packet. ItemPacketListener sets it on code 8231, and setData also sets it.
   */
  ItemPacket data;
  /**
   * The packet last pushed into the panels; onStep compares by identity so each new packet is
   * drawn once.
   */
  private ItemPacket shownData;

  private ItemListScreen() {
    setAlign(HAlign.Center, VAlign.Center);
    // The list and the board it holds sit side by side.
    setSize(750, 400);
    setTitle(App.getInstance().getString(R.string.aec));
  }

  @Override
  protected final void onInit() {
    // 页签
    TabView mPageView = new TabView();
    mPageView.setDrawer(new TabView.TabDrawer(-10067624));
    mPageView.setSide((byte) 0);
    mPageView.setWidth(460);
    mPageView.setArrowSize(26);

    int i;

    // Each tab starts with an empty panel, and setItems(null) clears its page bar.
    for (i = 0; i < tabTitles.length; i++) {
      Label tab = new Label(tabTitles[i], -1, 18);
      tab.setWidth(80);
      tab.fillHeight();
      tab.setPadding(5, 0);
      ItemPagePanel container = new ItemPagePanel();
      container.setItems((Card[]) null);
      mPageView.addTab(tab, container);
    }

    // The board blocks (it takes every event that reaches it), so it goes first and the page
    // view, added after it, gets the taps first.
    this.addChild(MainBoardScreen.INSTANCE);
    this.addChild(mPageView);
    MainBoardScreen.INSTANCE.setAlignment(HAlign.Right, VAlign.Center);
    // The three codes all go to one listener, which switches on the message code.
    this.addListener((short) 8231, packetListener);
    this.addListener((short) 8240, packetListener);
    this.addListener((short) 8241, packetListener);

    this.pages = mPageView;
  }

  private ActionListener packetListener = new ItemPacketListener(this);

  /**
   * Clearing shownData makes the next onStep redraw even when the same object is passed again. A
   * visible screen redraws at once, a hidden one on its next step.
   */
  public final void setData(ItemPacket data) {
    this.data = data;
    this.shownData = null;
    if (this.isVisible())
      this.onStep();
  }

  /**
   * Changes one card in tab 1 only. With no list yet, only index 0 is kept, as a one-card list. An
   * index inside the list replaces that card in place. Otherwise a new array one longer is built,
   * which expects index to equal the old length; 4 cards and index 4 give 5.
   */
  public final void updateItem(ItemPacket data) {
    Card[] newItems = data.getItems();

    int index = data.getIndex();

    ItemPagePanel panel = (ItemPagePanel) pages.getBodyView(1);
    Card[] items = panel.items;

    if (items == null) {
      if (index == 0) {
        items = new Card[1];
        items[index] = newItems[0];
        panel.setItems(items);
      }
    } else if (index < items.length) {
      items[index] = newItems[0];
      panel.setItems(items);
    } else {
      Card[] newList = new Card[items.length + 1];
      System.arraycopy(items, 0, newList, 0, items.length);
      newList[index] = newItems[0];
      panel.setItems(newList);
    }
  }

  /**
   * Replaces tab 1's whole list and returns it to page 0; tab 0 is untouched.
   */
  public final void setItemList(ItemPacket data) {
    Card[] items = data.getItems();

    ItemPagePanel panel = (ItemPagePanel) pages.getBodyView(1);
    panel.setItems(items);
  }

  private TabView pages;

  @Override
  public final void onStep() {
    // Tab 0 gets the recent items and tab 1 the full list.
    if (data != null && data != shownData) {
      shownData = data;
      Card[] items = data.getItems();
      Card[] items2 = data.getRecentItems();

      ((ItemPagePanel) pages.getBodyView(0)).setItems(items2);
      ((ItemPagePanel) pages.getBodyView(1)).setItems(items);
    }
  }

  @Override
  public final void onShow() {
    // The title is set on the static instance. The request is message 8230 with a PlayerRequest of
    // action 85.
    instance.setTitle(App.getInstance().getString(R.string.aee));
    Message2 packet = Message2.create((short) 8230);
    PlayerRequest req = new PlayerRequest();
    req.setAction((short) 85);
    req.finish();
    packet.write(req);
    App.getInstance().getConnection().send(packet);
  }

  /**
   * Selects the full-list tab, index 1.
   */
  public final void resetPage() {
    pages.selectTab(1);
  }

  public final void showRules() {
    setTitle(App.getInstance().getString(R.string.aef));
    // Same request shape as onShow with action 89; showTips below uses action 90.
    Message2 packet = Message2.create((short) 8230);
    PlayerRequest req = new PlayerRequest();
    req.setAction((short) 89);
    req.finish();
    packet.write(req);
    App.getInstance().getConnection().send(packet);
  }

  public final void showTips() {
    setTitle(App.getInstance().getString(R.string.aeg));
    Message2 packet = Message2.create((short) 8230);
    PlayerRequest req = new PlayerRequest();
    req.setAction((short) 90);
    req.finish();
    packet.write(req);
    App.getInstance().getConnection().send(packet);
  }

  /**
   * Click handler of one cell: shows the card's equipment description in a popup placed at the
   * cell's center.
   */
  private static final class ItemTooltip extends ClickHandlerBase {
    private RichText nameLabel = null;

    ItemTooltip(DrawArea dest) {
      super(dest);
    }

    @Override
    public final void onAction(Event event) {
      Card item = ((ItemCell) view.getContent()).getItem();
      if (item != null) {
        String desc = Texts.describe(item.getEquipment());

        // The rich text is built on first use and only updated afterwards, so one label serves
        // every click on this cell.
        if (nameLabel == null) {
          nameLabel = new RichText(desc, -1, 18);
          nameLabel.setWidth(190);
          nameLabel.setSpacing(6);
          nameLabel.wrapHeight();
          nameLabel.setBackground(DrawableSprite.ofResource(R.drawable.uU));
        } else {
          nameLabel.setText(desc);
        }

        Rect rect = view.getBounds();
        int x = rect.centerX();
        int y = rect.centerY();
        Rect rect2 = GameSession.getInstance().getScreenBounds();

        // Horizontal alignment is Right when the cell's center is right of the screen's center,
        // else Left; vertical alignment is Bottom below the center, else Top. On an 800-wide
        // screen, a cell centered at x 600 gets Right.
        TipPopup.getInstance().showAligned(nameLabel, x, y,
          (x > rect2.centerX() ? HAlign.Right : HAlign.Left),
          (y > rect2.centerY() ? VAlign.Bottom : VAlign.Top));
      }
    }
  }

  /**
   * Select action of one cell: sends the card's equipment with action 3 as message 8232 unless the
   * player has zero gold.
   */
  private static final class ItemUseListener implements ActionListener {
    private Card item;

    public ItemUseListener(Card item) {
      this.item = item;
    }

    @Override
    public final void onAction(Event event) {

      if (item != null) {
        Equipment equipment = item.getEquipment();
        if (equipment != null) {
          PlayerState data = GameDataManager.INSTANCE.getPlayerData();
          if (data.getGold() == 0) {
            // 没有足够的金币
            App.showToast(App.getInstance().getString(R.string.adY));
            // Returning here skips the consume() at the end, so the zero-gold path is the only one
            // that leaves the event unconsumed.
            return;
          } else {
            final Message2 packet = Message2.create((short) 8232);
            equipment.prepare();
            equipment.setAction(3);
            packet.write(equipment);
            App.getInstance().getConnection().send(packet);
          }
        }
      }
      event.consume();
    }
  }

  /**
   * One tab's page: a grid of 15 cells and a page bar. items holds the whole list, and showPage
   * copies a 15-item window of it into the cells.
   */
  final class ItemPagePanel extends Container {
    private DrawArea[] slots = null;
    private Container pageBar = null;
    private Label[] pageButtons = null;
    private Card[] items;

    private Container grid = new Container();

    ItemPagePanel() {
      grid.setLayout(Layouts.ITEM_GRID);
      grid.fillWidth();
      grid.setSpacing(5);
      grid.setBackground(new ColorGradient(-16777216, -8954564));

      slots = new DrawArea[15];
      for (int i = 0; i < slots.length; i++) {
        slots[i] = new DrawArea();
        slots[i].setSize(140, 48);
        slots[i].setBackground(new ColorGradient(-14476523, -8954564));
        slots[i].setPadding(3, 5, 0, 0);
        slots[i].enableTouch();
        slots[i].setContent(new ItemCell());
        slots[i].setClickHandler(new ItemTooltip(slots[i]));
        grid.addChild(slots[i]);
      }
      addChild(grid);

      Container pageBox = new Container();
      pageBox.setSize(436, 40);
      pageBox.setBackground(new ColorGradient(-16777216, -8954564));
      pageBox.setMargins(0, 270, 0, 0);

      Label pageInfo = new Label("  " + App.getInstance().getString(R.string.aed));
      pageInfo.fillWidth();
      pageInfo.setColor(-6785212);
      pageInfo.setFontSize(18);
      pageInfo.expandWidth();
      pageBox.addChild(pageInfo);

      pageBar = new Container();
      pageBar.setSize(195, 35);
      pageBar.setMargins(230, 3, 0, 0);
      pageBar.setLayout(Layouts.PAGE_BAR);
      pageBox.addChild(pageBar);

      addChild(pageBox);
    }

    public final void showPage(int page) {
      // Returns with no change when no page buttons exist yet or the page is past the last button.
      if (pageButtons == null || page >= pageButtons.length)
        return;

      // Page p starts at item p*15: with 20 items, page 1 shows items 15 to 19 and empties cells 5
      // to 14, clearing their select action.
      int index = page * 15;
      for (int i = 0; i < slots.length; i++) {
        ItemCell cell = (ItemCell) slots[i].getContent();
        if (items != null && index + i < items.length) {
          cell.setItem(items[index + i]);
          slots[i].setOnSelect(new ItemUseListener(items[index + i]));
        } else {
          cell.setItem(null);
          slots[i].setOnSelect(null);
        }
      }
    }

    public final void setItems(Card[] items) {
      this.items = items;
      if (items != null) {
        // Gives length/15 + 1 pages: 16 items give 2, 15 also give 2, and 0 give 1.
        int pageCount = items.length / 15 + 1;
        pageBar.clear();
        pageButtons = new Label[pageCount];
        // Buttons are added from the last page to the first, and each button's listener holds its
        // own page index.
        for (int i = pageCount - 1; i >= 0; i--) {
          pageButtons[i] = new Label("" + (i + 1));
          pageButtons[i].setColor(-1);
          pageButtons[i].setFontSize(18);
          pageButtons[i].setTextAlign(HAlign.Center);
          pageButtons[i].setSize(30, 30);
          pageButtons[i].setBackground(new ColorGradient(-65536, -8954564));
          pageButtons[i].setMargins(0, 0, 12, 0);
          pageButtons[i].setOnClick(new PageSelectListener(this, i));
          pageBar.addChild(pageButtons[i]);
        }
        showPage(0);
      } else {
        // pageButtons keeps its old array here, so showPage(0) clears every cell when buttons were
        // made before and does nothing when none ever were.
        pageBar.clear();
        showPage(0);
      }
    }
  }
}
