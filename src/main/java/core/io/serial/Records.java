/*
 * Static helpers that write and read payload fields in matched pairs, which must be called in the
 * same order on both sides. Array forms start with a signed short count; nested records start with
 * an unsigned short byte length, and the row forms reuse the single-array helpers. Null and empty
 * both write a zero count and read back as null.
 */
package core.io.serial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * The field forms of the payload records: a String is writeUTF (null goes as ""); an array is a
 * short count then its elements (a count of 0 or less reads back as null); a nested record is an
 * unsigned-short byte length then its bytes (0 = null).
 */
public final class Records
{
  private Records()
  {
  }

  public static void writeString(DataOutputStream out, String s) throws IOException
  {
    // writeUTF throws on strings whose encoded form is over 65535 bytes; a null written here reads
    // back as the empty string.
    out.writeUTF(s == null ? "" : s);
  }

  public static <T extends StreamSerializable> T readRecord(DataInputStream in, T record) throws IOException
  {
    // The length is read unsigned, so it runs from 0 to 65535; a record that writes no bytes also
    // reads back as null.
    int length = in.readUnsignedShort();
    if (length == 0) {
      return null;
    }
    byte[] bytes = new byte[length];
    in.readFully(bytes);
    // The record reads from a copy bounded to exactly length bytes, so a short read still leaves
    // the outer stream at the next field, and reading past the end fails inside the copy.
    record.read(new DataInputStream(new ByteArrayInputStream(bytes)));
    return record;
  }

  public static void writeRecord(DataOutputStream out, StreamSerializable record) throws IOException
  {
    if (record == null) {
      out.writeShort(0);
      return;
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    record.write(new DataOutputStream(bytes));
    // The size is written before the bytes, and it must fit the two unsigned bytes that readRecord
    // reads.
    out.writeShort(bytes.size());
    bytes.writeTo(out);
  }

  public static <T extends StreamSerializable> T[] readArray(DataInputStream in, IntFunction<T[]> array, Supplier<T> item) throws IOException
  {
    short size = in.readShort();
    if (size <= 0) {
      return null;
    }
    // Each slot gets a new instance from item; a slot written as null has length 0 and comes back
    // null.
    T[] a = array.apply(size);
    for (int i = 0; i < size; i++) {
      a[i] = readRecord(in, item.get());
    }
    return a;
  }

  public static void writeArray(DataOutputStream out, StreamSerializable[] a) throws IOException
  {
    // The count is written as a short, so readArray sees a positive count only for arrays of at
    // most 32767 elements.
    int size = a == null ? 0 : a.length;
    out.writeShort(size);
    for (int i = 0; i < size; i++) {
      writeRecord(out, a[i]);
    }
  }

  public static byte[] readBytes(DataInputStream in) throws IOException
  {
    short size = in.readShort();
    if (size <= 0) {
      return null;
    }
    byte[] a = new byte[size];
    in.readFully(a);
    return a;
  }

  public static void writeBytes(DataOutputStream out, byte[] a) throws IOException
  {
    // Example: {1, 2, 3} is written as 00 03 01 02 03, five bytes.
    out.writeShort(a == null ? 0 : a.length);
    if (a != null) {
      out.write(a);
    }
  }

  public static short[] readShorts(DataInputStream in) throws IOException
  {
    short size = in.readShort();
    if (size <= 0) {
      return null;
    }
    short[] a = new short[size];
    for (int i = 0; i < size; i++) {
      a[i] = in.readShort();
    }
    return a;
  }

  public static void writeShorts(DataOutputStream out, short[] a) throws IOException
  {
    int size = a == null ? 0 : a.length;
    out.writeShort(size);
    for (int i = 0; i < size; i++) {
      out.writeShort(a[i]);
    }
  }

  public static int[] readInts(DataInputStream in) throws IOException
  {
    short size = in.readShort();
    if (size <= 0) {
      return null;
    }
    int[] a = new int[size];
    for (int i = 0; i < size; i++) {
      a[i] = in.readInt();
    }
    return a;
  }

  /**
   * Example: {7} is written as a 2-byte count of 1 and a 4-byte int, six bytes in all.
   */
  public static void writeInts(DataOutputStream out, int[] a) throws IOException
  {
    int size = a == null ? 0 : a.length;
    out.writeShort(size);
    for (int i = 0; i < size; i++) {
      out.writeInt(a[i]);
    }
  }

  public static String[] readStrings(DataInputStream in) throws IOException
  {
    short size = in.readShort();
    if (size <= 0) {
      return null;
    }
    String[] a = new String[size];
    for (int i = 0; i < size; i++) {
      a[i] = in.readUTF();
    }
    return a;
  }

  public static void writeStrings(DataOutputStream out, String[] a) throws IOException
  {
    int size = a == null ? 0 : a.length;
    out.writeShort(size);
    for (int i = 0; i < size; i++) {
      // Null elements go through writeString and come back from readUTF as empty strings.
      writeString(out, a[i]);
    }
  }

  /** Rows as a short count, each row as a byte array. */
  public static byte[][] readByteRows(DataInputStream in) throws IOException
  {
    short size = in.readShort();
    if (size <= 0) {
      return null;
    }
    byte[][] a = new byte[size][];
    for (int i = 0; i < size; i++) {
      a[i] = readBytes(in);
    }
    return a;
  }

  public static void writeByteRows(DataOutputStream out, byte[][] a) throws IOException
  {
    int size = a == null ? 0 : a.length;
    out.writeShort(size);
    for (int i = 0; i < size; i++) {
      writeBytes(out, a[i]);
    }
  }

  /** Rows as a short count, each row as a short array. */
  public static short[][] readShortRows(DataInputStream in) throws IOException
  {
    short size = in.readShort();
    if (size <= 0) {
      return null;
    }
    short[][] a = new short[size][];
    for (int i = 0; i < size; i++) {
      // Each row has its own count, so a null or empty row reads back as a null row.
      a[i] = readShorts(in);
    }
    return a;
  }

  public static void writeShortRows(DataOutputStream out, short[][] a) throws IOException
  {
    int size = a == null ? 0 : a.length;
    out.writeShort(size);
    for (int i = 0; i < size; i++) {
      writeShorts(out, a[i]);
    }
  }
}
