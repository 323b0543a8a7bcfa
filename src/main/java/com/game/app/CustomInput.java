/*
 * Hidden EditText that edits text on behalf of a game TextInput. open copies the target's input
 * mode, text and cursor into the field, focuses it and shows the soft keyboard. After each batch
 * edit, the field's text and selection end are copied back to the target. The Done and Next editor
 * actions hide the keyboard, and Back also cancels the target. onDraw is empty, so the field
 * itself paints nothing.
 */
package com.game.app;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.overlay.TextInput;

public final class CustomInput extends EditText {
    private InputMethodManager inputMethodManager;
    private TextInput target;

    public CustomInput(final Context context) {
        super(context);
        inputMethodManager = null;
        target = null;
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard offers a Done key that onEditorAction
        // handles.
        this.setImeOptions(6);
    }

    public CustomInput(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inputMethodManager = null;
        target = null;
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.setImeOptions(6);
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
    }

    @Override
    public final void onEditorAction(final int actionCode) {
        switch (actionCode) {
            // 5 and 6 are IME_ACTION_NEXT and IME_ACTION_DONE. Both hide the keyboard before the
            // default handling runs.
            case 5:
            case 6: {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                break;
            }
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public final void onEndBatchEdit() {
        super.onEndBatchEdit();
        // Until open sets a target, edits are not forwarded anywhere.
        if (target != null) {
            target.setText(getText().toString());
            target.setCursorPosition(getSelectionEnd());
            target.detachListener();
        }
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        // Clears the field when the target's text is empty, so no leftover text stays in the
        // editor.
        if (target != null && target.getText().equals("")) {
            setText("");
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean consumed;
        // 4 is KEYCODE_BACK. It is always consumed here, so EditText's own Back handling never
        // runs; the target is cancelled and the keyboard hidden only when a target is set.
        if (keyCode == 4) {
            clearFocus();
            if (target != null) {
                target.cancel();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    final void open(final TextInput input) {
        setInputType(input.getMode());
        setVisibility(VISIBLE);
        requestFocus();
        target = input;
        final String text = input.getText();
        final int cursorPosition = input.getCursorPosition();
        setText(text);
        // A cursor outside 0..length is ignored. For "abc", a cursor of 3 lands at the end, while
        // -1 or 5 keeps the selection setText leaves.
        if (cursorPosition >= 0 && cursorPosition <= text.length()) {
            setSelection(cursorPosition);
        }
        // Single-line mode follows the target's isFocused flag.
        setSingleLine(input.isFocused());
        inputMethodManager.showSoftInput(this, 0);
    }
}
