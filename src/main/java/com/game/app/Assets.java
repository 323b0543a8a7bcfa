package com.game.app;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Opens files under assets/.
 */
public final class Assets {
    private Assets() {
    }

    /** The asset as a stream, or null when it is missing. */
    public static DataInputStream open(String path) {
        try {
            // The caller must check for null and close the stream.
            return new DataInputStream(App.getInstance().getContext().getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }
}
