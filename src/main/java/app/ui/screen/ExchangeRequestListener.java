/*
 * Handles message 16421 for ExchangeScreen. It reads an ExchangeData, stores it on the screen and
 * rebuilds the selection list with one 50-high row per item. Each row shows the icon, the name
 * with its level, an exchange button and a cost label. It then consumes the event.
 */
package app.ui.screen;

import app.model.Equipment;
import app.model.ExchangeData;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

import engine.graphics.HAlign;
import engine.graphics.VAlign;

import engine.paint.sprite.BitmapSprite;
import engine.graphics.paint.BorderPainter;

import app.overlay.Container;
import app.overlay.Label;

import engine.overlay.layout.Layouts;

import app.overlay.view.DrawArea;

import app.ui.ThemeButton;

import com.game.app.App;
import com.game.app.R;

import game.cache.BitmapCache;

final class ExchangeRequestListener implements ActionListener {
  final ExchangeScreen screen;

  ExchangeRequestListener(ExchangeScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event evt) {
    Message2 packet = ((TouchEvent) evt).message;
    ExchangeData data = new ExchangeData();
    packet.read(data);
    Equipment[] itemList = data.getItems();
    // The list is cleared first so a repeated reply replaces the rows instead of adding to them;
    // storing data also stops onShow from requesting again.
    this.screen.list.clear();
    this.screen.data = data;
    // prices is read by the same index as the items, so it must be at least as long as itemList.
    short[] prices = data.getPrices();
    // One border painter is shared by all rows. Row 0 gets none, so borders appear only from the
    // second row on.
    BorderPainter b = new BorderPainter(-12114901, 1, 2);
    for (int i = 0; i < itemList.length; i++) {
      Equipment info = itemList[i];
      Container container = new Container(Layouts.ROW);
      container.enableTouch();
      container.expandHeight();
      container.setHeight(50);
      if (i != 0)
        container.setBackground(b);
      DrawArea icon = new DrawArea(new BitmapSprite(BitmapCache.getImage(info
        .getIconId())), null);
      icon.setAlign(VAlign.Center);
      icon.setSize(48, 48);
      container.addChild(icon);
      Label label = new Label(info.getName() + 'x' + info.getLevel(), -1, 22);
      label.setAlign(VAlign.Center);
      container.addChild(label);
      ThemeButton exchangeButton = new ThemeButton(App.getInstance().getString(R.string.aeh), -1, 22);
      exchangeButton.setAlign(HAlign.Right, VAlign.Center);
      exchangeButton.setOffset(4, 0);
      container.addChild(exchangeButton);
      // Each button gets its own confirm listener holding the row's item and prices[i]; that
      // listener compares prices[i] with the first character's level.
      exchangeButton.setOnClick(new ExchangeScreen.ExchangeConfirmListener(info, prices[i]));
      // The label joins the item's price amount and prices[i] between two strings, e.g. amount 20
      // and prices[i] 30 give the first string, 20, the second string, 30.
      String text = App.getInstance().getString(R.string.aej) + info.getPrice().getAmount()
          + App.getInstance().getString(R.string.aek) + prices[i];
      label = new Label(text, -16711936, 22);
      label.setAlign(HAlign.Right, VAlign.Center);
      container.addChild(label);
      this.screen.list.addChild(container);
    }
    evt.consume();
  }
}
