/*
 * Shows a single shared screen for crafting the selected card's equipment. The screen holds the
 * item name coloured by quality, the recipe title, up to six ingredient slots showing held over
 * required counts, and two buttons. On every step, onStep redraws from the selected card and
 * reassigns the buttons' visibility and listeners, depending on whether every required count is
 * met. Holding or tapping a slot shows a tip; tapping that tip takes the player to where the
 * ingredient is obtained. Three incoming message keys are bound to listeners in the constructor,
 * and reset clears both selections.
 */
package app.board.ui;

import android.graphics.Rect;

import com.game.app.App;
import com.game.app.R;

import app.ui.card.CardIcon;
import app.board.shop.ShopDialog;
import app.ui.tip.TipPopup;
import app.ui.widget.DrawableSprite;
import app.map.MapCamera;
import app.world.Npc;
import app.world.World;
import com.game.result.BaseScreen;
import com.game.result.MapScreen;
import ui.overlay.MessageOverlay;
import engine.core.action.ActionListener;
import engine.core.action.ClickHandlerBase;
import engine.core.event.Event;
import engine.core.session.GameSession;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.view.DrawArea;
import app.overlay.EffectManager.Layer;
import engine.overlay.layout.Layouts;
import model.board.Card;
import app.model.Equipment;
import game.data.feature.FeatureState;
import model.source.SourceInfo;
import engine.core.event.net.MessageKey;

public final class ItemShopPanel extends BaseScreen {

	/**
	 * Resolved once when the class loads, before instance below is built, because the constructor
	 * reads this array. Entry 0 labels buttons[0] and entry 1 labels buttons[1].
	 */
	public static final String[] buttonLabels = {
			App.getInstance().getString(R.string.NA),
			App.getInstance().getString(R.string.NB) };

	/**
	 * Card whose recipe is shown; onStep draws nothing while it is null. It is package-visible so
	 * the listener classes can read and clear it.
	 */
	Card selected;
	public static ItemShopPanel instance = new ItemShopPanel();

	public final void setSelectedStack(Equipment stack) {
		selectedStack = stack;
	}

	/**
	 * When set, both transfer listeners send this stack instead of running the harvest action on
	 * the card.
	 */
	Equipment selectedStack;

	private Label typeLabel;
	private RichText weightLabel;
	/**
	 * onStep fills slot i from ingredient i, so a recipe can show at most six ingredients.
	 */
	private ItemSlot[] slots = new ItemSlot[6];
	private Button2[] buttons = new Button2[2];

	private ActionListener useListener = new ClearSelectionListener(this);
	private ActionListener sellListener = new ExitConfirmListener(this);
	private ActionListener discardListener = new MessageCloseListener(this);

