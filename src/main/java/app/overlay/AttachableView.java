package app.overlay;

import app.core.event.scroll.ScrollEvent;
import engine.core.action.ActionListener;
import engine.overlay.layout.Layouts;
import app.overlay.layout.Gravity;

/**
 * View that registers itself with an {@link EffectManager} layer
 * and can consume the events passed to it.
 */
public class AttachableView extends Container {

    private EffectManager.Layer layer;

    /** when set, incoming events are consumed */
    private boolean pendingRedraw;

    /** force explicit invoking to register or unregister */
    private boolean registered;

    /**
     * consumes the event and unregisters this view.
     */
    protected final ActionListener visibilityListener = new VisibilityListener(this);

    public AttachableView() {
        this(EffectManager.Layer.low, Layouts.DEFAULT);
    }

    /** construct with special layer and layout. */
    public AttachableView(EffectManager.Layer layer, Gravity layout) {
        this.setLayout(layout);
        this.layer = layer;
    }

    @Override
    public void dispatchEvent(ScrollEvent e) {
        super.dispatchEvent(e);

        // Once a redraw is requested, every event reaching this view is consumed after children
        // have seen it; nothing here clears the flag.
        if (pendingRedraw) {
            e.consume();
        }
    }

    public final void setLayer(EffectManager.Layer l) {
        // A registered view has to leave its old layer before switching, otherwise the old layer
        // would keep a stale entry.
        if (registered) {
            unregister();
            layer = l;
            register();
        } else {
            layer = l;
        }
    }

    /** A numeric depth, counted from the screens' layer (mid): 0 is mid, above it top, below it low. */
    public final void setLayer(int depth) {
        setLayer(EffectManager.Layer.values()[Math.max(0, Math.min(depth + 1, 2))]);
    }

    /** @return true if it's ready to register */
    public boolean shouldRegister() {
        return true;
    }

    /**
     * Handles on registered event callback.
     * this method should be overridden to do something like init
     */
    protected void onRegistered() {}

    /**
     * Handles on unregistered event callback.
     * this method should be overridden to do cleanup job
     */
    protected void onUnregistered() { onDetached(); }

    /** Cleanup hook, run when unregistered. */
    public void onDetached() {}

    public boolean canUnregister() {
        return true;
    }

    public final void requestRedraw() {
        pendingRedraw = true;
    }

    /** Moves this view to the top layer. */
    public final void resetLayer() {
        // A registered view leaves its old layer and is attached to the top layer right away.
        setLayer(EffectManager.Layer.top);
    }

    /** register associate caller */
    public final void register() {

        // Registering is idempotent and is also gated by shouldRegister; the callback runs only
        // after the view is attached.
        if (!registered &&
                shouldRegister()) {

            EffectManager.getInstance(layer).attach(this);
            registered = true;

            onRegistered();
        }
    }

    /** unregister associate caller */
    public final void unregister() {

        if (registered) {

            // The result is ignored, so unregistering goes ahead even when this returns false.
            canUnregister();

            EffectManager.getInstance(layer).detach(this);
            registered = false;

            onUnregistered();
        }
    }

    public final void registerNow() {
        pendingRedraw = true;
        this.register();
    }

    /** Queries whether currently registered to layer system. */
    public final boolean isRegistered() {
        return registered;
    }

    private ActionListener outsideListener;
    private Object walker;
    private int delay;

    public void show() { register(); }
    public void open() { show(); }
    public void dismiss() { unregister(); }
    public void hide() { dismiss(); }
    public void close() { dismiss(); }
    public boolean isShowing() { return isRegistered(); }
    public boolean isShown() { return isShowing(); }
    public void makeModal() { setModal(true); }
    /** A blocking view takes the events that reach it (those over it), as registerNow makes it; the rest go on. */
    public void setBlocking(boolean b) { pendingRedraw = b; }
    /** Runs (with a null event) when a press lands outside this view. */
    public void setVisibilityListener(ActionListener l) { outsideListener = l; }
    @Override
    public void onOutsidePress() { if (outsideListener != null) outsideListener.onAction(null); }
    public Object getWalker() { return walker; }
    public void setWalker(Object w) { walker = w; }
    public void reload() { requestLayout(); }
    public void setDelay(int d) { delay = d; }
}
