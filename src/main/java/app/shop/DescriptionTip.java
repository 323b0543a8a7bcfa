package app.shop;

import app.overlay.Container;
import app.overlay.RichText;

/**
 * An item's detail text, shown in the tip popup beside the bag's description line.
 */
final class DescriptionTip extends Container {
	DescriptionTip(String detail){
		RichText text = new RichText(detail, -1, 18);
		text.setWidth(190);
		// Wraps at the 190 set just above, so the width must come first; the tip's height below
		// depends on it.
		text.wrapHeight();
		add(text);
		// The tip is 10 wider than the text and, below, 10 taller: 100 of text gives a 200 by 110
		// tip.
		setWidth(200);
		setHeight(text.getContentHeight() + 10);
	}
}
