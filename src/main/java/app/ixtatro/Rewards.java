package app.ixtatro;

import app.overlay.Label;
import app.section.NamedRecord;
import game.ui.PlainScreen;

/**
 * A tree node's match, which the event tree opens with the 17420 reply to a node's button (17419).
 * The first commit holds only its call, so it is a PlainScreen that shows the record's texts: its
 * name, label and comment, and the names of its two entries.
 */
public final class Rewards extends PlainScreen {
	public static final Rewards instance = new Rewards();
	final Label textLabel = new Label("", -1, 18);
	byte tag;

	private Rewards() {
		textLabel.fillParent();
		addDisplayItem(textLabel);
	}

	final void apply(NamedRecord record, byte tag) {
		this.tag = tag;
		StringBuilder text = new StringBuilder();
		if (record.hasName())
			text.append(record.getName()).append('\n');
		if (record.hasLabel())
			text.append(record.getLabel()).append('\n');
		if (record.getFirst() != null)
			text.append(record.getFirst().getName()).append('\n');
		if (record.getSecond() != null)
			text.append(record.getSecond().getName()).append('\n');
		if (record.hasComment())
			text.append(record.getComment());
		textLabel.setText(text.toString());
	}
}