	/**
	 * Each incoming message key gets its own listener: 8217 clears and closes, 8343 reports an
	 * error and closes, and 8344 reports an error and stays open.
	 */
	private ItemShopPanel() {
		bindKey(MessageKey.of((short) 8217),
				useListener);
		bindKey(MessageKey.of((short) 8343), sellListener);
		bindKey(MessageKey.of((short) 8344), discardListener);
		setTitle(App.getInstance().getString(R.string.NC));
		setSizePercent(31, 70);
		setLayer(Layer.top);
		setAlign(HAlign.Center, VAlign.Center);
		Container panel = new Container();
		panel.fillParent();
		panel.setLayout(Layouts.STACK);
		addChild(panel);
		{
			Container layout = new Container();
			layout.setSizePercent(98, 37);
			layout.setHAlign(HAlign.Center);
			layout.setLayout(Layouts.STACK);
			panel.addChild(layout);
			typeLabel = new Label();
			typeLabel.setEmphasis();
			typeLabel.setFontSize(24);
			layout.addChild(typeLabel);
			weightLabel = new RichText();
			weightLabel.setColor(-1);
			weightLabel.setTextSize(18);
			weightLabel.setVertical();
			weightLabel.setBold();
			layout.addChild(weightLabel);
		}
		{
			Label label = new Label(" " + App.getInstance().getString(R.string.ND),
					-1, 18);
			label.setVertical();
			label.setBold();
			panel.addChild(label);
		}
		{
			Container layout = new Container();
			layout.setSize(210, 124);
			layout.setHAlign(HAlign.Center);
			layout.setLayout(Layouts.GRID);
			panel.addChild(layout);
			for (int i = 0; i < slots.length; ++i) {
				slots[i] = new ItemSlot();
				slots[i].enableTouch();
				layout.addChild(slots[i]);
			}
			layout.finish();
		}
		{
			Container layout = new Container();
			layout.setWidthPercent(98);
			layout.setHeight(40);
			layout.setVAlign(VAlign.Bottom);
			layout.setHAlign(HAlign.Center);
			layout.setLayout(Layouts.ROW);
			// The button row is added to the screen itself rather than to the stacked panel.
			addChild(layout);
			for (int i = 0; i < 2; ++i) {
				buttons[i] = new Button2(buttonLabels[i]);
				buttons[i].setSize(100, 35);
				buttons[i].setVAlign(VAlign.Bottom);
				// Only the second button gets the 15-pixel leading margin, which separates it from
				// the first.
				if (i > 0) {
					buttons[i].setMargins(15, 0, 0, 5);
				} else {
					buttons[i].setMargins(0, 0, 0, 5);
				}
				layout.addChild(buttons[i]);
			}
		}
	}

	@Override
	public final void reset() {
		super.reset();
		// Both selections are dropped so that the next opening shows no stale recipe.
		selectedStack = null;
		selected = null;
	}

	public final void setSelected(Card selected) {
		this.selected = selected;
	}

	@Override
	public final void onStep() {
		// Expects the selected card to have equipment with a recipe. The rarity colour is looked
		// up by quality index.
		if (selected != null) {
			typeLabel.setColor(Equipment.rarityColors[selected
					.getEquipment().getQuality()]);
			typeLabel.setText(selected.getEquipment().getName());
			weightLabel.setText(selected.getEquipment().getRecipe()
					.getTitle());
			byte[] oneLevels;
			SourceInfo[] items;
			Equipment[] list;
			// Only the icon and count text are reset here. Slots beyond the ingredient count keep
			// their old stack but are not refreshed.
			for (int i = 0; i < slots.length; ++i) {
				slots[i].setIcon((Painter) null);
				slots[i].countLabel.setText("");
			}
			list = selected.getEquipment().getRecipe().getIngredients();
			items = selected.getEquipment().getRecipe().getSources();
			oneLevels = selected.getEquipment().getRecipe().getRequiredCounts();
			// the exchange is offered only when every required count is reached
			boolean hasAll = true;
			// Ingredients, sources and required counts are parallel arrays. Holding 2 of 3 and 5
			// of 5 leaves hasAll false.
			for (int i = 0; i < list.length; ++i) {
				slots[i].stack = list[i];
				slots[i].requiredLevel = oneLevels[i];
				slots[i].info = items[i];
				slots[i].refresh();
				if (slots[i].stack.getCount() < slots[i].requiredLevel) {
					hasAll = false;
				}
			}
			// Requirements met: the first button is disabled and the second is shown, wired to
			// send the transfer.
			if (hasAll) {
				buttons[0].setEnabled(false);
				buttons[1].setVisible(true);
				buttons[1].setEnabled(true);
				buttons[1].setListener(transferListener);
			} else {
				// Requirements not met: the first button is wired to the fallback if feature 70 is
				// unlocked. Otherwise it is hidden but carries a hint listener. The second button
				// is hidden and carries the exit hint. New hint listeners are built on every step.
				buttons[0].setEnabled(true);
				if (FeatureState.INSTANCE
						.isUnlocked((short) 70)) {
					buttons[0].setVisible(true);
					buttons[0].setListener(fallbackListener);
				} else {
					buttons[0].setVisible(false);
					buttons[0].setListener(new SellHintListener(
							buttons[0]));
				}
				buttons[1].setVisible(false);
				buttons[1].setEnabled(true);
				buttons[1].setListener(new ExitHintTip(
						buttons[1]));
			}
		}
	}

