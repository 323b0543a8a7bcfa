/*
 * Shows a single shared pop-up menu for a card on the board: a text description of the card's
 * equipment above a row of action buttons chosen by the equipment's type. refresh takes the anchor
 * view whose tag is a CardIcon. It rebuilds the buttons only when the card changes, and then
 * places the menu through the shared TipPopup, kept inside the screen. The reusable CraftHandler
 * checks the recipe's ingredient counts. If every count is met it sends a packet for the card;
 * otherwise it hands the card to ItemShopPanel and opens that panel.
 */
package app.board.ui;

import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.App;
import com.game.app.R;

import app.ui.card.CardIcon;
import app.ui.tip.TipPopup;
import app.ui.widget.DrawableSprite;
import app.ui.ThemeButton;
import com.text.Texts;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.overlay.Container;
import app.overlay.RichText;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import model.board.Card;
import app.model.Equipment;
import model.board.Packet;

final class ActionMenu extends Container {
	/**
	 * Created lazily by getInstance, so every caller of refresh shares one menu and its selection
	 * state.
	 */
	private static ActionMenu instance = null;
	/**
	 * Last card shown. It is compared by reference, so refresh rebuilds the buttons only when a
	 * different Card object arrives.
	 */
	private Card selectedItem = null;
	private RichText infoLabel = null;
	private Container menuPanel = null;
	private final ActionListener dismissListener = new DismissListener(this);
	/**
	 * Created on the first type-4 card and then reused; refresh overwrites its target each time,
	 * so it always acts on the card shown most recently.
	 */
	private CraftHandler useHandler;

	private ActionMenu() {
		setBackground(DrawableSprite.ofResource(R.drawable.uU));
		setSpacing(5);
		setMargins(Layouts.STANDARD);
		int btnWidth;
		{
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextSize(18);
			float actualWidth = textPaint.measureText(App.getInstance()
					.getString(R.string.afu));
			// The cast rounds the measured width before the multiplication, so a width of 20.3
			// becomes 20, then 20 * 8 + 56 + 24 + 4 = 244 pixels.
			btnWidth = (int) (actualWidth + 0.5) * 8 + 56 + 24 + 4;
			setWidth(btnWidth);
		}
		menuPanel = new Container(Layouts.ROW);
		menuPanel.setHeight(40);
		menuPanel.setAlign(HAlign.Center, VAlign.Bottom);
		addChild(menuPanel);
		infoLabel = new RichText("", -1, 18);
		// Kept 10 pixels narrower than the menu so the wrapped description stays inside the
		// background.
		infoLabel.setWidth(btnWidth - 10);
		infoLabel.setAlign(HAlign.Center, VAlign.Top);
		addChild(infoLabel);
	}

	private static ThemeButton createButton(final String label, final ActionListener listener) {
		ThemeButton btn = new ThemeButton(label, -1, 18);
		btn.setVAlign(VAlign.Bottom);
		btn.setTextOffset(2, 0);
		btn.setInnerPadding(7, 3);
		btn.setListener(listener);
		return btn;
	}

	public static ActionMenu getInstance() {
		if (instance == null) {
			instance = new ActionMenu();
		}
		return instance;
	}

