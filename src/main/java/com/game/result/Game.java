package com.game.result;

import app.overlay.AttachableView;
import app.overlay.EffectManager;
import app.ui.widget.SpinnerSprite;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.net.MessageKey;
import engine.core.session.GameSession;
import engine.graphics.paint.SolidPainter;
import engine.overlay.layout.Layouts;

import java.util.HashSet;
import java.util.Set;

/**
 * Waits for replies: while a request waits, a modal spinner blocks input. The wait ends when the
 * reply arrives, when a handler finishes it, or after TIMEOUT_MS.
 */
public final class Game
{
  /**
   * Ten seconds, measured from the latest showLoading.
   */
  static final long TIMEOUT_MS = 10000;

  /**
   * The reply codes awaited; duplicates collapse, so one reply ends two waits for the same code.
   */
  private static final Set<Short> awaited = new HashSet<>();
  private static final ActionListener replyListener = new ActionListener() {
    @Override
    public void onAction(Event e)
    {
      // The code is taken from the reply event itself.
      finish(((MessageKey)e).code);
    }
  };
  private static Loading loading;

  private Game()
  {
  }

  /** Called before the request is sent: waits for its reply code. */
  public static void awaitReply(short request, short reply)
  {
    // The request code is not used; only the reply code is awaited.
    awaited.add(reply);
    GameSession.getInstance().bindFirst(reply, replyListener);
    showLoading();
  }

  /**
   * This and the aliases below all do the same as awaitReply.
   */
  public static void request(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static void waitFor(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static void expectResponse(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static void awaitResponse(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static void track(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static void subscribe(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static void expectReply(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static void waitForResponse(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static void bindAction(short request, short reply)
  {
    awaitReply(request, reply);
  }

  public static boolean isWaiting()
  {
    // Waiting lasts only while the spinner is registered.
    return loading != null && loading.isRegistered();
  }

  public static void showLoading()
  {
    if (loading == null) {
      loading = new Loading();
    }
    // Resetting the start time on every show means a new request restarts the timeout for all
    // waits.
    loading.since = System.currentTimeMillis();
    loading.register();
  }

  public static void beginWait()
  {
    showLoading();
  }

  /** Ends every wait. */
  public static void hideLoading()
  {
    // Every awaited code is dropped, so a timeout ends all waits at once.
    awaited.clear();
    if (loading != null) {
      loading.unregister();
    }
  }

  public static void endWait()
  {
    hideLoading();
  }

  public static void clear()
  {
    hideLoading();
  }

  public static void save()
  {
    hideLoading();
  }

  /** Ends the wait for that reply; the spinner goes when nothing else is awaited. */
  public static void finish(short reply)
  {
    // Removing a code that is not awaited does nothing, but an empty set still hides the spinner
    // again.
    awaited.remove(reply);
    if (awaited.isEmpty()) {
      hideLoading();
    }
  }

  /** UI sounds: the build ships no sound. */
  public static void playError()
  {
  }

  public static void playConfirm()
  {
  }

  /** The modal spinner on the top layer. */
  static final class Loading extends AttachableView
  {
    long since;

    Loading()
    {
      super(EffectManager.Layer.top, Layouts.CENTER);
      fillParent();
      // Modal, so input below the spinner is held off.
      makeModal();
      setBackground(new SolidPainter(0x66000000));
      setPainter(new SpinnerSprite());
    }

    @Override
    public void onUpdate()
    {
      super.onUpdate();
      // This is checked only when the view updates, so a paused loop delays the timeout.
      if (System.currentTimeMillis() - since >= TIMEOUT_MS) {
        hideLoading();
      }
    }
  }
}
