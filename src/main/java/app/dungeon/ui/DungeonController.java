/*
 * Builds the expedition screen once in onInit. The left column holds the portrait, two counters
 * with claim and collect buttons, and a flow list of unit cards. The right column holds a tab view
 * with one list of targets per zone, a status row, a button row and a lookup panel. Replies for
 * nine message codes go to one ServerCommandHandler, and 8353 goes to ShowNoticeListener. Requests
 * leave through static helpers that send either a bare code or a TargetRecord carrying a unit id
 * and zone, or a target id. Which buttons are visible follows from whether statusInfo and
 * activeTarget are set.
 */
package app.dungeon.ui;

import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Counter;
import app.overlay.Label;
import app.overlay.ScrollView2;
import app.overlay.TabView;
import app.overlay.TextInput;
import app.overlay.view.DrawArea;
import app.ui.paint.ColorGradient;

import com.game.app.App;
import com.game.result.BaseScreen;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.net.MessageKey;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.graphics.paint.SolidPainter;
import engine.overlay.layout.Layouts;
import engine.paint.sprite.BitmapSprite;

import game.cache.BitmapCache;
import game.data.dungeon.DungeonInfo;
import game.data.dungeon.StatusInfo;
import game.data.dungeon.TargetRecord;
import game.data.dungeon.UnitData;
import game.data.reward.RewardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The expedition screen: the units (cards; the chosen one shows in the portrait), the two counts,
 * and one tab per zone listing its targets. Choosing a tab joins its zone with the chosen unit
 * (8346, answered by 8347); ServerCommandHandler applies the replies. It asks for the expedition
 * (8345) as it shows. The senders' codes for marker, flag, collect and info are not in the code:
 * 8352, 8353, 8355 and 8360 were picked beside the known ones.
 */
public final class DungeonController extends BaseScreen {
    /**
     * Both names refer to the same object.
     */
    public static DungeonController instance = new DungeonController();
    public static final DungeonController INSTANCE = instance;

    /**
     * Sets both the number of tabs and the length of entryLists; applyStatusInfo never picks an
     * index beyond ZONES - 1.
     */
    static final int ZONES = 3;
    /** Added to the counts as they are shown. */
    static int[] countOffsets = {0, 0};
    /** Rewards waiting for 8363 to show them, one at a time. */
    static List<RewardItem> pendingRewards = new ArrayList<RewardItem>();
    static byte rewardTotal;
    static byte rewardIndex;

    DungeonInfo dungeonInfo;
    /**
     * The zone last joined; null until then. updateStatusButtons and isInCurrentView check for
     * null.
     */
    StatusInfo statusInfo;
    /**
     * Null when no target is active; this decides whether the release, flag and info buttons are
     * visible.
     */
    TargetRecord activeTarget;
    /**
     * Set only by selectCard, together with selectedCard.
     */
    UnitData selectedUnit;
    /**
     * The card that currently carries the highlight overlay; selectCard removes it before moving
     * to another card.
     */
    UnitCard selectedCard;
    boolean joinPending;
    /**
     * Written by applyStatusInfo and read by updateStatusLabels and updateStatusIcons; starts at
     * 0.
     */
    byte lastTabIndex;

    TabView tabs;
    final ScrollView2[] entryLists = new ScrollView2[ZONES];
    final Counter[] countLabels = new Counter[2];
    ScrollView2 cardList;
    Portrait portrait;
    Label statusLabel;
    Label targetLabel;
    Button2 claimButton;
    Button2 collectButton;
    Button2 resetButton;
    Button2 startButton;
    Button2 releaseButton;
    Button2 flagButton;
    PanelHost panel;

    private DungeonController() {
        setAlignment(HAlign.Center, VAlign.Center);
        setRelativeSize(90, 90);
    }

