/*
 * Builds an overlay for one Player: a header with the name and an exit button, a tab bar pairing
 * two titles with the player's title and rank, a four-column header, and a scrolling list with one
 * row per annotation. Callers set the player with setData and then call refresh. refresh fills the
 * labels and either lists the annotations already on the player, or shows a placeholder row and
 * sends request 14338 carrying the player. The constructor listens for 14339 with refreshListener,
 * and showRows rebuilds the list from the player's annotations.
 */
package app.bracket;

import android.graphics.Color;

import com.game.app.App;
import com.game.app.R;

import app.ui.paint.ColorGradient;
import app.ui.widget.DrawableSprite;
import app.index.Annotation;
import model.tournament.Player;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.core.net.Message2;
import engine.core.action.ActionListener;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.SelectionPanel;
import app.overlay.EffectManager.Layer;
import engine.overlay.layout.Layouts;

/**
 * This overlay displays a player's details and entry list.
 *
 */
public final class ResultScreen extends AttachableView {
    
    /**
     * Static initializers run in textual order, so these arrays must stay above instance, whose
     * constructor reads them; loading the class also needs App.get() to be ready.
     */
    private static final String[] tabTitles = {
        App.get().getString(R.string.afp), 
        App.get().getString(R.string.afq)   
    };
    
    private static final String[] columnTitles = { 
        App.get().getString(R.string.Xt),
        App.get().getString(R.string.aeE),
        App.get().getString(R.string.NQ),
        App.get().getString(R.string.abt)  
    };
    
    /**
     * Percent widths of the four columns, summing to 100; the header labels and each row's cells
     * use the same values so the cells line up under their headers.
     */
    private static final byte[] columnWidths = {
        35, 25, 15, 25
    };
    
    public static ResultScreen instance = new ResultScreen();
    
    /**
     * The player shown; null makes refresh close the overlay.
     */
    Player data;
    
    private Container tabBar;
    private Label headerLabel;
    /**
     * One value label per tab title; refresh writes index 0 (title) and index 1 (rank), so exactly
     * two titles are assumed.
     */
    private Label[] summaryLabels = new Label[tabTitles.length];
    private SelectionPanel rowList;
    /**
     * Field initializers run before the constructor body, so this listener is non-null when
     * listenFor registers it.
     */
    private ActionListener refreshListener = new RefreshListener(this);
    
    /**
     * Constructs the screen
     */
    private ResultScreen() {
        // 50 x 80 and centered
        this.setSizePercent(50, 80);
        
        this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
        this.applyMargins(Layouts.VERTICAL);

        // on top of everything
        this.setLayer(Layer.top);
        this.setAlignment(HAlign.Center, VAlign.Center);
        this.requestRedraw();
        
        // header row
        Container panel = new Container();
        panel.setSizePercent(100, 10);
        
        this.addContent(panel);

        // header
        this.headerLabel = new Label();
        this.headerLabel.wrapContent();
        this.headerLabel.setTextColor(Color.WHITE);
        this.headerLabel.setTextSize(20);
        this.headerLabel.setAlignment(HAlign.Center, VAlign.Center);
        panel.addChild(this.headerLabel);

        // exit button
        Button2 exitButton = new Button2();
        exitButton.setHorizontalAlign(HAlign.Right);
        exitButton.setVerticalAlign(VAlign.Center);
        exitButton.setSize(48, 48);
        exitButton.setImages(DrawableSprite.ofResource(R.drawable.W), 
                DrawableSprite.ofResource(R.drawable.X), null);
        // The exit button unregisters this overlay through BackClickListener.
        exitButton.setClickListener(new BackClickListener(this));
        panel.addChild(exitButton);
        
        // tab bar
        this.tabBar = new Container();
        tabBar.setSizePercent(100, 10);
        tabBar.setMargins(25,10,0,0);
        tabBar.setLayout(Layouts.HORIZONTAL);
        
        addContent(this.tabBar);
        
        // Each tab title is followed by its value label in the same horizontal row.
        for (byte i = 0; i < tabTitles.length; i++) {
            Label tabLabel = new Label(tabTitles[i]);
            tabLabel.wrapContent();
            tabLabel.setMargins(15, 0, 0, 0);
            tabLabel.setTextColor(-813056);
            tabLabel.setTextSize(20);
            tabLabel.setVerticalAlign(VAlign.Center);
            tabBar.addChild(tabLabel);
            
            summaryLabels[i] = new Label();
            summaryLabels[i].setVerticalAlign(VAlign.Center);
            summaryLabels[i].setWidthPercent(20);
            summaryLabels[i].fillHeight();
            summaryLabels[i].setTextColor(Color.WHITE);
            summaryLabels[i].setMargins(5, 0, 0, 0);
            summaryLabels[i].setTextSize(20);
            tabBar.addChild(summaryLabels[i]);
        }
        
        // column bar
        Container columnBar = new Container();
        columnBar.setSizePercent(96, 10);
        columnBar.setHorizontalAlign(HAlign.Center);
        columnBar.setMargins(0, 10, 0, 0);
        columnBar.setLayout(Layouts.HORIZONTAL);
        
        addContent(columnBar);
        
        for (byte i = 0; i < columnTitles.length; i++) {
            Label columnLabel = new Label(columnTitles[i]);
            columnLabel.setSizePercent(columnWidths[i], 100);
            columnLabel.setTextAlign(HAlign.Center);
            columnLabel.setTextColor(-6851005);
            columnLabel.setTextSize(20);
            columnBar.addChild(columnLabel);
        }
        
        // row bar
        this.rowList = new SelectionPanel();
        this.rowList.setWidthPercent(96);
        this.rowList.setAlignment(HAlign.Center, VAlign.Bottom);
        this.rowList.setBackground(new ColorGradient(
                Color.BLACK, -9219016));
        this.rowList.enableScroll();
        this.rowList.setMargins(0, 0, 0, 10);
        
        this.addContent(this.rowList);
        
        // listens for the reply with the player's entries
        this.listenFor((short) 14339, this.refreshListener);
    }
    
