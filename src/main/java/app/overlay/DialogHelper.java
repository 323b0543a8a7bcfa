/*
 * Builds modal dialogs from a DialogView: a title RichText anchored to the top and a 35-high row
 * of button labels anchored to the bottom, placed on the top EffectManager layer. Each addButton
 * call appends a label to the row and its action to buttonActions at the same position, so a
 * label's index in the row is also its action's index. A ButtonClickListener stores the pressed
 * index and closes the dialog, and onUnregistered then runs the action at that index. The two
 * static painters style every dialog and button built after they are set.
 */
package app.overlay;

import java.util.LinkedList;
import java.util.List;

import engine.core.action.ActionListener;
import engine.core.session.GameSession;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;

public final class DialogHelper
{
    public static final class DialogView extends AttachableView
    {
        /**
         * Parallel to the labels in contentView: entry n belongs to label n. Entries may be null,
         * as in showMessage, and are then skipped.
         */
        List<ActionListener> buttonActions;
        Container contentView;
        /**
         * Written by ButtonClickListener. It starts at 0, so a dialog that goes away without a
         * press runs the first button's action.
         */
        byte selectedIndex;
        RichText titleView;

        /**
         * The painter is read from buttonStyle here, so a later setButtonStyle call does not reach
         * buttons that already exist. The label is added to the row before its action is added to
         * the list, and both at the end, which keeps the two lists aligned.
         */
        public final void addButton(String s, ActionListener actionlistener)
        {
            Label label = new Label(s, -1, 18);
            label.wrapWidth();
            label.setHeight(32);
            label.setBackground(buttonStyle);
            label.setTouchable(true);
            label.setMargins(20, 0, 0, 0);
            label.setInsets(10, 3);
            contentView.add(label);
            label.setOnClickListener(new ButtonClickListener(this, label));
            buttonActions.add(actionlistener);
        }

        /**
         * When the base measure gives 0, the height is 20 plus the 35 of the button row plus the
         * title's height, and the result is never below 120. For example, a title of 40 gives 95,
         * which is raised to 120, and a title of 80 gives 135.
         */
        @Override
        public final int measureHeight()
        {
            int i = super.measureHeight();
            if(i == 0)
                i = 20 + 35 + titleView.measureHeight();
            if(i < 120)
                i = 120;
            return i;
        }

        @Override
        public final void onUnregistered()
        {
            // The action is called with a null event, so an action given to addButton must not
            // depend on the event.
            ActionListener actionlistener = buttonActions.get(selectedIndex);
            if(actionlistener != null)
                actionlistener.onAction(null);
        }

        DialogView()
        {
            this((byte)0);
        }

        /**
         * The dialog has a fixed width of 320 and a height of 0, which leaves the height to
         * measureHeight. The title is 300 wide, within the 320 frame.
         */
        DialogView(byte byte0)
        {
            titleView = null;
            contentView = null;
            buttonActions = null;
            setGravity(Layouts.DIALOG);
            setSpacing(10);
            setSize(320, 0);
            makeModal();
            setBackground(titleStyle);
            setLayer(EffectManager.Layer.top);
            setAlignment(HAlign.Center, VAlign.Center);
            buttonActions = new LinkedList<>();
            contentView = new Container();
            contentView.setGravity(Layouts.ROW);
            contentView.fillWidth();
            contentView.setHeight(35);
            contentView.setVerticalAnchor(VAlign.Bottom);
            addChild(contentView);
            titleView = new RichText("", -1, 18);
            titleView.setWidth(300);
            titleView.setVerticalAnchor(VAlign.Top);
            addChild(titleView);
        }
    }


    /**
     * These are shared by all dialogs and are null until the setters are called. titleStyle is
     * read in the DialogView constructor, and buttonStyle is read in addButton.
     */
    static Painter buttonStyle;
    static Painter titleStyle;

    static 
    {
        titleStyle = null;
        buttonStyle = null;
    }

    /**
     * Cancel is added first and confirm second, so cancel has index 0 and also runs when the
     * dialog closes without a press. Only the cn and tw languages have built-in button text. Every
     * other language passes null as the label text.
     */
    public static final AttachableView showConfirm(String message, ActionListener onConfirm, ActionListener onCancel)
    {
        String confirmText = null;
        DialogView dialogview = new DialogView();
        dialogview.titleView.setText(message);
        String cancelText;
        switch(GameSession.getInstance().getLanguage())
        {
        case cn:
            cancelText = "\u53d6\u6d88";
            break;

        case tw:
            cancelText = "\u53d6\u6d88";
            break;

        default:
            cancelText = null;
            break;
        }
        dialogview.addButton(cancelText, onCancel);
        switch(GameSession.getInstance().getLanguage())
        {
        case cn:
            confirmText = "\u786e\u5b9a";
            break;

        case tw:
            confirmText = "\u78ba\u5b9a";
            break;

        default:
            break;
        }
        dialogview.addButton(confirmText, onConfirm);
        dialogview.show();
        return dialogview;
    }

    /** A dialog with the text and no buttons yet; add them, then show it. */
    public static final DialogView create(String message)
    {
        DialogView dialogview = new DialogView();
        dialogview.titleView.setText(message);
        return dialogview;
    }

    /**
     * There is one close button with a null action, so closing this dialog runs nothing. The view
     * is not returned, so the caller cannot dismiss it.
     */
    public static final void showMessage(String message)
    {
        DialogView dialogview = new DialogView((byte)0);
        dialogview.titleView.setText(message);
        String closeText;
        switch(GameSession.getInstance().getLanguage())
        {
        case cn:
            closeText = "\u5173\u95ed";
            break;

        case tw:
            closeText = "\u95dc\u9589";
            break;

        default:
            closeText = null;
            break;
        }
        dialogview.addButton(closeText, null);
        dialogview.show();
    }

    /**
     * This only affects buttons added after the call.
     */
    public static void setButtonStyle(Painter painter)
    {
        buttonStyle = painter;
    }

    public static void setTitleStyle(Painter painter)
    {
        titleStyle = painter;
    }
}
