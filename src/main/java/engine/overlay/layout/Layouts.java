/*
 * Places a container's visible children by setting each one's frame, and measures the content size
 * they want. apply picks one strategy from the Box's kind: stacking along an axis, flowing into
 * rows or a grid, docking to edges, or free placement. Every strategy reads each child's measured
 * size, margins, alignment and offset, and treats a size of 0 or less as "fill the room". Many
 * public names are aliases that share one Box instance, so they lay out identically.
 */
package engine.overlay.layout;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.overlay.Container;
import app.overlay.layout.Gravity;
import app.overlay.view.DrawArea;
import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * The layouts: free placement (each child by its own align, offset and position), vertical and
 * horizontal stacks, and flow (a grid when the container has columns). A size of 0 is unset: it
 * fills the room across the stack, and the unset children of a stack share what is left along it.
 */
public final class Layouts
{
  /**
   * Kind codes that choose the branch in apply and in measure.
   */
  static final int FREE_KIND = 0, VERTICAL_KIND = 1, HORIZONTAL_KIND = 2, FLOW_KIND = 3, DOCK_KIND = 4;

  /**
   * The free layout with no centring, no reversal and no inset; the names on the next line all
   * refer to this same object.
   */
  public static final Gravity DEFAULT = new Box(FREE_KIND, false, false, 0);
  public static final Gravity FREE = DEFAULT, PLAIN = DEFAULT, FRAME = DEFAULT,
      EFFECTS = DEFAULT, SLOT = DEFAULT, WIDE = DEFAULT;
  public static final Gravity CENTER = new Box(FREE_KIND, true, false, 0);
  /**
   * Docks children inside a 10 px inset on every side; measure adds 20 to each dimension to match.
   */
  public static final Gravity DIALOG = new Box(DOCK_KIND, false, false, 10);
  public static final Gravity VERTICAL = new Box(VERTICAL_KIND, false, false, 0);
  public static final Gravity COLUMN = VERTICAL, column = VERTICAL, STACK = VERTICAL, STACKED = VERTICAL,
      PAGE = VERTICAL, LIST = VERTICAL, LOG_LIST = VERTICAL, LIST_ITEM = VERTICAL, FORM = VERTICAL,
      INFO_PANEL = VERTICAL, PANEL = VERTICAL, COMPACT = VERTICAL, EXTENDED = VERTICAL,
      NORMAL = VERTICAL, STANDARD = VERTICAL;
  public static final Gravity VERTICAL_CENTER = new Box(VERTICAL_KIND, true, false, 0);
  public static final Gravity HORIZONTAL = new Box(HORIZONTAL_KIND, false, false, 0);
  public static final Gravity ROW = HORIZONTAL, row = HORIZONTAL, INLINE = HORIZONTAL, inline = HORIZONTAL,
      HORIZONTAL_FILL = HORIZONTAL, PAGE_BAR = HORIZONTAL, CARD = HORIZONTAL;
  public static final Gravity HORIZONTAL_CENTER = new Box(HORIZONTAL_KIND, true, false, 0);
  public static final Gravity CENTERED = HORIZONTAL_CENTER, OVERLAY = HORIZONTAL_CENTER;
  public static final Gravity ROW_REVERSED = new Box(HORIZONTAL_KIND, false, true, 0);
  /**
   * An inset of -1 marks a spread, which stack handles by spreading fixed-size children with equal
   * gaps.
   */
  public static final Gravity SPREAD = new Box(HORIZONTAL_KIND, true, false, -1);
  public static final Gravity FLOW = new Box(FLOW_KIND, false, false, 0);
  public static final Gravity flow = FLOW, GRID = FLOW, ITEM_GRID = FLOW;

  private Layouts()
  {
  }

  /** One layout: its kind, whether the group is centred, reversed order, and an extra inset (-1 spreads a row, or a column of children that span its width). */
  public static final class Box implements Gravity
  {
    final int kind;
    final boolean centered;
    final boolean reversed;
    final int inset;

    Box(int kind, boolean centered, boolean reversed, int inset)
    {
      this.kind = kind;
      this.centered = centered;
      this.reversed = reversed;
      this.inset = inset;
    }

    /**
     * Works on a copy of the content rect, because dock shrinks the rect it is given as each child
     * takes its strip. A negative inset is not applied here.
     */
    private Rect area(Container c)
    {
      Rect r = new Rect(c.getContentRect());
      if (inset > 0) {
        r.inset(inset, inset);
      }
      return r;
    }

