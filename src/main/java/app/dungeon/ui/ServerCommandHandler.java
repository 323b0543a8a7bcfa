/*
 * Applies each server message to its DungeonController, switching on the code carried by the
 * TouchEvent. Most codes read a record into a new object, store it on the controller and call the
 * controller's update methods in a fixed order. Others only show a toast and clear the active
 * target. Codes 8347, 8350, 8351 and 8358 are replies the request listeners register with
 * Game.awaitReply. Every message, handled or not, is consumed at the end.
 */
package app.dungeon.ui;

import app.dungeon.ui.DungeonController.ActionEntry;
import app.dungeon.ui.DungeonController.UnitCard;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import app.overlay.view.DrawArea;
import app.ui.paint.ColorGradient;
import com.game.app.App;
import com.game.app.R;
import com.game.result.RewardDisplay;
import game.data.dungeon.Change;
import game.data.dungeon.ChangeList;
import game.data.dungeon.DungeonInfo;
import game.data.dungeon.StatusInfo;
import game.data.dungeon.TargetRecord;
import game.data.dungeon.UnitData;
import game.data.reward.RewardItem;

import java.util.List;

final class ServerCommandHandler implements ActionListener {
	final DungeonController outer;

	ServerCommandHandler(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		// The handler expects every event it receives to be a TouchEvent carrying a message.
		final Message2 message = ((TouchEvent) event).message;
		switch (message.getCode()) {
			case 8345: {
				this.outer.dungeonInfo = new DungeonInfo();
				message.read(this.outer.dungeonInfo);
				final UnitData[] units = this.outer.dungeonInfo.getUnits();
				// A full refresh rebuilds the card list from scratch. The first unit becomes the
				// selection, with a gradient overlay and its first image shown in the portrait.
				// When units is null, the list stays empty and the previous selection fields are
				// kept.
				this.outer.cardList.clearItems();
				if (units != null) {
					for (int i = 0; i < units.length; ++i) {
						final UnitCard unitCard = this.outer.new UnitCard();
						unitCard.bind(units[i]);
						this.outer.cardList.addItem(unitCard);
						if (i == 0) {
							this.outer.selectedCard = unitCard;
							this.outer.selectedCard.setOverlay(new ColorGradient());
							this.outer.portrait.setImage(unitCard.unit.getImages()[0]);
							this.outer.selectedUnit = unitCard.unit;
						}
					}
				}
				// The labels show the counts shifted by the fixed values in countOffsets; case
				// 8362 uses the same sums.
				this.outer.countLabels[0].setValue(DungeonController.countOffsets[0]
						+ (int) this.outer.dungeonInfo.getPrimaryCount());
				this.outer.countLabels[1].setValue(DungeonController.countOffsets[1]
						+ (int) this.outer.dungeonInfo.getSecondaryCount());
				break;
			}
			case 8351: {
				final TargetRecord record = new TargetRecord();
				message.read(record);
				this.outer.handleTargetUpdate(record);
				break;
			}
			case 8347: {
				this.outer.statusInfo = new StatusInfo();
				message.read(this.outer.statusInfo);
				// Clears the flag that ToggleStateListener sets when it sends a join, so
				// ShowMarkerListener stops skipping. The update calls then run in this order.
				this.outer.joinPending = false;
				this.outer.applyStatusInfo();
				this.outer.updateStatusLabels();
				this.outer.refreshTargetState();
				this.outer.updateStatusIcons();
				this.outer.updateStatusButtons();
				break;
			}
			case 8358: {
				App.showToast(App.getInstance().getString(R.string.Xj));
				// The target is cleared before refreshTargetState() runs, so that method sees no
				// target.
				this.outer.activeTarget = null;
				this.outer.refreshTargetState();
				break;
			}
			case 8354: {
				final ChangeList changeList = new ChangeList();
				message.read(changeList);
				final Change[] changes = changeList.getChanges();
				// All changes go to the list of the tab selected when the message arrives. Changes
				// whose zone and section are outside the current view are dropped.
				final int tab = this.outer.tabs.getSelectedIndex();
				if (changes != null) {
					for (int j = 0; j < changes.length; ++j) {
						final TargetRecord record = changes[j].getRecord();
						if (this.outer.isInCurrentView(
								record.getZone(), record.getSection())) {
							switch (changes[j].getType()) {
								case 1: {
									this.outer.entryLists[tab].addChild(this.outer.new ActionEntry(
											record));
									break;
								}
								case 0: {
									// Type 0 updates every entry with the same record id. The list
									// is expected to hold only ActionEntry widgets, because each
									// child is cast to that type.
									final List<DrawArea> children = this.outer.entryLists[tab].getWidgets();
									for (int size = children.size(), k = 0; k < size; ++k) {
										final ActionEntry actionEntry = (ActionEntry) children
												.get(k);
										if (actionEntry.record.getId() == record.getId()) {
											actionEntry.update(record);
										}
									}
									break;
								}
								case 2: {
									final List<DrawArea> children = this.outer.entryLists[tab].getWidgets();
									// Walks backwards so that removing a child does not shift the
									// entries still to be checked.
									for (int l = children.size() - 1; l >= 0; --l) {
										final ActionEntry actionEntry2 = (ActionEntry) children
												.get(l);
										if (actionEntry2.record.getId() == record.getId()) {
											this.outer.entryLists[tab]
													.removeChild(actionEntry2);
										}
									}
									break;
								}
							}
						}
					}
				}
				break;
			}
			case 8350: {
				this.outer.activeTarget = new TargetRecord();
				message.read(this.outer.activeTarget);
				this.outer.updateTargetView();
				this.outer.updateTargetLabels();
				// Role 1 gets the own-target toast and view; every other role gets the
				// other-target ones.
				if (this.outer.getRole() == 1) {
					App.showToast(App.getInstance().getString(R.string.Xh));
					this.outer.showOwnTargetState();
					break;
				}
				App.showToast(App.getInstance().getString(R.string.Xi));
				this.outer.showOtherTargetState();
				break;
			}
			case 8363: {
				// Shows only the first queued reward. With 3 pending, rewardTotal becomes 3, the
				// subtitle shows 3 and 1, and the first item is removed, leaving rewardIndex at 2
				// with 2 still queued. With none pending, nothing is shown and rewardIndex is left
				// as it was.
				final int size = DungeonController.pendingRewards.size();
				DungeonController.rewardTotal = (byte) size;
				if (size > 0) {
					DungeonController.rewardIndex = 1;
					final RewardItem reward = DungeonController.pendingRewards.get(0);
					RewardDisplay.instance
							.setHeaderImage(514);
					RewardDisplay.instance.setSubtitle(App.getInstance().getString(R.string.Lj)
							+ DungeonController.rewardTotal
							+ App.getInstance()
							.getString(R.string.Lk)
							+ DungeonController.rewardIndex
							+ App.getInstance()
							.getString(R.string.Ll));
					RewardDisplay.show(reward);
					DungeonController.pendingRewards.remove(0);
					++DungeonController.rewardIndex;
					break;
				}
				break;
			}
			// Has the same effect as 8358, but shows a different toast.
			case 8361: {
				App.showToast(App.getInstance().getString(R.string.Xk));
				this.outer.activeTarget = null;
				this.outer.refreshTargetState();
				break;
			}
			case 8362: {
				final DungeonInfo update = new DungeonInfo();
				message.read(update);
				// This is a partial update: only the counts present in the message overwrite the
				// stored ones. It relies on an earlier 8345 having set dungeonInfo.
				if (update.hasPrimaryCount()) {
					this.outer.dungeonInfo.setPrimaryCount(update.getPrimaryCount());
					this.outer.countLabels[0].setValue(DungeonController.countOffsets[0]
							+ (int) this.outer.dungeonInfo.getPrimaryCount());
				}
				if (update.hasSecondaryCount()) {
					this.outer.dungeonInfo.setSecondaryCount(update.getSecondaryCount());
					this.outer.countLabels[1].setValue(DungeonController.countOffsets[1]
							+ (int) this.outer.dungeonInfo.getSecondaryCount());
				}
				break;
			}
		}
		event.consume();
	}
}
