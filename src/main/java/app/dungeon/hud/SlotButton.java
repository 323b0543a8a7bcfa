package app.dungeon.hud;

import app.overlay.Container;
import app.overlay.Label;
import app.paint.HAlign;
import app.paint.VAlign;
import app.ui.widget.DrawableSprite;
import com.game.app.R;

public final class SlotButton extends Container
{
    private Label label;
    
    public static SlotButton create() {
        final SlotButton slotButton = new SlotButton();
        slotButton.setSize(54, 54);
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
    
    public final void setLabelState(final boolean b, final String s) {
        this.label.setVisible(b);
        this.label.setText(s);
    }
}
