package app.ui.input;

/** The shared press state: whether a press is held and for how many ticks. */
public final class InputState {
    public static boolean pressed;
    public static int pressTicks;

    /**
     * Static state only; the class is never instantiated.
     */
    private InputState() {
    }
}
