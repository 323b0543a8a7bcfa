/*
 * Builds a framed panel whose title bar, footer and corner button are turned on by bits of the
 * flags value, which is also passed to the base class.
 */
package app.ui;

import app.overlay.ToolbarBase;
import app.ui.widget.DrawableSprite;
import app.ui.widget.TwoStateSprite;

import com.game.app.R;

public class ToolbarButton extends ToolbarBase {

    public ToolbarButton() {
        // The default of 3 turns on the title bar and the corner button but not the footer.
        this(3);
    }

    // flags 位：1 标题栏，4 底栏，2 角按钮
    public ToolbarButton(int flags) {
        super(flags);
        setPainter(DrawableSprite.ofResource(R.drawable.uX));
        setBorderStyle(1);
        if ((flags & 1) != 0) {
            showTitleBar();
            showTitle();
            setTitlePainter(DrawableSprite.ofResource(R.drawable.uV));
        }
        if ((flags & 4) != 0) {
            showFooter();
        }
        if ((flags & 2) != 0) {
            setCornerPainter(new TwoStateSprite(R.drawable.W, R.drawable.X));
            // The corner button is fixed at 48 by 48 and moved by the given offsets.
            getCornerButton().setSize(48, 48);
            getCornerButton().setOffsets(0, -10, -10, 0);
        }
    }
}
