/*
 * A scrollable grid of page items, four cells per row. A 12292 reply reaches PacketListener, which
 * stores the PageData and calls onStep; onStep then grows the shared cell pool, binds or empties
 * each cell, and highlights and scrolls to the selected id once. Tapping an open cell's icon runs
 * CellClickListener, which records the item id in lastValue and checks the player's free slots.
 * With enough slots it calls enterSelectedPage directly; with too few it first asks through a
 * dialog whose confirm goes to ConfirmListener. enterSelectedPage sends a 12289 request for
 * lastValue and replaces every screen with the navigator.
 */
package app.ui.ranking;

import android.graphics.Rect;

import game.cache.BitmapCache;
import app.state.GameDataManager;
import app.ui.paint.PortraitImage;
import app.ui.input.InputState;
import app.ui.popup.Popups;
import app.ui.tip.TipPopup;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import com.game.result.ScreenManager;
import engine.core.action.ActionListener;
import engine.core.action.ClickHandlerBase;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.overlay.Button2;
import app.overlay.DialogHelper;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.ScrollView2;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import game.data.feature.FeatureState;
import model.guide.MessageBox;
import model.page.PageData;
import model.page.PageItem;
import model.page.PageRequest;
import app.index.PlayerState;

import java.util.List;

/** Grid of page items; tapping an open item enters that page. */
public final class RankingPanel extends BaseScreen {

    /**
     * Shared instance: DetailClickListener reads its bounds, and the guide popup is given it as
     * owner.
     */
    public static final RankingPanel instance = new RankingPanel();

    private ActionListener packetListener;

    /**
     * Id of the page item to highlight, where 0 means none. onStep marks the cell whose data id
     * matches it.
     */
    private int selectedId;

    /**
     * Set once onStep has scrolled to the selected cell, so later steps leave the scroll position
     * alone. setSelectedId clears it.
     */
    private boolean scrolledToSelected;

    /**
     * Cells are reused across updates and are only ever added, never removed; surplus cells are
     * hidden instead.
     */
    private ScrollView2 list;

    /**
     * One popup serves every item; DetailClickListener rebinds it before each showing.
     */
    private InfoHeader header;

  	public RankingPanel() {

  		this.packetListener = new PacketListener(this);

        this.pageData = null;
        this.selectedId = 0;

        setAlign(HAlign.Center, VAlign.Center);
        setRelSize(90, 90);

        String title = App.getInstance().getString(R.string.WB);
        setTitle(title);

        // Replies with this code reach PacketListener, which stores the decoded data and calls
        // onStep.
        this.addEventListener(TouchEvent.forCode((short) 12292), this.packetListener);

        list = new ScrollView2();
        list.enableScrolling();
        list.matchSize();
        list.setLayout(Layouts.FLOW);
        this.addContent(list);

        header = new InfoHeader();
    }

    /** Requests the selected page, opens the navigator and closes all screens. */
    void enterSelectedPage() {

        // The request carries lastValue as the page id, so a cell tap must have set it before this
        // runs.
        Message2 message = Message2.create((short) 12289);

        PageRequest obj = new PageRequest();
        obj.setId(this.lastValue);
        obj.encode();
        message.setBody(obj);

        App.getInstance().getConnection().send(message);

        // After the request is sent, the navigator opens, all screens close and the manager is
        // hidden, so the entered page replaces the whole UI.
        Navigator.instance.prepare();
        Navigator.instance.open();

        ScreenManager sm = ScreenManager.instance;
        sm.closeAll();

        ScreenManager.instance.setVisible(false);

        // Cleared after use, so another request needs a new cell tap to set it again.
        lastValue = 0;

        close();
    }

    private PageData pageData = null;

    /**
     * Clearing scrolledToSelected makes the next onStep scroll to this id again.
     */
    public final void setSelectedId(int id) {

        this.selectedId = id;
        this.scrolledToSelected = false;
    }


    /**
     * Only stores the data; the grid changes on the next onStep, which PacketListener calls right
     * after this.
     */
    public final void setPageData(PageData newPageData) {

        this.pageData = newPageData;
    }

    @Override
    protected final void onInit() {

    }

    @Override
    public final void reset() {

        super.reset();

        // Cells are hidden and unmarked but kept for reuse. Their cached bitmaps are not released
        // here; onStep releases those for cells beyond the item count.
        List<DrawArea> c = this.list.getWidgets();
        for (int i = 0; i < c.size(); i++) {
            DrawArea container = (DrawArea) c.get(i);
            ItemCell obj = (ItemCell) container;
            obj.markIcon.setIcon((Painter) null);
            container.setVisible(false);
        }
        pageData = null;
        selectedId = 0;
    }

