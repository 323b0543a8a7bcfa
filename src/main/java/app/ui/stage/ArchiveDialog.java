/*
 * Builds and shows a single popup that lists the player's items, leaving out entry 0, as pressable
 * labels; the nested listener fills the list and centers it on the viewport through TipPopup.
 * Every visible label shares one ClaimListener, which reads the panel's selected index and adds
 * one to reach the item array, so the label order must match the items from index 1 onward. Labels
 * are created only when too few exist, and surplus ones are hidden rather than removed, so the
 * same children are reused each time the popup opens.
 */
package app.ui.stage;

import app.state.GameDataManager;
import app.ui.tip.TipPopup;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.graphics.paint.SolidPainter;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.session.GameSession;
import app.overlay.DialogHelper;
import app.overlay.SelectionPanel;
import app.overlay.TextView2;
import app.overlay.Container;
import engine.overlay.layout.Layouts;
import app.index.Annotation;

final class ArchiveDialog extends Container
{
    /**
     * The one shared dialog; the constructor is private, so every StageDialog's archive button
     * fills these same labels.
     */
    static final ArchiveDialog INSTANCE = new ArchiveDialog();

    SelectionPanel list = null;

    /**
     * One listener for all labels; it works out the picked item from the panel's selection, not
     * from the event source.
     */
    private final ActionListener itemListener = new ClaimListener(this);

    private ArchiveDialog()
    {
        setBackground(DrawableSprite.ofResource(R.drawable.uU));
        setAnchor(Layouts.CENTER);
        setSize(240, 320);
        setPadding(8);

        list = new SelectionPanel();
        {

            list.fillParent();

        }
        setContent(list);
    }

    static final class ArchiveButtonListener implements ActionListener
    {
        private StageDialog stage = null;

        ArchiveButtonListener(final StageDialog stage)
        {
            this.stage = stage;
        }

        @Override
        public final void onAction(Event context)
        {
            // With at most one item nothing is left after skipping entry 0, so a message is shown
            // instead of an empty popup.
            if (GameDataManager.INSTANCE.getPlayerData().getItems().length <= 1)
            {
                DialogHelper.showMessage(App.get().getString(R.string.aaF));
            }
            else
            {
                final ArchiveDialog dlg = INSTANCE;

                Annotation[] data = GameDataManager.INSTANCE.getPlayerData().getItems();
                // Entry 0 is left out: for example 4 items give count 3, and indices 1 to 3 are
                // copied into items[0..2].
                int count = data.length - 1;

                Annotation[] items = new Annotation[data.length - 1];
                if (count > 0)
                {
                    System.arraycopy(data, 1, items, 0, count);
                }

                // This loop only grows the panel; labels left over from an earlier, longer list
                // stay and are hidden by the loop below.
                while (dlg.list.getChildren().length < count)
                {
                    final TextView2 label = new TextView2("", 0xFFFFFFFF, 20);
                    label.fillWidth();
                    label.setVerticalAlign(VAlign.Center);
                    label.setMargin(3);
                    label.enablePressEffect();
                    label.setBackground(new SolidPainter(0x00000000, 0x66FFFFFF));
                    dlg.list.add(label);
                }

                for (int i = 0; i < dlg.list.getChildren().length; i++)
                {
                    final TextView2 label = (TextView2) dlg.list.getChild(i);
                    // Labels beyond count are hidden, not removed, so a later, longer list can
                    // reuse them.
                    if (i >= count)
                    {
                        label.setVisible(false);
                    }
                    else
                    {
                        label.setVisible(true);

                        Annotation item = items[i];
                        StringBuilder buf = new StringBuilder();
                        buf.append(item.getName());
                        // The parenthesized count and the QR string go inside an @{#FF00FF00|...}
                        // markup span; that value is opaque green in ARGB.
                        buf.append("  @{#FF00FF00|(");
                        // The cast makes the count print as a plain int, whatever numeric type
                        // getCount returns.
                        buf.append((int) item.getCount());
                        buf.append(App.get().getString(R.string.QR));
                        buf.append(")}");
                        label.setText(buf.toString());

                        label.setOnClick(dlg.itemListener);
                    }
                }

                // Shown through the shared TipPopup at the viewport center; ClaimListener
                // dismisses that same popup after a claim.
                TipPopup.getInstance().showAligned(dlg,
                        GameSession.getInstance().getViewport().centerX(), GameSession.getInstance().getViewport().centerY(),
                        HAlign.Center, VAlign.Center);
            }
        }
    }
}