	/**
	 * Runs when the player taps an ingredient tip; it moves the player toward the ingredient's
	 * source.
	 */
	private final class UseItemListener implements ActionListener {

		SourceInfo item;

		public UseItemListener() {
			super();
		}

		@Override
		public final void onAction(final Event event) {
			if (item != null) {
				// Any player state other than 0 only shows a message; the panel stays open.
				if (World.player.getState() != 0) {
					MessageOverlay.show(App.getInstance().getString(R.string.Nz));
				} else {
					short id = item.getMapId();
					if (World.player.getMapId() == id) {
						// On the current map a shop is preferred over an NPC. Either way the view
						// moves to a map position minus the camera offset.
						if (item.getShopId() > 0) {
							World.getInstance();
							short[] pos = World.getMap().getEntrance();
							World.getInstance().getView()
									.moveTo(pos[0]
											- MapCamera.INSTANCE
													.getOffsetX(),
											pos[1]
													- MapCamera.INSTANCE
															.getOffsetY());
							ShopDialog.INSTANCE.open(item.getShopId());
						} else if (item.getNpcId() > 0) {
							World.getInstance();
							Npc npc = World.findNpc(item.getNpcId());
							int x = npc.getX()
									- MapCamera.INSTANCE
											.getOffsetX();
							int y = npc.getY()
									- MapCamera.INSTANCE
											.getOffsetY();
							int skin = npc.getSprite().getId();
							World.getInstance()
									.select(skin);
							World.getInstance()
									.getView().moveTo(x, y);
						}
					} else {
						// For another map, the map screen is opened on that map and the source is
						// stored in World as pending.
						MapScreen.instance.prepare();
						MapScreen.instance.setStage(item
								.getMapId());
						MapScreen.instance.open();
						World.getInstance().pendingSource = item;
					}
					TipPopup.getInstance().close();
					ItemShopPanel.this.close();
				}
			}
			event.consume();
		}

	}

	/**
	 * Builds the ingredient tip: the name, the optional description, and a final line whose tap
	 * runs UseItemListener for this source.
	 */
	private final class ItemInfoTip extends ClickHandlerBase {

		Equipment stack;
		SourceInfo info;

		public ItemInfoTip(DrawArea anchor) {
			super(anchor);
		}

		@Override
		public final void onAction(final Event event) {
			if (stack != null) {
				final StringBuffer sb = new StringBuffer();
				sb.append(stack.getName());
				sb.append("\n");
				if (info != null && info.getDescription() != null) {
					sb.append(info.getDescription());
				}
				sb.append("\n").append(
						"@{u}" + App.getInstance().getString(R.string.NI));
				RichText label = new RichText(sb.toString(), -1, 18);
				label.setWidth(190);
				label.setLines(4);
				label.setBold();
				label.setBackground(DrawableSprite
						.ofResource(R.drawable.tH));
				UseItemListener listener = new UseItemListener();
				listener.item = info;
				label.setListener(listener);
				final Rect rect = view.getBounds();
				int x = rect.centerX();
				int y = rect.centerY();
				Rect sr = GameSession.getInstance().getScreenRect();
				TipPopup.getInstance().setDelay(10);
				// The tip opens toward the screen's centre. With an 800-pixel-wide screen, a slot
				// centred at x 500 gets HAlign.Right.
				TipPopup.getInstance().showAligned(
						label,
						x,
						y,
						x > sr.centerX() ? HAlign.Right : HAlign.Left,
						y > sr.centerY() ? VAlign.Bottom
								: VAlign.Top);
			}
		}
	}

	/**
	 * Hint shown by the hidden second button when requirements are unmet; it uses the same
	 * quadrant placement as the ingredient tip.
	 */
	private final class ExitHintTip extends ClickHandlerBase {

