/*
 * Shows one upgrade as a single shared view with an avatar, progress bar, labels, counters and a
 * stats panel. Widgets and event listeners are built once on first registration; setUpgradeData
 * stores the data and refreshes the widgets through updateView only while registered, and every
 * later registration refreshes again. The package's listeners read and change its package-private
 * fields: buttons send bus messages, registered events deliver data, state updates and closing,
 * and StateListener adds particles that onDraw paints and drops under the list's own lock.
 */
package game.ui.upgrade;

import android.graphics.Canvas;
import android.graphics.Color;

import engine.core.action.ActionListener;
import engine.graphics.Effect;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.overlay.ActionButton;
import app.overlay.AttachableView;
import app.overlay.Counter;
import app.overlay.Grid;
import app.overlay.Label;
import engine.overlay.layout.Layouts;
import app.overlay.Container;
import app.overlay.view.DrawArea;
import com.game.app.App;
import com.game.app.R;
import engine.core.event.net.MessageKey;
import app.index.PlayerState;
import data.upgrade.RowInfo;
import data.upgrade.UpgradeData;
import game.cache.BitmapCache;
import app.ui.ProgressBarActor;
import app.ui.ThemeButton;
import game.effect.Particle;
import game.hud.HudManager;
import app.state.GameDataManager;
import game.ui.panel.VipPanel;
import game.ui.text.TextRenderer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class UpgradeScreen extends AttachableView {
    /**
     * Created when the class loads; INSTANCE refers to the same object.
     */
    public static UpgradeScreen instance = new UpgradeScreen();
    public static final UpgradeScreen INSTANCE = instance;
    /**
     * Data shown by updateView; LevelUpListener and StateListener change it in place.
     */
    UpgradeData upgradeData = null;
    /**
     * Both texts show the player's level values and are rewritten by updateView and
     * SwitchListener.
     */
    DrawArea prevButton = null;
    DrawArea nextButton = null;
    /**
     * Index of the next slot LevelUpListener reads; each attempt advances it and updateView sets
     * it back to 0.
     */
    byte itemIndex;
    /**
     * initialized guards the one-time build in onRegistered; limitWidth makes setViewport clamp x.
     */
    private boolean initialized, limitWidth;
    private DrawArea avatar = null, levelUpButton = null, shopButton = null, buyButton = null;
    private Label nameLabel = null;
    Label levelLabel = null;
    Label statLabel = null;
    Counter goldCounter = null;
    Counter gemCounter = null;
    Counter costCounter = null;
    ProgressBarActor progressBar = null;
    ActionButton backButton = null;
    /**
     * Created in the first onRegistered; StateListener adds and onDraw removes, both locking on
     * the list itself.
     */
    List<Particle> particles;
    ThemeButton autoCheck = null;
    StatsPanel statsPanel = null;
    /**
     * Set when nothing remains, when gold reaches 0 or when the close event arrives; while true,
     * LevelUpListener only shows a dialog.
     */
    public boolean maxed = false ;

    /**
     * Instance field initializers run before this body, so the listener fields at the end of the
     * class already exist here.
     */
    private UpgradeScreen() {
        init();
    }

    /**
     * Copies upgradeData into the widgets, so it needs the widgets built in onRegistered. It hides
     * the stats panel, rewrites both level buttons and restarts the slot index at 0. With no
     * upgrade only the name, avatar, level and stat are blanked and gold is zeroed; the bar, the
     * other counters and the back button icon keep their earlier values.
     */
    private void updateView() {
        statsPanel.setVisible(false);
        PlayerState previousState = GameDataManager.INSTANCE.getPlayerData();
        ((TextRenderer)prevButton.getRenderer()).setText(VipPanel.formatNumber(previousState.getPrevLevel()));
        PlayerState nextState = GameDataManager.INSTANCE.getPlayerData();
        ((TextRenderer)nextButton.getRenderer()).setText(VipPanel.formatNumber(nextState.getNextLevel()));
        itemIndex = 0;
        if(upgradeData!=null) {
            nameLabel.setText(upgradeData.getName() + " " + upgradeData.getValue()+ App.getInstance().getString(R.string.Ln));
            avatar.setImage(new BitmapSprite(BitmapCache.getSprite(upgradeData.getSpriteId())));
            progressBar.setMaximum(upgradeData.getMax());
            progressBar.setValue(upgradeData.getRemaining());
            // Nothing remaining means maxed, so level-up clicks are refused.
            maxed = upgradeData.getRemaining() == 0;
            levelLabel.setText(App.getInstance().getString(R.string.Mq) + upgradeData.getPercent() + "%");
            statLabel.setText(App.getInstance().getString(R.string.Mr) + upgradeData.getStat()+ App.getInstance().getString(R.string.Ms));
            goldCounter.setValue(upgradeData.getGold());
            gemCounter.setValue(upgradeData.getGems());
            // Auto check is clickable only with at least one gem.
            autoCheck.setEnabled(upgradeData.getGems() > 0);
            costCounter.setValue(upgradeData.getCost());
            backButton.setIconId(upgradeData.getRank());
            // The multiplier is in hundredths: 150 shows as 1.5.
            statsPanel.title.setText(App.getInstance().getString(R.string.Mt) + (float)upgradeData.getMultiplier() / 100 + App.getInstance().getString(R.string.Mu));
        } else {
            nameLabel.setText("");
            avatar.setImage((Painter) null);
            levelLabel.setText("");
            statLabel.setText("");
            goldCounter.setValue(0L);
        }
    }

    public final void setViewport(int x, int y) {
        if(limitWidth) {
            // keep x within the left third of the screen
            int limit = (App.getInstance().getScreenWidth() / 3) - 30;

            // On a 1080-pixel-wide screen the limit is 1080 / 3 - 30 = 330, so x = 500 becomes
            // 330.
            if(x > limit) {
                x = limit;
            }
        }
        // Any y below 254 becomes 270, while 254 and above pass unchanged: y = 200 becomes 270 and
        // y = 260 stays 260.
        y = y < 254 ? 270 : y;
        HudManager.getInstance().getCamera().setViewport(x, y);
    }

    /** Drops the shown upgrade until the next one arrives (13824). */
    public final void reset() {
        setUpgradeData(null);
    }

    /** Places the screen at (x, y) on the layer of the given depth (0 the screens' layer, mid). */
    public final void setPosition(int x, int y, int depth) {
        setLocation(x, y);
        setLayer(depth);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Children are drawn first, so particles paint over them.
        super.onDraw(canvas);

        synchronized (particles) {
            Iterator<Particle> iter = particles.iterator();

            while (iter.hasNext()) {
                Effect effect = iter.next();

                // A particle whose draw returns true is removed through the iterator, which avoids
                // a ConcurrentModificationException.
                if(effect.draw(canvas)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * The data is always stored; if the screen is not registered, the updateView in onRegistered
     * shows it on the next registration.
     */
    public final void setUpgradeData(UpgradeData upgradeData) {
        this.upgradeData = upgradeData;

        if(this.isRegistered()) {
            this.updateView();
        }
    }

    @Override
    protected final void onRegistered() {
        // Widgets and event listeners are created only on the first registration; later
        // registrations reuse them.
        if(!initialized) {
            initialized = true;

            statsPanel = new StatsPanel();
            addChild(statsPanel);

            DrawArea goldIcon = new DrawArea(new BitmapSprite(BitmapCache.getDecor(502)), null);
            goldIcon.setSize(107, 21);
            goldIcon.setLocation(44, 0);
            addChild(goldIcon);
            prevButton=new DrawArea();
            prevButton.setSize(60,25);
            prevButton.setPadding(70,0,0,0);
            prevButton.setRenderer(new TextRenderer(0xFFFFFF00));
            // prevButton listens for key 4096 and nextButton for 4097, both through the same
            // SwitchListener.
            prevButton.addListener(MessageKey.create((short) 4096), switchListenerRef);
            addChild(prevButton);
            nextButton=new DrawArea();
            nextButton.setSize(60,25);
            nextButton.setPadding(150,0,0,0);
            nextButton.setRenderer(new TextRenderer(0xFFFFFF00));
            nextButton.addListener(MessageKey.create((short) 4097), switchListenerRef);
            addChild(nextButton);
            avatar = new DrawArea();
            avatar.setSize(50, 50);
            avatar.setLocation(10, 30);
            addChild(avatar);

            progressBar = new ProgressBarActor((byte) 0);
            progressBar.setSize(300, 24);
            progressBar.setLocation(60, 30);
            progressBar.setValue(100);
            addChild(progressBar);

            nameLabel = new Label("", 0xFFFFFFFF, 18);
            nameLabel.setBold();
            nameLabel.setOutlineColor(0xFF000000);
            nameLabel.setLocation(60, 55);
            addChild(nameLabel);

            levelLabel = new Label("", 0xFF00FF00, 18);
            levelLabel.setAlign(HAlign.Right, VAlign.Top);

            levelLabel.setBold();
            levelLabel.setOutlineColor(0xFF000000);
            // Width-based positions are computed once, on first registration: on a 1080-wide
            // screen this label sits at x 720 and the stat label at 920.
            levelLabel.setLocation(App.getInstance().getScreenWidth() - 360, 55);
            addChild(levelLabel);

            buyButton = new DrawArea();
            buyButton.setSize(67, 67);
            buyButton.setLocation(10, 80);
            buyButton.setImage(new BitmapSprite(BitmapCache.getDecor(364)));
            buyButton.setOnClick(buyListenerRef);
            addChild(buyButton);

            levelUpButton = new DrawArea();
            levelUpButton.setSize(67, 67);
            levelUpButton.setLocation(100, 80);
            levelUpButton.setImage(new BitmapSprite(BitmapCache.getDecor(363)));
            levelUpButton.setOnClick(levelUpListenerRef);
            addChild(levelUpButton);

            shopButton = new DrawArea();
            shopButton.setSize(67, 67);
            shopButton.setLocation(190, 80);
            shopButton.setImage(new BitmapSprite(BitmapCache.getDecor(362)));
            shopButton.setOnClick(shopListenerRef);
            addChild(shopButton);

            statLabel = new Label("", 0xFFFBE101, 18);
            statLabel.setHAlign(HAlign.Right);
            statLabel.setLocation(App.getInstance().getScreenWidth() - 160, 150);
            statLabel.setBold();
            statLabel.setOutlineColor(0xFF000000);
            addChild(statLabel);

            goldCounter = new Counter((byte) 0);
            goldCounter.setColor(0xFFFBE101);
            goldCounter.setFontSize(18);
            goldCounter.applyStyle();
            goldCounter.setLocation(160, 150);
            addChild(goldCounter);

            gemCounter = new Counter((byte) 0);
            gemCounter.setColor(0xFFFFFFFF);
            gemCounter.setFontSize(18);
            gemCounter.applyStyle();
            gemCounter.setLocation(0, 130);
            gemCounter.setAlign(HAlign.Center, VAlign.Bottom);
            gemCounter.setHAlign(HAlign.Center);
            gemCounter.setText(App.getInstance().getString(R.string.Mm));
            // Clicking the gem counter disables the auto check button.
            gemCounter.setOnClick(hideListenerRef);
            addChild(gemCounter);

            autoCheck = new ThemeButton(App.getInstance().getString(R.string.Mn), 0xFFFBE101, 18);
            // Stays disabled until updateView or StateListener sees a positive gem count.
            autoCheck.setEnabled(false);
            autoCheck.setLocation(0, 100);
            autoCheck.setAlign(HAlign.Center, VAlign.Bottom);
            autoCheck.setOnClick(resetListenerRef);
            addChild(autoCheck);

            costCounter = new Counter((byte) 0);
            costCounter.setColor(0xFFFFFFFF);
            costCounter.setFontSize(24);
            costCounter.applyStyle();
            costCounter.setLocation(0, 100);
            costCounter.setAlign(HAlign.Center, VAlign.Bottom);
            costCounter.setText(App.getInstance().getString(R.string.Mo));
            costCounter.setHAlign(HAlign.Center);
            addChild(costCounter);

            backButton = new ActionButton(App.getInstance().getString(R.string.Mp), (byte) 0);
            backButton.setIcons(BitmapCache.getDecor(1025), BitmapCache.getDecor(1024));
            backButton.setAlign(HAlign.Left, VAlign.Bottom);
            backButton.setBold();
            backButton.setLocation(0, 100);
            // A click sends 13833 and a hold sends 13834 through their listeners.
            backButton.setOnClick(infoListenerRef);
            backButton.setOnHold(helpListenerRef);
            addChild(backButton);
            // The list exists before the event listeners are added, since StateListener fills it;
            // onDraw and onUnregistered also need one earlier registration.
            particles = new LinkedList<Particle>();
            // 13824 goes to the data listener, 13826, 13828 and 13829 to StateListener, and 13830
            // to CloseListener.
            addEventListener((short) 13824, dataListenerRef);
            addEventListener((short) 13826, stateListenerRef);
            addEventListener((short) 13828, stateListenerRef);
            addEventListener((short) 13829, stateListenerRef);
            addEventListener((short) 13830, closeListenerRef);
        }
        // Runs on every registration, so the widgets reflect the current upgradeData and leftover
        // particles are dropped.
        this.updateView();
        particles.clear();
    }

    @Override
    protected final void onUnregistered() {
        particles.clear();
    }

    /**
     * Right-aligned panel with a title, a fixed header label and a grid of STAT_ROWS name and
     * value pairs; StateListener fills the rows and updateView sets the title.
     */
    final static class StatsPanel extends Container {
        Label title = null;
        Label[] nameLabels = null;
        Label[] valueLabels = null;

        StatsPanel() {
            setMargins(Layouts.VERTICAL);
            setSize(190, 180);
            setLocation(0, 50);
            setAlign(HAlign.Right, VAlign.Top);
            title = new Label("", Color.CYAN, 16);
            title.setAlign(HAlign.Left, VAlign.Top);
            title.setBold();
            title.setOutlineColor(0xFF000000);
            addChild(title);
            Label text = new Label(App.getInstance().getString(R.string.Ml), Color.GREEN, 16);
            text.setAlign(HAlign.Left, VAlign.Top);
            text.setBold();
            text.setOutlineColor(0xFF000000);
            addChild(text);
            Grid grid = new Grid(STAT_ROWS, 2);
            grid.pack();
            nameLabels = new Label[STAT_ROWS];
            valueLabels = new Label[STAT_ROWS];

            // Each pass adds the name label and then the value label, so with two columns every
            // grid row holds one pair.
            for(int i=0; i<STAT_ROWS; i++) {
                nameLabels[i] = new Label("", 0xFFFFFFFF, 16);
                nameLabels[i].setBold();
                nameLabels[i].setOutlineColor(0xFF000000);
                grid.add(nameLabels[i]);
                valueLabels[i] = new Label("", 0xFFFFFFFF, 16);
                valueLabels[i].setBold();
                valueLabels[i].setOutlineColor(0xFF000000);
                grid.add(valueLabels[i]);
            }
            addChild(grid);
        }

        /**
         * A null array changes nothing, a null entry blanks its row, and rows past the array's
         * length keep their old text; more than STAT_ROWS entries would overrun the label arrays.
         * Values are hundredths, so 1250 shows as 12.5%.
         */
        final void setRows(RowInfo[] rows) {
            if(rows != null) {
                for(int i=0; i<rows.length; i++) {
                    if(rows[i] != null) {
                        nameLabels[i].setText(rows[i].getName());
                        float v = (float)rows[i].getValue() / 100;
                        valueLabels[i].setText(v + "%");
                    } else {
                        nameLabels[i].setText("");
                        valueLabels[i].setText("");
                    }
                }
            }
        }
    }
    /**
     * One listener object per role, each holding this screen and reading or writing its fields.
     */
    private final ActionListener infoListenerRef = new InfoListener(this);
    private final ActionListener helpListenerRef = new HelpListener(this);
    private final ActionListener buyListenerRef = new BuyListener(this);
    private final ActionListener resetListenerRef = new ResetListener(this);
    private final ActionListener levelUpListenerRef = new LevelUpListener(this);
    private final ActionListener shopListenerRef = new ShopListener(this);

    private final ActionListener hideListenerRef = new HideListener(this);

    private final ActionListener closeListenerRef = new CloseListener(this);
    private final ActionListener stateListenerRef = new StateListener(this);
    private final ActionListener dataListenerRef = new DataListener(this);
    private ActionListener switchListenerRef = new SwitchListener(this);
    /**
     * Row count of the stats grid and length of its label arrays.
     */
    private static final int STAT_ROWS = 5;
}