	/**
	 * Precondition: the anchor's tag must be a CardIcon, or the cast fails. Calling this again
	 * with the same card skips the rebuild but still repositions the menu.
	 */
	final void refresh(final DrawArea anchor) {
		final Card card = ((CardIcon) anchor.getTag()).getCard();
		if (selectedItem != card) {
			selectedItem = card;
			// Cleared before any button is added, so switching cards never stacks old buttons
			// beside new ones.
			menuPanel.clear();
			final Equipment item = card.getEquipment();
			if (item != null) {
				infoLabel.setText(Texts.describe(item));
				ActionListener handler;
				// the offered actions depend on the card's type
				switch (item.getType()) {
				case 16: {
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.abu),
							new BoardActions.CleanAction(card)));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.afk),
							new BoardActions.HarvestAction(card)));
					break;
				}
				case 1: {
					handler = new BoardActions.ProduceAction(card);
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.adD), handler));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.Qi),
							new BoardActions.ConfirmAction(card,
									(byte) 1)));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.abu),
							new BoardActions.CleanAction(card)));
					break;
				}
				case 256: {
					handler = new BoardActions.ProduceAction(card);
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.adD), handler));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.Qi),
							new BoardActions.ConfirmAction(card,
									(byte) 1)));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.abu),
							new BoardActions.CleanAction(card)));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.afk), dismissListener));
					break;
				}
				case 2: {
					handler = new BoardActions.ProduceAction(card);
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.adD), handler));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.Qi),
							new BoardActions.ConfirmAction(card,
									(byte) 1)));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.abu),
							new BoardActions.CleanAction(card)));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.afo),
							new BoardActions.CollectAction(card)));
					break;
				}
				case 4: {
					handler = new BoardActions.ProduceAction(card);
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.adD), handler));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.Qi),
							new BoardActions.ConfirmAction(card,
									(byte) 1)));
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.abu),
							new BoardActions.CleanAction(card)));
					// Only this case uses the shared handler; its target is set before the button
					// is added, so a tap uses the current card.
					if (useHandler == null) {
						useHandler = new CraftHandler();
					}
					useHandler.target = card;
					handler = useHandler;
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.Ny), handler));
					break;
				}
				case 32: {
					menuPanel.addChild(createButton(
							App.getInstance().getString(R.string.abu),
							new BoardActions.CleanAction(card)));
					break;
				}
				}
				// The menu height follows the description: the label's measured height plus a
				// fixed 50. Types with no case keep their description but get no buttons.
				setHeightAdjust(infoLabel.measureHeight() + 50);
			}
		}
		// A card whose equipment is null closes the pop-up instead of showing an empty menu.
		if (selectedItem.getEquipment() == null) {
			TipPopup.getInstance().close();
		} else {
			Rect rect = anchor.getBounds();
			int x = rect.centerX();
			int y = rect.centerY();
			int th = getHeight();
			int tw = getWidth();
			GameSession.getInstance().getScreenRect();
			// keep the menu inside the screen
			if (x + tw > App.getInstance().getScreenWidth()) {
				x = App.getInstance().getScreenWidth() - 15 - tw;
			}
			if (y + th > App.getInstance().getScreenHeight()) {
				y = App.getInstance().getScreenHeight() - 15 - th;
			}
			TipPopup.getInstance().showAt(ActionMenu.this, x, y);
		}
	}

	/**
	 * One instance serves every type-4 card. onAction reads the target at tap time, not when the
	 * button was built.
	 */
	private final class CraftHandler implements ActionListener {

		Card target;

		CraftHandler() {
			super();
		}

		@Override
		public final void onAction(Event event) {
			if (target != null && target.getEquipment() != null
					&& target.getEquipment().getRecipe() != null) {
				Equipment[] list = target.getEquipment().getRecipe()
						.getIngredients();
				byte[] oneLevels = target.getEquipment().getRecipe().getRequiredCounts();
				boolean hasAll = true;
				// Ingredients and required counts are parallel arrays read by the same index.
				// Counts of 3 and 4 against 2 and 5 stop at the second entry, with hasAll false.
				for (int i = 0, l = list.length; i < l; i++) {
					if (list[i].getCount() < oneLevels[i]) {
						hasAll = false;
						break;
					}
				}
				// Mode 1 and option 3 go out under message code 8217, the same code ItemShopPanel
				// binds its clear-selection listener to.
				if (hasAll) {
					Packet pkg = new Packet();
					pkg.setCardId(target.getId());
					pkg.setMode((byte) 1);
					pkg.setOption(3);
					Message2 protocol = Message2.create((short) 8217);
					protocol.setBody(pkg);
					App.getInstance().getConnection().send(protocol);
					// The card's equipment is cleared locally right after the send, so the next
					// refresh of this card closes the pop-up.
					target.setEquipment((Equipment) null);
				} else {
					// The panel gets its selection before the board screen closes and the panel is
					// shown.
					ItemShopPanel.instance.setSelected(target);
					MainBoardScreen.INSTANCE.close();
					ItemShopPanel.instance.show();
				}
				TipPopup.getInstance().close();
			}
			// The event is consumed even when the target or its recipe is missing and nothing else
			// happened.
			event.consume();
		}

	}

}
