/*
 * Builds the claim tab of the reward screen: a header with a title and a close button, an
 * initially empty hint text, and a scrolling list that RewardScreen fills with one ClaimRow per
 * RewardInfo. Each row picks one of three states from its RewardInfo (received, then claimable,
 * else unavailable). In the claimable state the row wires its action button to a
 * ClaimReceiveListener. A click sends message 13064 carrying the reward id and disables the
 * button. When RewardState notifies its listeners, RewardScreen.refreshRow finds the row by
 * rewardId and re-applies the same three-state logic.
 */
package app.ui.reward;

import com.game.app.App;
import com.game.app.R;

import game.cache.BitmapCache;
import engine.core.event.Event;
import engine.core.action.ClickHandlerBase;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import engine.graphics.paint.SolidPainter;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import proto.reward.RewardInfo;

public final class ClaimPage extends Container {
	Label titleLabel;
	RichText hintLabel;
	/**
	 * Holds only ClaimRow children, because RewardScreen casts every child back to ClaimRow when
	 * refreshing.
	 */
	SelectionPanel listPanel;

	ClaimPage(){
		setPercentSize(96, 98);
		setAlign(HAlign.Center, VAlign.Center);
		applyMargins(Layouts.PAGE);
		Container header = new Container();
		header.setPercentSize(100, 10);
		add(header);
		titleLabel = new Label(App.getInstance().getString(R.string.claim_title), -1721474, 24);
		titleLabel.setHorizontalAlign(HAlign.Center);
		titleLabel.enableStroke();
		titleLabel.setStrokeColor(-11648465);
		titleLabel.fitSize();
		titleLabel.setMargins(0, 10, 0, 0);
		header.add(titleLabel);
		Button2 closeButton = new Button2(App.getInstance().getString(R.string.close));
		closeButton.setSize(100, 36);
		closeButton.setHorizontalAlign(HAlign.Right);
		closeButton.setMargins(0, 10, 10, 0);
		// Closing selects the first tab of the shared RewardScreen rather than hiding this page.
		closeButton.setOnClick(new ClaimPageCloseListener(this));
		header.add(closeButton);
		
		hintLabel = new RichText("", -16711936, 18);
		hintLabel.setWidthPercent(96);
		hintLabel.setHeight(55);
		hintLabel.setHorizontalAlign(HAlign.Center);
		add(hintLabel);
		listPanel = new SelectionPanel();
		listPanel.setWidthPercent(96);
		listPanel.enableScroll();
		listPanel.setMargins(0,0,0,10);
		add(listPanel);
	}
/**
 * Non-static inner class, so rows are made with page.new ClaimRow(info) and each row reaches its
 * page through ClaimPage.this; RewardScreen.refreshRow reads and rewrites its package-private
 * fields.
 */
final	
	class ClaimRow extends Container{
		/**
		 * Key that RewardScreen.refreshRow matches to locate this row after a state change.
		 */
		short rewardId;
		Button2 actionButton;
		Button2 detailButton;
		RichText nameLabel;
		RichText descLabel;
		RichText extraLabel;
		Container rowPanel;
		Label statusLabel;
		