    @Override
    protected final void onInit() {
        final Container body = new Container(Layouts.HORIZONTAL);
        body.setFillParent();
        body.setSpacing(6);
        // Clicks on empty parts of the body go to PassThroughListener.
        body.setClickListener(new PassThroughListener(this));
        addDisplayItem(body);

        // left: the chosen unit, the counts and their buttons, the unit cards
        final Container left = new Container(Layouts.VERTICAL);
        left.setWidth(250);
        left.fillHeight();
        left.setSpacing(4);
        body.addChild(left);

        final Container top = new Container(Layouts.HORIZONTAL);
        top.setFillWidth();
        top.setHeight(120);
        top.setSpacing(6);
        left.addChild(top);
        portrait = new Portrait();
        portrait.setSize(96, 96);
        portrait.setBackground(new SolidPainter(0xff3a2e1f));
        portrait.setClickListener(new IdleListener(this));
        top.addChild(portrait);
        final Container counts = new Container(Layouts.VERTICAL);
        counts.setFillWidth();
        counts.fillHeight();
        counts.setSpacing(4);
        top.addChild(counts);
        for (int i = 0; i < countLabels.length; i++) {
            // Each counter is built with its own index, 0 or 1, as a byte.
            countLabels[i] = new Counter((byte) i);
            countLabels[i].applyStyle();
            counts.addChild(countLabels[i]);
        }
        // The numbers given to button, 611 to 620, are image ids looked up in BitmapCache.
        claimButton = button(611, new TryClaimListener(this));
        counts.addChild(claimButton);
        collectButton = button(612, new TryCollectListener(this));
        counts.addChild(collectButton);

        cardList = new ScrollView2();
        cardList.setLayout(Layouts.FLOW);
        cardList.setSpacing(4);
        cardList.setFillWidth();
        cardList.fillHeight();
        cardList.setBackground(new SolidPainter(0x66000000));
        left.addChild(cardList);

        // right: the zones' targets, the chosen target and its buttons
        final Container right = new Container(Layouts.VERTICAL);
        right.setFillWidth();
        right.fillHeight();
        right.setSpacing(4);
        body.addChild(right);

        tabs = new TabView();
        tabs.setFillWidth();
        tabs.setHeight(250);
        // A tab change goes to ToggleStateListener; this class never sends the join request
        // itself.
        tabs.setSelectListener(new ToggleStateListener(this));
        for (int i = 0; i < ZONES; i++) {
            entryLists[i] = new ScrollView2();
            entryLists[i].setLayout(Layouts.VERTICAL);
            entryLists[i].setSpacing(2);
            entryLists[i].setFillParent();
            // Tab heads are labelled 1 to ZONES, while code refers to tab i by its zero-based
            // index.
            final Button2 head = new Button2(String.valueOf(i + 1));
            head.setSize(60, 28);
            tabs.addTab(head, entryLists[i]);
        }
        right.addChild(tabs);

        final Container status = new Container(Layouts.HORIZONTAL);
        status.setFillWidth();
        status.setHeight(28);
        status.setSpacing(8);
        right.addChild(status);
        statusLabel = new Label(" ", 0xffffffff, 18);
        statusLabel.setWidth(60);
        status.addChild(statusLabel);
        targetLabel = new Label(" ", 0xff00eb61, 18);
        targetLabel.setFillWidth();
        status.addChild(targetLabel);

        final Container buttons = new Container(Layouts.HORIZONTAL);
        buttons.setFillWidth();
        buttons.setHeight(32);
        buttons.setSpacing(6);
        right.addChild(buttons);
        startButton = button(613, new ConsumeListener(this));
        buttons.addChild(startButton);
        releaseButton = button(614, new ReleaseTargetListener(this));
        buttons.addChild(releaseButton);
        flagButton = button(615, new ReleaseFlagListener(this));
        buttons.addChild(flagButton);
        buttons.addChild(button(616, new ShowMarkerListener(this)));
        resetButton = button(617, new ResetStateListener(this));
        buttons.addChild(resetButton);

        // The panel must exist before refreshTargetState runs below, because updateTargetView sets
        // the visibility of panel.infoButton.
        panel = new PanelHost();
        right.addChild(panel);

        final ActionListener handler = new ServerCommandHandler(this);
        // All nine reply codes share a single handler instance.
        for (short code : new short[] {8345, 8347, 8350, 8351, 8354, 8358, 8361, 8362, 8363}) {
            addListener(MessageKey.of(code), handler);
        }
        // 8353 is also the code sendFlagRequest sends; replies with that code go to
        // ShowNoticeListener instead of the shared handler.
        addListener(MessageKey.of((short) 8353), new ShowNoticeListener(this));
        // Runs after every button exists. With statusInfo and activeTarget still null, this hides
        // start, release, flag and info.
        refreshTargetState();
        updateStatusButtons();
    }

    @Override
    public final void onShow() {
        // Asks for the expedition with an empty 8345 each time the screen is shown; the reply
        // reaches the handler registered above.
        App.getInstance().getNetwork().send(Message2.of((short) 8345));
    }

    /**
     * Uses the same sprite for the first two image states and null for the third, at a fixed size
     * of 64 by 28.
     */
    private static Button2 button(int imageId, ActionListener listener) {
        final Button2 b = new Button2();
        final BitmapSprite image = new BitmapSprite(BitmapCache.getImage(imageId));
        b.setImages(image, image, null);
        b.setSize(64, 28);
        b.setClickListener(listener);
        return b;
    }

    /** 1 when the active target is the chosen unit's own, else 2. */
    final int getRole() {
        // For example, a target with owner id 5 and a chosen unit with id 5 gives 1; a missing
        // target or unit gives 2.
        return activeTarget != null && selectedUnit != null && activeTarget.getOwnerId() == selectedUnit.getId() ? 1 : 2;
    }

