/*
 * A single shared screen with four tabs (a RewardTab, invites, claims and VIP) and a message feed,
 * all driven from RewardState. onStep builds the tabs on its first run. After that it refreshes
 * the selected tab, rebuilding a list only when RewardState holds a different list object than the
 * one last shown. Selecting a tab runs onStep at once through ScreenReloadListener. When
 * RewardState notifies its listeners, TabRefreshListener calls refreshRow with the pending reward
 * id, which updates that one row in place. Tab body indices 0 to 3 follow the order of the addTab
 * calls, and every cast here relies on them.
 */
package app.ui.reward;

import android.graphics.Rect;

import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import com.game.result.Game;

import app.data.state.RewardState;
import game.ui.panel.MessageFeed;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.overlay.Label;
import app.overlay.TabView;
import app.overlay.view.DrawArea;
import proto.reward.RewardInfo;
import proto.reward.RewardList;

public final class RewardScreen extends BaseScreen {
	/**
	 * Created at class load; the constructor is private, so pages and listeners reach the screen
	 * through this field.
	 */
	public static RewardScreen instance = new RewardScreen();
	private TabView tabs;
	/**
	 * Receives the notices that refreshRow posts when a reward turns out to be received.
	 */
	public MessageFeed feed;
	// The lists the invite and claim tabs were last built from.
	private RewardList shownInvite, shownClaim;
	/**
	 * Handed to RewardState in the constructor so that state changes reach refreshRow.
	 */
	public ActionListener refreshListener = new TabRefreshListener(this);
	
	/**
	 * Becomes the tab select listener once the tabs exist, so switching tabs runs onStep
	 * immediately.
	 */
	private ActionListener reloadListener = new ScreenReloadListener(this);
	
	private RewardScreen() {
		setTitle(App.getInstance().getString(R.string.reward_title));
		setAlign(HAlign.Center, VAlign.Center);
		setPercentSize(85, 90);
		tabs = new TabView();
		tabs.setBackground(new TabView.TabDrawer(-10067624));
		tabs.setTabPlacement((byte) 2);
		tabs.fillParent();
		tabs.setTabWidthPercent(100);
		add(tabs);
		
		feed = MessageFeed.create();
		// A 30 px strip across the full width starting at mid-height; on a 720 px tall screen it
		// spans y = 360 to 390.
		feed.setBounds(new Rect(0, App.getInstance().getScreenHeight() / 2, App.getInstance().getScreenWidth(), App.getInstance().getScreenHeight() / 2 + 30));
		add(feed);
	
		RewardState.state.addListener(refreshListener);
	}
	
	/**
	 * Updates the one row whose rewardId matches, searching the invite list first and the claim
	 * list only if no invite row matched. If RewardState no longer has the reward, the row is left
	 * as it is, but the search still stops there.
	 */
	public void refreshRow(short rewardId){
		//s1. check invite
		boolean seekTarget = false;
		InvitePage invitePage = (InvitePage)tabs.getBodyView(1);
		// Every child is cast to InviteRow, so listPanel must hold nothing else; a null array
		// means there are no rows to check.
		DrawArea rows[] = invitePage.listPanel.getChildArray();
		if(rows != null){
			for(int i = 0; i < rows.length; i++){
				InvitePage.InviteRow row = (InvitePage.InviteRow)rows[i];
				if(row.rewardId == rewardId){
					//refresh
					RewardInfo info = RewardState.state.findReward(rewardId);
					if(info != null){
						if(info.isReceived()){
							//s1. 按钮变为不可点
							row.actionButton.setVisible(false);
							row.statusLabel.setText(App.getInstance().getString(R.string.received));
							row.statusLabel.setVisible(true);
							row.actionButton.setEnabled(false);
							row.actionButton.setOnClick(null);
							// Two feed notices are posted: the status label's text, then the
							// general received notice.
							instance.feed.addMessage(row.statusLabel.getText());
							instance.feed.addMessage(App.getInstance().getString(R.string.reward_received_notice));
						}else if(info.isClaimable()){
							row.actionButton.setVisible(true);
							row.statusLabel.setVisible(false);
							row.actionButton.setText(App.getInstance().getString(R.string.receive));
							row.actionButton.setEnabled(true);
							// A fresh listener is installed because the previous one disabled the
							// button after sending.
							row.actionButton.setOnClick(invitePage.new InviteReceiveListener(row.actionButton, rewardId));
						}else{
							//s2. 显示文字
							row.actionButton.setVisible(false);
							row.statusLabel.setVisible(true);
							row.statusLabel.setText(App.getInstance().getString(R.string.not_available));
							row.actionButton.setEnabled(false);
							row.actionButton.setOnClick(null);
						}
						// Only the name is refreshed; the description and extra text keep the
						// values the row was built with.
						row.nameLabel.setText(info.getName());
						
					}
					
					seekTarget = true;
					
					break;
				}
			}
			
		}
		
		if(!seekTarget){
			//s2. check claim
			ClaimPage claimPage = (ClaimPage)tabs.getBodyView(2);
			rows = claimPage.listPanel.getChildArray();
			if(rows != null){
				for(int i = 0; i < rows.length; i++){
					ClaimPage.ClaimRow row = (ClaimPage.ClaimRow)rows[i];
					if(row.rewardId == rewardId){
						RewardInfo info = RewardState.state.findReward(rewardId);
						//refresh
						if(info != null){
							if(info.isReceived()){
								row.actionButton.setVisible(false);
								row.statusLabel.setText(App.getInstance().getString(R.string.received));
								row.statusLabel.setVisible(true);
								row.actionButton.setEnabled(false);
								row.actionButton.setOnClick(null);
								instance.feed.addMessage(row.statusLabel.getText());
								instance.feed.addMessage(App.getInstance().getString(R.string.reward_received_notice));
							}else if(info.isClaimable()){
								row.actionButton.setVisible(true);
								row.statusLabel.setVisible(false);
								row.actionButton.setText(App.getInstance().getString(R.string.receive));
								row.actionButton.setEnabled(true);
								row.actionButton.setOnClick(claimPage.new ClaimReceiveListener(row.actionButton, rewardId));
							}else{
								//s2. 显示文字
								row.actionButton.setVisible(false);
								row.statusLabel.setVisible(true);
								row.statusLabel.setText(App.getInstance().getString(R.string.not_available));
								row.actionButton.setEnabled(false);
								row.actionButton.setOnClick(null);
							}
							
							row.nameLabel.setText(info.getName());
						}
						
						seekTarget = true;
						break;
					}
				}
				
				
			}
		}
		
		
	}
	
