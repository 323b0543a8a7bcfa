package app.skill;

import app.event.Event;
import app.event.listener.ActionListener;

final class OpenListListener implements ActionListener {
	final SkillPanel owner;

	OpenListListener(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onClick(Event src) {
		// The list page is created lazily and reused; onOpen then clears it and asks for new data
		// each time.
		if (owner.listPage == null) {
			owner.listPage = owner.new ListPage();
		}
		owner.listPage.onOpen();
		owner.listPage.show();
		src.consume();
	}
}