		public ExitHintTip(DrawArea anchor) {
			super(anchor);
		}

		@Override
		public final void onAction(Event event) {
			RichText label = new RichText(App.getInstance().getString(R.string.NH), -1, 18);
			label.setWidth(160);
			label.setLines(2);
			label.setBold();
			label.setBackground(DrawableSprite.ofResource(R.drawable.uU));
			final Rect rect = view.getBounds();
			int x = rect.centerX();
			int y = rect.centerY();
			Rect sr = GameSession.getInstance().getScreenRect();
			TipPopup.getInstance().showAligned(
					label,
					x,
					y,
					x > sr.centerX() ? HAlign.Right : HAlign.Left,
					y > sr.centerY() ? VAlign.Bottom
							: VAlign.Top);
			event.consume();
		}

	}

	/**
	 * Hint carried by the first button while feature 70 is locked; it uses four lines where the
	 * exit hint uses two.
	 */
	private final class SellHintListener extends ClickHandlerBase {

		public SellHintListener(DrawArea anchor) {
			super(anchor);
		}

		@Override
		public final void onAction(Event event) {
			RichText label = new RichText(App.getInstance().getString(R.string.NG), -1, 18);
			label.setWidth(160);
			label.setLines(4);
			label.setBold();
			label.setBackground(DrawableSprite.ofResource(R.drawable.uU));
			final Rect rect = view.getBounds();
			int x = rect.centerX();
			int y = rect.centerY();
			Rect sr = GameSession.getInstance().getScreenRect();
			TipPopup.getInstance().showAligned(label, x, y,
					x > sr.centerX() ? HAlign.Right : HAlign.Left,
					y > sr.centerY() ? VAlign.Bottom : VAlign.Top);
			event.consume();
		}

	}

	private final class ItemSlot extends Container {

		Equipment stack;
		byte requiredLevel;
		SourceInfo info;
		Label countLabel;

		ItemSlot() {
			super();
			setSize(50, 50);
			setMargins(15, 5, 0, 0);
			setBackground(DrawableSprite
					.ofStates(R.drawable.ls,
							R.drawable.lu));
			enableTouch();
			countLabel = new Label();
			countLabel.setFontSize(16);
			countLabel.setColor(-1);
			countLabel.setHeight();
			countLabel.setShadow(0xff000000);
			countLabel.setEmphasis();
			countLabel.setAlign(HAlign.Right, VAlign.Bottom);
			countLabel.setMargins(0, 0, 3, 3);
			addChild(countLabel);
		}

		/** The tip runs when the slot is held down. */
		final void setTip(ActionListener tip) {
			setOnPress(tip);
		}

		/**
		 * A new Card is wrapped around the stack on each call so that CardIcon can draw it. The
		 * same tip serves as both the press handler and the tap listener.
		 */
		public final void refresh() {
			if (stack != null) {
				Card card = new Card();
				card.setEquipment(stack);
				CardIcon icon = new CardIcon(card);
				icon.compact();
				setIcon(icon);
				ItemInfoTip tip = new ItemInfoTip(this);
				tip.stack = stack;
				tip.info = info;
				setTip(tip);
				setListener(tip);
				// The count turns green once the held amount reaches the requirement, shown as,
				// for example, "3/5".
				if (requiredLevel <= stack.getCount()) {
					countLabel.setColor(0xff00ff00);
				} else {
					countLabel.setColor(0xffffffff);
				}
				countLabel.setText(stack.getCount() + "/" + requiredLevel);
			} else {
				setTip((ActionListener) null);
				setIcon((Painter) null);
				countLabel.setText("");
			}
		}

	}

	/**
	 * Instance initialisers run before the constructor body, so both listeners exist by the time
	 * onStep assigns them.
	 */
	private ActionListener transferListener = new ItemTransferListener(this);
	private ActionListener fallbackListener = new ItemTransferFallbackListener(this);
}
