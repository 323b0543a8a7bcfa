package app.overlay;

import app.overlay.layout.Gravity;
import engine.core.action.ActionListener;

/**
 * A list of text items, each in its own row container; tapping an item selects it and runs the
 * listener.
 */
public class ItemPicker extends Container
{
  public ItemPicker(byte kind, Gravity layout)
  {
    super(layout);
    // Selection is on, so tapping a row makes it the selected child.
    enableSelection();
  }

  /** Adds an item with the text and returns its row, for more views. */
  public Container addItem(String text, int argb, int size)
  {
    Container row = new Container();
    row.wrapContent();
    Label label = new Label(text, argb, size);
    label.setPadding(4);
    row.addChild(label);
    // The row, not the label, is the child, so getSelectedChild returns this row Container.
    addChild(row);
    return row;
  }

  /** Ends adding items. */
  public void finish()
  {
    requestLayout();
  }

  /** The selection listener. */
  @Override
  public void setListener(ActionListener l)
  {
    // The listener runs after selectedChild has been updated to the tapped row.
    setSelectionListener(l);
  }
}