    @Override
    public final void onStep() {

        // Nothing is drawn until page data arrives. A null item array returns early and also skips
        // the relayout at the end.
        if (pageData != null) {

            PageItem[] c = pageData.getItems();
            if (c == null) {
                return;
            }

            List<DrawArea> v = this.list.getWidgets();

            // Grows the pool to one cell per item. The loop tests v.size(), so it relies on v
            // reflecting each add to the list.
            while (v.size() < c.length) {
                ItemCell obj = new ItemCell();
               
                list.add(obj);
            }

            // x counts the bound cells and ends equal to the item count.
            int x = 0;
            for (int i = 0; i < v.size(); i++) {
                DrawArea cont = (DrawArea) v.get(i);

                // Surplus cells left from an earlier, longer list are hidden and emptied. Their
                // bitmap is released and the id zeroed so it cannot be released twice.
                if (i >= c.length) {
                    cont.setVisible(false);

                    ItemCell ic = (ItemCell)cont;

                    if (ic.itemId > 0)
                    {
                        BitmapCache.release(ic.itemId);
                    }
                    ic.itemId = 0;
                    ic.iconPanel.setIcon((Painter) null);
                    ic.nameLabel.setText("");
                    ic.nameLabel.setVAlign(VAlign.Center);

                    cont.setIcon((Painter) null);

                } else {
                    x += 1;

                    cont.setVisible(true);

                    ItemCell ic = (ItemCell) cont;
                   
                    ic.bind(c[i]);
                }
            }

            // Total height for the scroll math: 183 per row of four cells plus one extra row. For
            // example, 10 items give ((10/4)+1)*183 = 549.
            int h = ((x / 4) + 1) * 183;
            int fT = h;
            for (int i = 0; i < v.size(); i++) {
                ItemCell cont = (ItemCell) v.get(i);

                cont.markIcon.setIcon((Painter) null);

                // Marks are cleared on each cell up to the first match, where the loop stops.
                if (this.selectedId > 0 && selectedId == cont.data.getId()) {
                    cont.markIcon.setIcon(new PortraitImage(218));

                    int y = i;

                    // The scroll percent is the top of the selected cell's row over the total
                    // height. For example, index 6 with 10 items gives (6/4)*183 = 183, and
                    // 183*100/549 = 33.
                    int factor = (y / 4) * 183;
                    y = factor * 100 / fT;
                    if (!scrolledToSelected) {
                        this.list.setScrollYPercent((byte) y);
                        scrolledToSelected = true;
                    }
                    break;
                }
            }

        }
        // Reached whenever data is absent or fully bound, so layout follows any visibility changes
        // made above.
        list.relayout();
    }

    /**
     * Action-button handler: fills the shared header with this item's rewards and description and
     * shows it as a tip centred on the panel.
     */
    private final class DetailClickListener implements ActionListener {

        PageItem page;

        DetailClickListener(PageItem page) {

            this.page = page;
        }

        @Override
        public final void onAction(Event e2)
        {

            header.bindPage(this.page);

            Rect area = RankingPanel.instance.getBounds();
            int cy = area.centerY();
            int x = area.centerX();
            TipPopup.getInstance().showAligned(header, x, cy, HAlign.Center, VAlign.Center);

            e2.consume();
        }
    }

    /**
     * A card 300 wide with a vertical stack: title, points caption, reward lines, then an extra
     * caption and description, both hidden when the item has no description.
     */
    private final class InfoHeader extends Container {

        Label pointsLabel;
        RichText bodyText;
        Label extraLabel;
        RichText extraText;
        Label titleLabel;

        InfoHeader() {

            this.setAlign(HAlign.Center, VAlign.Center);
            this.setWidth(300);

            this.setBackground(DrawableSprite.ofResource(R.drawable.tH));

            this.setLayout(Layouts.VERTICAL);
            this.setPadding(10);

            titleLabel = new Label("", 0xFFFFFFFF, 24);
            titleLabel.wrapSize();
            this.add(titleLabel);

            String pointsText = App.getInstance().getString(R.string.WH);
            pointsLabel = new Label(pointsText, 0xFF00D8FF, 20);
            pointsLabel.wrapSize();
            this.add(pointsLabel);

            bodyText = new RichText("", 0xFFFFFFFF, 18);
            bodyText.matchWidth();
            bodyText.setMargin(20, 0, 0, 0);
            bodyText.wrapHeight();
            this.add(bodyText);

            String extraLabelText = App.getInstance().getString(R.string.WI);
            extraLabel = new Label(extraLabelText, 0xFF00FF06, 20);
            extraLabel.wrapSize();
            this.add(extraLabel);

            extraText = new RichText("", 0xFF9D652C, 18);
            extraText.matchWidth();
            extraText.setMargin(20, 0, 0, 0);
            extraText.wrapHeight();
            this.add(extraText);
        }

