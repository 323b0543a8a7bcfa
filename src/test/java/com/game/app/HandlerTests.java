package com.game.app;

import com.game.app.Launcher.Device;
import core.io.serial.StreamSerializable;
import engine.core.net.Message2;

import java.lang.reflect.Field;

import server.GameServer;

/** What the handler tests share: the game signed in with a role, and the stand-in's pushes. */
final class HandlerTests {
    private HandlerTests() {
    }

    /** Starts the game, the account with a role: it signs in to the game scene. */
    static Device signedIn() throws Exception {
        // With a role set, the sign-in goes to the game scene.
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(300);
        return device;
    }

    /** Has the stand-in send the message with the answer to the next request, and makes one (8211, which
     *  it takes without an answer of its own). */
    static void push(Device device, short opcode, StreamSerializable payload) throws Exception {
        // The pushed message is not sent on its own. GameServer sends it with the answer to the
        // next request, which is why the 8211 request follows.
        Message2 message = Message2.create(opcode);
        message.write(payload);
        GameServer.start().push(message);
        App.getInstance().getNetwork().send(Message2.create((short) 8211));
        // Gives the reply and its handler time to run before the caller checks.
        device.waitFor(300);
    }

    /**
     * Pass null as the owner for a static field.
     */
    static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