		ClaimRow(RewardInfo info){
			rewardId = info.getRewardId();
			
			setPercentSize(100, 40);
			
			actionButton = new Button2(App.getInstance().getString(R.string.receive));
			actionButton.setSize(80, 36);
			actionButton.setAlign(HAlign.Right, VAlign.Center);
			actionButton.setMargins(0, 0, 25, 0);
			// The action button and the status label share the same right-hand slot at margin 25,
			// and each branch below makes exactly one of them visible.
			add(actionButton);
			
			statusLabel = new Label(App.getInstance().getString(R.string.received), 0xFFFFFF00, 20);
			statusLabel.fitSize();
			statusLabel.setAlign(HAlign.Right, VAlign.Center);
			statusLabel.setMargins(0, 0, 25, 0);
			add(statusLabel);
			
			
			
			
			// Received is tested before claimable, so a reward flagged as both shows as received;
			// these branches must stay in step with the copy in RewardScreen.refreshRow.
			if(info.isReceived()){
				//s1. 按钮变为不可点
				actionButton.setVisible(false);
				statusLabel.setText(App.getInstance().getString(R.string.received));
				statusLabel.setVisible(true);
				actionButton.setEnabled(false);
				actionButton.setOnClick(null);
			}else if(info.isClaimable()){
				actionButton.setVisible(true);
				statusLabel.setVisible(false);
				actionButton.setText(App.getInstance().getString(R.string.receive));
				actionButton.setEnabled(true);
				actionButton.setOnClick(new ClaimReceiveListener(actionButton, rewardId));
			}else{
				//s2. 显示文字
				actionButton.setVisible(false);
				statusLabel.setVisible(true);
				statusLabel.setText(App.getInstance().getString(R.string.not_available));
				actionButton.setEnabled(false);
				actionButton.setOnClick(null);
			}
			
			// Sits 115 px from the right, left of the 80-wide action button at margin 25. Note
			// that the button added next is detailButton.
			detailButton = new Button2(App.getInstance().getString(R.string.claim_detail));
			detailButton.setSize(80, 36);
			detailButton.setAlign(HAlign.Right, VAlign.Center);
			// 115 = 25 (the action button's right margin) + 80 (its width) + a 10 px gap.
			detailButton.setMargins(0, 0, 115, 0);
			detailButton.setOnClick(new ClaimRowCloseListener(this, ClaimPage.this));
			add(detailButton);

			DrawArea bottomLine = new DrawArea();
			bottomLine.fillWidth();
			bottomLine.setHeight(1);
			bottomLine.setBackground(new SolidPainter(-7772923));
			bottomLine.setVerticalAlign(VAlign.Bottom);
			add(bottomLine);
			DrawArea icon = new DrawArea();
			icon.setSize(40, 40);
			icon.setVerticalAlign(VAlign.Center);
			icon.setMargins(10, 0, 0, 0);
			icon.setBackground(new BitmapSprite(BitmapCache.getDecor(174)));
			add(icon);
			rowPanel = new Container();
			rowPanel.setPercentSize(60, 100);
			// The icon spans 10 to 50 px from the left, so a 60 px margin leaves a 10 px gap
			// before the text column.
			rowPanel.setMargins(60, 0, 0, 0);
			rowPanel.setLayout(Layouts.VERTICAL);
			add(rowPanel);
			
			nameLabel = new RichText(info.getName(), -1, 18);
			nameLabel.fillWidth();
			nameLabel.fitHeight();
			rowPanel.add(nameLabel);
			
			descLabel = new RichText(info.getDesc(), -1, 18);
			descLabel.fillWidth();
			descLabel.fitHeight();
			rowPanel.add(descLabel);
			
			extraLabel = new RichText(info.getExtra(), -1, 18);
			extraLabel.fillWidth();
			extraLabel.fitHeight();
			rowPanel.add(extraLabel);
		}
	}
/**
 * onAction casts view to Button2, so the widget passed to the constructor must be the row's
 * Button2 or the cast throws.
 */
final
	class ClaimReceiveListener extends ClickHandlerBase{
		short rewardId;
		public ClaimReceiveListener(DrawArea widget, short id) {
			super(widget);
			rewardId = id;
		}

		@Override
		public final void onAction(Event event) {
			Button2 b = (Button2)view;
			// Disabling after sending means repeat clicks send nothing until the button is enabled
			// again, which refreshRow does if the reward is still claimable.
			if(b.isEnabled()){
				//Send reward receive request to server
				Message2 msg2 = Message2.create((short)13064);
				// The outgoing RewardInfo carries only the reward id and is prepared before being
				// written into the message.
				RewardInfo info = new RewardInfo();
				info.setRewardId(rewardId);
				info.prepare();
				msg2.write(info);
				App.getInstance().getClient().send(msg2);
				b.setEnabled(false);
			}
			
		}
		
	}

}
