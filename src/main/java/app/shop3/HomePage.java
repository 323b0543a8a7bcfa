package app.shop3;

import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;

import app.ui.ThemeButton;
import data.item.TradeRequest;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.overlay.layout.Layouts;

/**
 * The card shop's home page, opened by the shop's back button: its button returns to the trade page,
 * and it shows the trade panel, which the trade info reply (16419) fills; opening asks for it (16418).
 */
public final class HomePage extends BaseScreen {

	public static final HomePage INSTANCE = new HomePage();

	/**
	 * One panel for the page's life; each trade info reply replaces its rows.
	 */
	private final TradePanel trades = new TradePanel();

	private HomePage() {
		setStyle(Layouts.DIALOG);
		setAlignment(HAlign.Center, VAlign.Center);
		setSize(400, 200);
		setTitle(App.getInstance().getString(R.string.Up));
	}

	@Override
	protected final void onInit() {
		ThemeButton open = new ThemeButton(App.getInstance().getString(R.string.QL), 0xffffffff, 20);
		open.setAlignment(HAlign.Center, VAlign.Bottom);
		open.setOnTap(new ShopCloseListener());
		addDisplayItem(open);
		addDisplayItem(trades);
		// Binds reply 16419 to the panel's listener. It is done here, after the panel has been
		// added.
		GameSession.getInstance().bind((short) 16419, trades.getResultListener());
	}

	@Override
	protected final void onStep() {
		// Asks for the trade info with mode 2; the reply bound in onInit fills the panel.
		Message2 msg = Message2.obtain((short) 16418);
		TradeRequest request = new TradeRequest();
		request.setMode(2);
		msg.write(request);
		App.getInstance().getNetwork().send(msg);
	}

	private static final class ShopCloseListener implements engine.core.action.ActionListener {
		@Override
		public final void onAction(engine.core.event.Event e) {
			// Opens the item list page; nothing here closes this page.
			ItemListPage.INSTANCE.open();
			e.consume();
		}
	}
}
