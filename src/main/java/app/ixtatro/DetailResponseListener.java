/*
 * Fills the detail panel from a 0x4408 reply. It decodes the message into a new FlaggedRecord
 * stored on the panel, then replaces the list with one DetailRow per Annotation, writing rank,
 * name, level and score into that row's labels.
 */
package app.ixtatro;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.index.Annotation;
import app.section.FlaggedRecord;

final class DetailResponseListener implements ActionListener {
	final DetailPanel owner;

	DetailResponseListener(DetailPanel h) {
		owner = h;
	}

	@Override
	public final void onAction(Event e) {
		// The event must be a TouchEvent; any other type fails this cast.
		Message2 m = ((TouchEvent)e).message;

		switch(m.getId()) {
			case 0x4408:

				owner.data = new FlaggedRecord();
				m.readInto(owner.data);
				if(owner.data == null) {
				} else {
					if(owner.data.hasClasses()) {
						Annotation[] items = owner.data.getClasses();

						// Rows are rebuilt only when the record has classes and a non-null array;
						// otherwise the list keeps its previous rows.
						if(items != null) {
							// generate controls for each line item
							owner.list.removeAll();
							int i = 0;

							while(i < items.length) {
								// Stops at the first null entry, so later entries are not shown;
								// for example, [a, null, b] yields one row.
								if(items[i] == null) break;

								DetailPanel.DetailRow r = owner.new DetailRow();
								owner.list.add(r);

								Annotation item = items[i];
								
								r.rankLabel.setText("" + item.getRank());
								r.nameLabel.setText(item.getName());
								r.levelLabel.setText("" + (int) item.getLevel());
								r.scoreLabel.setText("" + item.getScore());

								i++;
							}
						}
					}
				}
			default:;
		}
	}
}
