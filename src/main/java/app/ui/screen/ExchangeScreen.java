/*
 * Exchange pop-up listing items the player can trade for, with the title showing how many items of
 * type 8 the player holds. On first show it sends message 16420, and ExchangeRequestListener fills
 * data and the list from the 16421 reply. Each row's button runs ExchangeConfirmListener, which
 * checks gold, character level and owned count before opening a confirm dialog. Accepting that
 * dialog runs ExchangeSubmitListener.
 */
package app.ui.screen;

import app.model.Equipment;
import app.model.ExchangeData;

import com.game.app.App;
import com.game.app.R;

import com.game.result.BaseScreen;

import engine.core.event.net.MessageKey;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

import engine.graphics.HAlign;
import engine.graphics.VAlign;

import app.index.PlayerState;

import app.state.GameDataManager;

import app.overlay.DialogHelper;
import app.overlay.SelectionPanel;

public final class ExchangeScreen extends BaseScreen {
  public static final ExchangeScreen instance = new ExchangeScreen();

  public ExchangeScreen() {
    setAlign(HAlign.Center, VAlign.Center);
    setSize(580, 400);
    init();
  }

  @Override
  protected final void onInit() {
    list = new SelectionPanel();
    list.setSpacing(5);
    list.fillWidth();
    addChild(list);
    // 4101 is passed through MessageKey.convert; 16421 is used as it stands.
    addListener(MessageKey.convert((short) 4101), listener);
    addListener((short) 16421, packetListener);
  }

  @Override
  protected final void onStep() {
    // Runs every step, so the title follows the owned count of item type 8 as it changes.
    int level = GameDataManager.INSTANCE.getItemByType((byte) 8).getCount();
    setTitle(App.getInstance().getString(R.string.ael) + level + "个)");
  }

  private final ActionListener packetListener = new ExchangeRequestListener(this);

  @Override
  public final void onShow() {
    // The list is requested only while data is null; once a reply has set data, later shows reuse
    // it.
    if (data == null) {
      App.getInstance().getConnection().send(Message2.create((short) 16420));
    }
  }

  ExchangeData data;
  SelectionPanel list;

  /**
   * Checks one row's exchange before asking the player to confirm; level holds the prices value of
   * the row it was made for.
   */
  static final class ExchangeConfirmListener implements ActionListener {
    Equipment item = null;
    private int level;

    ExchangeConfirmListener(Equipment item, int price) {
      this.item = item;
      level = price;
    }

    @Override
    public final void onAction(Event event) {
      PlayerState player = GameDataManager.INSTANCE.getPlayerData();
      // Checks run in order: zero gold, then the first character's level below level, then owned
      // count below the item's price. The first check that fails shows its message and stops. With
      // price 10, holding 7 shows the toast, while holding 10 opens the confirm dialog.
      if (player.getGold() == 0) {
        App.showToast(App.getInstance().getString(R.string.adY));
        return;
      }
      if (player.getCharacters()[0].getLevel() < level) {
        DialogHelper.showMessage(App.getInstance().getString(R.string.aeh)
          + '[' + item.getName() + ']' + App.getInstance().getString(R.string.aem)
          + level + App.getInstance().getString(R.string.aen));
        return;
      }
      int price = item.getPrice().getAmount();
      int owned = GameDataManager.INSTANCE.getItemByType((byte) 8).getCount();
      if (owned < price) {
        App.showToast(App.getInstance().getString(R.string.aeo));
      } else {
        DialogHelper.showConfirm(App.getInstance().getString(R.string.aep)
          + price + App.getInstance().getString(R.string.aeq) + App.getInstance().getString(R.string.aeh)
          + '[' + item.getName() + ']' + App.getInstance().getString(R.string.aer),
          new ExchangeSubmitListener(this), null);
      }
    }

  }
}
