package app.overlay;

import engine.overlay.layout.Layouts;

/**
 * A container placing its children in cells, row by row.
 */
public class Grid extends Container
{
  public Grid(int rows, int cols)
  {
    super(Layouts.GRID);
    setRows(rows);
    setColumns(cols);
  }

  /** Finishes the layout. */
  @Override
  public void prepare()
  {
    // Only marks the layout pending. Cells are placed at the next layout pass.
    requestLayout();
  }

  public void pack()
  {
    prepare();
  }
}
