/*
 * Groups the card-cell actions used by both board screens. Each action hides the tip popup and
 * reads the equipment on its Card. When the checks it makes pass, it sends a Packet with the
 * cell's slot, a grid type and an action code under its own command number. It then clears the
 * equipment locally, so the cell shows empty at once. ConfirmAction does not send anything itself:
 * it asks first and leaves the sending to ConfirmCallback.
 */
package app.board.ui;

import android.util.Log;

import app.state.GameDataManager;
import app.ui.screen.ItemListScreen;
import app.shop.InventoryPanel;
import app.ui.tip.TipPopup;

import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.overlay.DialogHelper;

import model.board.Card;
import app.model.Equipment;
import model.board.Packet;
import model.item.Stats;
import app.index.Annotation;
import app.index.PlayerState;

public class BoardActions {
	
	/** 版面 -> 弹出确认面板，确定就没了啊 */
	public static final class ConfirmAction implements ActionListener {

		/**
		 * Holds the grid type that ConfirmCallback sends. It is package-visible, like cell, so the
		 * callback can read both through its owner.
		 */
		byte type = 1;
		Card cell;

		public ConfirmAction(Card cell, byte t) {
			super();
			this.cell = cell;
			type = t;
		}

		@Override
		public final void onAction(Event event) {
			TipPopup.getInstance().hide();
			// 这里，如果该位置为空？
			if (cell.getEquipment() == null) {
				DialogHelper.showMessage(App.getInstance().getString(R.string.board_confirm_empty));
			} else if(cell.getEquipment().getType() == 32) {
				App.showToast(App.getInstance().getString(R.string.board_cannot_harvest));
			} else {
				DialogHelper.showConfirm(
						App.getInstance().getString(R.string.board_confirm_harvest),
						new ConfirmCallback(this),
						null);
				
				// The event is consumed only on the confirm path; the empty and type 32 branches
				// let it pass on.
				event.consume();
			}
		}
	}
	
	/** 收获东西 */
	public static final class HarvestAction implements ActionListener {

		private Card cell;
		private byte type = 1;

		public HarvestAction(Card cell) {
			super();
			// This check runs only with assertions enabled. On failure, Log.e writes the error and
			// its int result becomes the assertion message.
			assert cell != null : Log.e(getClass().getName(), "execute # error!");

			this.cell = cell;

			// The grid type stays 1 whatever board the cell belongs to.
			type = 1;
		}

		@Override
		public final void onAction(Event event) {
			TipPopup.getInstance().hide();
			
			Equipment cardObject = cell.getEquipment();
			if (cardObject != null) {
				// Types other than 4 and 32 go straight to the send with no extra notice. Type 32
				// only adds a toast and is still harvested.
				switch (cardObject.getType()) {
				case 4:
					TipPopup.getInstance().hide();
					break;
				case 32:
					App.showToast(App.getInstance().getString(R.string.board_companion_notice));
					break;
				}
				
				Packet dataPacket = new Packet();

				dataPacket.setSlot(cell.getSlot());
				dataPacket.setGridType(type);
				dataPacket.setAction(3);

				Message2 netPacket = Message2.create(
						(short) 8217);
				netPacket.setPayload(dataPacket);
				App.getInstance().getConnection().send(netPacket);

				// The cell is cleared locally right after sending, so a second tap finds no
				// equipment and sends nothing more.
				cell.setEquipment(null);
				// A null event is tolerated here, unlike CollectAction, which consumes its event
				// without a check.
				if(event != null) event.consume();
			}
		}
	}
	
	/** 采集 */
	public static final class CollectAction implements ActionListener {

		private Card cell;
		private byte type = 1;

		public CollectAction(Card cell) {
			super();
			assert cell != null : Log.e(getClass().getName(), "execute # error!");

			this.cell = cell;

			type = 1;
		}

		@Override
		public final void onAction(Event event) {
			TipPopup.getInstance().hide();
			// 先取得这块生产资料
			Equipment cardObject = cell.getEquipment();
			
			if(cardObject != null) {
				// Opens the inventory preview if needed, so that its selected item can be read.
				if(!InventoryPanel.PREVIEW_INSTANCE.isShowing()) {
					InventoryPanel.PREVIEW_INSTANCE.show();
				}
				
			    // 先取得当前物品
				Annotation item = InventoryPanel.PREVIEW_INSTANCE.getSelectedItem();
				
				// 这里，如果不是生产资料则不应该放
				if(cardObject.getType() != 2) {
					Log.e(getClass().getName(),
						App.getInstance().getString(R.string.board_not_collectable));
				} else {
					Stats stats = cardObject.getStats();
					// Both checks must pass. The item's level must reach the stats' required
					// level, and the tool mask and item tool flags must share a bit: mask 0b0110
					// with flags 0b0010 passes, with flags 0b1000 it fails.
					if (stats.getRequiredLevel() > item.getLevel()) {
						App.showToast(App.getInstance().getString(R.string.board_level_too_low));
					} else if ((stats.getToolMask() & item.getToolFlags()) == 0) {
						App.showToast(App.getInstance().getString(R.string.board_tool_mismatch));
					} else {
						Packet dataPacket = new Packet();

						// 当前装备
						dataPacket.setItemId(item.getId());
						dataPacket.setGridType(type);
						dataPacket.setSlot(cell.getSlot());
						// Action 31 is also used by the plant, produce and clean actions; the
						// command number tells them apart.
						dataPacket.setAction(31);

						Message2 netPacket = Message2.create(
								(short) 8209);
						netPacket.setPayload(dataPacket);
						App.getInstance().getConnection().send(netPacket);

						cell.setEquipment(null);
						event.consume();
					}
				}
			} else {
				// 这里我们不应该在这里显示 ** 为空
			    Log.e(getClass().getName(),
				    App.getInstance().getString(R.string.board_collect_empty));
			}
		}
	}
	
