/*
 * Builds the VIP tab: a header, a hint text and a scrolling list of text lines. It subscribes to
 * message 13063 through VipResponseListener, which passes the reply's lines to showLines.
 * RewardScreen sends the paired 13062 request while the list is empty.
 */
package app.ui.reward;

import com.game.app.App;
import com.game.app.R;

import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.graphics.paint.BorderPainter;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import engine.overlay.layout.Layouts;

public final class VipPage extends Container {

	private ActionListener vipListener = new VipResponseListener(this);
	Label titleLabel;
	RichText hintLabel;
	SelectionPanel listPanel;
	VipPage(){
		setPercentSize(96, 98);
		setAlign(HAlign.Center, VAlign.Center);
		applyMargins(Layouts.PAGE);
		Container header = new Container();
		header.setPercentSize(100, 10);
		add(header);
		titleLabel = new Label(App.getInstance().getString(R.string.vip_title), -1721474, 24);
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
		closeButton.setOnClick(new VipPageCloseListener(this));
		header.add(closeButton);
		
		hintLabel = new RichText("", -1, 18);
		hintLabel.setWidthPercent(96);
		hintLabel.setHeight(55);
		hintLabel.setHorizontalAlign(HAlign.Center);
		add(hintLabel);
		listPanel = new SelectionPanel();
		listPanel.setWidthPercent(96);
		listPanel.enableScroll();
		listPanel.setHorizontalAlign(HAlign.Center);
		listPanel.setMargins(0,0,0,10);
		add(listPanel);
		
		addEventListener(TouchEvent.forMessage((short)13063), vipListener);
	}

	/**
	 * Appends one RichText per line without clearing the list, so calling it twice duplicates the
	 * lines. Every line except the last gets the divider background, and an empty array adds
	 * nothing.
	 */
	final void showLines(String strs[]) {
		BorderPainter divider = new BorderPainter(-7772923, 1, 8);
		for(int i = 0; i < strs.length; i++){
			RichText raw = new RichText(strs[i], -1, 20);
			raw.fillWidth();
			raw.fitHeight();
			raw.setPadding(8, 2);
			if(i != strs.length - 1)
				raw.setBackground(divider);
			listPanel.add(raw);
		}
	}
}
