/*
 * Builds a singleton popup of nested tabs. It has one outer tab per catalog category; each holds
 * five inner tabs for price levels, and each inner tab is a vertically scrolling free layout of
 * item cards. refresh empties every card list, then adds one card per FloatingItem in
 * TradeWindow.instance.entries. It picks the category tab by the item's grade and the level tab by
 * its price. Each card keeps its ItemData and opens the shared ItemTooltip when clicked.
 */
package app.trade.market;

import game.cache.BitmapCache;
import app.ui.paint.ColorGradient;
import app.ui.ToolbarButton;
import com.game.app.R;
import com.game.app.App;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.ScrollView2;
import app.overlay.TabView;
import app.overlay.view.DrawArea;
import app.overlay.EffectManager.Layer;
import engine.overlay.layout.Layouts;
import protocol.trade.ItemData;

public final class ItemListPanel extends ToolbarButton
{
	/**
	 * These five captions fix the number of level tabs per category, which matches the clamp to
	 * levels 0 through 4 in refresh.
	 */
	public static final String[] levelLabels = {
		"20" + App.getInstance().getString(R.string.QR),
		"50" + App.getInstance().getString(R.string.QR),
		"80" + App.getInstance().getString(R.string.QR),
		"110" + App.getInstance().getString(R.string.QR),
		"140" + App.getInstance().getString(R.string.QR)
	};
	/**
	 * Indexed by category in the constructor, so it needs at least as many entries as
	 * ItemCatalog.categoryNames.
	 */
	public static final int[] itemColors = { 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
	private CategoryWidget[] categoryRows;
	/**
	 * Created when the class loads; BuyClickHandler checks and closes this instance after a
	 * purchase.
	 */
	static ItemListPanel instance = new ItemListPanel();
	private TabView listView;
		
	private ItemListPanel()
	{
		categoryRows = new CategoryWidget[ItemCatalog.categoryNames.length];
		setLayer(Layer.top);
		setAlign(HAlign.Center, VAlign.Center);
		setSizePercent(80, 90);
		setTitle(App.getInstance().getString(R.string.Oe));
		listView = new TabView();
		listView.fill();
		listView.setSide((byte) 0);
		listView.setArrowSize(36);
		addChild(listView);
		for (int i = 0; i < ItemCatalog.categoryNames.length; i++) {
			Label label = new Label(ItemCatalog.categoryNames[i], itemColors[i], 18);
			label.wrap();
			label.setAlign(HAlign.Center);
			BitmapSprite icon = new BitmapSprite(BitmapCache.getDecor(0xAC), BitmapCache.getDecor(0xA9));
			icon.setMode((byte) 0);
			label.setIcon(icon);
			label.setWidth(110);
			categoryRows[i] = new CategoryWidget();
			listView.addTab(label, categoryRows[i]);
		}
	}
	
	final void refresh()
	{
		for (int i = 0; i < categoryRows.length; i++) {
			// Counts tabs on each category's TabView and casts every body view to SlotWidget,
			// relying on CategoryWidget adding only SlotWidgets.
			for (int j = 0; j < categoryRows[i].listView.getTabCount(); j++) {
				SlotWidget slot = (SlotWidget) categoryRows[i].listView.getBodyView(j);
				slot.icon.clear();
			}
		}
		if (TradeWindow.instance.entries.size() > 0) {
			for (FloatingItem floatingItem: TradeWindow.instance.entries) {
				ItemData item = floatingItem.item;
				// Maps price to a level tab in steps of 30 starting at 20. Price 20 to 49 gives 0
				// and 50 to 79 gives 1. Anything below 20 clamps to 0, and 140 or more clamps to
				// 4.
				int level = (item.getPrice() - 20) / 30;
				if (level < 0) {
					level = 0;
				} else if (level > 4) {
					level = 4;
				}
				// The grade indexes the category tab directly, so it must lie within the number of
				// categories.
				SlotWidget slot = (SlotWidget) categoryRows[item.getGrade()].listView.getBodyView(level);
				ItemEntryWidget entry = new ItemEntryWidget();
				entry.item = item;
				BitmapSprite icon = new BitmapSprite(BitmapCache.getDecor(0x12D + item.getGrade()));
				icon.setMode((byte) 0);
				entry.thumbnail.setSprite(icon);
				entry.titleLabel.setText(item.getName() + " " + (int)item.getPrice() + App.getInstance().getString(R.string.QR));
				entry.detailLabel.setText(App.getInstance().getString(R.string.Og) + item.getSeller());
				entry.statusLabel.setText(App.getInstance().getString(R.string.Oh) + item.getNote());
				// Stock is shown against a fixed total of two; ItemTooltip disables buying once
				// stock reaches 2.
				entry.progressLabel.setText(App.getInstance().getString(R.string.Of) + (int)item.getStock() + "/2");
				slot.icon.addWidget(entry);
			}
		}
	}
	
	/**
	 * One category page: an inner TabView with one SlotWidget per level caption. refresh reaches
	 * the slots through listView rather than the slots array.
	 */
	private final class CategoryWidget extends Container
	{
		SlotWidget[] slots;
		TabView listView;
		
		CategoryWidget()
		{
			slots = new SlotWidget[levelLabels.length];
			setSizePercent(98, 99);
			setBackground(new ColorGradient(0xE3000000, 0xFF775D3C));
			listView = new TabView();
			listView.fill();
			listView.setSide((byte) 0);
			listView.setArrowSize(36);
			addChild(listView);
			for (int i = 0; i < levelLabels.length; i++) {
				Label label = new Label(levelLabels[i], 0xFFFFFFFF, 18);
				label.wrap();
				label.setAlign(HAlign.Center);
				BitmapSprite icon = new BitmapSprite(BitmapCache.getDecor(0xAC), BitmapCache.getDecor(0xA9));
				icon.setMode((byte) 0);
				label.setIcon(icon);
				label.setWidth(100);
				slots[i] = new SlotWidget();
				listView.addTab(label, slots[i]);
			}
		}
		
	}
	
	/**
	 * A level page whose ScrollView2, named icon, holds the item cards in a free layout with
	 * horizontal scrolling turned off.
	 */
	private final class SlotWidget extends Container
	{
		ScrollView2 icon;
		
		SlotWidget()
		{
			setSizePercent(98, 99);
			setBackground(new ColorGradient(0xE3000000, 0xFF775D3C));
			setMargin(2, 2, 2, 2);
			icon = new ScrollView2();
			icon.disableHorizontalScroll();
			icon.fill();
			icon.setLayout(Layouts.FREE);
			addChild(icon);
		}
	}
	
	/**
	 * A clickable card with the thumbnail and stock on the left, and the name with price, seller
	 * and note stacked on the right. refresh sets item after construction.
	 */
	final class ItemEntryWidget extends Container
	{
		DrawArea thumbnail;
		Label titleLabel;
		Label detailLabel;
		Label statusLabel;
		Label progressLabel;
		Container content;
		Container infoRow;
		ItemData item;
		
		ItemEntryWidget()
		{
			// set box size
			setSizePercent(33, 33);
			setLayout(Layouts.HORIZONTAL);
			setBackground(new ColorGradient(0, 0xFF775D3C));
			setPadding(3, 3, 0, 0);
			setSpacing(3);
			// The listener reads item only when clicked, so assigning item after the constructor
			// is enough.
			setListener(new TooltipShowHandler(this, ItemListPanel.this));
			
			content = new Container();
			content.wrap();
			content.setWidth(80);
			addChild(content);
			// thumbnail area
			thumbnail = new DrawArea();
			thumbnail.setFixedSize(80, 65);
			thumbnail.setPadding(2, 2, 0, 0);
			content.addChild(thumbnail);
			// Placeholder text until refresh writes the real stock.
			progressLabel = new Label(App.getInstance().getString(R.string.Of) + "0/2", 0xFF00FF00, 18);
			progressLabel.setVAlign(VAlign.Bottom);
			progressLabel.setSingleLine();
			content.addChild(progressLabel);
			// info area
			infoRow = new Container();
			infoRow.wrap();
			infoRow.setLayout(Layouts.VERTICAL);
			infoRow.setPadding(2, 0, 0, 0);
			infoRow.setFixedHeight(75);
			addChild(infoRow);
			titleLabel = new Label("", 0xFFFFFFFF, 18);
			titleLabel.setSingleLine();
			infoRow.addChild(titleLabel);
			detailLabel = new Label("", 0xFFFFFFFF, 18);
			detailLabel.setSingleLine();
			infoRow.addChild(detailLabel);
			statusLabel = new Label("", 0xFFFFFFFF, 18);
			statusLabel.setSingleLine();
			infoRow.addChild(statusLabel);
		}
		
	}
	
}
