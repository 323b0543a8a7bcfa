/*
 * Builds and shows the dialog for unlocking more cells on a board. showExpandDialog picks the card
 * array by grid type (1 main, 2 big, 4 collector) and counts the cells from the unlocked edge up
 * to the tapped slot. It prices them per cell at 15, 30 or 50 gold and compares the price with the
 * player's gold. With enough gold, a confirm dialog runs ExpandAction, which sends command 8297
 * with action 3; otherwise only a message is shown.
 */
package app.board.ui;

import app.state.GameDataManager;

import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.overlay.DialogHelper;

import model.board.Card;
import model.board.Packet;

public final class BoardUtils {
	
	/** 雕版扩容所用 */
	public static void showExpandDialog(
			final byte type, 
			final byte slot) {
		int money = GameDataManager.INSTANCE.getPlayerData().getGold();
		int number = 1;
		int cost = 1;

		int price = 0;
		String message = "";
		boolean expand = false;
		switch (type) {
		case 1:
			Card[] board = GameDataManager.INSTANCE.getPlayerData().getMainCards();
			// Scans the main cards for the first card with state 1 and steps back one index. If no
			// card has state 1, first ends at the array length; if card 0 has state 1, it ends at
			// -1.
			byte first = 0;
			while (true) {
				if (first >= board.length) {
					first = (byte) board.length;
					break;
				}

				if (board[first].getState() == 1) {
					--first;
					break;
				}

				++first;
			}
			
			// For example, states [0,0,0,1,1,1] give first = 2, so tapping slot 5 gives number 3
			// and price 3 * 15 = 45.
			number = slot - first;
			cost = 15;
			price = cost*number;
			// Gold exactly equal to the price counts as enough.
			if (money < price) {
				message = App.getInstance().getString( R.string.expand_prefix ) + number + App.getInstance().getString( R.string.expand_main_unit ) + price + App.getInstance().getString( R.string.expand_not_enough );
				expand = false;
			} else {
				message = App.getInstance().getString( R.string.expand_prefix ) + number + App.getInstance().getString( R.string.expand_main_unit ) + price + App.getInstance().getString( R.string.expand_confirm );
				expand = true;
			}
			break;

		case 4:
			number = slot - firstLockedInList();
			cost = 50;
			price = cost*number;
			if (money < price) {
				message = App.getInstance().getString( R.string.expand_prefix ) + number + App.getInstance().getString( R.string.expand_collector_unit ) + price + App.getInstance().getString( R.string.expand_not_enough );
				expand = false;
			} else {
				message = App.getInstance().getString( R.string.expand_prefix ) + number + App.getInstance().getString( R.string.expand_collector_unit ) + price + App.getInstance().getString( R.string.expand_confirm );
				expand = true;
			}
			break;

		case 2:
			number = slot - firstLockedInGrid();
			cost = 30;
			price = cost*number;
			if (money < price) {
				message = App.getInstance().getString( R.string.expand_prefix ) + number + App.getInstance().getString( R.string.expand_big_unit ) + price + App.getInstance().getString( R.string.expand_not_enough );
				expand = false;
			} else {
				message = App.getInstance().getString( R.string.expand_prefix ) + number + App.getInstance().getString( R.string.expand_big_unit ) + price + App.getInstance().getString( R.string.expand_confirm );
				expand = true;
			}
			break;
			
		// Unknown types fail the assertion when assertions are on; otherwise the method returns
		// without showing anything.
		default:
			assert false;
			return;
		}

		// 金币 是否足够
		if (expand) {
			DialogHelper.showConfirm(
					message,
					new ExpandAction(type, slot),
					null);
		} else {
			DialogHelper.showMessage(
					message);
		}
	}
	
	/** 一共有几块*/
	private static final int firstLockedInList() {
		// Runs the same scan as the main-board case, over the collector cards. It returns the
		// index before the first state 1 card, or the length if none has state 1.
		Card[] board = GameDataManager.INSTANCE.getPlayerData().getCollectorCards();
		byte firstLocked = 0;
		while (true) {
			if (firstLocked >= board.length) {
				firstLocked = (byte) board.length;
				break;
			}

			if (board[firstLocked].getState() == 1) {
				--firstLocked;
				break;
			}

			++firstLocked;
		}

		return firstLocked;
	}
	
	/** 一共有几块 这里 */
	private static final int firstLockedInGrid() {
		// Runs the same scan over the big cards, for grid type 2.
		Card[] cards = GameDataManager.INSTANCE.getPlayerData().getBigCards();
		byte firstLocked = 0;
		while (true) {
			if (firstLocked >= cards.length) {
				firstLocked = (byte) cards.length;
				break;
			}

			if (cards[firstLocked].getState() == 1) {
				--firstLocked;
				break;
			}

			++firstLocked;
		}

		return firstLocked;
	}
	
	/** 扩容东西 */
	private static final class ExpandAction implements ActionListener {

		byte type;
		byte slot;

		ExpandAction(final byte type, final byte slot) {
			super();

			this.type = type;
			this.slot = slot;
		}

		@Override
		public final void onAction(Event event) {
			// Runs only after the user confirms. The packet carries the tapped slot and grid type,
			// not the count shown in the dialog.
			Packet dataPacket = new Packet();

			dataPacket.setSlot(slot);
			dataPacket.setGridType(type);
			dataPacket.setAction(3);

			Message2 netPacket = Message2.create((short) 8297);
			netPacket.setPayload(dataPacket);
			App.getInstance().getConnection().send(netPacket);
		}
	}
}
