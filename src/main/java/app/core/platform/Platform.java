package app.core.platform;

import app.overlay.TextInput;

/**
 * The device side of text input: shows the native field for a TextInput.
 */
public interface Platform
{
  /**
   * Called with the TextInput whose native field the device should show.
   */
  void requestInput(TextInput input);
}
