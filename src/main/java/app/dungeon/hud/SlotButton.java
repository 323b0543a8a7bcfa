/*
 * Makes the square buttons used by every HUD bar: a 54 by 54 container holding a small badge label
 * that starts hidden. Callers set the badge with setLabelState() and the glow with setOverlay().
 */
package app.dungeon.hud;

import app.overlay.Container;
import app.overlay.Label;
import app.graphics.Painter;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.ui.widget.DrawableSprite;
import com.game.app.R;

public final class SlotButton extends Container
{
    private Label label;
    
    /**
     * Use this factory rather than the constructor: it adds the label that setLabelState() needs,
     * which a bare instance lacks.
     */
    public static SlotButton create() {
        final SlotButton slotButton = new SlotButton();
        slotButton.setSize(54, 54);
        // The label starts with a single space as its text, the same text the hide paths in
        // SideMenu write.
        slotButton.label = new Label(" ", -256, 18);
        slotButton.label.setSize(36, 27);
        slotButton.label.setMargins(-6, -5, 0, 0);
        slotButton.label.setBackground(DrawableSprite.ofResource(R.drawable.tH));
        slotButton.label.setHorizontalAlign(HAlign.Center);
        slotButton.label.setVerticalAlign(VAlign.Center);
        slotButton.addChild(slotButton.label);
        slotButton.label.setVisible(false);
        return slotButton;
    }
    
    /** The glow goes in the painter slot, where ActionHandler looks for it and clears it on a tap. */
    @Override
    public final void setOverlay(final Painter overlay) {
        this.setPainter(overlay);
    }
    
    /**
     * b sets the visibility and s the text, and both are applied on every call.
     */
    public final void setLabelState(final boolean b, final String s) {
        this.label.setVisible(b);
        this.label.setText(s);
    }
}
