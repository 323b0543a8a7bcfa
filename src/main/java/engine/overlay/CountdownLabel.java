/*
 * Shows the time left until a deadline as text and fires a listener once it passes. setTime fixes
 * the end time from the system clock, and each onUpdate, while running and not finished,
 * recomputes what is left and redraws it.
 */
package engine.overlay;

import app.overlay.Label;
import engine.core.action.ActionListener;

/**
 * A label counting a time down to zero, shown as H:MM:SS (or MM:SS); the finish listener runs
 * once when it reaches zero.
 */
public class CountdownLabel extends Label
{
  private long endTime;
  private boolean running = true;
  /**
   * Starts true, so onUpdate does nothing until setTime is given a positive time.
   */
  private boolean finished = true;
  private ActionListener finishListener;

  public CountdownLabel()
  {
    this((byte) 0);
  }

  public CountdownLabel(byte kind)
  {
    super("", 0xffffffff, 16);
    show(0);
  }

  /** Time left in milliseconds. */
  public void setTime(long ms)
  {
    endTime = System.currentTimeMillis() + ms;
    finished = ms <= 0;
    show(Math.max(0, ms));
  }

  public void setMillis(long ms)
  {
    setTime(ms);
  }

  public void setValue(long ms)
  {
    setTime(ms);
  }

  public boolean isFinished()
  {
    return finished;
  }

  public void setRunning(boolean b)
  {
    running = b;
  }

  public void setFinishListener(ActionListener l)
  {
    finishListener = l;
  }

  @Override
  public void onUpdate()
  {
    super.onUpdate();
    if (running && !finished) {
      long left = endTime - System.currentTimeMillis();
      if (left <= 0) {
        finished = true;
        show(0);
        if (finishListener != null) {
          finishListener.onAction(null);
        }
      } else {
        show(left);
      }
    }
  }

  private void show(long ms)
  {
    // Rounds up to whole seconds: 61500 ms gives 62 s, shown as 01:02, and 3661000 ms gives
    // 1:01:01, with minutes taken mod 60 once hours show.
    long totalSeconds = (ms + 999) / 1000;
    long hours = totalSeconds / 3600;
    String minutesSeconds = String.format("%02d:%02d", (totalSeconds / 60) % 60, totalSeconds % 60);
    setText(hours > 0 ? hours + ":" + minutesSeconds : minutesSeconds);
  }
}
