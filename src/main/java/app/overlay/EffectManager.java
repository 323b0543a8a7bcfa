/*
 * Keeps one lazily created container for each of the three Layer values. Each container fills its
 * parent, lets touches pass through, and holds attached overlay views as children. It also holds a
 * queue of Effects that drawEffects paints in order on each call, dropping an effect once its draw
 * reports it has finished. The queue is locked on itself in both enqueue and drawEffects, so
 * adding and drawing can run on different threads.
 */
package app.overlay;

import android.graphics.Canvas;
import android.util.Log;

import engine.overlay.layout.Layouts;
import app.overlay.layout.Gravity;
import app.overlay.view.DrawArea;
import engine.graphics.Effect;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class EffectManager extends Container
{
    private static EffectManager lowInstance = null;
    private static EffectManager midInstance = null;
    private static EffectManager topInstance = null;
    /**
     * Guarded by its own monitor, never by the manager.
     */
    private List<Effect> effects;

    private EffectManager(Gravity gravity)
    {
        fillParent();
        setPassThrough(true);
        setTouchable(false);
        setGravity(gravity);
        effects = new LinkedList<>();
    }

    /**
     * Returns the shared manager for the layer, creating it on first use; low and top use
     * Layouts.DEFAULT, mid uses Layouts.EFFECTS. Lazy creation is not synchronized.
     */
    public static EffectManager getInstance(Layer layer)
    {
        assert layer != null;
        EffectManager effectmanager;
        switch(layer)
        {
        case low:
            if(lowInstance == null)
                lowInstance = new EffectManager(Layouts.DEFAULT);
            effectmanager = lowInstance;
            break;

        case mid:
            if(midInstance == null)
                midInstance = new EffectManager(Layouts.EFFECTS);
            effectmanager = midInstance;
            break;

        case top:
            if(topInstance == null)
                topInstance = new EffectManager(Layouts.DEFAULT);
            effectmanager = topInstance;
            break;

        default:
            effectmanager = null;
            break;
        }
        return effectmanager;
    }

    final void attach(AttachableView attachableview)
    {
        addChild(attachableview);
    }

    public final void enqueue(Effect effect)
    {
        synchronized(effects)
        {
            // The message expression, including the Log.e call, is evaluated only when assertions
            // are enabled and the effect is already queued.
            assert !effects.contains(effect) : Log.e(getClass().getName(), "\u91CD\u590D\u64AD\u653E\u4E86\u4E00\u4E2A\u7279\u6548");
            // walks the queue without changing it
            for(ListIterator<Effect> listiterator = effects.listIterator(); listiterator.hasNext(); listiterator.next());
            effects.add(effect);
        }
    }

    public final void dismissAll()
    {
        // The loop walks a snapshot, so dismissals that remove children do not disturb it. Every
        // child is cast to AttachableView, so any other child type throws ClassCastException.
        DrawArea adrawarea[] = getChildrenSnapshot();
        int count = adrawarea.length;
        for(int index = 0; index < count; index++)
            ((AttachableView)adrawarea[index]).dismiss();

    }

    /**
     * A null list behaves like dismissAll.
     */
    public final void dismissExcept(List<AttachableView> list)
    {
        if(list == null)
        {
            dismissAll();
            return;
        }
        DrawArea adrawarea[] = getChildrenSnapshot();
        int count = adrawarea.length;
        for(int index = 0; index < count; index++)
        {
            DrawArea drawarea = adrawarea[index];
            // Membership uses contains, so it follows the views' equals.
            if(!list.contains(drawarea))
                ((AttachableView)drawarea).dismiss();
        }

    }

    /**
     * Effects are drawn in the order they were enqueued.
     */
    public final void drawEffects(Canvas canvas)
    {
        synchronized(effects)
        {
            ListIterator<Effect> listiterator = effects.listIterator();
            do
            {
                if(!listiterator.hasNext())
                    break;
                // When draw returns true, the effect is removed through the iterator. Its last
                // frame is the one on which it reports that it has finished.
                boolean finished = listiterator.next().draw(canvas);
                if(finished)
                    listiterator.remove();
            } while(true);
        }
    }

    final void detach(AttachableView attachableview)
    {
        removeChild(attachableview);
    }

    public static enum Layer
    {
        low, mid, top;
    }
}
