/*
 * Shows a tournament bracket as a tabbed dialog with four round tabs and a winner tab, where tab i
 * belongs to round index i and tab 4 to the winner. onStep sends request 14336 and declares 14337
 * as the expected reply. ScreenOpenListener reads that reply into a fresh Bracket and hands it to
 * showBracket, which binds each received Round to the RoundPanel at its index and picks the tab to
 * show. A RoundPanel lays out either one head-to-head match or two half-width columns of MatchSlot
 * rows, and each slot draws its bracket connectors through a BracketLines background. Player names
 * open the player overlay, and finished matches open MatchResultScreen.
 */
package app.bracket;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import game.cache.BitmapCache;
import app.ui.paint.ColorGradient;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import com.game.result.Game;
import app.model.Equipment;
import model.tournament.Bracket;
import model.tournament.Match;
import model.tournament.Player;
import model.tournament.Round;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import engine.core.event.Event;
import engine.core.net.Message2;
import engine.core.action.ActionListener;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.TabView;
import app.overlay.TextView2;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;

public final class BracketScreen extends BaseScreen {
    
    /**
     * The constructor is private, so this is the only BracketScreen, and every listener below
     * works against it.
     */
    public static BracketScreen instance = new BracketScreen();
    
    /**
     * One panel per round index 0 to 3, created in onInit; headers holds five tab titles, the last
     * one for the winner tab.
     */
    RoundPanel[] roundPanels = new RoundPanel[4];
    WinnerPanel winnerPanel;
    TextView2[] headers = new TextView2[5];
    TabView roundContainer;
    /**
     * Bracket read from the latest 14337 reply; each reply replaces it, and onClose sets it to
     * null.
     */
    Bracket bracket;

    /**
     * Only sizes the dialog to 90 percent each way, centres it and sets a localized title; the
     * tabs, panels and reply listener are created in onInit.
     */
    private BracketScreen() {
        this.setSizePercent(90, 90);
        this.setAlignment(HAlign.Center, VAlign.Center);
        this.setTitle(App.get().getString(R.string.aad));
    }

    /**
     * Refreshes the whole view from screen.bracket, which must be non-null; rounds may be null or
     * empty. Each round's getIndex picks both its header and its panel, so it must lie in 0 to 3.
     * Rounds missing from the array keep whatever their panel was last bound to, but their header
     * is hidden. Example: rounds with indices 3 then 2 show headers 3 and 2, bind panels 3 and 2,
     * and select tab 3, the index of the first array entry.
     */
    static void showBracket(BracketScreen screen) {
        Round[] rounds = screen.bracket.getRounds();
        // The winner text is set on every call, before rounds is checked, so it is updated even
        // when rounds is null.
        screen.winnerPanel.winnerLabel.setText(screen.bracket.getWinnerName());
        
        // clear everything
        for (byte i = 0; i < 4; i++) {
            // Only the four round headers are hidden here; nothing in this class hides header 4,
            // so the winner tab stays visible.
            screen.headers[i].setVisible(false);
        }
        
        if (rounds != null) {
            for (int i = 0; i < rounds.length; i++) {
                byte roundIndex = rounds[i].getIndex();
                screen.headers[roundIndex].setVisible(true);
                // Binding goes by the round's own index, not by its position i in the array, so
                // rounds may arrive in any order.
                screen.roundPanels[roundIndex].bindRound(rounds[i]);
            }

            // if the array is non empty then set the first tab
            // selected
            if (rounds.length > 0) {
                // Selects the tab of the first round in the array; the return skips the winner-tab
                // fallback below.
                screen.roundContainer.selectTab(rounds[0].getIndex());
                return;
            }
        }
        
        // Reached when rounds is null or empty; tab 4 is the winner panel, the last tab added in
        // onInit.
        screen.roundContainer.selectTab(4);
    }

