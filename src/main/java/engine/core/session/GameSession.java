package engine.core.session;

import android.graphics.Rect;

import app.overlay.AttachableView;
import app.overlay.EffectManager;
import com.game.app.AppConfig;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.event.net.MessageKey;
import engine.graphics.Effect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The session: listeners bound by code, local broadcasts, and the queue of received messages and
 * posted events that the frame loop hands out on the game thread.
 */
public final class GameSession
{
  public enum Language
  {
    cn, tw
  }

  private static final GameSession instance = new GameSession();

  /**
   * Listeners per code, in binding order. Unlike the queue, this map is not synchronized.
   */
  private final Map<Short, List<ActionListener>> listeners = new HashMap<>();
  /**
   * Guarded by its own lock, because receive and postEvent may run on other threads.
   */
  private final LinkedList<Event> queue = new LinkedList<>();
  private boolean started;

  private GameSession()
  {
  }

  public static GameSession getInstance()
  {
    return instance;
  }

  public static GameSession get()
  {
    return instance;
  }

  /**
   * The type is ignored; this only marks the session started.
   */
  public void start(SessionType type)
  {
    started = true;
  }

  public boolean isStarted()
  {
    return started;
  }

  public Rect getScreenRect()
  {
    // Always the design size, whatever the device screen is.
    return new Rect(0, 0, AppConfig.designWidth, AppConfig.designHeight);
  }

  public Rect getScreenBounds()
  {
    return getScreenRect();
  }

  public Rect getViewport()
  {
    return getScreenRect();
  }

  public Language getLanguage()
  {
    // Always cn here; tw is never returned.
    return Language.cn;
  }

  public void bind(short code, ActionListener listener)
  {
    List<ActionListener> list = listeners.computeIfAbsent(code, k -> new ArrayList<>());
    // A listener bound twice to one code is kept once, in its first place.
    if (!list.contains(listener)) {
      list.add(listener);
    }
  }

  /** Binds the listener ahead of the others, so it sees every event of that code. */
  public void bindFirst(short code, ActionListener listener)
  {
    List<ActionListener> list = listeners.computeIfAbsent(code, k -> new ArrayList<>());
    // Drops any earlier binding first, so the listener appears once, at the front.
    list.remove(listener);
    list.add(0, listener);
  }

  public void unbind(short code, ActionListener listener)
  {
    List<ActionListener> list = listeners.get(code);
    if (list != null) {
      list.remove(listener);
    }
  }

  /** Hands the event to every listener bound to its code, until one consumes it. */
  public void broadcast(MessageKey event)
  {
    List<ActionListener> list = listeners.get(event.code);
    if (list == null) {
      return;
    }
    // Iterates a copy, so listeners may bind or unbind during the broadcast. The change applies
    // from the next event.
    for (ActionListener listener : new ArrayList<>(list)) {
      listener.onAction(event);
      // A consuming listener stops the rest, so the order of binding decides who sees the event.
      if (event.isConsumed()) {
        break;
      }
    }
  }

  public void send(MessageKey event)
  {
    broadcast(event);
  }

  /** Queues a received message; the frame loop dispatches it. Any thread may call this. */
  public void receive(TouchEvent event)
  {
    synchronized (queue) {
      queue.add(event);
    }
  }

  /** Queues an input event (a drop) for the views under its point. */
  public void postEvent(Event event)
  {
    synchronized (queue) {
      queue.add(event);
    }
  }

  /** Takes the queued events in order; the frame loop dispatches them on the game thread. */
  public List<Event> drainQueue()
  {
    synchronized (queue) {
      // Copies and clears under the lock, so events queued during dispatch wait for the next
      // drain.
      List<Event> out = new ArrayList<>(queue);
      queue.clear();
      return out;
    }
  }

  /** Shows the view on its layer (the drag proxy on top). */
  public void addOverlay(AttachableView view)
  {
    view.register();
  }

  public void addEffect(Effect effect, EffectManager.Layer layer)
  {
    EffectManager.getInstance(layer).enqueue(effect);
  }
}
