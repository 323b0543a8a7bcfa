package com.game.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.view.DrawArea;
import com.wx.yingxiong.Wx_5gwan_Activity;
import server.GameServer;
import ui.overlay.MessageOverlay;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device: starts the launcher activity at 800x480 landscape and plays commands, one a line,
 * from the file named on the command line or from standard input:
 * tap X Y, hold X Y MS, drag X1 Y1 X2 Y2, type TEXT, wait MS, shot FILE.png, back, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Runs the Launcher test through JUnitCore, so it can be started as a plain program.
     */
    public static void main(String[] args) throws Exception {
        // The test runs in Robolectric's own class loader: the file name goes by a property.
        System.setProperty("launcher.commands", args.length > 0 ? args[0] : "-");
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status 1 on any failure, so a calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("launcher.commands");
        // "-" reads the commands from standard input.
        BufferedReader commands = new BufferedReader(file.equals("-") ? new InputStreamReader(System.in) : new FileReader(file));
        Device device = Device.start();
        System.out.println("started " + device.activity.getClass().getSimpleName());
        for (String line; (line = commands.readLine()) != null; ) {
            // Splits the command from the rest at the first whitespace, so "type" keeps the inner
            // spaces of its text.
            String[] w = line.trim().split("\\s+", 2);
            // With no arguments the array is empty. A command that needs numbers then throws, as
            // does a non-numeric one, and this ends the run as a test failure.
            String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
            switch (w[0]) {
                case "tap":
                    device.tap(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
                    break;
                case "hold":
                    device.hold(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                    break;
                case "drag":
                    device.drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    break;
                case "type":
                    device.type(w.length > 1 ? w[1] : "");
                    break;
                case "wait":
                    device.waitFor(Integer.parseInt(a[0]));
                    break;
                case "shot":
                    device.shot(a[0]);
                    break;
                case "back":
                    // Back is sent as a down and up pair, as a key press sends it.
                    device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "quit":
                    System.out.println("quit");
                    return;
                default:
                    // Blank lines and lines that start with "#" in the first column pass silently.
                    // Other unknown lines are reported, and `continue` skips the "did" report.
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        System.out.println("unknown command: " + line);
                    }
                    continue;
            }
            // Notes when the activity is finishing, since the commands that follow then act on a
            // game that has left.
            System.out.println("did " + line.trim() + (device.activity.isFinishing() ? " (the game left)" : ""));
        }
    }

    /** Drives the game view of an activity: touches, typing, time and screen shots. */
    public static final class Device {
        public final WxActivity activity;
        public final GameView view;
        public final CustomInput field;
        /**
         * Drawn into on every frame at the design size (800x480) and never read back. Screen shots
         * use their own bitmap.
         */
        private final Bitmap screen = Bitmap.createBitmap(AppConfig.designWidth, AppConfig.designHeight, Bitmap.Config.ARGB_8888);

        public Device(WxActivity activity) {
            this.activity = activity;
            // Takes the content view's first child as the root, with the GameView at index 0 and
            // the CustomInput at index 1. Another order fails the casts.
            ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup root = (ViewGroup) layout.getChildAt(0);
            this.view = (GameView) root.getChildAt(0);
            this.field = (CustomInput) root.getChildAt(1);
        }

        /** Starts the game server stand-in and the launcher activity, and lets it run its first frames. */
        public static Device start() throws Exception {
            GameServer.start();
            // setup runs the activity through create, start and resume before the first frames.
            Device device = new Device(Robolectric.buildActivity(Wx_5gwan_Activity.class).setup().get());
            device.waitFor(200);
            return device;
        }

        /** The text a label or a rich text shows, or null for other views. */
        public static String text(DrawArea view) {
            if (view instanceof Label) {
                return ((Label) view).getText();
            }
            if (view instanceof RichText) {
                try {
                    // The text sits in the style object, a richtext.RichText, not in the overlay
                    // RichText itself.
                    Field text = richtext.RichText.class.getDeclaredField("text");
                    text.setAccessible(true);
                    return (String) text.get(((RichText) view).getStyle());
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            return null;
        }

        /** The texts of the labels and rich texts in the tree under the view, in drawing order. */
        public static List<String> texts(DrawArea view) {
            List<String> out = new ArrayList<>();
            // Only the view's own visibility is checked. The children of a hidden container are
            // still visited, and each is kept if it is visible itself.
            if (text(view) != null && view.isVisible()) {
                out.add(text(view));
            }
            if (view instanceof Container) {
                for (DrawArea child : ((Container) view).getChildren()) {
                    out.addAll(texts(child));
                }
            }
            return out;
        }

        /** The shown view with that text, the topmost first, or null. */
        public static DrawArea find(String text) {
            // Searches from the last layer constant down, so a later layer counts as drawn over an
            // earlier one.
            for (int i = EffectManager.Layer.values().length - 1; i >= 0; i--) {
                DrawArea label = find(EffectManager.getInstance(EffectManager.Layer.values()[i]), text);
                if (label != null) {
                    return label;
                }
            }
            return null;
        }

        private static DrawArea find(DrawArea view, String text) {
            // A hidden view hides its whole subtree from the search.
            if (!view.isVisible()) {
                return null;
            }
            if (view instanceof Container) {
                DrawArea[] children = ((Container) view).getChildren();
                // Children are searched from last to first, since later children are drawn over
                // earlier ones. A container matches itself only if none of its children does.
                for (int i = children.length - 1; i >= 0; i--) {
                    DrawArea found = find(children[i], text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return text.equals(text(view)) ? view : null;
        }

        /** Taps the middle of the shown label with that text. */
        public void tap(String text) throws InterruptedException {
            DrawArea label = find(text);
            if (label == null) {
                // Fails the test at once rather than tapping nothing.
                throw new AssertionError("no label " + text + " on screen");
            }
            tap(label.getBounds().centerX(), label.getBounds().centerY());
        }

        /** The toasts on screen now. */
        public static List<String> toasts() throws ReflectiveOperationException {
            Field effects = EffectManager.class.getDeclaredField("effects");
            Field text = MessageOverlay.class.getDeclaredField("text");
            effects.setAccessible(true);
            text.setAccessible(true);
            List<String> out = new ArrayList<>();
            // Only toasts on the top layer are read. Other effects there are skipped.
            for (Object effect : (List<?>) effects.get(EffectManager.getInstance(EffectManager.Layer.top))) {
                if (effect instanceof MessageOverlay) {
                    out.add((String) text.get(effect));
                }
            }
            return out;
        }

        /** Lets the game run that long, in real time: frames, timers and replies from the server; the screen is drawn each frame as a device does. */
        public void waitFor(int ms) throws InterruptedException {
            // Runs whole frames and rounds up. An ms of 0 runs no frame, and any ms that is not a
            // multiple of FRAME_MS gets one extra frame.
            for (int t = 0; t < ms; t += GameView.FRAME_MS) {
                // The sleep lets other threads, such as server replies, catch up. idleFor advances
                // the paused main looper's clock and runs what is due, which a sleep alone would
                // not do.
                Thread.sleep(GameView.FRAME_MS);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(GameView.FRAME_MS));
                view.draw(new Canvas(screen));
            }
        }

        public void tap(int x, int y) throws InterruptedException {
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
            // One frame after the lift, so the tap is handled before this returns.
            waitFor(GameView.FRAME_MS);
        }

        /** Presses, keeps the finger still that long while the game runs, and lifts it. */
        public void hold(int x, int y, int ms) throws InterruptedException {
            touch(MotionEvent.ACTION_DOWN, x, y);
            waitFor(ms);
            touch(MotionEvent.ACTION_UP, x, y);
            waitFor(GameView.FRAME_MS);
        }

        public void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
            touch(MotionEvent.ACTION_DOWN, x1, y1);
            // Eight moves with integer steps. From 0 to 100 they land at 12, 25, 37, 50, 62, 75,
            // 87 and 100, so the last move ends exactly on the target.
            for (int i = 1; i <= 8; i++) {
                touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
                waitFor(GameView.FRAME_MS);
            }
            touch(MotionEvent.ACTION_UP, x2, y2);
            waitFor(GameView.FRAME_MS);
        }

        private void touch(int action, int x, int y) {
            // Coordinates are in design units and are scaled to the view's size. With a 1600x960
            // view the factor is 2, so (100,50) lands at (200,100).
            float sx = view.getWidth() / (float) AppConfig.designWidth;
            float sy = view.getHeight() / (float) AppConfig.designHeight;
            long now = SystemClock.uptimeMillis();
            // Down and event time are the same, with no meta state. The event goes back to the
            // pool after dispatch, so it must not be kept.
            MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }

        /** Types into the native field that a text input opened, as the keyboard would. */
        public void type(String text) throws InterruptedException {
            field.setText(text);
            // A keyboard ends each edit with a batch end; here no input connection does it.
            field.onEndBatchEdit();
            waitFor(GameView.FRAME_MS);
        }

        public Bitmap shot() {
            // Drawn at the view's own size, unlike the per-frame screen at the design size.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        }

        public void shot(String file) throws Exception {
            try (OutputStream out = new FileOutputStream(file)) {
                // Android ignores the quality argument for PNG. The try-with-resources closes the
                // file even if compress throws.
                shot().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
