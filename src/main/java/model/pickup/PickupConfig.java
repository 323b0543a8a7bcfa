package model.pickup;

/** How the pickups behave while a mode screen is open (given to PickupController.configure). */
public final class PickupConfig {
    /**
     * mode and value are 0 until set.
     */
    private byte mode;
    private short value;

    public final byte getMode() {
        return mode;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final short getValue() {
        return value;
    }

    public final void setValue(short value) {
        this.value = value;
    }
}
