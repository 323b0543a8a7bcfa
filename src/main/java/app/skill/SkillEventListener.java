package app.skill;

import app.data.SkillResponse;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;

/**
 * The panel's replies: the state (8330 on opening, 8332 after a draw, 8342 after the full bar),
 * an item taken off the list (8334), the list page (8336) and a record with the item it changed
 * (8338).
 */
final class SkillEventListener implements ActionListener {
	final SkillPanel owner;

	SkillEventListener(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		// Every bound code arrives as a TouchEvent.
		TouchEvent e = (TouchEvent) src;
		// One SkillResponse is read for every code; each case uses only the part it needs.
		SkillResponse response = new SkillResponse();
		e.message.read(response);
		// Codes not listed are read and then ignored.
		switch (e.code) {
		case 8330:
			// The whole state: the records that follow (8338) fill the feed again.
			owner.recordList.removeAllChildren();
			SkillPanel.showSkills(owner, response);
			break;
		case 8332:
		case 8342:
			// Unlike 8330, the record feed is kept.
			SkillPanel.showSkills(owner, response);
			break;
		case 8334:
			// Ignored when the list page is not open or has no rows yet.
			if (owner.listPage != null && owner.listPage.rows != null) {
				// Takes the first item of the first row, so the page must hold at least one of
				// each.
				owner.listPage.deselect(response.getPage().getItems()[0][0]);
			}
			break;
		case 8336:
			if (owner.listPage != null) {
				owner.listPage.load(response.getPage());
			}
			break;
		case 8338:
			SkillPanel.updateSkill(owner, response);
			break;
		}
	}
}
