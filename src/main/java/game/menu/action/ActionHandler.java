/*
 * Dispatches a clicked menu action by its id to the screen or server request it belongs to. On
 * each click it first drops any pending marker for the id in FeatureState and removes the painter
 * from the attached DrawArea, then hides the optional pendingCall view. The switch that follows
 * mostly toggles a singleton screen between showing and hidden, in many cases only after a
 * FeatureState unlock check that shows a message when it fails, and a few ids send a network
 * message instead. After the switch the event is asked to redraw unless it is null or busy.
 */
package game.menu.action;

import game.data.feature.FeatureState;
import app.index.PlayerRequest;

import com.game.app.App;
import com.game.app.R;
import ui.overlay.MessageOverlay;
import app.ui.ranking.ResultPanel;

import engine.core.action.ClickHandlerBase;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.graphics.Painter;
import app.overlay.AttachableView;
import app.overlay.view.DrawArea;

import app.state.GameDataManager;
import app.account.ui.AccountBindWindow;
import app.account.ui.TaskScreen;
import app.ui.arena.ArenaScreen;
import app.board.ui.BigBoardScreen;
import app.board.ui.MainBoardScreen;
import app.shop3.ItemListPage;
import app.skill.SkillPanel;
import game.ui.character.SkillTree;
import app.shop.InventoryPanel;
import game.ui.character.shop.ShopCheckout;
import game.ui.character.shop.ShopExtraPanel;
import app.shop.EquipPanel;
import game.ui.chat.ChatWindow;
import game.ui.checkin.CheckinPanel;
import app.ui.screen.EquipmentScreen;
import app.ui.screen.ItemListScreen;
import game.ui.event.EventPanel;
import game.ui.formation.FormationWindow;
import game.ui.guide.GuidePanel;
import game.ui.guide.TutorialPanel;
import app.loadout.LoadoutScreen;
import game.ui.lobby.ChallengeScreen;
import game.ui.lobby.LobbyScreen;
import game.ui.lobby.ReplayScreen;
import game.ui.lobby.SettingsScreen;
import app.bracket.BracketScreen;
import game.ui.notice.NoticeScreen;
import app.account.ui.MainMenu;
import game.ui.pet.PetPanel;
import game.ui.profile.ProfilePanel;
import game.ui.upgrade.UpgradeScreen;
import game.ui.reward.RewardScreen;
import game.ui.squad.FormationPanel;
import game.ui.status.StatusScreen;
import app.shop2.ShopPanel;
import app.ui.tip.TipPopup;
import app.ixtatro.IxtaTroScreen;
import app.dungeon.hud.BlessingBar;
import app.dungeon.hud.SkillBar;
import app.trade.market.TradeWindow;

public final class ActionHandler extends ClickHandlerBase {
   /**
    * Chooses the branch in onAction and is also the key used for every FeatureState unlock and
    * pending check on this handler.
    */
   private short actionId;
   /**
    * May be null; when it is showing it is hidden at the start of every click, whatever the
    * action.
    */
   private AttachableView pendingCall;

   public ActionHandler(DrawArea area, short actionId, AttachableView pendingCall) {
      super(area);
      this.actionId = actionId;
      this.pendingCall = pendingCall;
   }

   /**
    * Sends message type 8230 with a PlayerRequest that carries the given id.
    */
   private static void sendCommand(short commandId) {
      // Ids 20 and 93 are the only callers, and each passes its own action id as the command id.
      Message2 message = Message2.create((short)8230);
      PlayerRequest packet = new PlayerRequest();
      packet.setId(commandId);
      packet.finish();
      message.setPayload(packet);
      App.getInstance().getNetwork().send(message);
   }

