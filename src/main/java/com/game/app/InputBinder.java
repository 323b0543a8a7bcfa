package com.game.app;

import app.core.platform.Platform;
import app.overlay.TextInput;

/**
 * Binds the hidden native field to the game's text inputs: a TextInput asking for input opens it.
 */
final class InputBinder implements Platform {
    private final CustomInput field;

    /**
     * Private: only bind() creates one.
     */
    private InputBinder(CustomInput field) {
        this.field = field;
    }

    static void bind(CustomInput field) {
        // Each call replaces the platform TextInput uses.
        TextInput.setPlatform(new InputBinder(field));
    }

    @Override
    public void requestInput(final TextInput input) {
        // post runs open on the main thread in a later pass, not inside the caller.
        field.post(new Runnable() {
            @Override
            public void run() {
                field.open(input);
            }
        });
    }
}