    @Override
    protected final void onInit() {
        super.onInit();
        
        // The TabView fills the screen and gets one tab per header in header order, which is what
        // lets selectTab use round indices directly.
        this.roundContainer = new TabView((byte) 0);
        this.roundContainer.fillParent();
        this.roundContainer.setArrowSize(40);
        this.addDisplayItem(this.roundContainer);
        
        // Header 0 is a plain localized title in rarity colour 4; headers 1 to 3 are markup
        // strings built from Equipment.colorTags.
        this.headers[0] = new TextView2(App.get().getString(R.string.ST), Equipment.rarityColors[4], 20);
        // The two literal figures in headers 1 to 3 are twice and once the slot count of that
        // round's panel: round 1 has 2 slots (4 and 2), round 2 has 4 (8 and 4), round 3 has 8 (16
        // and 8). The figures take colorTags[4] and the localized middle text colorTags[0].
        this.headers[1] = new TextView2("   @{#" + Equipment.colorTags[4] + "|4 }@{#" + 
                Equipment.colorTags[0] + "|" + App.get().getString(R.string.SU) + " }@{#" +
                Equipment.colorTags[4] + "|2 }", Equipment.rarityColors[0], 20);
        this.headers[2] = new TextView2("   @{#" + Equipment.colorTags[4] + "|8 }@{#" + 
                Equipment.colorTags[0] + "|" + App.get().getString(R.string.SU) + " }@{#" +
                Equipment.colorTags[4] + "|4 }", Equipment.rarityColors[0], 20);
        this.headers[3] = new TextView2("   @{#" + Equipment.colorTags[4] + "|16 }@{#" + 
                Equipment.colorTags[0] + "|" + App.get().getString(R.string.SU) + " }@{#" +
                Equipment.colorTags[4] + "|8 }", Equipment.rarityColors[0], 20);
        this.headers[4] = new TextView2(App.get().getString(R.string.SV), -1, 20);
        
        // Each header gets its own BitmapSprite background and an 18 percent width. Indices 0 to 3
        // also create the RoundPanel for that round, and index 4 creates the winner panel, so tab
        // order matches the indices used by showBracket and selectTab.
        for (byte i = 0; i < this.headers.length; i++) {
            BitmapSprite s = new BitmapSprite(BitmapCache.getDecor(172), BitmapCache.getDecor(169));
            s.setScaleMode((byte) 0);
            this.headers[i].setBackground(s);
            this.headers[i].setWidthPercent(18);
            this.headers[i].fitHeight();
            this.headers[i].setHorizontalAlign(HAlign.Center);
            if (i < 4) {
                // The panel's round number is its array index, and RoundPanel uses it to choose
                // its layout.
                this.roundPanels[i] = new RoundPanel(i);
                this.roundContainer.addTab(this.headers[i], this.roundPanels[i]);
            }
            else {
                this.winnerPanel = new WinnerPanel();
                this.roundContainer.addTab(this.headers[i], this.winnerPanel);
            }
        }
        
        // Replies with id 14337 reach openListener, which rebuilds the bracket; this id is the
        // reply that onStep declares for its 14336 request.
        this.addMessageListener((short) 14337, this.openListener);
    }

    @Override
    protected final void setAsReturnTarget() {
        // Uses the fully qualified com.game.result.ResultScreen because this package has its own
        // ResultScreen class; mode 1 is stored alongside this screen as the active one.
        com.game.result.ResultScreen.mode = 1;
        com.game.result.ResultScreen.activeScreen = this;
    }

    @Override
    protected final void onClose() {
        // Unbinds every round panel before the bracket is dropped. It reads roundPanels filled by
        // onInit, so onInit must have run before close.
        for (byte i = 0; i < this.roundPanels.length; i++) {
            this.roundPanels[i].bindRound(null);
        }
        this.bracket = null;
        super.onClose();
    }
    
    @Override
    protected final void onStep() {
        super.onStep();
        
        // Each time onStep runs, 14337 is registered as the reply expected for 14336 before a
        // fresh 14336 request is dispatched; the reply comes back through openListener, not as a
        // return value here.
        Game.expectReply((short) 14336, (short) 14337);
        
        Message2 m = Message2.create((short) 14336);
        App.get().getDispatcher().dispatch(m);
    }
    
    /**
     * Shared handler for every 14337 reply; it writes screen.bracket and then calls showBracket.
     */
    private ActionListener openListener = new ScreenOpenListener(this);
    
    /**
     * Opens the player overlay for the player captured at bind time. setData must come before
     * refresh, because refresh reads the data and unregisters the overlay when it is null.
     */
    private final class PlayerClickListener implements ActionListener {
        Player player;
        
