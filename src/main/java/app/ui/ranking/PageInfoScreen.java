/*
 * One shared instance serves every page; each setPage call overwrites the title and text left by
 * the previous page.
 */
package app.ui.ranking;

import app.overlay.RichText;
import com.game.result.BaseScreen;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import model.page.PageItem;

/** A page's details: its name as the title and its description. */
public final class PageInfoScreen extends BaseScreen {

    public static final PageInfoScreen instance = new PageInfoScreen();

    private final RichText text;

    private PageInfoScreen() {
        setAlign(HAlign.Center, VAlign.Center);
        setRelSize(60, 60);
        text = new RichText("", 0xFFFFFFFF, 20);
        text.setRelSize(90, 100);
        text.setAlign(HAlign.Center, VAlign.Top);
        addContent(text);
    }

    public final void setPage(PageItem page) {
        setTitle(page.getName());
        // A null description shows as empty text, replacing whatever the previous page set.
        text.setText(page.getDescription() == null ? "" : page.getDescription());
    }
}
