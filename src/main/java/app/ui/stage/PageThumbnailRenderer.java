/*
 * Paints one of the five thumbnail slots in StageDialog's top row. It draws nothing until the
 * owner has a currentPage. Then it outlines the slot that matches the page's current slot in red,
 * and draws the stage art picked by chapter and slot.
 */
package app.ui.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.graphics.Painter;
import app.overlay.view.DrawArea;

final class PageThumbnailRenderer extends Painter
{
    private StageDialog owner;
    private int slot;

    PageThumbnailRenderer(final StageDialog owner, final int i)
    {
        slot = i;
        this.owner = owner;
    }

    @Override
    public final void draw(final Canvas g, final DrawArea area)
    {
        if (owner.currentPage != null)
        {
            // five slots per chapter
            int index = slot + 5 * (owner.currentPage.getChapter() - 1);
            Rect rect = area.getBounds();

            // The border is drawn before the bitmap, so the art is painted over it where they
            // overlap.
            if (slot == owner.currentPage.getCurrentSlot())
            {
                Paint bdr = new Paint(Paint.ANTI_ALIAS_FLAG);
                bdr.setStyle(Paint.Style.STROKE);
                bdr.setColor(0xFFFF0000);
                g.drawRect(rect, bdr);
            }

            // For example chapter 3, slot 2 gives index 2 + 5 * 2 = 12. An index past the array,
            // or an empty entry, leaves the slot without art.
            Bitmap background = (index >= StageArt.instance.bitmaps.length || (null == StageArt.instance.bitmaps[index]))
                    ? null
                    : StageArt.instance.bitmaps[index];
            if (null != background)
            {
                g.drawBitmap(background, null, rect, null);
            }
        }
    }
}