    @Override
    public void apply(Container c)
    {
      // visible builds a new list, so reversing it leaves the container's own child order
      // unchanged.
      List<DrawArea> list = visible(c);
      if (reversed) {
        java.util.Collections.reverse(list);
      }
      Rect r = area(c);
      switch (kind) {
      case VERTICAL_KIND:
        stack(c, list, r, true);
        break;
      case HORIZONTAL_KIND:
        // A spread whose children all span its width spreads them down, as a column.
        stack(c, list, r, inset < 0 && !list.isEmpty() && spanWidth(list, r));
        break;
      case FLOW_KIND:
        flow(c, list, r);
        break;
      case DOCK_KIND:
        // The same rect r is passed to every child, so each docked strip narrows the room for the
        // children after it, and child order decides who gets which edge.
        for (DrawArea d : list) {
          dock(d, r);
        }
        break;
      default:
        for (DrawArea d : list) {
          free(d, r);
        }
        break;
      }
    }

    private void free(DrawArea d, Rect r)
    {
      free(d, r, d.measureWidth(), d.measureHeight());
    }

    /**
     * A width or height of 0 or less is replaced by the room minus the margins. When the layout is
     * centred, Center is used only for an axis that has no alignment of its own.
     */
    private void free(DrawArea d, Rect r, int w, int h)
    {
      Rect m = d.getLayoutParams().margin;
      if (w <= 0) {
        w = r.width() - m.left - m.right;
      }
      if (h <= 0) {
        h = r.height() - m.top - m.bottom;
      }
      HAlign ha = d.getHAlign();
      VAlign va = d.getVAlign();
      if (centered) {
        ha = ha == null ? HAlign.Center : ha;
        va = va == null ? VAlign.Center : va;
      }
      // Alignment codes for place are 0 start, 1 centre and 2 end. For example, in a room from 0
      // to 100 with margins of 5 and a width of 40, centring gives 5 + (100 - 10 - 40) / 2 = 30.
      int x = place(r.left, r.right, m.left, m.right, w, ha == HAlign.Center ? 1 : ha == HAlign.Right ? 2 : 0);
      int y = place(r.top, r.bottom, m.top, m.bottom, h, va == VAlign.Center ? 1 : va == VAlign.Bottom ? 2 : 0);
      if (d.hasPosition()) {
        // A position counts from where the alignment puts the view: inward from the right for
        // Right and from the bottom for Bottom, and from the centred place for Center.
        x = ha == HAlign.Right ? x - d.getPositionX() : x + d.getPositionX();
        y = va == VAlign.Bottom ? y - d.getPositionY() : y + d.getPositionY();
      }
      // The offset is added last, after alignment and position.
      x += d.getOffsetX();
      y += d.getOffsetY();
      d.setFrame(x, y, x + w, y + h);
    }

    /**
     * Docking (the dialogs): a child that spans the room across one axis and not the other takes
     * its strip at the edge it aligns to (top or left unless Bottom or Right) and leaves the room
     * beside it to the children after it; the others are placed freely in the room left.
     */
    private void dock(DrawArea d, Rect r)
    {
      Rect m = d.getLayoutParams().margin;
      int w = d.measureWidth();
      int h = d.measureHeight();
      // A child counts as spanning an axis when its size is unset or at least the room minus its
      // margins.
      boolean wide = w <= 0 || w >= r.width() - m.left - m.right;
      boolean tall = h <= 0 || h >= r.height() - m.top - m.bottom;
      // What spans the room is sized to it (a percent counts the parent's whole inner size).
      free(d, r, wide ? 0 : w, tall ? 0 : h);
      // Reads back the frame that free just set, so the room can be cut at the child's real edge.
      Rect b = d.getBounds();
      if (wide && !tall && d.getVAlign() != VAlign.Center) {
        if (d.getVAlign() == VAlign.Bottom) {
          // Example: a room from 0 to 200 with a 40 px Bottom child and no margins places the
          // child at 160..200, and the room's bottom becomes 160.
          r.bottom = b.top - m.top;
        } else {
          r.top = b.bottom + m.bottom;
        }
      } else if (tall && !wide && d.getHAlign() != HAlign.Center) {
        if (d.getHAlign() == HAlign.Right) {
          r.right = b.left - m.left;
        } else {
          r.left = b.right + m.right;
        }
      }
    }

    /**
     * True when every child has an unset width or one at least as wide as the room minus its
     * margins; apply checks for an empty list itself.
     */
    private static boolean spanWidth(List<DrawArea> list, Rect r)
    {
      for (DrawArea d : list) {
        Rect m = d.getLayoutParams().margin;
        int w = d.measureWidth();
        if (w > 0 && w < r.width() - m.left - m.right) {
          return false;
        }
      }
      return true;
    }