        /**
         * Each reward line pairs name i with count i as name*count, so the counts array must be at
         * least as long as the names. An empty names array leaves the body blank.
         */
        final void bindPage(PageItem page) {

            StringBuffer body = new StringBuffer();

            String[] ar = page.getRewardNames();

            byte[] cr = page.getRewardCounts();

            for (int i = 0; i < ar.length; i++) {
                body.append(ar[i] + "*" + cr[i]);
                if (i < ar.length - 1) {
                    body.append("\n");
                }
            }

            titleLabel.setText(page.getName());

            // Height is summed from a base of 40 plus the visible children, then raised to at
            // least 200 without a description or 260 with one. For example, a title of 30, caption
            // of 24 and body of 60 sum to 154, which becomes 200.
            int height = 40;
            height += this.titleLabel.getHeight();


            this.bodyText.setText(body.toString());

            height += pointsLabel.getHeight() + this.bodyText.getHeight();

            // A null description and an empty one are handled alike.
            if (page.getDescription() == null || page.getDescription().length() == 0) {
                this.extraText.setText("");
                this.extraLabel.setVisible(false);
                this.extraText.setVisible(false);
                if (height < 200) {
                    height = 200;
                }
            } else {
                this.extraLabel.setVisible(true);
                this.extraText.setVisible(true);

                this.extraText.setText(page.getDescription());

                height += extraLabel.getHeight();
                height += this.extraText.getHeight();

                if (height < 260) {
                    height = 260;
                }

            }

            this.setHeight(height);
        }
    }

    /**
     * A grid cell sized 25% by 45% of the list, so four fit per row. It holds an icon panel with
     * the name over it, a bottom row of buttons and a mark area.
     */
    private final class ItemCell extends Container {

        /**
         * The item last bound, read by CellClickListener and by the highlight match in onStep.
         */
        PageItem data;

        Container iconPanel;

        Label nameLabel;

        Button2 detailButton;

        Container buttonRow;

        private boolean marked;

        DrawArea markIcon;

        /**
         * Icon id whose cached bitmap this cell holds, or 0 for none. It is checked before release
         * so that each bitmap is released once when the cell changes item or is emptied.
         */
        short itemId;

        ItemCell() {

            this.setRelSize(25, 45);
            this.setPadding(10);
            
            iconPanel = new Container();
            iconPanel.setSize(112, 112);
            iconPanel.setAlign(HAlign.Center, VAlign.Top);
            this.add(iconPanel);

            nameLabel = new Label("", 0xFFFFFFFF, 20);
            nameLabel.wrapSize();
            nameLabel.enableOutline();
            nameLabel.setOutlineColor(0xFF000000);
            nameLabel.setHAlign(HAlign.Center);
            iconPanel.add(nameLabel);


            buttonRow = new Container();
            buttonRow.matchWidth();
            buttonRow.setHeight(36);
            buttonRow.setLayout(Layouts.CENTERED);
            buttonRow.setVAlign(VAlign.Bottom);
            this.add(buttonRow);

            markIcon = new DrawArea();
            markIcon.setHAlign(HAlign.Center);
            markIcon.setSize(60, 59);
            markIcon.setMargin(0, -10, 0, 0);

            this.add(markIcon);
        }

        final void bind(PageItem page) {

            this.data = page;
            // Buttons are rebuilt on every bind, so none from a previous item remain.
            buttonRow.removeAll();

            if (this.data.isOpen()) {
             
                nameLabel.setText(page.getName());
                iconPanel.setBackground(
                    DrawableSprite.ofResource(R.drawable.lo));
                if (page.getIconId() > 0) {
                    iconPanel.setIcon(
                        new BitmapSprite(
                            BitmapCache.getItemBitmap(page.getIconId())));
                    // Remembered so the bitmap can be released when the cell later shows another
                    // item or is emptied.
                    itemId = page.getIconId();
                    nameLabel.setVAlign(VAlign.Bottom);
                    nameLabel.setMargin(0, 0, 0, 10);


                } else {
                    // For an item without an icon, any bitmap held from an earlier item is
                    // released and the name is centred instead.
                    if (itemId > 0)
                    {
                        BitmapCache.release(itemId);
                    }
                    itemId = 0;
                    iconPanel.setIcon((Painter) null);
                    nameLabel.setVAlign(VAlign.Center);
                }

                // CellClickListener is given the whole cell, not the icon panel, so it can cast
                // its view to ItemCell and read data.
                iconPanel.setOnClick(
                    new CellClickListener(this));

                boolean detailButtonAdded = false;

                // The info button, which opens PageInfoScreen through DismissListener, appears
                // only when the item has detail and feature 65 is unlocked.
                if (this.data.hasDetail()) {
                    if (FeatureState.instance.isUnlocked((short) 65)) {
                        detailButton = new Button2(App.getInstance().getString(R.string.WF));
                        detailButton.setSize(65, 36);
                        DismissListener dismissListener = new DismissListener();
                        dismissListener.page = this.data;
                        detailButton.setOnClick(dismissListener);
                        buttonRow.add(detailButton);
                        detailButtonAdded = true;
                    }
                }


                // Open items always get this tip button. It takes a margin of 10 only when it
                // follows the info button.
                this.actionButton = new Button2(App.getInstance().getString(R.string.WG));
                actionButton.setOnClick(
                    new DetailClickListener(page));
                actionButton.setSize(65, 36);
                if (detailButtonAdded) {
                    actionButton.setMargin(10, 0, 0, 0);
                }
                buttonRow.add(this.actionButton);

            } else {
                // A closed item shows the closed background with no icon and no name.
                iconPanel.setBackground(
                    DrawableSprite.ofResource((R.drawable.ln)));

                iconPanel.setIcon((Painter) null);

                nameLabel.setText("");
                nameLabel.setOnClick(null);
            }

            if (this.marked) {
                markIcon.setIcon(new PortraitImage(218));
            } else {
                markIcon.setIcon((Painter) null);
            }
        }