	/** 种田 */
	public static final class PlantAction implements ActionListener {

		private Card cell;

		public PlantAction(Card cell) {
			super();
			assert cell != null : Log.e(getClass().getName(), "execute # error!");

			this.cell = cell;
		}

		@Override
		public final void onAction(Event event) {
			TipPopup.getInstance().hide();
			
			// 先取得这块生产资料
			Equipment cardObject = cell.getEquipment();
			// An empty cell is only logged, and no packet is sent.
			if (cardObject != null) {
				PlayerState playerData = 
					GameDataManager.INSTANCE.getPlayerData();
				
				Packet dataPacket = new Packet();

				// Sends the id of the player's first tool, so the tools array must hold at least
				// one entry.
				dataPacket.setItemId(playerData.getTools()[0].getId());
				// The grid type is fixed to 2 here, while the other actions send 1.
				dataPacket.setGridType((byte) 2);
				dataPacket.setSlot(cell.getSlot());
				dataPacket.setAction(31);

				Message2 netPacket = Message2.create(
						(short) 8243);
				netPacket.setPayload(dataPacket);
				App.getInstance().getConnection().send(netPacket);

				cell.setEquipment(null);
			} else {
			    Log.e(getClass().getName(),
				    App.getInstance().getString(R.string.board_cell_empty));
			}
		}
	}
	
	/** 生产 */
	public static final class ProduceAction implements ActionListener {

		private Card cell;
		private byte type = 1;

		public ProduceAction(Card cell) {
			super();
			assert cell != null : Log.e(getClass().getName(), "execute # error!");

			this.cell = cell;

			type = 1;
		}

		@Override
		public final void onAction(Event event) {
			TipPopup.getInstance().hide();
			
			Equipment cardObject = cell.getEquipment();
			if (cardObject != null) {
			    // This tests bit 0x20 rather than equality, so any type with that bit set is
			    // refused, including 32.
			    if ((cardObject.getType() & 0x20) != 0) {
			    	App.showToast(App.getInstance().getString(R.string.board_cannot_produce));
			    } else {
			    	// The item list is shown and reset only when it is not already showing, so a
			    	// list that is already open keeps its current page.
			    	if(!ItemListScreen.instance.isShowing()) {
			    		ItemListScreen.instance.show();
				    	ItemListScreen.instance.resetPage();
				    }
			    	
			    	PlayerState playerData = 
						GameDataManager.INSTANCE.getPlayerData();
					
					Packet dataPacket = new Packet();

					dataPacket.setItemId(playerData.getTools()[0].getId());
					dataPacket.setGridType(type);
					dataPacket.setSlot(cell.getSlot());
					dataPacket.setAction(31);

					Message2 netPacket = Message2.create(
							(short) 8233);
					netPacket.setPayload(dataPacket);
					App.getInstance().getConnection().send(netPacket);

					cell.setEquipment(null);
			    }
			} else {
				Log.e(getClass().getName(),
					App.getInstance().getString(R.string.board_cell_empty));
			}
		}
	}
	
	/** 打理 */
	public static final class CleanAction implements ActionListener {

		private Card cell;
		private byte type = 1;

		public CleanAction(Card cell) {
			super();
			assert cell != null : Log.e(getClass().getName(), "execute # error!");

			this.cell = cell;

			type = 1;
		}

		@Override
		public final void onAction(Event event) {
			TipPopup.getInstance().hide();
			
			Equipment cardObject = cell.getEquipment();
			if (cardObject != null) {
				PlayerState playerData = 
					GameDataManager.INSTANCE.getPlayerData();
				
				Packet dataPacket = new Packet();

				// Like PlantAction and ProduceAction, this sends the first tool's id; only the
				// command number, 8242, differs from theirs.
				dataPacket.setItemId(playerData.getTools()[0].getId());
				dataPacket.setSlot(cell.getSlot());
				dataPacket.setGridType(type);
				dataPacket.setAction(31);

				Message2 netPacket = Message2.create(
						(short) 8242);
				netPacket.setPayload(dataPacket);
				App.getInstance().getConnection().send(netPacket);

				cell.setEquipment(null);
			} else {
			    Log.e(getClass().getName(),
				    App.getInstance().getString(R.string.board_cell_empty));
			}
		}
	}
}
