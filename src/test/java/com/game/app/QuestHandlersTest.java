/*
 * Checks that the feature messages received while signing in fill FeatureState with unlocked
 * features, quest notices and badge counts, and that the daily reward then posts the local 0x2008
 * event once. The listener is bound before signedIn() because the event arrives during sign-in and
 * would otherwise be missed.
 */
package com.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.session.GameSession;
import game.data.feature.FeatureState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestHandlersTest {
    /** After sign-in the open features (8195), quest flags (8197), quest list (8196) and daily reward
     *  (8201) fill the feature state; the reward then posts the local 0x2008. */
    @Test
    public void theQuestMessagesFillTheFeatureState() throws Exception {
        // Collects each event delivered under 0x2008, so that the size check at the end can show
        // the reward posted exactly one of them.
        List<Event> posted = new ArrayList<>();
        GameSession.getInstance().bind((short) 0x2008, posted::add);
        HandlerTests.signedIn();
        assertTrue(FeatureState.instance.isUnlocked((short) 4));
        assertFalse(FeatureState.instance.isUnlocked((short) 8));
        assertTrue(FeatureState.instance.hasNotice((short) 88));
        assertTrue(FeatureState.instance.hasNotice((short) 94));
        assertEquals(2, FeatureState.instance.badges.getUnreadCount());
        assertEquals(1, FeatureState.instance.badges.getPendingCount());
        assertEquals(1, posted.size());
        assertFalse(posted.get(0) instanceof TouchEvent);
    }
}
