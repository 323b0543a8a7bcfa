/*
 * Shows a result as up to five rows with the current team's member names and avatars, up to three
 * equipment slots that show a description tip on tap, and a row of attribute gains. setResult
 * stores the data and sets dirty. reset, reached through refresh or reload, checks the result
 * code, and onStep fills the widgets from the stored result. A result code of 0 makes reset
 * request the result's page, open the navigator and close every screen instead of showing the
 * panel. The close button stays inert until onStep runs with entries, after which BackListener
 * closes the panel.
 */
package app.ui.ranking;

import android.graphics.Rect;

import game.cache.BitmapCache;
import app.state.GameDataManager;
import app.ui.card.CardIcon;
import app.ui.paint.ColorGradient;
import app.ui.tip.TipPopup;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import com.game.result.ScreenManager;
import com.text.Texts;
import engine.core.action.ActionListener;
import engine.core.action.ClickHandlerBase;
import engine.core.session.GameSession;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import model.board.Card;
import app.entry.Entry;
import app.model.Equipment;
import model.page.PageRequest;
import app.index.Annotation;
import app.index.PlayerState;
import model.result.ResultData;

public final class ResultPanel extends BaseScreen {

    private Container content;

    /**
     * Attached to the close button only by onStep.
     */
    ActionListener backListener;

    private Container listPanel;

    private Container buttonsPanel;

    private Label[] rowLabels = new Label[5];

    private Container statsPanel;

    private DrawArea[] rowIcons = new DrawArea[5];

    private Button2 closeButton;

    /**
     * The five rows each hold an avatar icon and a name label, and rows, rowIcons and rowLabels
     * share an index.
     */
    private Container[] rows = new Container[5];

    /**
     * Three equipment slots; onStep puts a CardIcon on slot i for equipment i.
     */
    private DrawArea[] rowButtons = new DrawArea[3];


    /**
     * Set by setResult. reset and onStep read it without a null check, so setResult must come
     * first.
     */
    private ResultData result;

    public final static ResultPanel instance = new ResultPanel();
    public final static ResultPanel INSTANCE = instance;

    /**
     * Set by setResult and cleared by reset only when it sends the page request.
     */
    public static boolean dirty = false;

    public ResultPanel() {

        backListener = new BackListener(this);

        setRelSize(70, 75);
        setHAlign(HAlign.Center);
        setVAlign(VAlign.Center);

        String title = App.getInstance().getString(R.string.WJ);
        this.setTitle(title);

        content = new Container();
        content.setRelSize(96, 100);
        content.setHAlign(HAlign.Center);
        content.setLayout(Layouts.VERTICAL);
        this.addContent(content);


        listPanel = new Container();

        listPanel.setRelSize(100, 45);

        listPanel.setMargin(0, 5, 0, 0);
        listPanel.setLayout(Layouts.FLOW);
        // The background gradient is drawn behind all five rows.
        listPanel.setBackground(
        new ColorGradient((int)0xB3000000, (int)0xFFB8A57F));
        content.add(listPanel);


        for (int i = 0; i < rows.length; i++) {

            rows[i] = new Container();
            rows[i].setRelSize(32, 46);
            rows[i].setMargin(7, 5, 0, 0);
            rows[i].setBackground(
            new ColorGradient((int)0xB3000000, (int)0xFF666158));
            rows[i].setLayout(Layouts.STACK);
            listPanel.add(rows[i]);

            rowIcons[i] = new DrawArea();
            rowIcons[i].setVAlign(VAlign.Center);
            rowIcons[i].setMargin(5, 0, 0, 0);
            rowIcons[i].setSize(50, 50);
            rows[i].add(rowIcons[i]);

            rowLabels[i] = new Label();
            rowLabels[i].setTextColor(0xFFFFFFFF);
            rowLabels[i].setTextSize(18);
            rowLabels[i].wrapSize();
            rowLabels[i].setVAlign(VAlign.Center);
            rowLabels[i].setMargin(0, 15, 0, 0);
            rows[i].add(rowLabels[i]);
        }

        buttonsPanel = new Container();
        buttonsPanel.matchWidth();
        buttonsPanel.setHeight(48);
        buttonsPanel.setMargin(0, 15, 0, 0);
        buttonsPanel.setLayout(Layouts.HORIZONTAL);
        content.add(buttonsPanel);
        buttonsPanel.centerContent();

        Label label = new Label(App.getInstance().getString(R.string.abC));
        label.matchHeight();
        label.setTextVAlign(VAlign.Top);
        label.setMargin(0, -10, 0, 0);
        label.setTextColor(0xFFFFFF00);
        label.setTextSize(24);
        label.enableOutline();
        label.setOutlineColor(0xFFFF0000);
        label.wrapWidth();
        buttonsPanel.add(label);


        // One two-state background shared by all three slots, each of which gets its own
        // TooltipHandler.
        DrawableSprite normal = DrawableSprite.ofStates(R.drawable.ls, R.drawable.lu);
        for (int i = 0; i < rowButtons.length; i++)
        { 
            rowButtons[i] = new DrawArea();
            rowButtons[i].setSize(48, 48);
            rowButtons[i].setMargin(5, 0, 0, 0);
            rowButtons[i].setBackground(normal);
            rowButtons[i].setTouchable();
            rowButtons[i].setOnTouch(new TooltipHandler(rowButtons[i]));
            buttonsPanel.add(rowButtons[i]);
        }

        statsPanel = new Container();
        statsPanel.setRelSize(100, 20);
        statsPanel.setLayout(Layouts.HORIZONTAL);
        statsPanel.setMargin(65, 10, 0, 0);
        content.add(statsPanel);

        String closeText = App.getInstance().getString(R.string.aeN);
        closeButton = new Button2(closeText);
        closeButton.setSize(80, 30);
        closeButton.setHAlign(HAlign.Right);
        closeButton.setVAlign(VAlign.Bottom);
        closeButton.setMargin(0, 0, 5, 5);
        // Has no action until onStep attaches backListener.
        closeButton.setOnClick(null);
        this.addContent(closeButton);
    }

   
  

