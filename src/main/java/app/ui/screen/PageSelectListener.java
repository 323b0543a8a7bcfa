/*
 * Click action of one page button: shows in its panel the page it was made for; showPage ignores
 * pages past the last button.
 */
package app.ui.screen;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class PageSelectListener implements ActionListener {
  final ItemListScreen.ItemPagePanel panel;
  final int index;

  PageSelectListener(ItemListScreen.ItemPagePanel panel, int index) {
    this.panel = panel;
    this.index = index;
  }

  @Override
  public final void onAction(Event event) {
    this.panel.showPage(this.index);
  }
}
