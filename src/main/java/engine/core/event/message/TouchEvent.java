package engine.core.event.message;

import engine.core.event.net.MessageKey;
import engine.core.net.Message2;

/**
 * A message received from the server, delivered to the listeners bound to its opcode.
 */
public class TouchEvent extends MessageKey
{
  public final Message2 message;

  public TouchEvent(Message2 message)
  {
    // Keyed by the message opcode, so it reaches the listeners bound to that code.
    super(message.getId());
    this.message = message;
  }
}
