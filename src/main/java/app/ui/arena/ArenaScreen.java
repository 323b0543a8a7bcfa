/*
 * Shows a centered, scrolling list with one row per unit in the player's state, each row offering
 * a challenge button that is enabled only when the player meets that unit's requirements. onStep
 * binds rows to the units from GameDataManager. Three listeners react to events:
 * EntryUpdateListener patches one unit from an incoming message, RefreshListener re-evaluates the
 * title and buttons, and ChallengeListener sends a challenge. All rows share one background
 * painter, whose bitmap is loaded in onShow and freed in onHide.
 */
package app.ui.arena;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.index.PlayerState;
import app.index.UnitInfo;

import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.ScrollView2;

import app.state.GameDataManager;

import app.ui.ThemeButton;

import app.ui.widget.DrawableSprite;

import com.game.app.App;
import com.game.app.R;

import com.game.result.BaseScreen;

import engine.core.event.net.MessageKey;

import engine.core.action.ActionListener;
import engine.core.event.message.TouchEvent;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;

import game.cache.BitmapCache;

import java.util.List;

public final class ArenaScreen extends BaseScreen {
    /**
     * Single shared screen, since the constructor is private; ArenaEntry and ChallengeListener
     * reach the screen through this field, so it must be set before any entry is built. INSTANCE
     * refers to the same object.
     */
    public static ArenaScreen instance = new ArenaScreen();
    public static final ArenaScreen INSTANCE = instance;
    /**
     * Package-visible so the listeners can walk its rows; every child is an ArenaEntry, and the
     * listeners cast them without checks.
     */
    ScrollView2 entryList;
    private final ActionListener refreshListener = new RefreshListener(this);
    private final ActionListener updateListener = new EntryUpdateListener(this);
    /**
     * One painter is the background of every ArenaEntry, so its bitmap is loaded and released once
     * for the whole screen rather than once per row.
     */
    private BackgroundPainter painter = new BackgroundPainter();

    private ArenaScreen() {
        setAlignment(HAlign.Center, VAlign.Center);
        setRelativeSize(90, 90);
    }

    @Override
    protected final void onInit() {
        // Rows flow one after another and scroll only vertically; no rows are added here, onStep
        // adds them.
        entryList = new ScrollView2();
        entryList.setLayout(Layouts.FLOW);
        entryList.disableHorizontalScroll();
        entryList.setFillParent();
        entryList.setHAlign(HAlign.Center);
        addDisplayItem(entryList);

        // Key 8228 arrives as a TouchEvent carrying a message, which EntryUpdateListener reads
        // into a UnitInfo; keys 8227 and 8191 only trigger a title and button refresh.
        addListener(TouchEvent.of((short) 8228), updateListener);
        addListener(MessageKey.of((short) 8227), refreshListener);
        addListener(MessageKey.of((short) 8191), refreshListener);
    }

    @Override
    public final void onShow() {
        // The shared bitmap must be present before any row draws, because BackgroundPainter.draw
        // passes it straight to Canvas.drawBitmap.
        painter.loadBitmap();
    }

    @Override
    public final void onHide() {
        // Frees the decor bitmap while the screen is hidden; onShow loads it again, and the null
        // check in loadBitmap stops a repeated onShow from loading it twice.
        painter.releaseBitmap();
    }

    @Override
    protected final void onStep() {
        PlayerState playerState = GameDataManager.INSTANCE.getPlayerData();
        UnitInfo[] units = playerState.getUnitInfos();

        // The title is a resource string followed by the player's level; RefreshListener builds
        // the same text.
        setTitle(App.getInstance().getString(R.string.aeB) + playerState.getLevel());

        // Grows the row list until there is at least one row per unit. Rows beyond the unit count
        // are hidden rather than removed, so they are reused if the count grows again.
        List<DrawArea> list = entryList.getWidgets();
        while (list.size() < units.length) {
            entryList.addWidget(new ArenaEntry());
        }
        for (int i = 0; i < list.size(); i++) {
            ArenaEntry entry = (ArenaEntry) list.get(i);
            // Row i always shows units[i]; EntryUpdateListener depends on this index match when it
            // redraws the row of a changed unit.
            if (i < units.length) {
                entry.unit = units[i];
                entry.refreshDisplay();
                entry.setVisible(true);
            } else {
                entry.setVisible(false);
            }
        }
    }

    //----------------------------------------
    // ArenaEntry
    //----------------------------------------
    static final class ArenaEntry extends Container {
        /**
         * Set by onStep before refreshDisplay is called; refreshDisplay, updateButtons and
         * ChallengeListener all read it, so none of them may run on a row that has not been bound
         * yet.
         */
        UnitInfo unit;
        /**
         * Created once per row, so the listener always acts on this row's current unit and button.
         */
        final ActionListener clickListener = new ChallengeListener(this);
        DrawArea icon;
        Label nameLabel;
        RichText countLabel;
        ThemeButton actionButton;