    /**
     * When the size exceeds the room, centring gives a start before lo + startMargin, so the child
     * overflows on both sides.
     */
    private static int place(int lo, int hi, int startMargin, int endMargin, int size, int align)
    {
      switch (align) {
      case 1:
        return lo + startMargin + (hi - lo - startMargin - endMargin - size) / 2;
      case 2:
        return hi - endMargin - size;
      default:
        return lo + startMargin;
      }
    }

    /**
     * Uses two passes. The first sums the fixed sizes and all the margins and counts the unset
     * children; the second moves pos along the main axis and sets each frame.
     */
    private void stack(Container c, List<DrawArea> list, Rect r, boolean vertical)
    {
      int n = list.size();
      if (n == 0) {
        return;
      }
      int spacing = c.getSpacing();
      int[] sizes = new int[n];
      int used = 0, unset = 0;
      for (int i = 0; i < n; i++) {
        DrawArea d = list.get(i);
        Rect m = d.getLayoutParams().margin;
        sizes[i] = vertical ? d.measureHeight() : d.measureWidth();
        used += vertical ? m.top + m.bottom : m.left + m.right;
        if (sizes[i] > 0) {
          used += sizes[i];
        } else {
          unset++;
        }
      }
      int room = vertical ? r.height() : r.width();
      int gap = spacing;
      if (inset < 0 && unset == 0) {
        // For a spread with every size fixed, the free room is split into n + 1 equal gaps,
        // before, between and after the children. For example, with room 300, used 120 and n 3,
        // the gap is 45 and the first child starts at 45.
        gap = n > 0 ? Math.max(0, (room - used) / (n + 1)) : 0;
      }
      // A spread counts n + 1 gaps; other stacks count only the n - 1 gaps between children.
      used += gap * (inset < 0 ? n + 1 : n - 1);
      // Unset children share what is left equally. With room 300, 100 already used and 2 unset
      // children, each gets 100. The remainder of the integer division is left at the end, and a
      // negative remainder becomes 0.
      int share = unset > 0 ? Math.max(0, room - used) / unset : 0;
      int pos = vertical ? r.top : r.left;
      if (inset < 0 && unset == 0) {
        pos += gap;
      } else if (centered && unset == 0) {
        // A centred group that is longer than the room overflows on both sides alike.
        pos += (room - used) / 2;
      }
      for (int i = 0; i < n; i++) {
        DrawArea d = list.get(i);
        Rect m = d.getLayoutParams().margin;
        int main = sizes[i] > 0 ? sizes[i] : share;
        if (inset < 0) {
          // A spread does not run past its end: a child gets at most the room left.
          int left = (vertical ? r.bottom - m.top - m.bottom : r.right - m.left - m.right) - pos;
          main = Math.max(0, Math.min(main, left));
        }
        // Across the axis, a vertical stack fills an unset width and places the child by its
        // horizontal alignment only; the horizontal branch does the same with height and vertical
        // alignment.
        if (vertical) {
          int w = d.measureWidth();
          if (w <= 0) {
            w = r.width() - m.left - m.right;
          }
          HAlign ha = d.getHAlign();
          int x = place(r.left, r.right, m.left, m.right, w, ha == HAlign.Center ? 1 : ha == HAlign.Right ? 2 : 0);
          int y = pos + m.top;
          x += d.getOffsetX();
          y += d.getOffsetY();
          d.setFrame(x, y, x + w, y + main);
          pos += m.top + main + m.bottom + gap;
        } else {
          int h = d.measureHeight();
          if (h <= 0) {
            h = r.height() - m.top - m.bottom;
          }
          VAlign va = d.getVAlign();
          int y = place(r.top, r.bottom, m.top, m.bottom, h, va == VAlign.Center ? 1 : va == VAlign.Bottom ? 2 : 0);
          int x = pos + m.left;
          x += d.getOffsetX();
          y += d.getOffsetY();
          d.setFrame(x, y, x + main, y + h);
          pos += m.left + main + m.right + gap;
        }
      }
    }

