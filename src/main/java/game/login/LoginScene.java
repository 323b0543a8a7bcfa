/*
 * Character-selection screen with two panels. The left panel holds six touchable slots. The right
 * panel shows a portrait, job art, a description, a name row and two action buttons. Selecting a
 * slot stores its index in selectedIndex; slots pair up two per job, so index >> 1 picks from the
 * per-job arrays and index % 2 picks within the pair. The package-level listeners read
 * selectedIndex and infoLabel to build their messages, and message 8203 updates infoLabel.
 */
package game.login;

import game.cache.BitmapCache;
import app.ui.paint.PortraitImage;
import app.ui.ThemeButton;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import engine.graphics.paint.SolidPainter;
import app.overlay.AttachableView;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.TextInput;
import app.overlay.view.DrawArea;
import engine.ui.layout.FrameStyle;
import engine.overlay.layout.Layouts;

final class LoginScene extends AttachableView
{
    /**
     * One description per job, indexed by selectedIndex >> 1. It must keep three entries, like
     * classIds, portraitIds and nameIcons.
     */
    private static final String[] descriptions = {"拳宗拥有较高的格挡率，格挡后可反击。", "剑宗拥有较高的攻击力、闪避率，普通攻击可以被抵挡。", "玄宗拥有较高的暴击率，主力物理和战技攻击，杀人于无形。"};

    /**
     * x,y positions of the six slots in the left panel: two columns at x 21 and 106 over three
     * rows. Each row therefore holds the two slots of one job.
     */
    private static final int[][] slotPositions = {
        { 21, 50 }, 
        { 106, 50 }, 
        { 21, 162 }, 
        { 106, 162 }, 
        { 21, 279 }, 
        { 106, 279 }, };

    /**
     * Job values written by CreateRoleListener, indexed by selectedIndex >> 1.
     */
    static final byte[] classIds = { 1, 2, 4 };
    /**
     * Per-slot ids indexed by the full slot index 0..5. The portrait overlay uses them, and the
     * constructor preloads each one.
     */
    private static final int[] iconIds = { 150, 151, 37, 0, 148, 149 };
    private static final int[] portraitIds = { 120, 122, 121 };
    private static final int[] nameIcons = { 109, 108, 107 };
    private Container leftPanel = null;
    private Container rightPanel = null;
    private DrawArea portrait = null;
    private DrawArea jobIcon = null;
    private DrawArea jobBox = null;
    private RichText nameLabel = null;
    /**
     * Package-visible so that CreateRoleListener can read the name and ServerMessageListener can
     * set it.
     */
    TextInput infoLabel = null;
    /**
     * Selected slot, 0..5. It starts at 0 to match the slot preselected in the constructor.
     */
    byte selectedIndex = 0;
    private ThemeButton nameInput = null;
    private DrawArea genderButton = null;
    private DrawArea jobButton = null;
    private final ActionListener genderListener = new GenderToggleListener(this);
    private final ActionListener enterListener = new EnterGameListener(this);
    private final ActionListener createListener = new CreateRoleListener(this);

