/*
 * Builds a DetailTable from four CellItems of different kinds inside a Robolectric activity. It
 * measures the table at 400 px wide with unbounded height, lays it out and renders it into a
 * bitmap. The assertions check that each item becomes one TableRow child, that views sit inside a
 * row according to the item's kind, and that a border line is painted between rows. NATIVE
 * graphics mode is needed so that draw() puts real pixels in the bitmap for getPixel to read.
 */
package com.unionpay.uppay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.util.UiStyle;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTableTest {
    /**
     * Factory for a TextView with the given text, used for every plain cell view.
     */
    private static TextView text(Activity activity, String s) {
        TextView view = new TextView(activity);
        view.setText(s);
        return view;
    }

    @Test
    public void eachCellBecomesARowLaidOutByItsKindAndTheTableDrawsItsBorders() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView label = text(activity, "label");
        Button button = new Button(activity);
        button.setText("OK");
        TextView checked = text(activity, "check");
        // The first CellItem argument is the cell kind, either from CellType or given as 0 or 1.
        // The last row carries three views so the in-line layout can be checked.
        List<CellItem> items = Arrays.asList(
            new CellItem(0, 50, Arrays.asList(text(activity, "header"))),
            new CellItem(CellType.ECellContainBtn.value, 60, Arrays.asList(label, button)),
            new CellItem(CellType.ECellContainChkBox.value, 40, Arrays.asList(checked)),
            new CellItem(1, 40, Arrays.asList(text(activity, "a"), text(activity, "b"), text(activity, "c"))));
        DetailTable table = new DetailTable(activity, items);
        activity.setContentView(table);
        // EXACTLY 400 fixes the width, while UNSPECIFIED lets the table pick its own height, which
        // layout then reuses.
        table.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        table.layout(0, 0, 400, table.getMeasuredHeight());

        assertEquals(4, table.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(table.getChildAt(i) instanceof TableRow);
        }
        // The button sits right, the label to its left.
        assertTrue(button.getRight() > label.getRight());
        assertTrue(label.getRight() <= button.getLeft());
        // A check box cell clears the box; the three views of the last row stand in a line.
        assertEquals(Dimens.checkBoxMargin, checked.getLeft());
        // The fourth row holds its three views in one ViewGroup, its first child, so they are read
        // from there.
        ViewGroup line = (ViewGroup) ((TableRow) table.getChildAt(3)).getChildAt(0);
        assertEquals(3, line.getChildCount());
        assertTrue(line.getChildAt(0).getRight() <= line.getChildAt(1).getLeft());
        assertTrue(line.getChildAt(1).getRight() <= line.getChildAt(2).getLeft());

        Bitmap bitmap = Bitmap.createBitmap(400, table.getHeight(), Bitmap.Config.ARGB_8888);
        table.draw(new Canvas(bitmap));
        // A separator line under the second row (white above and below), in the border colour.
        int bottom = table.getChildAt(1).getBottom();
        // Samples are taken at x 200, the middle of the 400 px width, 4 px above and below the
        // second row's bottom edge. Both must be white, while the edge pixel itself is not.
        assertEquals(Color.WHITE, bitmap.getPixel(200, bottom - 4));
        assertEquals(Color.WHITE, bitmap.getPixel(200, bottom + 4));
        assertTrue(bitmap.getPixel(200, bottom) != Color.WHITE);
        // Only the red channel is compared, and only as a lower bound, so the check holds as long
        // as the line pixel's red is at least that of UiStyle.borderColor.
        assertTrue(Color.red(bitmap.getPixel(200, bottom)) >= Color.red(UiStyle.borderColor));
    }
}
