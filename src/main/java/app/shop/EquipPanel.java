package app.shop;

import app.index.PlayerState;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import app.ui.card.CardIcon;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.overlay.layout.Layouts;
import model.board.Card;

/**
 * Puts a card from the bag into a card slot of the unit selected in the own bag (action 33). A slot
 * tap in the own bag picks the slot; a card tap here picks the card; confirm sends 8211.
 */
public final class EquipPanel extends BaseScreen {
	public static final EquipPanel INSTANCE = new EquipPanel();
	/** The slot to fill; its equipment is the card picked here. */
	Card selection = new Card();
	Container cards;
	Button2 confirm;
	private EquipPanel(){
		super();
		setAlign(HAlign.Center, VAlign.Center);
		setSize(360,300);
		setTitle(App.getInstance().getString(R.string.Zf));
	}
	@Override
	protected final void onInit() {
		cards = new Container();
		cards.fillWidth();
		cards.setHeight(200);
		cards.setLayout(Layouts.FLOW);
		addDisplayItem(cards);
		confirm = new Button2(App.getInstance().getString(R.string.Zf));
		confirm.setSize(70,30);
		confirm.setHAlign(HAlign.Center);
		confirm.setClickListener(new ConfirmSelectionListener(this));
		addDisplayItem(confirm);
		// The shared preview from the inventory panel is shown in this panel too.
		addDisplayItem(InventoryPanel.PREVIEW_INSTANCE);
	}
	@Override
	protected final void onStep() {
		PlayerState data = GameDataManager.INSTANCE.getPlayerData();
		Card[] bag = data == null ? null : data.getBagSlots();
		// Rebuilt from the current bag on every step, so cards that left the bag vanish. No player
		// data or no bag leaves the list empty.
		cards.removeAllChildren();
		if(bag == null)return;
		for(int idx=0;idx<bag.length;idx++){
			// Only cards with equipment are offered; empty bag slots are skipped.
			if(bag[idx] == null || bag[idx].getEquipment() == null)continue;
			DrawArea card = new DrawArea();
			card.setSize(46,46);
			card.setMargin(4);
			card.setImage(new CardIcon(bag[idx]));
			card.setClickListener(new PickListener(bag[idx]));
			cards.add(card);
		}
	}
	/** A card tap: the card goes into the selected slot until confirm sends it. */
	private final class PickListener implements ActionListener {
		final Card card;
		PickListener(Card card){
			this.card = card;
		}
		@Override
		public final void onAction(Event event) {
			// selection is the slot's own card object, set by SlotListener, so the slot changes
			// before confirm is pressed. A later tap overwrites the pick.
			selection.setEquipment(card.getEquipment());
			event.consume();
		}
	}
	/**
	 * A card slot of a bag. In the own bag (edit true) the tap picks the slot and opens this panel;
	 * another player's bag only shows its cards.
	 */
	public static final class SlotListener implements ActionListener {
		final DrawArea slot;
		final boolean edit;
		public SlotListener(DrawArea slot, boolean edit){
			this.slot = slot;
			this.edit = edit;
		}
		@Override
		public final void onAction(Event event) {
			// The slot's painter must be a CardIcon, or the cast throws.
			Card card = ((CardIcon) slot.getPainter()).getCard();
			// Another player's bag, or an empty slot, only consumes the tap.
			if(edit && card != null){
				INSTANCE.selection = card;
				INSTANCE.open();
			}
			// A null event is accepted, so the listener can be called without a tap.
			if(event != null)event.consume();
		}
	}
}
