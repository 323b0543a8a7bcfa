package core.io.serial;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A payload of a message body.
 */
public interface StreamSerializable
{
  /**
   * Must consume exactly what write produces, in the same order. Inside Records the record reads a
   * slice of its own length.
   */
  void read(DataInputStream in) throws IOException;

  void write(DataOutputStream out) throws IOException;
}
