/*
 * Shows one match as two player names on either side of a "VS" label, with the result's summary
 * near the bottom. The single instance is given a match through setMatch. onInit builds the labels
 * once. Each time onStep runs, it rewrites their text and colours from the match, so later changes
 * to that match show without further calls. While no match is set, onStep returns early and the
 * one-space placeholder texts stay.
 */
package app.bracket;

import android.graphics.Color;

import app.overlay.Container;
import app.overlay.Label;
import app.ui.paint.ColorGradient;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import model.tournament.Match;

/**
 * The report of one decided match: both players, the winner in the highlight colour, and the
 * result's summary.
 */
public final class MatchResultScreen extends BaseScreen {
    /**
     * The only instance, since the constructor is private; callers reach the screen through this
     * field.
     */
    public static MatchResultScreen instance = new MatchResultScreen();

    /**
     * Read on every onStep; null means the labels are left as they are.
     */
    Match match;
    /**
     * Slot 0 shows the first player and slot 1 the second, the same numbering as the winner value
     * computed in onStep.
     */
    Label[] nameLabels = new Label[2];
    Label summaryLabel;

    private MatchResultScreen() {
        this.setSizePercent(60, 60);
        this.setAlignment(HAlign.Center, VAlign.Center);
        this.setTitle(App.get().getString(R.string.SW));
    }

    public final void setMatch(Match match) {
        this.match = match;
    }

    @Override
    protected final void onInit() {
        Container panel = new Container();
        panel.fillParent();
        panel.setBackground(new ColorGradient(-486539264, -10729427));
        panel.setPadding(20);
        this.addDisplayItem(panel);

        // Both name labels are built alike; only the second is then right-aligned.
        for (byte p = 0; p < 2; p++) {
            this.nameLabels[p] = new Label(" ", Color.GREEN, 24);
            this.nameLabels[p].setWidthPercent(40);
            this.nameLabels[p].fillHeight();
            this.nameLabels[p].setVerticalAlign(VAlign.Center);
            panel.addChild(this.nameLabels[p]);
        }
        this.nameLabels[1].setHorizontalAlign(HAlign.Right);

        Label vsLabel = new Label("VS", Color.YELLOW, 24);
        vsLabel.wrapContent();
        vsLabel.setAlignment(HAlign.Center, VAlign.Center);
        panel.addChild(vsLabel);

        this.summaryLabel = new Label(" ", Color.YELLOW, 24);
        this.summaryLabel.setShadowColor(Color.BLACK);
        this.summaryLabel.wrapContent();
        this.summaryLabel.setAlignment(HAlign.Center, VAlign.Bottom);
        this.summaryLabel.setMargins(0, 0, 0, 30);
        panel.addChild(this.summaryLabel);
    }

    @Override
    protected final void onStep() {
        if (this.match == null) {
            return;
        }
        this.nameLabels[0].setText(this.match.getFirstPlayer().getName());
        // A match without a second player shows the string resource aaE in slot 1.
        if (this.match.getSecondPlayer() != null) {
            this.nameLabels[1].setText(this.match.getSecondPlayer().getName());
        }
        else {
            this.nameLabels[1].setText(App.get().getString(R.string.aaE));
        }
        // -1 while there is no result, else 0 when the result's winner index equals the first
        // player's index, otherwise 1. For example, with a first player index of 7, a winner index
        // of 7 gives 0 and 3 gives 1.
        byte winner = this.match.getResult() == null ? -1
                : this.match.getResult().getWinnerIndex() == this.match.getFirstPlayer().getIndex() ? (byte) 0 : (byte) 1;
        for (byte p = 0; p < 2; p++) {
            // With no result both names stay green; once there is one, the winner's slot gets -256
            // and the other slot -7829368.
            this.nameLabels[p].setTextColor(winner == -1 ? Color.GREEN : winner == p ? -256 : -7829368);
        }
        // The summary stays a single space until the match has a result.
        this.summaryLabel.setText(this.match.getResult() == null ? " " : this.match.getResult().getSummary());
    }
}
