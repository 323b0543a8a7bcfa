/*
 * Builds a centred window with two tabs: a list of account rows filled from the server, and a form
 * for entering a 17-digit code. onShow sends request 8298. The 8299 reply, registered in onInit,
 * goes to InfoLoadHandler, which stores the packet in accountInfo and calls onStep to lay out one
 * AccountRow per name. A row's toggle sends that row's index through RowSelectHandler. The form's
 * button sends the typed code through BindInputHandler. onStep relies on the list that onInit
 * creates.
 */
package app.account.ui;

import game.cache.BitmapCache;
import app.ui.ThemeButton;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import engine.graphics.paint.BorderPainter;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import app.overlay.TabView;
import app.overlay.TextInput;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import protocol.status.StatusListPacket;

import java.util.List;

public final class AccountBindWindow extends BaseScreen {
    /**
     * Single shared instance. The private constructor stops other code creating more, so the
     * fields below keep their values between showings.
     */
    public static final AccountBindWindow INSTANCE = new AccountBindWindow();
    private TabView container = null;
    private SelectionPanel list = null;
    /**
     * Package-private so BindInputHandler can read the typed code.
     */
    TextInput accountInput = null;
    /**
     * Set by InfoLoadHandler. It stays null until the first reply, and while it is null onStep
     * changes nothing.
     */
    StatusListPacket accountInfo = null;
    /**
     * Both listeners are created once per window and hold a reference to it, so the handlers read
     * this instance's fields.
     */
    private final ActionListener infoHandler = new InfoLoadHandler(this);
    private final ActionListener bindHandler = new BindInputHandler(this);

    private AccountBindWindow() {
        setMargins(Layouts.DEFAULT);
        setSizePercent(80, 80);
        setTitle(App.getInstance().getString(R.string.abI));
        setAlignment(HAlign.Center, VAlign.Center);
    }

    @Override
    protected final void onInit() {
        this.container = new TabView((byte) 2);
        this.container.setFullSize();
        this.container.setTabSize(100);
        this.container.setBackground(new TabView.TabDrawer());
        this.list = new SelectionPanel();
        Label label = new Label(App.getInstance().getString(R.string.abS), -1, 18);
        label.setPadding(10, 10);
        this.container.addTab(label, this.list);
        Label label2 = new Label(App.getInstance().getString(R.string.abU), -1, 18);
        label2.setPadding(10, 10);
        // This local holds the bind form and shadows the tab view field, which is why the field is
        // written as this.container here.
        Container container = new Container(Layouts.VERTICAL);
        Label label3 = new Label(App.getInstance().getString(R.string.abE), -16711936, 18);
        label3.setHorizontalAlign(HAlign.Center);
        label3.setMargin(0, 10);
        container.add(label3);
        label3 = new Label(App.getInstance().getString(R.string.Uy), -1, 22);
        label3.setHorizontalAlign(HAlign.Center);
        label3.setMargin(0, 20);
        container.add(label3);
        this.accountInput = new TextInput("", 20);
        this.accountInput.setHorizontalAlign(HAlign.Center);
        this.accountInput.setWidth(50);
        container.add(this.accountInput);
        ThemeButton themeButton = new ThemeButton(App.getInstance().getString(R.string.aeL), -1, 22);
        themeButton.setMargin(0, 20);
        themeButton.setPadding(20, 6);
        themeButton.setAlignment(HAlign.Center, VAlign.Bottom);
        themeButton.setOnClick(this.bindHandler);
        container.add(themeButton);
        this.container.addTab(label2, container);
        addDisplayItem(this.container);
        // Replies with id 8299 go to InfoLoadHandler, which replaces accountInfo.
        registerHandler((short) 8299, this.infoHandler);
    }

    @Override
    public final void onShow() {
        // Each showing sends a new 8298 request. The rows from the last accountInfo stay on screen
        // until the 8299 reply replaces it.
        Message2 message = Message2.create((short) 8298);
        App.getInstance().getConnection().send(message);
    }

    @Override
    protected final void onStep() {
        if (this.accountInfo != null) {
            List<DrawArea> items = this.list.getItems();
            String[] names = this.accountInfo.getNames();
            byte[] states = this.accountInfo.getStates();
            // items.size() is read again after each add, so this loop ends only because getItems()
            // reflects the added rows. Rows are never removed here, only hidden below.
            while (items.size() < names.length) {
                this.list.add (new AccountRow());
            }
            // Example: with 5 rows left from an earlier reply and 3 names now, no rows are added.
            // Rows 0 to 2 are filled and shown, and rows 3 and 4 are hidden with their foreground
            // cleared.
            for (byte i = (byte) 0; i < items.size(); i = (byte) (i + 1)) {
                AccountRow accountRow = (AccountRow) items.get(i);
                // rows beyond the received entries are hidden
                if (i >= names.length) {
                    accountRow.setVisible(false);
                    accountRow.setForeground((Painter) null);
                } else {
                    accountRow.setVisible(true);
                    String str = names[i];
                    accountRow.statusLabel.setText(str);
                    // The row keeps its position as a byte, which RowSelectHandler sends back to
                    // the server.
                    accountRow.index = i;
                    accountRow.state = states[i];
                    // State 1 is the only state that shows the toggle. A state other than 0, 1 or
                    // 2 leaves the label and toggle as an earlier pass set them.
                    switch (accountRow.state) {
                        case (byte) 0:
                            accountRow.statusLabel.setMaxLines(-1);
                            accountRow.toggle.setVisible(false);
                            break;
                        case (byte) 1:
                            accountRow.statusLabel.setMaxLines(-16711936);
                            accountRow.toggle.setVisible(true);
                            break;
                        case (byte) 2:
                            accountRow.statusLabel.setMaxLines(-7829368);
                            accountRow.toggle.setVisible(false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * One entry of the account list: a toggle aligned right, an icon aligned left and a text
     * label. onStep writes the index and state.
     */
    static final class AccountRow extends Container {
        byte index;
        byte state;
        final ActionListener clickHandler = new RowSelectHandler(this);
        Button2 toggle;
        RichText statusLabel;

        AccountRow() {
            setFullWidth();
            setMargin(15, 3);
            setBackground(new BorderPainter(-8954564, 1, 8));
            this.toggle = new Button2(App.getInstance().getString(R.string.Mz), -1, 18);
            this.toggle.setSize(80, 32);
            this.toggle.setAlignment(HAlign.Right, VAlign.Center);
            this.toggle.setOnClick(this.clickHandler);
            add(this.toggle);
            // The height is read after setSize, so the row is three times the height just given to
            // the toggle.
            setHeight(this.toggle.getHeight() * 3);
            DrawArea drawArea = new DrawArea();
            drawArea.setSize(39, 40);
            drawArea.setAlignment(HAlign.Left, VAlign.Center);
            drawArea.setBackground (new BitmapSprite(BitmapCache.getDecor(174)));
            add(drawArea);
            this.statusLabel = new RichText("", -1, 18);
            this.statusLabel.setInsets(50, 0, 0, 0);
            this.statusLabel.setLineSpacing(10);
            this.statusLabel.setVerticalAlign(VAlign.Center);
            this.statusLabel.setWidth(80);
            this.statusLabel.setAutoHeight();
            add(this.statusLabel);
        }
    }
}