        Button2 actionButton;

    }

    /**
     * Info-button handler: shows PageInfoScreen for page. When page is null it only consumes the
     * event.
     */
    private final class DismissListener implements ActionListener {



        PageItem page;

        DismissListener() {

        }

        @Override
        public final void onAction(Event event) {

            if (page != null) {

               PageInfoScreen.instance.setPage(page);
               PageInfoScreen.instance.show();
            }

            event.consume();
        }

    }

    /**
     * Icon tap handler that decides whether the tapped open item can be entered now, needs
     * confirmation, or is blocked.
     */
    final class CellClickListener extends ClickHandlerBase {

        /** Outer panel, used by ConfirmListener. */
        final RankingPanel panel = RankingPanel.this;

        public CellClickListener(DrawArea d)
        {
            super(d);
        }

        @Override
        public final void onAction(Event event) {

            ItemCell cell = (ItemCell)this.view;

            PageItem data = cell.data;
            // Stored before any check, so enterSelectedPage requests this item whether it runs
            // directly or later from the dialog's confirm.
            lastValue = data.getId();

            if (cell.data.isOpen()) {
                PlayerState playerState = GameDataManager.INSTANCE.getPlayerData();
                // With at least one team, 0 free slots shows a message and closes the panel. Fewer
                // than 4 asks for confirmation first, and 4 or more enters right away.
                if (playerState.getTeamCount() > 0) {
                    int freeSlots = playerState.getFreeSlots();
                    if (freeSlots == 0) {
                        String message = App.getInstance().getString(R.string.WC);
                        DialogHelper.showMessage(message);
                        close();
                    } else {
                        if (freeSlots < 4) {
                            String warning = App.getInstance().getString(R.string.WD);
                            dialog = DialogHelper.create(warning);
                            String cancelText = App.getInstance().getString(R.string.MB);
                            // Cancel has no listener. Confirm runs ConfirmListener, which closes
                            // this dialog through panel.dialog and enters the page.
                            dialog.addButton(cancelText, null);
                            String confirmText = App.getInstance().getString(R.string.aeN);
                            dialog.addButton(confirmText, new ConfirmListener(this));
                            dialog.show();
                        } else {
                            enterSelectedPage();
                        }
                    }
                } else {

                    // Without a team, a guide message appears only once feature 19 is unlocked;
                    // otherwise the tap does nothing beyond the reset below.
                    if (FeatureState.instance.isUnlocked((short)19))
                    {
                        MessageBox msgBox = new MessageBox();
                        msgBox.setTitle(App.getInstance().getString(R.string.YP));
                        String mess = App.getInstance().getString(R.string.WE);
                        msgBox.setContent("@{#FFFFFFFF}" + mess);
                        msgBox.setGuideId((short)19);
                        Popups.instance.setMessage(msgBox, instance);
                        Popups.instance.prepare();
                        Popups.instance.open();
                    }
                }
            }
            // Every tap, including one on a closed item, clears the highlight and the press state
            // held in InputState.
            selectedId = 0;
            InputState.pressed = false;
            InputState.pressTicks = 0;

            event.consume();
        }

    }

    /**
     * The warning dialog from the last low-slot tap, closed by ConfirmListener.
     */
    DialogHelper.DialogView dialog;
    /**
     * Page id to request, set by each cell tap and reset to 0 by enterSelectedPage.
     */
    short lastValue;
}
