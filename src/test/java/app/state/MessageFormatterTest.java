/*
 * Tests MessageFormatter.formatLabel on ChatMessage records read from hand-built bytes. chat()
 * writes a flag of 0x3F for six fields: channel byte, VIP byte, "Ann", sender id, "Bob" and the
 * text "hi". The expected strings show how the channel picks the tag and colour, and how the VIP
 * level adds a band colour on channel 1. On channel 4 the text depends on whether the sender id
 * equals the local player id set before each test.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chat.ChatMessage;
import com.game.app.Launcher.Device;
import engine.core.net.Message2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageFormatterTest {
    /** A chat line with every field, read as the client reads a reply. */
    static ChatMessage chat(int channel, int vipLevel, int senderId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x3F);
        out.writeByte(channel);
        out.writeByte(vipLevel);
        out.writeUTF("Ann");
        out.writeInt(senderId);
        out.writeUTF("Bob");
        out.writeUTF("hi");
        ChatMessage message = new ChatMessage();
        // Reads the body as a message with id 1, the same way a reply is read.
        new Message2((short) 1, bytes.toByteArray()).read(message);
        return message;
    }

    static String format(ChatMessage message) {
        MessageFormatter.formatLabel(message);
        return message.getFormattedText();
    }

    @Before
    public void start() throws Exception {
        Device.start();
        // Channel 4 compares the sender id with this id; a sender of 7 counts as the local player.
        GameDataManager.INSTANCE.getPlayerData().setPlayerId(7);
    }

    @Test
    public void worldChannelTagsTheVipLevelInBands() throws IOException {
        // VIP 3, 4 and 7 each get a different colour; VIP 0 gets no V tag.
        assertEquals("@{#fffdab0c|<afv>}@{#FF09f513|V3.}@{#fffff600|Ann:}hi", format(chat(1, 3, 1)));
        assertEquals("@{#fffdab0c|<afv>}@{#FF1493ff|V4.}@{#fffff600|Ann:}hi", format(chat(1, 4, 1)));
        assertEquals("@{#fffdab0c|<afv>}@{#FFf01f3d|V7.}@{#fffff600|Ann:}hi", format(chat(1, 7, 1)));
        assertEquals("@{#fffdab0c|<afv>}@{#fffff600|Ann:}hi", format(chat(1, 0, 1)));
    }

    @Test
    public void otherChannelsAndUnknownOnes() throws IOException {
        assertEquals("@{#ff00fe30|<aaA>}Ann:hi", format(chat(2, 5, 1)));
        assertEquals("@{#FF00FF00|<aai>}hi", format(chat(5, 5, 1)));
        // Channel 9 gets no tag or name, only the text.
        assertEquals("hi", format(chat(9, 5, 1)));
    }

    @Test
    public void privateChannelNamesTheLocalPlayerApart() throws IOException {
        // A sender equal to the local player's id uses "Ann"; sender 8 uses "Bob".
        assertEquals("@{#FF00FFFF}[AnnNmhi", format(chat(4, 0, 7)));
        assertEquals("@{#FF00FFFF}NoBobNqhi", format(chat(4, 0, 8)));
    }

    @Test
    public void aFormattedMessageIsLeftAsItIs() throws IOException {
        ChatMessage message = chat(2, 0, 1);
        // With formatted text already set, formatLabel leaves it unchanged.
        message.setFormattedText("done");

        assertEquals("done", format(message));
        // A null message is passed in and must not throw.
        MessageFormatter.formatLabel(null);
        assertNull(new ChatMessage().getFormattedText());
    }
}
