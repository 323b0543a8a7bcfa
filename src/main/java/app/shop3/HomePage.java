package app.shop3;

import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;

import app.ui.ThemeButton;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.overlay.layout.Layouts;

/**
 * The card shop's home page, opened by the shop's back button: its button returns to the trade page.
 */
public final class HomePage extends BaseScreen {

	public static final HomePage INSTANCE = new HomePage();

	private HomePage() {
		setStyle(Layouts.DIALOG);
		setAlignment(HAlign.Center, VAlign.Center);
		setSize(400, 200);
		setTitle(App.getInstance().getString(R.string.Up));
	}

	@Override
	protected final void onInit() {
		ThemeButton open = new ThemeButton(App.getInstance().getString(R.string.QL), 0xffffffff, 20);
		open.setAlignment(HAlign.Center, VAlign.Center);
		open.setOnTap(new ShopCloseListener());
		addDisplayItem(open);
	}

	private static final class ShopCloseListener implements engine.core.action.ActionListener {
		@Override
		public final void onAction(engine.core.event.Event e) {
			ItemListPage.INSTANCE.open();
			e.consume();
		}
	}
}