    final void selectCard(final UnitCard card) {
        // Only one card is highlighted at a time. Choosing the same card again clears its overlay
        // and then sets a new one.
        if (selectedCard != null) {
            selectedCard.setOverlay(null);
        }
        selectedCard = card;
        card.setOverlay(new ColorGradient());
        // The portrait shows the unit's first image, so getImages must not be empty.
        portrait.setImage(card.unit.getImages()[0]);
        selectedUnit = card.unit;
    }

    /** The zone joined (8347): its targets fill the zone's list. */
    final void applyStatusInfo() {
        // Finds the tab whose bit 1 << tab equals the zone: zone 1 gives tab 0, zone 2 gives tab 1
        // and zone 4 gives tab 2. Any other value, such as 0 or 8, runs the loop out and lands on
        // tab 2.
        int tab = 0;
        while (tab < ZONES - 1 && 1 << tab != statusInfo.getZone()) {
            tab++;
        }
        lastTabIndex = (byte) tab;
        // The list is cleared first, so a repeated 8347 reply replaces the entries instead of
        // adding to them.
        entryLists[tab].clear();
        final TargetRecord[] targets = statusInfo.getTargets();
        // A zone with no targets leaves its list empty.
        if (targets != null) {
            for (TargetRecord target : targets) {
                entryLists[tab].addChild(new ActionEntry(target));
            }
        }
    }

    final void updateStatusLabels() {
        // Shows how many entries the last joined tab holds.
        statusLabel.setText(String.valueOf(entryLists[lastTabIndex].getChildCount()));
    }

    /** Marks the joined zone's tab head. */
    final void updateStatusIcons() {
        for (int i = 0; i < ZONES; i++) {
            // Only the joined tab's head gets an overlay; the others are cleared.
            tabs.getHeadView(i).setOverlay(i == lastTabIndex ? new ColorGradient() : null);
        }
    }

    final void updateStatusButtons() {
        // Start is offered only while a zone is joined and no target is active.
        startButton.setVisible(statusInfo != null && activeTarget == null);
    }

    /**
     * Call this after activeTarget changes so the buttons and the label follow it.
     */
    final void refreshTargetState() {
        updateTargetView();
        updateTargetLabels();
        updateStatusButtons();
    }

    final void updateTargetView() {
        releaseButton.setVisible(activeTarget != null);
        flagButton.setVisible(activeTarget != null);
        panel.infoButton.setVisible(activeTarget != null);
    }

    final void updateTargetLabels() {
        targetLabel.setText(activeTarget != null ? activeTarget.getName() + " " + activeTarget.getId() : " ");
    }

    final void showOwnTargetState() {
        // This sets the flag button directly, whatever activeTarget is; a later updateTargetView
        // sets it back to activeTarget != null.
        flagButton.setVisible(true);
        updateStatusButtons();
    }

    final void showOtherTargetState() {
        flagButton.setVisible(false);
        updateStatusButtons();
    }

    /** A target found by open or info (8351): shown in the panel; it refreshes the active one. */
    final void handleTargetUpdate(final TargetRecord record) {
        // The panel shows any record it is given. A record without a name clears the label.
        panel.resultLabel.setText(record.getName() != null ? record.getName() + " " + record.getId() : " ");
        // Only a record with the active target's id replaces activeTarget; other records are shown
        // but not kept.
        if (activeTarget != null && activeTarget.getId() == record.getId()) {
            activeTarget = record;
            updateTargetLabels();
        }
    }

    final boolean isInCurrentView(final int zone, final int section) {
        // False while no zone has been joined.
        return statusInfo != null && zone == statusInfo.getZone() && section == statusInfo.getSection();
    }

    /**
     * Unit requests (8346, 8348, 8352, 8353) carry an owner id and a zone. Target requests (8349,
     * 8356, 8357, 8360) carry only a target id, and reset and collect carry no body.
     */
    static void sendJoinRequest(final int unitId, final byte zone) {
        send((short) 8346, unitRequest(unitId, zone));
    }

    static void sendStartRequest(final int unitId, final byte zone) {
        send((short) 8348, unitRequest(unitId, zone));
    }

    static void sendMarkerRequest(final int unitId, final byte zone) {
        send((short) 8352, unitRequest(unitId, zone));
    }

    static void sendFlagRequest(final int unitId, final byte zone) {
        send((short) 8353, unitRequest(unitId, zone));
    }

    static void sendConfirmRequest(final int id) {
        send((short) 8349, targetRequest(id));
    }

    static void sendOpenRequest(final int id) {
        send((short) 8356, targetRequest(id));
    }

    static void sendReleaseRequest(final int id) {
        send((short) 8357, targetRequest(id));
    }

