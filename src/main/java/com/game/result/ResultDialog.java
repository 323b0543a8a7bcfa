package com.game.result;

import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.RichText;
import engine.core.action.ActionListener;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.overlay.layout.Layouts;

/**
 * A modal dialog on the top layer: a title, a text and one button (configure), shown with show()
 * and closed with dismiss(). onClose runs when it is closed by a press outside it.
 */
public final class ResultDialog extends AttachableView {
    private final Label titleLabel;
    private final RichText textLabel;
    private Button2 button;

    public ResultDialog() {
        setLayer(EffectManager.Layer.top);
        setLayout(Layouts.VERTICAL);
        setSize(320, 200);
        setAlignment(HAlign.Center, VAlign.Center);
        setBackground(new app.ui.paint.ColorGradient(0xE3000000, 0xFF775D3C));
        setSpacing(10);
        // Modal, so presses outside the dialog do not reach the views below; such a press closes
        // it and runs onClose.
        makeModal();
        titleLabel = new Label("", 0xFFFFCC00, 20);
        titleLabel.setHAlign(HAlign.Center);
        addChild(titleLabel);
        textLabel = new RichText("", 0xFFFFFFFF, 18);
        // 300 of the dialog's 320 px, leaving 10 px on each side once centred.
        textLabel.setWidth(300);
        textLabel.setHAlign(HAlign.Center);
        addChild(textLabel);
    }

    /**
     * May be called again on a shown or reused dialog: every call replaces the title, the text,
     * the button and onClose.
     */
    public void configure(String text, String title, Button2 button, ActionListener onClose) {
        titleLabel.setText(title);
        textLabel.setText(text);
        // The earlier button is removed first, so repeated calls leave exactly one button; on the
        // first call there is none to remove.
        if (this.button != null) {
            removeChild(this.button);
        }
        this.button = button;
        // The button must not be null.
        button.setHAlign(HAlign.Center);
        addChild(button);
        setVisibilityListener(onClose);
    }
}
