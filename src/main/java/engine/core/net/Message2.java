package engine.core.net;

import android.util.Log;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message: an opcode and a body made of the payloads written in order. Reading always starts
 * at the beginning of the body, so several listeners can read the same message.
 */
public class Message2
{
  private final short opcode;
  /**
   * The body grows with each write. Reads take a snapshot and never consume it.
   */
  private ByteArrayOutputStream body = new ByteArrayOutputStream();

  public Message2(short opcode, byte[] data)
  {
    this.opcode = opcode;
    // Copies the bytes, so later changes to data do not reach the message. Null data throws.
    body.write(data, 0, data.length);
  }

  public static Message2 create(short opcode)
  {
    return new Message2(opcode, new byte[0]);
  }

  public static Message2 obtain(short opcode)
  {
    return create(opcode);
  }

  public static Message2 of(short opcode)
  {
    return create(opcode);
  }

  /** Appends the payload to the body. */
  public void write(StreamSerializable payload)
  {
    // A failed write is only logged; the caller gets no exception.
    try {
      payload.write(new DataOutputStream(body));
    } catch (IOException e) {
      Log.e("Message2", "write " + opcode, e);
    }
  }

  public void setPayload(StreamSerializable payload)
  {
    write(payload);
  }

  public void writeBody(StreamSerializable payload)
  {
    write(payload);
  }

  public void setBody(StreamSerializable payload)
  {
    write(payload);
  }

  public void addPayload(StreamSerializable payload)
  {
    write(payload);
  }

  public void setData(StreamSerializable payload)
  {
    write(payload);
  }

  public void put(StreamSerializable payload)
  {
    write(payload);
  }

  public void putItem(StreamSerializable payload)
  {
    write(payload);
  }

  public void putRecord(StreamSerializable payload)
  {
    write(payload);
  }

  /** The body becomes one short. */
  public void setValue(short value)
  {
    clear();
    // Big-endian: 0x1234 becomes the bytes 0x12, 0x34. Each write keeps only the low 8 bits of its
    // argument.
    body.write(value >> 8);
    body.write(value);
  }

  public void clear()
  {
    body.reset();
  }

  /** Reads the payload from the start of the body. */
  public void read(StreamSerializable payload)
  {
    try {
      // Each read decodes from offset 0 of a fresh copy, so several listeners see the same bytes.
      payload.read(new DataInputStream(new ByteArrayInputStream(body.toByteArray())));
    } catch (IOException e) {
      Log.e("Message2", "read " + opcode, e);
    }
  }

  public void readInto(StreamSerializable payload)
  {
    read(payload);
  }

  public short getId()
  {
    return opcode;
  }

  public short getType()
  {
    return opcode;
  }

  public short getCode()
  {
    return opcode;
  }

  public byte[] getBody()
  {
    // A copy: changing it does not change the message.
    return body.toByteArray();
  }
}
