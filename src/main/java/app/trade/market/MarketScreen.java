/*
 * A singleton popup that lists ItemInfo entries as rows of four text cells under a matching
 * header, each row with an apply button. showItems rebuilds the rows from a list. A row's apply
 * and cancel handlers send its entry to the server and open or close the shared dialog.
 * ResultHandler, registered for message 13328, closes that dialog and reports the outcome.
 */
package app.trade.market;

import app.ui.paint.ColorGradient;
import app.ui.ToolbarButton;
import com.game.app.R;
import com.game.app.App;
import com.game.result.ResultDialog;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.SelectionPanel;
import app.overlay.EffectManager.Layer;
import engine.overlay.layout.Layouts;
import app.index.Annotation;
import protocol.index.ItemInfo;
import protocol.index.ItemInfoList;

public final class MarketScreen extends ToolbarButton
{
	/**
	 * The number of captions also sets the number of cells per row, which showItems fills at
	 * indexes 0 to 3.
	 */
	private static final String[] tabNames = {
		App.getInstance().getString(R.string.NO),
		App.getInstance().getString(R.string.NP),
		App.getInstance().getString(R.string.NQ),
		App.getInstance().getString(R.string.NR)
	};
	public static MarketScreen instance = new MarketScreen();
	private ActionListener responseListener = new ResultHandler(this);
	SelectionPanel itemList;
	/**
	 * The one open ResultDialog, set by ApplyClickHandler and set back to null by
	 * CancelClickHandler and ResultHandler.
	 */
	ResultDialog dialog;
	
	/**
	 * One row bound to an ItemInfo; its click handlers reach the screen and its dialog through
	 * owner.
	 */
	final class MarketRow extends Container
	{
		// outer screen, reached by the click handlers
		final MarketScreen owner = MarketScreen.this;
		Label[] cells;
		ItemInfo entry;
		Button2 applyButton;
		private ActionListener applyListener = new ApplyClickHandler(this);
		/**
		 * Package-visible so that ApplyClickHandler can reuse it for the dialog's button and close
		 * action.
		 */
		ActionListener cancelListener = new CancelClickHandler(this);
		
		MarketRow()
		{
			cells = new Label[tabNames.length];
			setSizePercent(100, 15);
			applyButton = new Button2(App.getInstance().getString(R.string.NV));
			applyButton.setFixedSize(86, 36);
			applyButton.setListener(applyListener);
			applyButton.setAlign(HAlign.Right, VAlign.Center);
			addChild(applyButton);
			Container info = new Container();
			info.fill();
			info.setLayout(Layouts.HORIZONTAL);
			addChild(info);
			for (int i = 0; i < cells.length; i++) {
				cells[i] = new Label("", 0xFFFFFFFF, 18);
				cells[i].setSizePercent(15, 100);
				cells[i].setAlign(HAlign.Center);
				info.addChild(cells[i]);
			}
		}
		
	}
	
	MarketScreen()
	{
		setSizePercent(60, 60);
		setAlign(HAlign.Center, VAlign.Center);
		setTitle(App.getInstance().getString(R.string.NS));
		setLayer(Layer.top);
		Container content = new Container();
		content.setLayout(Layouts.VERTICAL);
		content.setSizePercent(99, 99);
		content.setAlign(HAlign.Center, VAlign.Center);
		content.setBackground(new ColorGradient(0xE3000000, 0xFF987744));
		addChild(content);
		Container header = new Container();
		header.setSizePercent(100, 15);
		header.setLayout(Layouts.HORIZONTAL);
		content.addChild(header);
		for (int i = 0; i < tabNames.length; i++) {
			Label label = new Label(tabNames[i], 0xFFF39800, 18);
			label.setSizePercent(15, 100);
			label.setAlign(HAlign.Center);
			header.addChild(label);
		}
		itemList = new SelectionPanel();
		itemList.setSizePercent(100, 85);
		itemList.setup();
		content.addChild(itemList);
		// Routes message 13328 on this screen to ResultHandler.
		addListener(TouchEvent.create((short) 13328), responseListener);
	}
	
	final void showItems(ItemInfoList list)
	{
		// Clears the previous rows first, so a repeated call replaces the list instead of
		// appending to it.
		itemList.clear();
		ItemInfo[] items = list.getItems();
		for (int i = 0; i < items.length; i++) {
			MarketRow row = new MarketRow();
			// Each row keeps its ItemInfo, which the apply and cancel handlers later prepare,
			// commit and send.
			row.entry = items[i];
			row.cells[0].setText(items[i].getName());
			row.cells[1].setText((int)items[i].getPrice() + App.getInstance().getString(R.string.QR));
			row.cells[2].setText(Annotation.formatTime((int)items[i].getTime()));
			row.cells[3].setText(items[i].getDescription());
			itemList.addChild(row);
		}
	}
	
}