    /**
     * Per-slot tap handler that shows the slot's equipment description in a tip beside the slot.
     */
    private static final class TooltipHandler extends ClickHandlerBase {

        private RichText tooltip = null;

        TooltipHandler(DrawArea area) {
            super(area);
        }

        @Override
        public final void onAction(Event event) {

            // Assumes the button icon is a CardIcon; onStep clears the icons to null, so a tap on
            // an empty button is ignored here.
            if (view.getIcon() == null) {
                return;
            }
            Equipment equip = ((CardIcon)view.getIcon()).getCard().getEquipment();
            if (equip != null) {
                String tt = Texts.describe(equip);
                // The tip widget is built on the first tap and reused afterwards, with only its
                // text changing.
                if (tooltip == null) {
                    tooltip = new RichText(tt, 0xFFFFFFFF, 18);
                    tooltip.setWidth(190);
                    tooltip.setPadding(6);
                    tooltip.wrapHeight();
                    tooltip.setBackground(DrawableSprite.ofResource((R.drawable.uU)));
                } else {
                    tooltip.setText(tt);
                }
                Rect area = view.getBounds();
                int x = area.centerX();
                int y = area.centerY();
                Rect bounds = GameSession.getInstance().getScreenBounds();
                // Alignment follows the slot's position against the screen centre: Right when
                // right of centre and Bottom when below it. A slot at the lower right therefore
                // gets Right and Bottom.
                TipPopup.getInstance().showAligned(
                    tooltip,
                    x,
                    y,
                    x > bounds.centerX() ? HAlign.Right : HAlign.Left,
                    y > bounds.centerY() ? VAlign.Bottom : VAlign.Top);
            }
        }
    }


    /**
     * Only stores the data; onStep reads it, and reset may leave the screen based on its code.
     */
    public final void setResult(ResultData result) {

        this.result = result;
        dirty = true;
    }

    public final void refresh() {
        reset();
    }

    /** The name the battle result screen calls as it closes over a waiting result. */
    @Override
    public final void reload() {
        reset();
    }

    @Override
    public final void reset() {

        super.reset();
        // Code 0 skips the result display and goes straight to the page. It uses the same request,
        // navigator and screen-closing sequence as RankingPanel.enterSelectedPage, with the page
        // id taken from the result.
        if (result.getResultCode() == 0) {

            Message2 request = Message2.create((short)12289);
            PageRequest payload = new PageRequest();
            payload.setId(result.getPageId());
            payload.encode();
            request.setBody(payload);
            App.getInstance().getConnection().send(request);

            Navigator.instance.prepare();
            Navigator.instance.open();

            ScreenManager sm = ScreenManager.instance;
            sm.closeAll();

            ScreenManager.instance.setVisible(false);

            // dirty stays true for any other code.
            dirty = false;

        }
    }

    @Override
    public final void onStep() {

        // Only results with entries fill the panel.
        if (result.getEntries() != null) {

            PlayerState player = GameDataManager.INSTANCE.getPlayerData();
            // Rows follow the player's current team, which may hold at most five members, one per
            // row.
            Annotation[] achievements = player.getTeamMembers(player.getCurrentTeam());
            for (int i = 0; i < rows.length; i++) {
                rows[i].setVisible(false);
            }

            // All rows were hidden first, so rows beyond the team size stay hidden.
            if (achievements != null && achievements.length > 0) {
                for (int i = 0; i < achievements.length; i++) {
                    rows[i].setVisible(true);
                    rowLabels[i].setText(achievements[i].getName());

                    rowIcons[i].setBackground(
                        new BitmapSprite(
                            (BitmapCache.getAvatarBitmap(achievements[i].getIconId()))));

                }
            }
            // Icons are cleared first so slots beyond the new list stay empty; at most three
            // equipments fit.
            for (int i = 0; i < rowButtons.length; i++) {
                rowButtons[i].setIcon((Painter) null);
            }

            if (result.getEquipments() != null)
            {
                Equipment[] cards = result.getEquipments();
                for (int i = 0; i < cards.length; i++) {
                    Card card = new Card();
                    card.setEquipment(cards[i]);
                    CardIcon card2 = new CardIcon(card);
                    rowButtons[i].setIcon(card2);
                }
            }
            // Stats are rebuilt from scratch on each step, so labels never pile up.
            statsPanel.removeAll();
            if (result.getEntries() != null)
            {
                Entry[] lines = result.getEntries();
                for (int i = 0; i < lines.length; i++) {
                    // Entry type indexes Texts.attributeNames, so it must be a valid index. The
                    // title is the abX string followed by that attribute name.
                    String title = App.getInstance().getString(R.string.abX) + Texts.attributeNames[lines[i].getType()];
                    Label titleLabel = new Label(title);
                    titleLabel.setTextColor(0xFF00FF00);
                    titleLabel.setTextSize(20);
                    titleLabel.wrapSize();

                    // Spacing goes before every title except the first.
                    if (i > 0) {
                        titleLabel.setMargin(10, 0, 0, 0);
                    }
                    statsPanel.add(titleLabel);

                    int stat = lines[i].getValue();
                    Label labelStated = new Label(String.valueOf(stat), 0xFFFFFF00, 20);
                    labelStated.wrapSize();
                    statsPanel.add(labelStated);
                }
            }
            // Enables closing only after the panel has been filled.
            closeButton.setOnClick(backListener);
        }
    }

}
