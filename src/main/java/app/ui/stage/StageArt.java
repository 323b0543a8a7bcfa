package app.ui.stage;

import android.graphics.Bitmap;

/**
 * The stage thumbnails, five a chapter (PageThumbnailRenderer reads index slot + 5 * (chapter - 1)).
 * Nothing in the first commit loads them, so the cells stay empty.
 */
final class StageArt
{
    static final StageArt instance = new StageArt();

    /**
     * The array is empty, so every index is out of range until it is filled. For example, chapter
     * 2, slot 3 reads index 8.
     */
    Bitmap[] bitmaps = new Bitmap[0];
}