        ArenaEntry() {
            // Takes the screen-wide painter through the static instance; rows are only built from
            // onStep, after that field is set.
            setBackground(ArenaScreen.instance.painter);
            setMargins(Layouts.DEFAULT);
            setHeight(32);
            setPadding(5);
            setSpacing(2);
            setWidth(190);

            //----------------------------------------
            // left
            //----------------------------------------
            Container container = new Container(Layouts.FRAME);
            container.setFillWidth();
            container.setWidth(50);

            icon = new DrawArea();
            icon.setAutoSize();
            icon.setBackground(DrawableSprite.ofResource(R.drawable.uA));
            icon.setPadding(5);
            icon.setSpacing(2);
            container.addWidget(icon);

            nameLabel = new Label("", (int) 0xffffffff, 20);
            nameLabel.setAlignment(HAlign.Center, VAlign.Center);
            container.addWidget(nameLabel);

            addWidget(container);

            //----------------------------------------
            // right
            //----------------------------------------
            countLabel = new RichText("", (int) 0xff00eb61, 18);
            // Holds the description and the requirement text that refreshDisplay builds.
            countLabel.setFillWidth();
            countLabel.setAutoSize();
            addWidget(countLabel);

            actionButton = new ThemeButton(App.getInstance().getString(R.string.aeC), (int) 0xffffffff, 20);
            actionButton.setAlignment(HAlign.Center, VAlign.Bottom);
            actionButton.setOffset(12, 6);
            // Clicks go to ChallengeListener, which checks isEnabled again before sending.
            actionButton.setClickListener(clickListener);
            addWidget(actionButton);
        }

        /**
         * Rebuilds every part of the row from unit and the current player state, and enables the
         * button only when both requirement checks pass.
         */
        final void refreshDisplay() {
            PlayerState playerState = GameDataManager.INSTANCE.getPlayerData();
            // Compares the level of the player's first annotation with the unit's required level,
            // and is true only when that requirement is above zero; for example, required level 3
            // with annotation level 5 passes.
            final boolean enoughForceLevel = unit.getRequiredLevel() > 0 && playerState.getAnnotations()[0].getLevel() >= unit.getRequiredLevel();
            // Compares the player's own level with the unit's required power; for example, level
            // 12 against required power 10 passes.
            final boolean enoughLevel = playerState.getLevel() >= unit.getRequiredPower();

            icon.setPainter(new BitmapSprite(BitmapCache.getImage(unit.getIconId())));
            nameLabel.setText(unit.getName() + "" + (int) unit.getCount() + App.getInstance().getString(R.string.QR));

            // The description comes first. Requirement lines are appended only when the required
            // level is positive, one alternative line is appended when it is exactly zero, and
            // nothing is added for negative values.
            StringBuilder builder = new StringBuilder(unit.getDescription());
            if (unit.getRequiredLevel() > 0) {
                builder.append("" + App.getInstance().getString(R.string.aeD) + "\n");
                builder.append(" " + App.getInstance().getString(R.string.aeE));
                if (enoughForceLevel) {
                    builder.append(unit.getRequiredLevel()).append(App.getInstance().getString(R.string.QR));
                } else {
                    builder.append("").append(unit.getRequiredLevel()).append("" + App.getInstance().getString(R.string.QR));
                }

                builder.append("" + App.getInstance().getString(R.string.QG));
                if (enoughLevel) {
                    builder.append(unit.getRequiredPower()).append(App.getInstance().getString(R.string.aeF));
                } else {
                    builder.append("").append(unit.getRequiredPower()).append("" + App.getInstance().getString(R.string.aeF));
                }
            } else if (unit.getRequiredLevel() == 0) {
                builder.append("" + App.getInstance().getString(R.string.aeG));
            }
            countLabel.setText(builder.toString());

            // Uses the same two checks that updateButtons recomputes, so a row's button agrees
            // whether the row was refreshed in full or only its button.
            actionButton.setEnabled(enoughForceLevel && enoughLevel);
        }

        /**
         * Re-evaluates only the button, for when player state changed but the unit's text did not;
         * RefreshListener calls it on every row.
         */
        final void updateButtons() {
            PlayerState playerState = GameDataManager.INSTANCE.getPlayerData();
            final boolean enoughForceLevel = unit.getRequiredLevel() > 0 && playerState.getAnnotations()[0].getLevel() >= unit.getRequiredLevel();
            final boolean enoughLevel = playerState.getLevel() >= unit.getRequiredPower();
            actionButton.setEnabled(enoughForceLevel && enoughLevel);
        }
    }

    //----------------------------------------
    // Painter
    //----------------------------------------
    private static final class BackgroundPainter extends Painter {
        /**
         * Null while the screen is hidden; loadBitmap and releaseBitmap keep it paired with a
         * single getDecor and freeDecor call for decor 11.
         */
        private Bitmap bitmap = null;

        BackgroundPainter() {
            super();
        }

        @Override
        public final void draw(final Canvas canvas, final DrawArea area) {
            // The null source rectangle draws the whole bitmap, scaled into the widget's bounds.
            canvas.drawBitmap(bitmap, null, area.getBounds(), null);
        }

        final void loadBitmap() {
            if (bitmap == null) {
                bitmap = BitmapCache.getDecor(11);
            }
        }

        final void releaseBitmap() {
            if (bitmap != null) {
                BitmapCache.freeDecor(11);
                bitmap = null;
            }
        }
    }
}