    /**
     * With columns set this is a fixed grid; without them, children run left to right and wrap to
     * a new row.
     */
    private void flow(Container c, List<DrawArea> list, Rect r)
    {
      int spacing = c.getSpacing();
      int cols = c.getColumns();
      int rows = c.getRows();
      if (cols > 0) {
        // Cell width is the room minus the gaps, divided by the column count: a width of 310 with
        // spacing 10 and 3 columns gives (310 - 20) / 3 = 96.
        int cw = (r.width() - spacing * (cols - 1)) / cols;
        // With rows set, every cell has this fixed height; otherwise ch is 0, and each row is as
        // tall as its tallest cell (rowH).
        int ch = rows > 0 ? (r.height() - spacing * (rows - 1)) / rows : 0;
        int i = 0;
        int y = r.top;
        int rowH = 0;
        for (DrawArea d : list) {
          Rect m = d.getLayoutParams().margin;
          int col = i % cols;
          // Index i counts placed children, so col returns to 0 at the start of each new row.
          if (col == 0 && i > 0) {
            y += rowH + spacing;
            rowH = 0;
          }
          int w = d.measureWidth();
          int h = d.measureHeight();
          if (w <= 0) {
            w = cw - m.left - m.right;
          }
          if (h <= 0) {
            // An unset height fills the fixed cell height, or, with no rows set, equals the width,
            // making the cell square.
            h = ch > 0 ? ch - m.top - m.bottom : w;
          }
          int cellH = ch > 0 ? ch : h + m.top + m.bottom;
          int x0 = r.left + col * (cw + spacing);
          HAlign ha = d.getHAlign();
          VAlign va = d.getVAlign();
          // In a grid a child with no alignment is centred in its cell; start or end placement
          // applies only when Left/Top or Right/Bottom is set.
          int x = place(x0, x0 + cw, m.left, m.right, w, ha == HAlign.Right ? 2 : ha == HAlign.Left ? 0 : 1);
          int yy = place(y, y + cellH, m.top, m.bottom, h, va == VAlign.Bottom ? 2 : va == VAlign.Top ? 0 : 1);
          d.setFrame(x + d.getOffsetX(), yy + d.getOffsetY(), x + d.getOffsetX() + w, yy + d.getOffsetY() + h);
          rowH = Math.max(rowH, cellH);
          i++;
        }
        return;
      }
      int x = r.left;
      int y = r.top;
      int rowH = 0;
      for (DrawArea d : list) {
        Rect m = d.getLayoutParams().margin;
        int w = d.measureWidth();
        int h = d.measureHeight();
        if (w <= 0) {
          w = r.width() - m.left - m.right;
        }
        if (h <= 0) {
          // An unset height equals the width, as in the grid without rows.
          h = w;
        }
        int full = m.left + w + m.right;
        // A child wraps only when it would pass the right edge and is not first in the row, so a
        // child wider than the row still gets a row of its own.
        if (x > r.left && x + full > r.right) {
          x = r.left;
          y += rowH + spacing;
          rowH = 0;
        }
        d.setFrame(x + m.left + d.getOffsetX(), y + m.top + d.getOffsetY(), x + m.left + d.getOffsetX() + w,
            y + m.top + d.getOffsetY() + h);
        x += full + spacing;
        rowH = Math.max(rowH, m.top + h + m.bottom);
      }
    }

    /** Preferred content size of the children in this layout: {width, height}. */
    public int[] measure(Container c)
    {
      int w = 0, h = 0, n = 0;
      int spacing = c.getSpacing();
      int cols = c.getColumns();
      List<DrawArea> list = visible(c);
      int cellW = 0, cellH = 0;
      for (DrawArea d : list) {
        Rect m = d.getLayoutParams().margin;
        int cw = Math.max(0, d.measureWidth()) + m.left + m.right;
        int ch = Math.max(0, d.measureHeight()) + m.top + m.bottom;
        cellW = Math.max(cellW, cw);
        cellH = Math.max(cellH, ch);
        if (kind == VERTICAL_KIND) {
          w = Math.max(w, cw);
          h += ch + (n > 0 ? spacing : 0);
        } else if (kind == HORIZONTAL_KIND || (kind == FLOW_KIND && cols <= 0)) {
          w += cw + (n > 0 ? spacing : 0);
          h = Math.max(h, ch);
        } else {
          w = Math.max(w, cw);
          h = Math.max(h, ch);
        }
        n++;
      }
      if (kind == FLOW_KIND && cols > 0 && n > 0) {
        // Rounds up to whole rows: 7 children in 3 columns give 3 rows of the tallest cell.
        int rows = (n + cols - 1) / cols;
        w = cols * cellW + spacing * (cols - 1);
        h = rows * cellH + spacing * (rows - 1);
      }
      // Only a positive inset is added; a spread's -1 adds nothing.
      if (inset > 0) {
        w += inset * 2;
        h += inset * 2;
      }
      return new int[] {w, h};
    }
  }

  /**
   * Keeps the container's children whose isVisible is true, in their original order, in a new
   * list.
   */
  static List<DrawArea> visible(Container c)
  {
    List<DrawArea> list = new ArrayList<>();
    for (DrawArea d : c.getChildren()) {
      if (d.isVisible()) {
        list.add(d);
      }
    }
    return list;
  }
}
