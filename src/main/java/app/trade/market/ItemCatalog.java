package app.trade.market;

import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.EffectManager;
import app.overlay.Label;
import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.overlay.layout.Layouts;
import protocol.index.ItemInfoList;
import protocol.trade.ItemData;

/**
 * The item categories (one per grade, 0..4) with their names and prefixes (hidden text: each entry
 * is named after its table and index), and the picker the start button opens: one button per
 * category; a tap selects it, closes the picker and asks for the market's rows of that category
 * (13329, the category as the kind), which the market shows (13330).
 */
final class ItemCatalog extends AttachableView {
	static final String[] categoryNames = {
		"categoryNames0", "categoryNames1", "categoryNames2", "categoryNames3", "categoryNames4"
	};
	static final String[] categoryPrefixes = {
		"categoryPrefixes0", "categoryPrefixes1", "categoryPrefixes2", "categoryPrefixes3", "categoryPrefixes4"
	};
	/**
	 * Static, so the choice is shared by every use of the picker; reset returns it to category 0.
	 */
	static Category selected = new Category(0);
	/**
	 * Built when the class loads, together with its buttons and the 13330 listener.
	 */
	static ItemCatalog instance = new ItemCatalog();

	static final class Category {
		final int categoryIndex;

		Category(int categoryIndex) {
			this.categoryIndex = categoryIndex;
		}
	}

	private ItemCatalog() {
		setLayer(EffectManager.Layer.top);
		setLayout(Layouts.VERTICAL);
		setSize(320, 300);
		setAlignment(HAlign.Center, VAlign.Center);
		setBackground(new app.ui.paint.ColorGradient(0xE3000000, 0xFF775D3C));
		setSpacing(6);
		// Modal: taps do not reach the screens beneath while the picker is open.
		makeModal();
		Label title = new Label(App.getInstance().getString(R.string.Oe), 0xFFFFCC00, 20);
		title.setHAlign(HAlign.Center);
		addChild(title);
		// One button per name; categoryPrefixes must be at least as long as categoryNames.
		for (int i = 0; i < categoryNames.length; i++) {
			// A final copy of i for the inner listener to capture.
			final int index = i;
			Button2 button = new Button2(categoryPrefixes[i] + categoryNames[i]);
			button.setFixedSize(260, 36);
			button.setHAlign(HAlign.Center);
			button.setListener(new ActionListener() {
				@Override
				public void onAction(Event e) {
					// Stored before the request goes out, so selected matches the kind that was
					// asked for.
					selected = new Category(index);
					close();
					Message2 request = Message2.create((short) 13329);
					ItemData category = new ItemData();
					// Indexes 0..4 fit in the byte kind.
					category.setKind((byte) index);
					request.setPayload(category);
					App.getInstance().getConnection().send(request);
					// A null event is accepted, so the listener can be called without a tap.
					if (e != null) {
						e.consume();
					}
				}
			});
			addChild(button);
		}
		// Each 13330 reply fills the market's rows, then shows the market.
		addListener(TouchEvent.create((short) 13330), new ActionListener() {
			@Override
			public void onAction(Event e) {
				ItemInfoList rows = new ItemInfoList();
				((TouchEvent) e).message.read(rows);
				MarketScreen.instance.showItems(rows);
				MarketScreen.instance.show();
				e.consume();
			}
		});
	}

	final void reset() {
		selected = new Category(0);
	}
}
