/*
 * Handles replies that the ranking panel registered for message code 12292. The reply is decoded
 * into a fresh PageData, stored on the panel, and the grid is rebuilt at once through onStep.
 */
package app.ui.ranking;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import model.page.PageData;

final class PacketListener implements ActionListener {

    final RankingPanel owner;

    PacketListener(RankingPanel panel) {

        owner = panel;
    }

    @Override
    public final void onAction(Event event) {

        // The cast relies on the panel registering this listener through TouchEvent.forCode.
        TouchEvent touchEvent = (TouchEvent)event;
        Message2 message = touchEvent.message;
        int type = message.getCode();
        switch (type) {
            // Other codes fall through without any effect.
            case 12292: {
                PageData pd = new PageData();
                message.readInto(pd);
                this.owner.setPageData(pd);
                this.owner.onStep();
            }
            break;
        }
    }



}
