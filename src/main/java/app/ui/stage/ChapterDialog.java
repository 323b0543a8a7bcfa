/*
 * Shows a single window of tabs, with one StageDialog per stage of a chapter. Callers store the
 * data with setPages, then call update. Update builds the tabs once from the stage list and, on
 * every call, passes each stage plus the chosen progress entry to its StageDialog. The built and
 * visible flags and the pages field are read by ChapterItemListener, so tab selections only send
 * requests while the window is showing and filled.
 */
package app.ui.stage;

import android.graphics.Bitmap;

import game.cache.BitmapCache;
import app.ui.ToolbarButton;
import com.game.app.App;
import com.game.app.R;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.core.action.ActionListener;
import app.overlay.EffectManager;
import app.overlay.TabView;
import model.stage.ChapterData;
import model.stage.StageInfo;
import model.stage.StageProgress;

public final class ChapterDialog extends ToolbarButton
{
    public static final ChapterDialog INSTANCE = new ChapterDialog();

    private TabView list = null;

    /**
     * Index into the progress array; update returns early when it is negative or past the end.
     */
    private int index = 0;

    ChapterData pages = null;

    boolean built = false;

    boolean visible = false;

    private final ActionListener listener = new ChapterItemListener(this);

    private ChapterDialog()
    {
        setAlign(HAlign.Center, VAlign.Center);
        setSize(600, 420);
        setLayer(EffectManager.Layer.mid);
        setTitle(App.get().getString(R.string.abs));

        list = new TabView((byte)0);
        list.fillParent();
        list.setSelectListener(listener);
        add(list);
    }

    final void setPages(ChapterData pages, int index)
    {
        this.index = index;
        this.pages = pages;
    }

    final void update()
    {
        // Each guard returns without touching the tabs, so a call before setPages, or with missing
        // data, changes nothing.
        if (pages == null || index < 0)
        {
            return;
        }

        StageInfo[] items = pages.getStages();
        if (items == null)
        {
            return;
        }

        StageProgress[] data = pages.getProgress();
        if (data == null || index >= data.length)
        {
            return;
        }

        StageProgress state = data[index];
        if (state == null)
        {
            return;
        }

        // Tabs are built only on the first call that passes the guards; later calls reuse them and
        // only run the refresh loop.
        if (built || list.getTabCount() != 0 || built)
        {
            // Do nothing
        }
        else
        {
            final Bitmap vtn = BitmapCache.getDecor(0xab);
            final Bitmap vts = BitmapCache.getDecor(0xa8);
            final Bitmap tn = BitmapCache.getDecor(0xac);
            final Bitmap ts = BitmapCache.getDecor(0xa9);
            final Bitmap htn = BitmapCache.getDecor(0xad);
            final Bitmap hts = BitmapCache.getDecor(0xaa);

            for (int i = 0; i < items.length; i++)
            {
                StageInfo page = items[i];

                // The first tab gets the 0xab/0xa8 decor pair, the last gets 0xad/0xaa, and middle
                // tabs get 0xac/0xa9. With one stage only the first pair is used, because i == 0
                // is tested first.
                TabView.IconTab item = (i == 0)
                        ? new TabView.IconTab(page.getTitle(), vtn, vts)
                        : (i == (items.length - 1))
                        ? new TabView.IconTab(page.getTitle(), htn, hts)
                        : new TabView.IconTab(page.getTitle(), tn, ts);

                this.list.addTab(item, new StageDialog());
            }

            this.built = true;
        }

        // Tab i gets stage items[i], and every tab gets the same progress entry, state.
        for (int i = 0; i < list.getTabCount(); i++)
        {
            ((StageDialog) list.getBodyView(i)).showPage(items[i], state);
        }
    }

    @Override
    protected final void onShown()
    {
        // Reselects the first tab on each show, once tabs exist. Because visible is still false at
        // this point, ChapterItemListener ignores this selection if selectTab reports it to the
        // listener.
        if (built)
        {
            list.selectTab(0);
        }

        super.onShown();
        visible = true;
    }

    @Override
    protected final void onHidden()
    {
        // Cleared first, so ChapterItemListener stops acting before the base hide logic runs.
        visible = false;
        super.onHidden();
    }
}
