/*
 * A singleton tooltip card that shows one item's details and a buy button. show fills the labels
 * from an ItemData and remembers its id for BuyClickHandler. It enables buying only when none of
 * the blocking conditions hold. It then sizes itself from its labels and asks TipPopup to place it
 * beside the given point, flipping sides so it stays within 800 wide and 480 high.
 */
package app.trade.market;

import app.state.GameDataManager;
import app.state.core.BagHolder;
import app.ui.paint.ColorGradient;
import app.ui.tip.TipPopup;
import com.game.app.R;
import com.game.app.App;
import engine.core.action.ActionListener;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import engine.overlay.layout.Layouts;
import protocol.trade.ItemData;

public final class ItemTooltip extends Container
{
	Label nameLabel;
	RichText sellerLabel;
	RichText gradeLabel;
	RichText countLabel;
	RichText timeLabel;
	RichText valueLabel;
	RichText noteLabel;
	
	/**
	 * Set by show and read by BuyClickHandler, so a purchase targets the item shown last.
	 */
	int itemId;
	Button2 buyButton;
	/**
	 * A single listener instance that show attaches to or detaches from the buy button.
	 */
	private ActionListener buyListener = new BuyClickHandler(this);
	
	public static ItemTooltip instance = new ItemTooltip();
	
	ItemTooltip()
	{
		setWidth(300);
		setLayout(Layouts.VERTICAL);
		setBackground(new ColorGradient(0xFF000000, 0xFF775D3C));
		setSpacing(10);
		nameLabel = new Label();
		nameLabel.setColor(0xFFFFCC00);
		nameLabel.setFontSize(24);
		nameLabel.setSingleLine();
		addChild(nameLabel);
		sellerLabel = new RichText(App.getInstance().getString(R.string.NX), 0xFFFFFFFF, 18);
		sellerLabel.setBold();
		sellerLabel.setWrap();
		addChild(sellerLabel);
		gradeLabel = new RichText(App.getInstance().getString(R.string.NY), 0xFFFFFFFF, 18);
		gradeLabel.setBold();
		gradeLabel.setWrap();
		addChild(gradeLabel);
		countLabel = new RichText(App.getInstance().getString(R.string.NZ) + "", 0xFFFFFFFF, 18);
		countLabel.setBold();
		countLabel.setWrap();
		addChild(countLabel);
		timeLabel = new RichText(App.getInstance().getString(R.string.Oa), 0xFFFFFFFF, 18);
		timeLabel.setBold();
		timeLabel.setWrap();
		addChild(timeLabel);
		valueLabel = new RichText(App.getInstance().getString(R.string.Ob), 0xFFFFFFFF, 18);
		valueLabel.setBold();
		valueLabel.setWrap();
		addChild(valueLabel);
		noteLabel = new RichText(App.getInstance().getString(R.string.Oc), 0xFF888888, 18);
		noteLabel.setBold();
		noteLabel.setWrap();
		addChild(noteLabel);
		buyButton = new Button2(App.getInstance().getString(R.string.Od));
		buyButton.setFixedSize(80, 36);
		buyButton.setPadding(0, 15, 0, 0);
		buyButton.setHAlign(HAlign.Center);
		addChild(buyButton);
	}
	
	final void show(ItemData item, int x, int y)
	{
		itemId = item.getId();
		nameLabel.setText(item.getName() + " " + (int)item.getPrice() + App.getInstance().getString(R.string.QR));
		sellerLabel.setText(App.getInstance().getString(R.string.NX) + item.getSeller());
		timeLabel.setText(App.getInstance().getString(R.string.Oa) + item.getNote());
		StringBuilder builder = new StringBuilder();
		valueLabel.setText(builder
				.append("")
				.append(App.getInstance().getString(R.string.Ob))
				.append("")
				.append(item.getTime())
				.toString());
		// Empties the builder so the grade text can reuse it after the value text has been taken.
		builder.delete(0, builder.length());
		gradeLabel.setText(builder
				.append("")
				.append(App.getInstance().getString(R.string.NY))
				.append("")
				.append(ItemCatalog.categoryPrefixes[item.getGrade()])
				.append("")
				.append(ItemCatalog.categoryNames[item.getGrade()])
				.toString());
		countLabel.setText(App.getInstance().getString(R.string.NZ) + (int)item.getStock() + "");
		// Each blocking case both disables the button and removes its listener. The cases are:
		// stock at 2, an item id equal to the player's user id, a session count above zero, a
		// session capacity of zero, or a note equal to the id of the player's first equipped
		// entry.
		if (item.getStock() == 2) {
			buyButton.setEnabled(false);
			buyButton.setListener(null);
		} else if (item.getId() == GameDataManager.INSTANCE.getPlayerData().getUserId()) {
			buyButton.setEnabled(false);
			buyButton.setListener(null);
		} else if (BagHolder.INSTANCE.getSession().getCount() > 0) {
			buyButton.setEnabled(false);
			buyButton.setListener(null);
		} else if (BagHolder.INSTANCE.getSession().getCapacity() == 0) {
			buyButton.setEnabled(false);
			buyButton.setListener(null);
		} else if (item.getNote() != null && item.getNote().equals(GameDataManager.INSTANCE.getPlayerData().getEquipped()[0].getId())) {
			buyButton.setEnabled(false);
			buyButton.setListener(null);
		} else {
			buyButton.setEnabled(true);
			buyButton.setListener(buyListener);
		}
		// The measured label heights plus 66 fixed pixels, never below 250. For example, labels
		// totalling 120 give 186, which is raised to 250.
		int height = nameLabel.measureHeight() + 30 + 
				sellerLabel.measureHeight() + gradeLabel.measureHeight() + countLabel.measureHeight() + timeLabel.measureHeight() + valueLabel.measureHeight() + noteLabel.measureHeight() + 36;
		if (height < 250) {
			height = 250;
		}
		setHeight(height);
		// Right alignment is chosen when x + 260 exceeds 800, for example x = 600. Bottom
		// alignment is chosen when height + y would pass 480.
		if (x + 260 > 800) {
			if (height + y > 480) {
				TipPopup.getInstance().showAligned(this, x, y, HAlign.Right, VAlign.Bottom);
			} else {
				TipPopup.getInstance().showAligned(this, x, y, HAlign.Right, VAlign.Top);
			}
		} else {
			if (height + y > 480) {
				TipPopup.getInstance().showAligned(this, x, y, HAlign.Left, VAlign.Bottom);
			} else {
				TipPopup.getInstance().showAligned(this, x, y, HAlign.Left, VAlign.Top);
			}
		}
	}
	
}
