/*
 * Round-trips two Message2 frames through NetworkClient.encode and NetworkClient.decode. The
 * joined bytes are fed through a stream that returns at most one byte per bulk read, so decode
 * must rebuild each frame across many partial reads and still split two frames out of one body.
 */
package engine.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;

public class NetworkClientTest {
    /** Hands out one byte a read, as a slow connection does. */
    private static InputStream trickle(byte[] bytes) {
        return new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Caps every bulk read at one byte; the single-byte read() is left as
                // FilterInputStream delegates it.
                return super.read(b, off, Math.min(len, 1));
            }
        };
    }

    @Test
    public void framesSplitAcrossReadsAndSeveralInOneBodyComeBackWhole() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(NetworkClient.encode(new Message2((short) 4098, new byte[0])));
        // An empty body and a ten-byte body cover both the zero-length and the non-empty case.
        body.write(NetworkClient.encode(new Message2((short) 4100, new byte[] {0, 0, 0, 3, 0, 0, 0, 1, 0, 0})));

        List<Message2> messages = NetworkClient.decode(trickle(body.toByteArray()));

        assertEquals(2, messages.size());
        assertEquals(4098, messages.get(0).getId());
        assertEquals(0, messages.get(0).getBody().length);
        assertEquals(4100, messages.get(1).getId());
        assertArrayEquals(new byte[] {0, 0, 0, 3, 0, 0, 0, 1, 0, 0}, messages.get(1).getBody());
    }
}