   @Override
   public final void onAction(Event event) {
      // A painter still set on the area means the marker has not been consumed, so the click
      // clears both the FeatureState entry and the painter.
      if (this.view != null && this.view instanceof DrawArea) {
         DrawArea paintView = (DrawArea)this.view;
         if (paintView.getPainter() != null) {
            FeatureState.INSTANCE.clear(this.actionId);
            paintView.setPainter((Painter)null);
         }
      }

      // Handles a pending marker even when no painter was attached; the instanceof test is also
      // false for a null view, so no painter is touched then.
      if (FeatureState.INSTANCE.isPending(this.actionId)) {
         FeatureState.INSTANCE.clear(this.actionId);
         if (this.view != null && this.view instanceof DrawArea) {
            ((DrawArea)this.view).setPainter((Painter)null);
         }
      }

      // Runs before the switch so the pendingCall view is gone before the chosen screen opens.
      if (this.pendingCall != null && this.pendingCall.isShowing()) {
         this.pendingCall.hide();
      }

      // Ids with no case here, such as 18 or 86, fall to default and only get the redraw at the
      // end.
      switch(this.actionId) {
      case 1:
         if (InventoryPanel.PREVIEW_INSTANCE.isShowing()) {
            InventoryPanel.PREVIEW_INSTANCE.hide();
         } else {
            InventoryPanel.PREVIEW_INSTANCE.show();
         }
         break;
      case 2:
         if (MainBoardScreen.INSTANCE.isShowing()) {
            MainBoardScreen.INSTANCE.hide();
         } else {
            MainBoardScreen.INSTANCE.show();
         }
         break;
      case 3:
         // Locked ids with a message branch show a string instead of opening; the unlock check
         // always uses the same id as the case.
         if (FeatureState.INSTANCE.isUnlocked((short)3)) {
            if (FormationWindow.INSTANCE.isShowing()) {
               FormationWindow.INSTANCE.hide();
            } else {
               FormationWindow.INSTANCE.open();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.RX));
         }
         break;
      case 4:
         if (FeatureState.INSTANCE.isUnlocked((short)4)) {
            if (LoadoutScreen.instance.isShowing()) {
               LoadoutScreen.instance.hide();
            } else {
               LoadoutScreen.instance.show();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.RV));
         }
         break;
      case 5:
         if (FeatureState.INSTANCE.isUnlocked((short)5)) {
            if (ArenaScreen.INSTANCE.isShowing()) {
               ArenaScreen.INSTANCE.hide();
            } else {
               ArenaScreen.INSTANCE.show();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.Sf));
         }
         break;
      case 6:
         if (ItemListPage.INSTANCE.isShowing()) {
            ItemListPage.INSTANCE.hide();
         } else {
            ItemListPage.INSTANCE.open();
         }
         break;
      case 7:
         MessageOverlay.show(App.getInstance().getString(R.string.Sh));
         break;
      case 8:
         if (FeatureState.INSTANCE.isUnlocked((short)8)) {
            if (PetPanel.INSTANCE.isShowing()) {
               PetPanel.INSTANCE.hide();
            } else {
               // reset runs only on the opening path, right before show; hiding does not reset.
               PetPanel.INSTANCE.reset();
               PetPanel.INSTANCE.show();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.RY));
         }
         break;
      case 9:
         if (FeatureState.INSTANCE.isUnlocked((short)9)) {
            // Player data mode 0 toggles the lobby and any other mode toggles the replay screen,
            // both behind the same unlock check for id 9.
            if (GameDataManager.INSTANCE.getPlayerData().getMode() == 0) {
               if (LobbyScreen.INSTANCE.isShowing()) {
                  LobbyScreen.INSTANCE.hide();
               } else {
                  LobbyScreen.INSTANCE.open();
               }
            } else {
               if (ReplayScreen.INSTANCE.isShowing()) {
                  ReplayScreen.INSTANCE.hide();
               } else {
                  ReplayScreen.INSTANCE.open();
               }
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.RZ));
         }
         break;
      case 10:
         // Ids 10 and 19 only open, never hide, and do nothing at all when locked.
         if (FeatureState.INSTANCE.isUnlocked((short)10)) {
            GuidePanel.INSTANCE.open();
         }
         break;
      case 11:
         MessageOverlay.show(App.getInstance().getString(R.string.Sb));
         break;
      case 12:
         if (FeatureState.INSTANCE.isUnlocked((short)12)) {
            if (ChatWindow.INSTANCE.isShowing()) {
               ChatWindow.INSTANCE.hide();
            } else {
               ChatWindow.INSTANCE.reload();
               ChatWindow.INSTANCE.show();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.Sa));
         }
         break;
      case 13:
         if (SkillPanel.instance.isShowing()) {
            SkillPanel.instance.hide();
         } else {
            SkillPanel.instance.open();
         }
         break;
      case 14:
         if (TradeWindow.INSTANCE.isShowing()) {
            TradeWindow.INSTANCE.hide();
         } else {
            TradeWindow.INSTANCE.reset();
            TradeWindow.INSTANCE.open();
         }
         break;
      case 15:
         // Like 16, 17, 101 and 102, a locked state here gives no message and no action.
         if (FeatureState.INSTANCE.isUnlocked((short)15)) {
            if (ShopPanel.instance.isShowing()) {
               ShopPanel.instance.hide();
            } else {
               ShopPanel.instance.open();
            }
         }
         break;
      case 16:
         if (FeatureState.INSTANCE.isUnlocked((short)16)) {
            if (ChallengeScreen.INSTANCE.isShowing()) {
               ChallengeScreen.INSTANCE.hide();
            } else {
               ChallengeScreen.INSTANCE.open();
            }
         }
         break;
      case 17:
         if (FeatureState.INSTANCE.isUnlocked((short)17)) {
            if (EventPanel.INSTANCE.isShowing()) {
               EventPanel.INSTANCE.hide();
            } else {
               EventPanel.INSTANCE.open();
            }
         }
         break;
      case 19:
         if (FeatureState.INSTANCE.isUnlocked((short)19)) {
            TutorialPanel.INSTANCE.open();
         }
         break;
      case 20:
         // Sends command 20 to the server only when unlocked; no screen is opened locally.
         if (FeatureState.INSTANCE.isUnlocked((short)20)) {
            sendCommand((short)20);
         }
         break;
      case 26:
         MessageOverlay.show(App.getInstance().getString(R.string.Se));
         break;
      case 28:
         if (FeatureState.INSTANCE.isUnlocked((short)28)) {
            if (EquipmentScreen.instance.isShowing()) {
               EquipmentScreen.instance.hide();
            } else {
               EquipmentScreen.instance.open();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.Sg));
         }
         break;
      case 29:
         if (FeatureState.INSTANCE.isUnlocked((short)29)) {
            // Same toggle as elsewhere with the branches written the other way round.
            if (!ShopExtraPanel.INSTANCE.isShowing()) {
               ShopExtraPanel.INSTANCE.show();
            } else {
               ShopExtraPanel.INSTANCE.hide();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.RW));
         }
         break;
      case 30:
         if (FeatureState.INSTANCE.isUnlocked((short)30)) {
            if (!ShopCheckout.INSTANCE.isShowing()) {
               ShopCheckout.INSTANCE.show();
            } else {
               ShopCheckout.INSTANCE.hide();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.Sc));
         }
         break;
      case 31:
         if (FeatureState.INSTANCE.isUnlocked((short)31)) {
            if (SkillTree.INSTANCE.isShowing()) {
               SkillTree.INSTANCE.hide();
            } else {
               SkillTree.INSTANCE.open();
            }
         } else {
            MessageOverlay.show(App.getInstance().getString(R.string.Sd));
         }
         break;
      case 33:
         if (EquipPanel.INSTANCE.isShowing()) {
            EquipPanel.INSTANCE.hide();
         } else {
            EquipPanel.INSTANCE.open();
         }
         break;
      case 35:
         if (ProfilePanel.INSTANCE.isShowing()) {
            ProfilePanel.INSTANCE.hide();
         } else {
            ProfilePanel.INSTANCE.open();
         }
         break;
      case 36:
         if (MainMenu.INSTANCE.isShowing()) {
            MainMenu.INSTANCE.hide();
         } else {
            MainMenu.INSTANCE.prepare();
            MainMenu.INSTANCE.open();
         }
         break;
      case 38:
         // Not a toggle: every click resets the screen, places it at the origin, shows it, then
         // sends message 13824 without setting a payload.
         UpgradeScreen.INSTANCE.reset();
         UpgradeScreen.INSTANCE.setPosition(0, 0, 0);
         UpgradeScreen.INSTANCE.show();
         Message2 rankingRequest = Message2.create((short)13824);
         App.getInstance().getNetwork().send(rankingRequest);
         break;
      case 77:
         SettingsScreen.INSTANCE.open();
         break;
      case 79:
         BracketScreen.instance.open();
         break;
      case 83:
         FormationPanel.INSTANCE.open();
         // Redraws at once; the redraw at the end may run a second time for this id.
         event.redraw();
         break;
      case 84:
         SkillBar.INSTANCE.reset();
         // Centers the bar over the clicked view and places it 10 pixels above its top; for a view
         // centered at x 200 with top 300 and a bar 120 wide and 50 tall, hintX is 200 - 60 = 140
         // and hintY is 300 - 10 - 50 = 240.
         int hintX = this.view.getBounds().centerX() - SkillBar.INSTANCE.getWidth() / 2;
         int hintY = this.view.getBounds().top - 10 - SkillBar.INSTANCE.getHeight();
         TipPopup.getInstance().showAt(SkillBar.INSTANCE, hintX, hintY);

         // Clears the pending marker of each action id the bar lists, since opening the bar counts
         // as seeing all of them.
         for(int i = 0; i < SkillBar.actionIds.length; ++i) {
            if (FeatureState.INSTANCE.isPending(SkillBar.actionIds[i])) {
               FeatureState.INSTANCE.clear(SkillBar.actionIds[i]);
            }
         }
         break;
      case 85:
         // Ids 85, 89 and 90 all show the main board and item list without toggling; 89 then adds
         // the rules view and 90 the tips view.
         MainBoardScreen.INSTANCE.show();
         ItemListScreen.instance.show();
         break;
      case 87:
         // Fully qualified because the imported RewardScreen used by id 101 is a different class
         // in game.ui.reward.
         if (app.ui.reward.RewardScreen.instance.isShowing()) {
            app.ui.reward.RewardScreen.instance.hide();
         } else {
            app.ui.reward.RewardScreen.instance.open();
         }
         break;
      case 88:
         if (TaskScreen.INSTANCE.isShowing()) {
            TaskScreen.INSTANCE.hide();
         } else {
            TaskScreen.INSTANCE.open();
         }
         break;
      case 89:
         MainBoardScreen.INSTANCE.show();
         ItemListScreen.instance.show();
         ItemListScreen.instance.showRules();
         break;
      case 90:
         MainBoardScreen.INSTANCE.show();
         ItemListScreen.instance.show();
         ItemListScreen.instance.showTips();
         break;
      case 91:
         BigBoardScreen.INSTANCE.show();
         break;
      case 92:
         BlessingBar.INSTANCE.reset();
         // Same placement rule as id 84, applied to the blessing bar's size.
         int helpX = this.view.getBounds().centerX() - BlessingBar.INSTANCE.getWidth() / 2;
         int helpY = this.view.getBounds().top - 10 - BlessingBar.INSTANCE.getHeight();
         TipPopup.getInstance().showAt(BlessingBar.INSTANCE, helpX, helpY);

         for(int i = 0; i < BlessingBar.actionIds.length; ++i) {
            if (FeatureState.INSTANCE.isPending(BlessingBar.actionIds[i])) {
               FeatureState.INSTANCE.clear(BlessingBar.actionIds[i]);
            }
         }
         break;
      case 93:
         // Unlike id 20, no unlock check runs before this command is sent.
         sendCommand((short)93);
         break;
      case 94:
         CheckinPanel.INSTANCE.open();
         break;
      case 95:
         AccountBindWindow.INSTANCE.open();
         break;
      case 96:
         ResultPanel.INSTANCE.refresh();
         ResultPanel.INSTANCE.show();
         break;
      case 97:
         StatusScreen.INSTANCE.show();
         break;
      case 98:
         NoticeScreen.INSTANCE.show();
         break;
      case 101:
         if (FeatureState.INSTANCE.isUnlocked((short)101)) {
            if (RewardScreen.instance.isShowing()) {
               RewardScreen.instance.hide();
            } else {
               // requestRewardList runs before open on each opening click, not when hiding.
               RewardScreen.instance.requestRewardList();
               RewardScreen.instance.open();
            }
         }
         break;
      case 102:
         if (FeatureState.INSTANCE.isUnlocked((short)102)) {
            if (IxtaTroScreen.INSTANCE.isShowing()) {
               IxtaTroScreen.INSTANCE.hide();
            } else {
               IxtaTroScreen.INSTANCE.open();
            }
         }
         break;
      default:
         break;
      }

      // A null event skips the redraw, and so does one that reports itself busy.
      if (event != null && !event.isBusy()) {
         event.redraw();
      }

   }
}