	@Override
	public void onHide() {
		// RewardTab is paused before the screen hides and resumed only after it is shown again.
		RewardTab.instance.pause();
		super.onHide();
	}
	@Override
	public void onShow() {
		super.onShow();
		RewardTab.instance.resume();
	}

	/**
	 * Called by every page's close button; it passes null as the event, so RewardTab's listener
	 * must accept null.
	 */
	public void showFirstTab(){
		this.tabs.selectTab(0);
		RewardTab tab = (RewardTab)tabs.getBodyView(0);
		tab.listener.onAction(null);
	}
	
	@Override
	public final void onStep() {
		// Runs once, since the count is no longer zero after four addTab calls; this delays
		// building the pages until the first step.
		while(tabs.getTabCount() == 0){
			Label tab1 = new Label(App.getInstance().getString(R.string.reward_title), -1, 20);
			tab1.setTextAlign(HAlign.Center);
			tab1.setSize(100, 45);
			Label tab2 = new Label(App.getInstance().getString(R.string.tab_invite), -1, 20);
			tab2.setTextAlign(HAlign.Center);
			tab2.setSize(100, 45);
			Label tab3 = new Label(App.getInstance().getString(R.string.tab_claim), -1, 20);
			tab3.setTextAlign(HAlign.Center);
			tab3.setSize(100, 45);
			Label tab4 = new Label(App.getInstance().getString(R.string.tab_vip), -1, 20);
			tab4.setTextAlign(HAlign.Center);
			tab4.setSize(100, 45);
			tabs.addTab(tab1, RewardTab.instance);
			tabs.addTab(tab2, new InvitePage());
			tabs.addTab(tab3, new ClaimPage());
			tabs.addTab(tab4, new VipPage());
			tabs.selectTab(0);
			// Attached after selectTab(0), so the listener is in place for later tab changes.
			tabs.setSelectListener(reloadListener);
		}
		
		// Runs for the selected tab on every step and on every tab selection.
		switch(tabs.getSelectedIndex()){
		case 0:{
			
			RewardTab tab = (RewardTab)tabs.getBodyView(0);
			// The first tab reloads on every call, unlike the list tabs below.
			tab.reload();
			break;
		}
		case 1:{
			InvitePage page = (InvitePage)tabs.getBodyView(1);
			if(RewardState.state.getInvite() != null){
				// The hint is set on every call, even when the list is left as it is.
				page.hintLabel.setText(RewardState.state.getInvite().getHint());
				
				// The list is rebuilt only when RewardState holds a new invite list, and rows are
				// added only when the invite is ready; a claim reply updates its row in refreshRow.
				if(shownInvite != RewardState.state.getInvite()){
					shownInvite = RewardState.state.getInvite();
					page.listPanel.clear();
					
					if(RewardState.state.getInvite().isReady()){
						if(RewardState.state.getInvite().getRewards() != null){
							RewardInfo rewards[] = RewardState.state.getInvite().getRewards();
							for(int i = 0; i < rewards.length; i++){
								InvitePage.InviteRow row = page.new InviteRow(rewards[i]);
								page.listPanel.add(row);
							}
						}
					}
				}
			}
			break;
		}
		case 2:{
			ClaimPage page = (ClaimPage)tabs.getBodyView(2);
			// The comparison is by identity: a new RewardList object triggers a rebuild, while the
			// same object with changed contents does not. Unlike the invite tab, there is no ready
			// check here.
			if(RewardState.state.getClaim() != null && shownClaim != RewardState.state.getClaim()){
				shownClaim = RewardState.state.getClaim();
				page.listPanel.clear();
				if(RewardState.state.getClaim().getRewards() != null){
					RewardInfo rewards[] = RewardState.state.getClaim().getRewards();
					for(int i = 0; i < rewards.length; i++){
						ClaimPage.ClaimRow row = page.new ClaimRow(rewards[i]);
						page.listPanel.add(row);
					}
				}
			}
			break;
		}
		
		case 3:{
			VipPage page = (VipPage)tabs.getBodyView(3);
			// The hint is rebuilt on every call from the current VIP points, cast to int before
			// printing.
			page.hintLabel.setText("@{#ffff00d2}" +
					App.getInstance().getString(R.string.vip_hint_prefix) +
					"@{#ffffff00}VIP" + (int) RewardState.state.getVip().getPoints() + App.getInstance().getString(R.string.vip_hint_suffix));
			// The VIP lines are requested with message 13062 only while the list is empty;
			// VipResponseListener fills the list from the 13063 reply, and after that no further
			// requests are sent.
			if(page.listPanel.getChildren().length == 0){
				Game.awaitResponse((short)13062, (short)13063);
				Message2 msg = Message2.create((short)13062);
				App.getInstance().getClient().send(msg);
			}
			
			
			break;
		}
		}
	}
}