    static void sendInfoRequest(final int id) {
        send((short) 8360, targetRequest(id));
    }

    static void sendResetRequest() {
        send((short) 8359, null);
    }

    static void sendCollectRequest() {
        send((short) 8355, null);
    }

    private static TargetRecord unitRequest(final int unitId, final byte zone) {
        final TargetRecord r = new TargetRecord();
        // The record's other fields stay at their TargetRecord defaults.
        r.setOwnerId(unitId);
        r.setZone(zone);
        return r;
    }

    private static TargetRecord targetRequest(final int id) {
        final TargetRecord r = new TargetRecord();
        r.setId(id);
        return r;
    }

    private static void send(final short code, final TargetRecord body) {
        final Message2 message = Message2.of(code);
        // A null body sends the bare code.
        if (body != null) {
            message.write(body);
        }
        App.getInstance().getNetwork().send(message);
    }

    //----------------------------------------
    // the chosen unit's picture
    //----------------------------------------
    static final class Portrait extends DrawArea {
        final void setImage(final int imageId) {
            // Each call replaces the painter with a fresh sprite of the given image.
            setPainter(new BitmapSprite(BitmapCache.getImage(imageId)));
        }
    }

    //----------------------------------------
    // a unit card: a tap chooses it
    //----------------------------------------
    final class UnitCard extends Container {
        UnitData unit;
        final DrawArea image = new DrawArea();
        final Label nameLabel = new Label(" ", 0xffffffff, 16);

        UnitCard() {
            super(Layouts.VERTICAL_CENTER);
            setSize(76, 76);
            setPadding(2);
            setBackground(new SolidPainter(0xff5c482d));
            image.setSize(48, 48);
            addChild(image);
            addChild(nameLabel);
            // A tap chooses this card and then consumes the event.
            setClickListener(new ActionListener() {
                @Override
                public void onAction(Event e) {
                    selectCard(UnitCard.this);
                    e.consume();
                }
            });
        }

        final void bind(final UnitData data) {
            unit = data;
            // Like the portrait, the card shows the unit's first image.
            image.setPainter(new BitmapSprite(BitmapCache.getImage(data.getImages()[0])));
            nameLabel.setText(data.getName());
        }
    }

    //----------------------------------------
    // a target in a zone's list: its button takes it
    //----------------------------------------
    final class ActionEntry extends Container {
        /**
         * Kept so the ConfirmListener of each entry can reach the screen.
         */
        final DungeonController controller = DungeonController.this;
        TargetRecord record;
        final Label nameLabel = new Label(" ", 0xffffffff, 18);
        final Button2 confirmButton;

        ActionEntry(final TargetRecord record) {
            super(Layouts.HORIZONTAL);
            setSize(440, 34);
            setPadding(3);
            setBackground(new SolidPainter(0x66000000));
            nameLabel.setWidth(360);
            addChild(nameLabel);
            confirmButton = button(618, new ConfirmListener(this, controller));
            addChild(confirmButton);
            update(record);
        }

        /**
         * Can be called again to show a different record in the same entry.
         */
        final void update(final TargetRecord record) {
            this.record = record;
            nameLabel.setText(record.getName() + " " + record.getId());
        }
    }

    //----------------------------------------
    // look a target up by its number; info on the active one
    //----------------------------------------
    final class PanelHost extends Container {
        final DungeonController controller = DungeonController.this;
        final NumberField inputField = new NumberField();
        final Label resultLabel = new Label(" ", 0xffffffff, 18);
        /**
         * Both buttons are built in field initializers, before the constructor runs;
         * updateTargetView later shows or hides infoButton.
         */
        final Button2 openButton = button(619, new OpenPanelListener(this));
        final Button2 infoButton = button(620, new ShowInfoListener(this));

        PanelHost() {
            super(Layouts.HORIZONTAL);
            setFillWidth();
            setHeight(34);
            setSpacing(6);
            // Clicks on the panel's background go to the same kind of listener as the portrait.
            setClickListener(new IdleListener(controller));
            addChild(inputField);
            addChild(openButton);
            addChild(infoButton);
            resultLabel.setFillWidth();
            addChild(resultLabel);
        }
    }

    /** A text input read as a number (0 when it is not one). */
    static final class NumberField extends Container {
        final TextInput input = new TextInput("", 18);

        NumberField() {
            setSize(80, 30);
            setBackground(new SolidPainter(0xff2a2117));
            input.setFillParent();
            addChild(input);
        }

        /**
         * The text is trimmed and then parsed; an empty field, letters or a value outside the int
         * range all give 0. For example, " 42 " gives 42, and a typed "0" cannot be told apart
         * from bad input.
         */
        final int getValue() {
            try {
                return Integer.parseInt(input.getText().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
