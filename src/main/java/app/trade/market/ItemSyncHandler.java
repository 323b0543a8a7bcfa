/*
 * Applies server messages to the TradeWindow's state. A full list (13314) adds a FloatingItem per
 * item and refreshes the items view. An update (13316) merges items by id, appends notices to the
 * setup log and refreshes the bag-driven rows. A single reply (13318) replaces one known item's
 * data. screen.entries is kept in ascending y order, with each new item inserted before the first
 * entry whose y is not smaller. The event is consumed for every message type.
 */
package app.trade.market;

import com.game.app.R;
import com.game.app.App;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.overlay.RichText;
import app.state.core.BagHolder;
import protocol.trade.ItemData;
import protocol.trade.ItemListMessage;
import protocol.trade.ItemNotice;
import protocol.trade.ItemUpdateMessage;

final class ItemSyncHandler implements ActionListener
{

	final TradeWindow screen;
	
	ItemSyncHandler(TradeWindow screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onAction(Event event)
	{
		// Precondition: the event is a TouchEvent carrying a message.
		Message2 message = ((TouchEvent)event).message;
		switch (message.getType()) {
		case 13314: // full item list
			{
				ItemListMessage list = new ItemListMessage();
				message.read(list);
				ItemData[] items = list.getItems();
				if (items != null) {
					for (int i = 0; i < items.length; i++) {
						FloatingItem floatingItem = new FloatingItem(items[i]);
						// Ordered insertion example: with entries at y 210 and 300, a new y of 250
						// fails at j=0, matches at j=1 and is inserted at index 1. A new y of 350
						// reaches the last index without a match and is appended. The empty list
						// is handled separately because the loop would not run at all.
						if (screen.entries.size() != 0) {
							for (int j = 0; j < screen.entries.size(); j++) {
								if (screen.entries.get(j).y >= floatingItem.y) {
									screen.entries.add(j, floatingItem);
									break;
								} else if (j == screen.entries.size() - 1) {
									screen.entries.add(floatingItem);
									break;
								}
							}
						} else {
							screen.entries.add(floatingItem);
						}
					}
				}
				// Only this branch calls refreshItems; the 13316 branch changes entries without
				// it.
				screen.refreshItems();
			}
			break;
		case 13316: // item and notice update
			{
				ItemUpdateMessage update = new ItemUpdateMessage();
				message.read(update);
				if (update.hasItemList()) {
					ItemData[] items = update.getItemList().getItems();
					if (items != null) {
						for (int i = 0; i < items.length; i++) {
							boolean found = false;
							for (FloatingItem floatingItem: screen.entries) {
								// A known id swaps in the new data and recomputes x, keeping the
								// entry's y and its place in the list.
								if (floatingItem.item.getId() == items[i].getId()) {
									found = true;
									floatingItem.item = items[i];
									floatingItem.update();
									break;
								}
							}
							// Unknown ids go through the same ordered insertion as the full list.
							if (!found) {
								FloatingItem floatingItem = new FloatingItem(items[i]);
								if (screen.entries.size() != 0) {
									for (int j = 0; j < screen.entries.size(); j++) {
										if (screen.entries.get(j).y >= floatingItem.y) {
											screen.entries.add(j, floatingItem);
											break;
										} else if (j == screen.entries.size() - 1) {
											screen.entries.add(floatingItem);
											break;
										}
									}
								} else {
									screen.entries.add(floatingItem);
								}
							}
						}
					}
				}
				if (update.hasNotices()) {
					ItemNotice[] notices = update.getNoticeList().getNotices();
					if (notices != null) {
						for (int i = 0; i < notices.length; i++) {
							// Once the log holds two widgets, the oldest is dropped before each
							// new notice, so the count stays at two.
							if (screen.setup.getItems().size() == 2) {
								screen.setup.removeItem(0);
							}
							for (FloatingItem floatingItem: screen.entries) {
								if (floatingItem.item.getId() == notices[i].getItemId()) {
									// Re-keys the matching entry to the notice's new id, so later
									// messages find it under that id.
									floatingItem.item.setId(notices[i].getNewId());
									break;
								}
							}
							String notice = "" + notices[i].getOwnerName() + App.getInstance().getString(R.string.OM) +
									notices[i].getItemName() + App.getInstance().getString(R.string.ON) +
									ItemCatalog.categoryPrefixes[notices[i].getGrade()] + ItemCatalog.categoryNames[notices[i].getGrade()] + App.getInstance().getString(R.string.OO) + notices[i].getDetail();
							RichText label = new RichText(notice, 0xFFFFFFFF, 18);
							label.setBold();
							label.setWrap();
							screen.setup.addWidget(label);
							screen.setup.scrollToBottom();
						}
					}
				}
				// the player's counts: the rows, their countdowns and buttons follow them
				if (update.hasBag()) {
					BagHolder.INSTANCE.setBag(update.getBag());
					screen.refreshLabels();
					screen.updateFirstRow();
					screen.updateSecondRow();
					screen.updateThirdRow();
				}
			}
			break;
		case 13318: // single item reply
			{
				ItemData item = new ItemData();
				message.read(item);
				// Replaces the data without calling update, so x is not recomputed here; an
				// unknown id is ignored.
				for (FloatingItem floatingItem: screen.entries) {
					if (floatingItem.item.getId() == item.getId()) {
						floatingItem.item = item;
						break;
					}
				}
			}
			break;
		}
		event.consume();
	}

}
