package app.ui.popup;

import app.overlay.AttachableView;
import app.overlay.EffectManager;
import app.overlay.RichText;
import app.ui.ToolbarButton;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import model.guide.MessageBox;

/** The guide message popup: a title and rich text, above the screen that opened it. */
public final class Popups extends ToolbarButton {

    /**
     * One shared popup; each use refills it through setMessage and then prepare.
     */
    public static final Popups instance = new Popups();

    private final RichText text;

    private MessageBox message;

    private Popups() {
        setLayer(EffectManager.Layer.top);
        setBlocking(true);
        setAlign(HAlign.Center, VAlign.Center);
        setSize(400, 240);
        text = new RichText("", 0xFFFFFFFF, 20);
        // The text takes 90% of the width and is top-aligned, so a long message starts at the top.
        text.setRelSize(90, 100);
        text.setAlign(HAlign.Center, VAlign.Top);
        addContent(text);
    }

    /** The owner stays open below the popup. */
    public final void setMessage(MessageBox message, AttachableView owner) {
        this.message = message;
    }

    @Override
    public final void prepare() {
        // prepare reads the stored message, so setMessage must come first; with no message set
        // this throws NullPointerException.
        setTitle(message.getTitle());
        text.setText(message.getContent());
    }
}
