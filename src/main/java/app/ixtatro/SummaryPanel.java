/*
 * Builds a centered, top-layer singleton popup with a close button, a title and a scrolling list
 * of text rows, and loads its contents from the server each time it is registered. onRegistered
 * declares 0x4411 as the expected reply to request 0x4410 and then sends 0x4410. The constructor
 * binds 0x4411 to a SummaryResponseListener, which fills the list with SummaryRow items. The close
 * button's SummaryCloseListener unregisters the panel. The panel and its response listener share
 * the data, list and names fields.
 */
package app.ixtatro;

import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import engine.overlay.layout.Layouts;
import app.section.FlaggedRecord;

final class SummaryPanel extends AttachableView {
    private ActionListener listener;
    /**
     * Built during class initialization, and construction calls App.getInstance() for the title,
     * so App must be usable before SummaryPanel loads. The private constructor keeps this the only
     * instance, which the close listener relies on.
     */
    public static final SummaryPanel INSTANCE = new SummaryPanel();

    FlaggedRecord data;
    SelectionPanel list;

    /**
     * Strings of the last reply, set by SummaryResponseListener; null until a reply with strings
     * arrives.
     */
    String[] names;
    private SummaryPanel() {
        listener = new SummaryResponseListener(this);

        setRelativeSize(60, 80);
        setAlignment(HAlign.Center, VAlign.Center);
        setBackground(DrawableSprite.ofResource(R.drawable.tH));
        setMarginStyle(Layouts.NORMAL);
        setPadding(0, 0, 0, 10);
        setLayer(EffectManager.Layer.top);

        Button2 x = new Button2();
        x.setSize(48, 48);
        x.setMargin(0, -15, -15, 0);
        x.setAnchor(HAlign.Right);
        x.setImages(
                DrawableSprite.ofResource(R.drawable.aw),
                DrawableSprite.ofResource(R.drawable.ax),
                null);
        x.setOnClickListener(new SummaryCloseListener(this));
        addView(x);

        Label title = new Label(
                App.getInstance().getString(R.string.PK),
                0xFFF5B500, 20);
        title.fillWidth();
        title.setHeight(40);
        title.setMargin(0, -15, 0, 0);
        title.setHorizontalAlign(HAlign.Center);
        title.setVerticalAlign(VAlign.Center);
        addView(title);

        list = new SelectionPanel();
        list.fillWidth();
        list.fillHeight();
        list.enableScroll();
        list.setPadding(10, 0, 10, 10);
        addView(list);

        addMessageListener((short) 0x4411, listener);
    }

    @Override
    protected final void onRegistered() {
        // Runs on every registration, so reopening the panel refetches the list;
        // super.onRegistered runs after the request is sent.
        Game.expectResponse((short) 0x4410, (short) 0x4411);
        App.getInstance().getConnection().send(
                Message2.create((short) 0x4410));
        super.onRegistered();
    }

    final class SummaryRow extends Container {
        public RichText text;

        public SummaryRow() {
            fillWidth();
            setHeight(30);
            setLayout(Layouts.HORIZONTAL);

            text = new RichText();
            text.fillWidth();
            text.setHeight(30);
            text.setFontSize(18);
            add(text);
        }
    }
};