    /**
     * Clears the list and its scroll position, then adds either one placeholder label (empty true)
     * or one row per annotation of data. With empty false, data and its annotations must be
     * non-null.
     */
    private void populateRows(boolean empty) {
        this.rowList.removeAllChildren();
        this.rowList.resetScroll();

        if (empty) {
            Label emptyLabel = new Label(App.get().getString(R.string.Sm), Color.WHITE, 18);
            emptyLabel.wrapContent();
            this.rowList.addChild(emptyLabel);
        }
        
        else {
            Annotation[] annos = this.data.getAnnotations();
            for (int i = 0; i < annos.length; i++) {
                Container row = new Container();
                row.fillWidth();
                row.setLayout(Layouts.HORIZONTAL);
                row.setMargins(0, 3, 0, 0);
                
                Label nameLabel = new Label(annos[i].getName(), Color.WHITE, 20);
                nameLabel.fillHeight();
                nameLabel.setTextAlign(HAlign.Center);
                nameLabel.setWidthPercent(columnWidths[0]);
                nameLabel.setVerticalAlign(VAlign.Center);
                row.addChild(nameLabel);
                
                // Level column: the integer level followed by the QR suffix, the same suffix
                // refresh puts after the rank.
                Label levelLabel = new Label(((int)annos[i].getLevel()) + 
                        App.get().getString(R.string.QR), Color.WHITE, 20);
                levelLabel.fillHeight();
                levelLabel.setTextAlign(HAlign.Center);
                levelLabel.setWidthPercent(columnWidths[1]);
                levelLabel.setVerticalAlign(VAlign.Center);
                row.addChild(levelLabel);
                
                // The third column shows the cost formatted by Annotation.formatCost, and the
                // fourth shows the rank as text.
                Label avoidLabel = new Label(Annotation.formatCost((int) annos[i].getCost()), Color.WHITE, 20);
                avoidLabel.fillHeight();
                avoidLabel.setTextAlign(HAlign.Center);
                avoidLabel.setWidthPercent(columnWidths[2]);
                avoidLabel.setVerticalAlign(VAlign.Center);
                row.addChild(avoidLabel);
                
                Label costLabel = new Label(annos[i].getRank() + "", Color.WHITE, 20);
                costLabel.fillHeight();
                costLabel.setTextAlign(HAlign.Center);
                costLabel.setWidthPercent(columnWidths[3]);
                costLabel.setVerticalAlign(VAlign.Center);
                row.addChild(costLabel);
                
                // Row height is the name font's line spacing plus 4 px, so each row fits one line
                // of text.
                row.setHeight(nameLabel.getPaint().getFontMetricsInt(null) + 4);
                rowList.addChild(row);
            }
        }
    }
    
    // rebuilds the rows from the player's entries
    static void showRows(ResultScreen screen) {
        // Passes false, so the player's annotations must already be present.
        screen.populateRows(false);
    }
    
    public final void setData(Player data) {
        this.data = data;
    }
    
    /**
     * Needs setData first. Name, title and rank are written on every call. While getAnnotations is
     * null, a placeholder is shown and a new 14338 request is sent on each call; once annotations
     * are present they are listed instead.
     */
    public final void refresh() {
        if (this.data != null) {
            this.headerLabel.setText(this.data.getName());
            this.summaryLabels[0].setText(this.data.getTitle());
            // Rank is cast to int and given the QR suffix; e.g. rank 3 shows 3 followed by that
            // text.
            this.summaryLabels[1].setText((int) this.data.getRank() + App.get().getString(R.string.QR));
            
            if (this.data.getAnnotations() == null) {
                // show the placeholder row and request the entries
                this.populateRows(true);
                
                Message2 msg = Message2.create((short) 14338);
                // lock and commit run on the player before it is written into the 14338 message.
                this.data.lock();
                this.data.commit();
                
                msg.write(this.data);
                App.get().getDispatcher().dispatch(msg);
            }

            else {
                // clears the list and adds new data
                this.populateRows(false);
            }
        }

        // no player set: close
        else {
            this.unregister();
        }
    }
}
