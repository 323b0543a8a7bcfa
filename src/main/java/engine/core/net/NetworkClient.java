package engine.core.net;

import android.util.Log;

import engine.core.event.message.TouchEvent;
import engine.core.session.GameSession;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends messages to the server. A frame is int16 opcode | int32 body length | body, big-endian,
 * the same both ways. Each send is one HTTP POST of its frame to NetworkConfig's URL, made in order
 * on one worker thread; the reply body holds zero or more frames, each queued to the GameSession as
 * a TouchEvent. A failure is logged and the message dropped.
 */
public final class NetworkClient
{
  private static final String TAG = "NetworkClient";
  private static final NetworkClient instance = new NetworkClient();

  /**
   * A single worker keeps posts in send order. As a daemon, it does not keep the process alive.
   */
  private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "network");
    t.setDaemon(true);
    return t;
  });

  public static NetworkClient get()
  {
    return instance;
  }

  public void send(Message2 message)
  {
    // The frame is encoded on the caller's thread, so later writes to the message do not change
    // what is posted.
    final byte[] frame = encode(message);
    final short opcode = message.getId();
    worker.execute(() -> post(opcode, frame));
  }

  public void dispatch(Message2 message)
  {
    send(message);
  }

  private void post(short opcode, byte[] frame)
  {
    HttpURLConnection connection = null;
    try {
      // The URL is read at each post, so a change in NetworkConfig applies to the next send.
      connection = (HttpURLConnection)new URL(NetworkConfig.getInstance().getServerUrl()).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      // 10 s to connect and 30 s to read the reply.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(30000);
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      // The exact frame length, so the frame is streamed with a fixed Content-Length.
      connection.setFixedLengthStreamingMode(frame.length);
      OutputStream out = connection.getOutputStream();
      out.write(frame);
      out.close();
      // Any status but 200 drops the message and its replies, with only a warning.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        Log.w(TAG, "send " + opcode + ": HTTP " + connection.getResponseCode());
        return;
      }
      InputStream in = connection.getInputStream();
      List<Message2> replies = decode(in);
      in.close();
      for (Message2 reply : replies) {
        // Replies are queued, not delivered. Listeners run when the frame loop drains the session
        // queue.
        GameSession.getInstance().receive(new TouchEvent(reply));
      }
    } catch (IOException | RuntimeException e) {
      Log.w(TAG, "send " + opcode + " failed", e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /** The frame of one message. */
  public static byte[] encode(Message2 message)
  {
    byte[] body = message.getBody();
    // The header is 6 bytes: 2 for the opcode and 4 for the length. A 10-byte body gives a 16-byte
    // frame.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(6 + body.length);
    DataOutputStream out = new DataOutputStream(bytes);
    try {
      out.writeShort(message.getId());
      out.writeInt(body.length);
      out.write(body);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  /**
   * Reads frames until the stream ends. A frame may arrive over several reads; a stream that ends
   * inside a frame throws EOFException.
   */
  public static List<Message2> decode(InputStream stream) throws IOException
  {
    DataInputStream in = new DataInputStream(stream);
    List<Message2> messages = new ArrayList<>();
    while (true) {
      // A clean end is accepted only before the first byte of a frame.
      int high = in.read();
      if (high < 0) {
        return messages;
      }
      // Rebuilds the big-endian opcode: bytes 0x01 then 0x2C give 300.
      short opcode = (short)((high << 8) | in.readUnsignedByte());
      int length = in.readInt();
      // A negative length is reported as a bad frame before any allocation.
      if (length < 0) {
        throw new IOException("bad frame length " + length);
      }
      byte[] body = new byte[length];
      in.readFully(body);
      messages.add(new Message2(opcode, body));
    }
  }
}