    LoginScene()
    {
        setBackground(new SolidPainter(-872415232));
        initUi();

        // Requests every iconIds animation from BitmapCache up front; the returned values are
        // discarded.
        for (int i = 0; i < iconIds.length; i++) {
            BitmapCache.getAnimation(iconIds[i]);
        }
        this.leftPanel = new Container();

        this.leftPanel.clearChildren();
        Painter p = new BitmapSprite(BitmapCache.getDecor(111));

        this.leftPanel.setPainter(p);
        this.leftPanel.setSize(p.getWidth(), p.getHeight());
        this.leftPanel.setAlign(HAlign.Left, VAlign.Center);
        this.leftPanel.setMargins(0, 0, 15, 0);

        BitmapSprite slotHoverPainter = new BitmapSprite(null, BitmapCache.getDecor(114));
        // Creates one 90x90 slot per slotPositions entry, each using decor 114 as its second
        // painter. Only slot 0 starts selected.
        for (int i = 0; i < 6; i++) {
            DrawArea slot = new DrawArea(null, slotHoverPainter);
            slot.setPosition(slotPositions[i][0], slotPositions[i][1]);
            slot.setSize(90, 90);
            slot.setTouchable();
            this.leftPanel.addChild(slot);
            if (i == 0) {
                slot.select();
            }
            // Each slot gets its own JobSelectListener holding its index, which refreshes the
            // right panel when that slot is selected.
            slot.setOnSelect(new JobSelectListener(i));
        }
        addView(this.leftPanel);

        this.rightPanel = new Container();
        Painter rightPainter = new BitmapSprite(BitmapCache.getDecor(110));
        this.rightPanel.setPainter(rightPainter);
        this.rightPanel.setSize(rightPainter.getWidth(), rightPainter.getHeight());
        this.rightPanel.setAlign(HAlign.Left, VAlign.Center);
        this.rightPanel.setMargins(15, 0, 0, 0);

        this.portrait = new DrawArea();

        this.portrait.setPosition(25, 60);
        this.portrait.setSize(121, 130);
        // The initial portrait, job art and description all use index 0, so they agree with the
        // preselected slot.
        PortraitImage portraitIcon = new PortraitImage(iconIds[0]);

        this.portrait.setOverlay(portraitIcon);
        this.rightPanel.addChild(this.portrait);

        this.jobIcon = new DrawArea();
        this.jobIcon.setPainter(new BitmapSprite(BitmapCache.getDecor(portraitIds[0])));
        this.jobIcon.setSize(62, 40);
        this.jobIcon.setPosition(170, 22);
        this.rightPanel.addChild(this.jobIcon);

        this.jobBox = new DrawArea();
        this.jobBox.setPainter(new BitmapSprite(BitmapCache.getDecor(nameIcons[0])));
        this.jobBox.setSize(200, 150);
        this.jobBox.setPosition(177, 63);
        this.rightPanel.addChild(this.jobBox);

        this.genderButton = new DrawArea();

        this.genderButton.setPainter(new BitmapSprite(BitmapCache.getDecor(80)));
        Painter btnIcon = new BitmapSprite(BitmapCache.getDecor(113));

        btnIcon.setAlign(HAlign.Center, VAlign.Center);
        this.genderButton.setOverlay(btnIcon);
        this.genderButton.setAlign(HAlign.Left, VAlign.Bottom);
        // Bottom-left button: touching it runs EnterGameListener, which swaps this scene for
        // GameContext.
        this.genderButton.setTouchListener(this.enterListener);
        this.genderButton.setSize(86, 86);
        this.genderButton.setMargins(10, 0, 0, 10);
        this.rightPanel.addChild(this.genderButton);

        this.jobButton = new DrawArea();
        this.jobButton.setPainter(new BitmapSprite(BitmapCache.getDecor(80)));
        btnIcon = new BitmapSprite(BitmapCache.getDecor(112));
        btnIcon.setAlign(HAlign.Center, VAlign.Center);
        this.jobButton.setOverlay(btnIcon);
        this.jobButton.setAlign(HAlign.Right, VAlign.Bottom);
        // Bottom-right button: touching it sends message 8192 through CreateRoleListener.
        this.jobButton.setTouchListener(this.createListener);
        this.jobButton.setSize(86, 86);
        this.jobButton.setMargins(0, 0, 10, 10);
        this.rightPanel.addChild(this.jobButton);

        // Horizontal name row containing a title label, the random-name button and a read-only
        // field holding the name.
        Container nameContainer = new Container();
        nameContainer.setFrameStyle(FrameStyle.INSET);
        nameContainer.setPosition(15, 225);
        nameContainer.setSpacing(45);
        nameContainer.setLayout(Layouts.HORIZONTAL);
        nameContainer.wrapContent();
        nameContainer.setFocusable();
        Label nameTitle = new Label("请输入名字", -1, 24);
        nameTitle.setVAlign(VAlign.Center);

        nameTitle.setBold();
        nameTitle.setItalic();
        nameTitle.setPosition(5, 0);
        nameContainer.addChild(nameTitle);
        this.nameInput = new ThemeButton("随机取名", -1, 20);
        this.nameInput.setVAlign(VAlign.Center);
        this.nameInput.setHAlign(HAlign.Right);
        // The random-name button sends message 8202 through GenderToggleListener.
        this.nameInput.setTouchListener(this.genderListener);
        this.nameInput.setCornerRadius(6);
        this.nameInput.setVAlign(VAlign.Center);
        this.nameInput.setPosition(5, 0);
        nameContainer.addChild(this.nameInput);
        this.infoLabel = new TextInput("", 24);
        this.infoLabel.setVAlign(VAlign.Center);

        this.infoLabel.setWidth(120);
        this.infoLabel.setPosition(5, 0);
        // Read-only, so the player cannot type here; ServerMessageListener sets its text.
        this.infoLabel.setReadOnly();
        nameContainer.addChild(this.infoLabel);
        this.rightPanel.addChild(nameContainer);
        this.nameLabel = new RichText(descriptions[0], -16726274, 20);
        this.nameLabel.setFocusable();
        this.nameLabel.setReadOnly();
        this.nameLabel.setPosition(25, 275);
        this.rightPanel.addChild(this.nameLabel);

        addView(this.rightPanel);
        requestRedraw();
        setLayer(8);
        setLayout(Layouts.OVERLAY);

        // Message 8203 writes the received string into infoLabel.
        bind((short)8203, new ServerMessageListener(this));
    }

    /**
     * After the base handling, clears BitmapCache, which this scene filled with decor and
     * animation bitmaps.
     */
    @Override
    public final void onUnregistered() {
        super.onUnregistered();

        BitmapCache.clear();
    }

    /**
     * Bound to one slot index. Selecting that slot records the index in selectedIndex and swaps
     * the right panel's art and text.
     */
    private final class JobSelectListener
        implements ActionListener
    {
        private int index = 0;

        JobSelectListener(int i)
        {
            this.index = i;
        }

        @Override
        public final void onAction(Event e)
        {
            LoginScene.this.selectedIndex =(byte) this.index;

            if (LoginScene.this.leftPanel != null) {
                // 每个职业占两个格子
                int i = this.index >> 1;

                LoginScene.this.jobIcon.setPainter(new BitmapSprite(
                    BitmapCache.getDecor(LoginScene.portraitIds[
                    i])));
                LoginScene.this.jobBox.setPainter(new BitmapSprite(
                    BitmapCache.getDecor(LoginScene.nameIcons[i])));
                LoginScene.this.nameLabel.setText(LoginScene.descriptions[i]);
                LoginScene.this.portrait.setOverlay(new PortraitImage(LoginScene.iconIds[
                    this.index]));
            }
        }
    }
}
