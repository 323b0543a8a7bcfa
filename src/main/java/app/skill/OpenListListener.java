/*
 * Opens SkillPanel's list page, building it on first use and reusing that same instance
 * afterwards, then consumes the event.
 */
package app.skill;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class OpenListListener implements ActionListener {
	final SkillPanel owner;

	OpenListListener(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		if (owner.listPage == null) {
			owner.listPage = owner.new ListPage();
		}
		owner.listPage.show();
		src.consume();
	}
}
