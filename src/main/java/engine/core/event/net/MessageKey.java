/*
 * Wraps an opcode as an event whose equality and hash depend on the code alone, so two keys with
 * the same code are interchangeable as map keys. Every static factory returns a new key through
 * of.
 */
package engine.core.event.net;

import engine.core.event.Event;

/**
 * A code: the key listeners are bound by, and the local event broadcast under that code.
 */
public class MessageKey extends Event
{
  public final short code;

  public MessageKey(short code)
  {
    this.code = code;
  }

  public static MessageKey of(short code)
  {
    return new MessageKey(code);
  }

  public static MessageKey create(short code)
  {
    return of(code);
  }

  public static MessageKey forType(short code)
  {
    return of(code);
  }

  public static MessageKey forId(short code)
  {
    return of(code);
  }

  public static MessageKey forCode(short code)
  {
    return of(code);
  }

  public static MessageKey forMessage(short code)
  {
    return of(code);
  }

  public static MessageKey forCommand(short code)
  {
    return of(code);
  }

  public static MessageKey convert(short code)
  {
    return of(code);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof MessageKey && ((MessageKey)o).code == code;
  }

  @Override
  public int hashCode()
  {
    // Widens the short, so a code of -1 hashes to -1.
    return code;
  }
}