        PlayerClickListener(Player player) {
            this.player = player;
        }
        
        @Override
        public final void onAction(Event e) {
            ResultScreen.instance.setData(player);
            ResultScreen.instance.refresh();
            ResultScreen.instance.registerNow();
            e.consume();
        }
    }
    
    /**
     * Background painter for a MatchSlot that draws the bracket connectors: a horizontal line from
     * each name row to the slot's centre column, vertical lines from both rows to the centre, and
     * one line from the centre to the score label.
     */
    private final class BracketLines extends Painter {
        /**
         * Anti-aliased paint reused for every segment; draw changes its colour between segments,
         * so the last colour set carries over into the next call.
         */
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        /*
         * 0: match not decided, both lines highlighted
         * 1: match decided, the loser's line is grey
         */
        byte mode;
        
        /*
         * 0: the first player won
         * 1: the second player won
         */
        byte winnerSide;
        
        /*
         * 0: left side bracket
         * 1: right side bracket
         */
        byte side;
        
        BracketLines(byte side) {
            this.side = side;
            
            paint.setStyle(Paint.Style.STROKE);
            // 2 px strokes; the colour is set before each group of segments in draw.
            paint.setStrokeWidth((float)2);
        }

        @Override
        public final void draw(Canvas canvas, DrawArea area) {
            Rect r = area.getBounds();
            // The cast holds only because this painter is attached in the MatchSlot constructor;
            // used as any other background it would throw.
            MatchSlot slot = (MatchSlot)area;
            // Only the first name label's bounds are read. Both name labels share a 35 percent
            // width and the same horizontal alignment on a given side, so one edge serves both
            // rows.
            Rect nameRect = slot.nameLabels[0].getBounds();
            Rect scoreRect = slot.scoreLabel.getBounds();
            
            switch (this.side) {
                case 0:
                    // Left-side slots: connectors start at the right edge of the names and end at
                    // the score label's left edge, because the score sits to the right.
                    int connectX = nameRect.right;
                    // The top connector is 10 px below the slot top and the bottom one 10 px above
                    // its bottom, the same as the slot's padding of 10.
                    int connectY = r.top + 10;
                    switch (this.mode) {
                        // Undecided match: both player branches and the joining line use colour
                        // -256, the state the mode comment calls both lines highlighted.
                        case 0:
                            paint.setColor(-256);
                            canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                            canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                            connectY = r.bottom - 10;
                            canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                            canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                            canvas.drawLine(r.centerX(), r.centerY(), scoreRect.left, r.centerY(), paint);
                            break;
                            
                        // Decided match: the winner's branch keeps -256 and the loser's uses
                        // -7829368, the grey named in the mode comment; winnerSide 0 means the
                        // upper, first-player branch won.
                        case 1:
                            if (this.winnerSide == 0) {
                                paint.setColor(-256);
                                canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                                canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                                
                                paint.setColor(-7829368);
                                connectY = r.bottom - 10;
                                canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                                canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                            }
                            else {
                                paint.setColor(-7829368);
                                canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                                canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                                
                                paint.setColor(-256);
                                connectY = r.bottom - 10;
                                canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                                canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);   
                            }
                                
                            // In both decided cases, the line from the centre to the score is
                            // drawn in -256.
                            paint.setColor(-256);
                            canvas.drawLine(r.centerX(), r.centerY(), scoreRect.left, r.centerY(), paint);
                            break;
                    }
                    break;

                case 1:
                    // Right-side slots mirror the left: connectors start at the names' left edge
                    // and end at the score label's right edge, because the score sits on the left.
                    connectX = nameRect.left;
                    connectY = r.top + 10;
                    switch (this.mode) {
                        case 0:
                            paint.setColor(-256);
                            canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                            canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                            connectY = r.bottom - 10;
                            canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                            canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                            canvas.drawLine(r.centerX(), r.centerY(), scoreRect.right, r.centerY(), paint);
                            break;
                            
                        case 1:
                            if (this.winnerSide == 0) {
                                paint.setColor(-256);
                                canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                                canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                                
                                paint.setColor(-7829368);
                                connectY = r.bottom - 10;
                                canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                                canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                            }
                            else {
                                paint.setColor(-7829368);
                                canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                                canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);
                                
                                paint.setColor(-256);
                                connectY = r.bottom - 10;
                                canvas.drawLine(connectX, connectY, r.centerX(), connectY, paint);
                                canvas.drawLine(r.centerX(), connectY, r.centerX(), r.centerY(), paint);   
                            }
                                
                            paint.setColor(-256);
                            canvas.drawLine(r.centerX(), r.centerY(), scoreRect.right, r.centerY(), paint);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * One match row in a bracket round: two name labels at the top and bottom, a score label
     * centred on the far side, a centred report button, and a BracketLines background that joins
     * them. Side 0 puts the names left and the score right, and side 1 mirrors that.
     */
    final class MatchSlot extends Container {
        Button2 reportButton;
        Label scoreLabel;
        BracketLines lines;
        Label[] nameLabels = new Label[2];
        
        Match match;
        
        /**
         * Opens MatchResultScreen for whatever match this slot holds at click time, so one
         * instance serves every bind.
         */
        ActionListener reportListener = new SlotClickListener(this);
        
        MatchSlot(byte side) {
            this.fillWidth();
            // Takes a quarter of the parent's height; padding 10 is also the inset BracketLines
            // uses for its top and bottom connectors.
            this.setHeightPercent(25);
            this.setPadding(10);
            
            this.lines = new BracketLines(side);
            // The painter draws under the children and reads their bounds, so the name and score
            // labels must stay children of this slot.
            this.setBackground(this.lines);
            
            for (byte i = 0; i < this.nameLabels.length; i++) {
                this.nameLabels[i] = new Label(" ", Color.GREEN, 18);
                this.nameLabels[i].setWidthPercent(35);
                this.nameLabels[i].setHeight(30);
                this.nameLabels[i].setBackground(new ColorGradient(-486539264, -10729427));
            }
            
            this.scoreLabel = new Label(" ", Color.GREEN, 18);
            this.scoreLabel.setWidthPercent(35);
            this.scoreLabel.setHeight(35);
            this.scoreLabel.setBackground(new ColorGradient(-486539264, -10729427));
            
            // bindMatch controls visibility: the button is shown only for a completed match.
            this.reportButton = new Button2(App.get().getString(R.string.SH));
            this.reportButton.setSize(70, 32);
            this.reportButton.setAlignment(HAlign.Center, VAlign.Center);
            this.addChild(this.reportButton);
            
            // alignment
            switch (side) {
                case 0:
                    // Left side: the first name stays at the top left, the second drops to the
                    // bottom, and the score moves to the right.
                    this.nameLabels[1].setVerticalAlign(VAlign.Bottom);
                    this.scoreLabel.setAlignment(HAlign.Right, VAlign.Center);
                    break;
                    
                case 1:
                    // Right side: both names move to the right edge and the score moves to the
                    // left.
                    this.nameLabels[0].setHorizontalAlign(HAlign.Right);
                    this.nameLabels[1].setAlignment(HAlign.Right, VAlign.Bottom);
                    this.scoreLabel.setAlignment(HAlign.Left, VAlign.Center);
                    break;
            }
            
            this.addChild(this.nameLabels[0]);
            this.addChild(this.nameLabels[1]);
            this.addChild(this.scoreLabel);
        }
        
        /**
         * Fills the slot from a match. m may be null to blank the slot; otherwise its first player
         * must be non-null, while a null second player leaves the lower row empty and unclickable.
         * complete shows the result summary, the report button and the winner's branch. result,
         * which RoundPanel passes as the round's waiting flag, only chooses between a blank score
         * and the SZ text when the match is not complete.
         */
        final void bindMatch(Match m, boolean complete, boolean result) {
            // Stored for reportListener, which reads it at click time.
            this.match = m;
            
            // binds an empty match
            if (m == null) {
                this.nameLabels[0].setText(" ");
                this.nameLabels[1].setText(" ");
                this.scoreLabel.setText(" ");
                
                // A blank slot has no report button and no clickable names.
                this.reportButton.setVisible(false);
                
                this.nameLabels[0].setClickListener(null);
                this.nameLabels[1].setClickListener(null);
            }
            else {
                // Names and the score are shown with one leading space, and each name gets its own
                // PlayerClickListener for that player.
                this.nameLabels[0].setText(" " + m.getFirstPlayer().getName());
                this.nameLabels[0].setClickListener(new PlayerClickListener(m.getFirstPlayer()));

                if (m.getSecondPlayer() != null) {
                    this.nameLabels[1].setText(" " + m.getSecondPlayer().getName());
                    this.nameLabels[1].setClickListener(new PlayerClickListener(m.getSecondPlayer()));
                }
                else {
                    this.nameLabels[1].setText(" ");
                    this.nameLabels[1].setClickListener(null);
                }
                
                if (complete) {
                    this.lines.mode = 1;
                    // winnerSide is 0 when the result's winner index equals the first player's
                    // index, else 1; e.g. winner index 7 with first player index 7 gives 0, so the
                    // upper branch stays highlighted.
                    this.lines.winnerSide = m.getResult().getWinnerIndex() == m.getFirstPlayer().getIndex() ? (byte)0 : (byte)1;
                    this.reportButton.setVisible(true);
                    // The same reportListener is reused across binds, because it reads match when
                    // clicked.
                    this.reportButton.setClickListener(this.reportListener);
                    
                    this.scoreLabel.setText(" " + m.getResult().getSummary());
                }
                
                else {
                    this.reportButton.setVisible(false);
                    
                    if (!result) {
                        this.scoreLabel.setText(" ");
                    }
                    else {
                        this.scoreLabel.setText(App.get().getString(R.string.SZ));
                    }
                }
            }
        }
    }
    
    /**
     * This panel displays the round matches
     *
     */
    final class RoundPanel extends Container {
        /**
         * Used only by round 0: the two large player name labels.
         */
        Label[] playerLabels = new Label[2];
        /**
         * Round 0 only; it stays null in other rounds.
         */
        Label resultLabel;
        
        /**
         * Round 0 only; the slots carry their own buttons in other rounds.
         */
        Button2 reportButton;
        
        /**
         * 0 selects the single-match layout; 1 to 3 create 2, 4 and 8 MatchSlots.
         */
        byte round;
        /**
         * Null in round 0; in other rounds the left column comes first in index order, then the
         * right.
         */
        MatchSlot[] slots;
        
        Label hintLabel = null;
        /**
         * Round 0's match, read by ResultClickListener when the report button is clicked.
         */
        Match currentMatch;
        
        RoundPanel(byte round) {
            this.round = round;
            this.fillParent();
            this.setBackground(new ColorGradient(-486539264, -10729427));
            
            // Hint line shared by all layouts; each branch below sets its alignment and bottom
            // margin.
            this.hintLabel = new Label(" ", Color.WHITE, 20);
            this.hintLabel.wrapContent();
            this.addChild(this.hintLabel);
            
            // single match round
            if (round == 0) {
                for (byte p = 0; p < 2; p++) {
                    this.playerLabels[p] = new Label(" ", Color.GREEN, 24);
                    this.playerLabels[p].setVerticalAlign(VAlign.Center);
                    this.playerLabels[p].setWidthPercent(30);
                    this.playerLabels[p].fillHeight();
                    
                    this.addChild(this.playerLabels[p]);
                }
                
                this.playerLabels[0].setMargins(50, 0, 0, 0);
                this.playerLabels[0].setTextAlign(HAlign.Right);
                this.playerLabels[1].setHorizontalAlign(HAlign.Right);
                this.playerLabels[0].setMargins(0, 0, 50, 0);
                
                Label vsLabel = new Label("VS", Color.YELLOW, 24);
                vsLabel.wrapContent();
                vsLabel.setAlignment(HAlign.Center, VAlign.Center);
                this.addChild(vsLabel);
                
                // Hidden until bindRound sees a finished round.
                this.reportButton = new Button2(App.get().getString(R.string.SW));
                this.reportButton.setSize(100, 36);
                this.reportButton.setAlignment(HAlign.Center, VAlign.Bottom);
                this.reportButton.setMargins(0, 0, 0, 110);
                this.addChild(this.reportButton);
                this.reportButton.setVisible(false);
                
                // Fixed title above the result text, 20 px from the panel top.
                Label resultLabel2 = new Label(App.get().getString(R.string.SX), Color.WHITE, 24);
                resultLabel2.wrapContent();
                resultLabel2.setShadowColor(Color.BLACK);
                resultLabel2.setHorizontalAlign(HAlign.Center);
                resultLabel2.setMargins(0, 20, 0, 0);
                this.addChild(resultLabel2);
                
                this.resultLabel = new Label(" ", Color.YELLOW, 24);
                this.resultLabel.setShadowColor(Color.BLACK);
                this.resultLabel.wrapContent();
                this.resultLabel.setHorizontalAlign(HAlign.Center);
                // The top margin is the title's font line spacing plus 25, so the result text sits
                // just under the title, which itself starts 20 px down.
                this.resultLabel.setMargins(0, resultLabel2.getPaint().getFontMetricsInt(null) + 25, 0, 0);
                this.addChild(this.resultLabel);
                
                this.hintLabel.setAlignment(HAlign.Center, VAlign.Bottom);
                this.hintLabel.setMargins(0, 0, 0, 40);
            }
            
            else {
                
                // Two half-width columns with the second aligned right; slots in the first column
                // get side 0 and slots in the second get side 1.
                Container[] sides = new Container[2];
                
                for (byte i = 0; i < sides.length; i++) {
                    sides[i] = new Container();
                    sides[i].setSizePercent(50, 100);
                    
                    // right side
                    if (i == 1) {
                        sides[1].setHorizontalAlign(HAlign.Right);
                    }
                    
                    this.addChild(sides[i]);
                }
                
                // each side only has one game
                switch (round) {
                    case 1:
                        // One slot per column, vertically centred; slot i uses side i and goes
                        // into column i.
                        this.slots = new MatchSlot[2];
                        for (byte i = 0; i < this.slots.length; i++) {
                            this.slots[i] = new MatchSlot(i);
                            this.slots[i].setVerticalAlign(VAlign.Center);
                            sides[i].addChild(this.slots[i]);
                        }
                        
                        this.hintLabel.setAlignment(HAlign.Center, VAlign.Bottom);
                        this.hintLabel.setMargins(0, 0, 0, 40);
                        break;
                        
                    // each side has two games
                    case 2:
                        // Two slots per column, one 60 px below the top and one 60 px above the
                        // bottom; slots 0 and 1 go left and slots 2 and 3 go right.
                        this.slots = new MatchSlot[4];
                        this.slots[0] = new MatchSlot((byte)0);
                        this.slots[0].setMargins(0, 60, 0, 0);
                        sides[0].addChild(this.slots[0]);
                        
                        this.slots[1] = new MatchSlot((byte)0);
                        this.slots[1].setVerticalAlign(VAlign.Bottom);
                        this.slots[1].setMargins(0, 0, 0, 60);
                        sides[0].addChild(this.slots[1]);
                        
                        this.slots[2] = new MatchSlot((byte)1);
                        this.slots[2].setMargins(0, 60, 0, 0);
                        sides[1].addChild(this.slots[2]);
                        
                        this.slots[3] = new MatchSlot((byte)1);
                        this.slots[3].setVerticalAlign(VAlign.Bottom);
                        this.slots[3].setMargins(0, 0, 0, 60);
                        sides[1].addChild(this.slots[3]);
                        
                        this.hintLabel.setAlignment(HAlign.Center, VAlign.Bottom);
                        this.hintLabel.setMargins(0, 0, 0, 40);
                        break;
                        
                    // each side has four games
                    case 3:
                        // Vertical layouts stack the slots; at 25 percent height each, four slots
                        // fill a column.
                        sides[0].setLayout(Layouts.VERTICAL);
                        sides[1].setLayout(Layouts.VERTICAL);
                        
                        this.slots = new MatchSlot[8];
                        // Indices 0 to 3 go to the left column with side 0, and 4 to 7 go to the
                        // right column with side 1.
                        for (byte i = 0; i < this.slots.length; i++) {
                            if (i < 4) {
                                this.slots[i] = new MatchSlot((byte)0);
                                sides[0].addChild(this.slots[i]);
                            }
                            else {
                                this.slots[i] = new MatchSlot((byte)1);
                                sides[1].addChild(this.slots[i]);
                            }
                        }
                        
                        this.hintLabel.setAlignment(HAlign.Center, VAlign.Bottom);
                        // The hint sits 80 px up here instead of 40.
                        this.hintLabel.setMargins(0, 0, 0, 80);
                        break;
                }
            }
        }
        
        /**
         * Binds a round, or blanks the panel when r is null. Round 0 reads only matches[0]. Other
         * rounds bind matches[i] to slots[i], so the match array needs at least 2, 4 or 8 entries
         * and its order follows the slot layout. The hint then reports done (SY), waiting (Ta), or
         * the Tb text, the pending count and the SS text.
         */
        final void bindRound(Round r) {
            if (r == null) {
                if (this.round == 0) {
                    this.playerLabels[0].setText(" ");
                    this.playerLabels[1].setText(" ");
                    this.resultLabel.setText(" ");
                }
                else {
                    for (byte i = 0; i < this.slots.length; i++) {
                        this.slots[i].bindMatch(null, false, false);
                    }
                }
            }
            else {
                // the single match round has its own binding
                if (this.round == 0) {
                    // Kept for ResultClickListener, which reads it at click time.
                    this.currentMatch = r.getMatches()[0];
                    
                    this.playerLabels[0].setText(this.currentMatch.getFirstPlayer().getName());
                    this.playerLabels[0].setClickListener(new PlayerClickListener(this.currentMatch.getFirstPlayer()));
                    
                    // No second player: the aaE text is shown and the label is not clickable.
                    if (this.currentMatch.getSecondPlayer() == null) {
                        this.playerLabels[1].setText(App.get().getString(R.string.aaE));
                        this.playerLabels[1].setClickListener(null);
                    }
                    else {
                        this.playerLabels[1].setText(this.currentMatch.getSecondPlayer().getName());
                        this.playerLabels[1].setClickListener(new PlayerClickListener(this.currentMatch.getSecondPlayer()));         
                    }
                    
                    if (r.isDone()) {
                        // display result
                        this.resultLabel.setText(this.currentMatch.getResult().getSummary());
                        // Done takes precedence, so isWaiting is checked only when the round is
                        // not done.
                        this.hintLabel.setText(App.get().getString(R.string.SY));
                        
                        // show the button
                        this.reportButton.setVisible(true);
                        // A new ResultClickListener is created on each bind; it holds this panel
                        // rather than the match.
                        this.reportButton.setClickListener(new ResultClickListener(this));
                    }
                    else {
                        this.reportButton.setVisible(false);
                        this.reportButton.setClickListener(null);
                        
                        // waiting
                        if (r.isWaiting()) {
                            this.resultLabel.setText(App.get().getString(R.string.SZ));
                            this.hintLabel.setText(App.get().getString(R.string.Ta));
                        }
                        
                        else {
                            this.resultLabel.setText(" ");
                            
                            // Example: getPending() of 3 gives the Tb text, then 3, then the SS
                            // text.
                            this.hintLabel.setText(App.get().getString(R.string.Tb) + r.getPending() + 
                                    App.get().getString(R.string.SS));
                        }
                    }
                }
                
                else {
                    // isDone and isWaiting are passed to every slot, so all matches of a round
                    // show the same state.
                    Match[] matches = r.getMatches();
                    for (byte i = 0; i < this.slots.length; i++) {
                        this.slots[i].bindMatch(matches[i], r.isDone(), r.isWaiting());
                    }
                    
                    if (r.isDone()) {
                        this.hintLabel.setText(App.get().getString(R.string.SY));
                    }
                    
                    else {
                        if (r.isWaiting()) {
                            this.hintLabel.setText(App.get().getString(R.string.Ta));
                        }
                        else {
                            this.hintLabel.setText(App.get().getString(R.string.Tb) + r.getPending() + 
                                    App.get().getString(R.string.SS));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Winner tab content: one RichText that fills the padded panel, and showBracket sets its text
     * from getWinnerName.
     */
    private final class WinnerPanel extends Container {
        
        RichText winnerLabel;
        
        WinnerPanel() {
            this.fillParent();
            
            this.setPadding(20);
            this.setBackground(new ColorGradient(-486539264, -10729427));
            
            this.winnerLabel = new RichText(" ", Color.WHITE, 18);
            this.winnerLabel.fillWidth();
            this.winnerLabel.fillHeight();
            this.addChild(this.winnerLabel);
        }
    }
}
