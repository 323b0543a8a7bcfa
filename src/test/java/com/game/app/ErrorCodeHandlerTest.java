/*
 * Pushes error replies through the packet handlers and watches two effects: the private static
 * TradeHandler.enabled flag, set and read by reflection with a null owner, and events re-posted on
 * opcodes 8229, 0x2064 and 0x401b, which listeners add to one list.
 */
package com.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.packet.OptionalShortPacket;
import app.shop3.TradeHandler;
import com.game.app.Launcher.Device;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.event.net.MessageKey;
import engine.core.session.GameSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeHandlerTest {
    /**
     * The failed opcode travels in the packet's level field, cast to short.
     */
    private static OptionalShortPacket failed(int opcode) {
        OptionalShortPacket error = new OptionalShortPacket();
        error.setLevel((short) opcode);
        return error;
    }

    /** An error reply (24577) re-posts its failed opcode; a failed trade (0x2064, 0x401b) re-enables
     *  trading instead. */
    @Test
    public void anErrorReplyRepostsItsCodeOrReenablesTrading() throws Exception {
        Device device = HandlerTests.signedIn();
        Field enabled = TradeHandler.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        List<Event> reposted = new ArrayList<>();
        GameSession.getInstance().bind((short) 8229, reposted::add);
        GameSession.getInstance().bind((short) 0x2064, reposted::add);
        GameSession.getInstance().bind((short) 0x401b, reposted::add);

        // For each trade opcode the flag starts false and must be true after the error, and
        // neither error re-posts anything.
        for (int trade : new int[] { 0x2064, 0x401b }) {
            enabled.set(null, false);
            HandlerTests.push(device, PacketHandlers.ERROR_CODE, failed(trade));
            assertTrue((Boolean) enabled.get(null));
        }
        assertTrue(reposted.isEmpty());

        // 8229 is not a trade opcode: it must be re-posted once as a MessageKey carrying 8229, not
        // as a touch event, and the flag must stay false.
        enabled.set(null, false);
        HandlerTests.push(device, PacketHandlers.ERROR_CODE, failed(8229));
        assertEquals(1, reposted.size());
        assertFalse(reposted.get(0) instanceof TouchEvent);
        assertEquals(8229, ((MessageKey) reposted.get(0)).code);
        assertFalse((Boolean) enabled.get(null));
    }
}
