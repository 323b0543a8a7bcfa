package app.overlay;

/**
 * A label showing a number.
 */
public class Counter extends Label
{
  private long value;

  public Counter(byte kind)
  {
    super("0", 0xffffffff, 16);
  }

  public void setValue(long v)
  {
    value = v;
    // The text is the plain decimal form: 1500 shows as "1500", with no grouping.
    setText(String.valueOf(v));
  }

  public long getValue()
  {
    return value;
  }

  /** Applies the counter look: bold with a dark outline. */
  public void applyStyle()
  {
    setBold();
    setOutlineColor(0xff000000);
  }
}
