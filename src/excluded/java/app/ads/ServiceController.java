package app.ads;

import A2.DispatchTask;

import app.graphics.AppUtils;

import app.util.AppSettings;
import app.util.AppState;

import com.pelderex.vespasnoop.MyApp;

import f6.Pair;

import j0.HashUtils;

import r6.Function0;
import r6.Function1;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared static state. state 1 means a start is in progress and 2 means listeners are notified at
 * once.
 */
public final class ServiceController {
  public static final ServiceController instance = new ServiceController();

  public static boolean failed;
  public static boolean keepAlive;

  public static int state;

  public static p2.b_2 player;
  public static I7.y_2 job;

  public static final ArrayList readyListeners = new ArrayList();
  public static final ArrayList listListeners = new ArrayList();
  public static final ArrayList pendingDescriptors = new ArrayList();

  public static String errorLog;

  public static boolean paused;

  /**
   * reset() runs even when the message is null or empty, so every call ends the current session.
   */
  public static final void logMessage(String message) {
    if (message != null && message.length() != 0) {
      if (errorLog != null && errorLog.length() != 0) {
        errorLog = HashUtils.append(errorLog, "\n", message);
      } else {
        errorLog = message;
      }
    }

    reset();
  }

  public static final void saveState(boolean deferReset) {
    // keepAlive is never cleared here, so one true call keeps later results true.
    if (deferReset) {
      keepAlive = true;
    }

    Boolean proValue = (Boolean) AppSettings.proState.getValue();
    boolean wasPro = proValue != null ? proValue.booleanValue() : false;
    boolean resultChanged = deferReset || keepAlive;
    SharedPreferences preferences = AppSettings.prefs;
    // Tells setPro whether the new value differs from the stored pro value (null counts as false).
    boolean changed = resultChanged != wasPro;

    AppSettings.setPro(resultChanged, changed);
  }

  /**
   * A null key matches every pending descriptor. Matches are removed before any callback runs, so
   * a callback that re-registers is neither removed nor re-invoked.
   */
  public static void cancelByKey(String key, int result) {
    ArrayList descriptors = pendingDescriptors;
    ArrayList matches = new ArrayList();

    // Collected first so the list is not changed while it is being iterated.
    for (Object item : descriptors) {
      Pair info = (Pair) item;
      boolean keepItem = (key == null) || s6.w_2.a(info.first, key);

      if (keepItem) {
        matches.add(item);
      }
    }

    for (Pair info : (Iterable<Pair>) matches) {
      pendingDescriptors.remove(info);
    }

    if (!matches.isEmpty()) {
      for (Pair info : (Iterable<Pair>) matches) {
        ((Function1) info.second).invoke(result);
      }
    }
  }

  public static void dispatchListeners(List list) {

    ArrayList listeners = listListeners;
    // Snapshot and clear first, so callbacks added during dispatch wait for the next round.
    ArrayList snapshot = new ArrayList(listeners);
    listeners.clear();

    if (!snapshot.isEmpty()) {
      for (Function1 callback : (Iterable<Function1>) snapshot) {
        callback.invoke(list);
      }
    }
  }

  public static void notifyClosed() {

    ArrayList readyList = readyListeners;
    ArrayList snapshot = new ArrayList(readyList);
    readyList.clear();

    if (!snapshot.isEmpty()) {
      for (Function0 listener : (Iterable<Function0>) snapshot) {
        listener.invoke();
      }
    }
  }

  /**
   * Swallows any failure from releasing the player. If b() throws, player stays set, but state is
   * still reset to 0.
   */
  public static void reset() {
    p2.b_2 current = player;

    if (current != null || state != 0) {
      try {
        if (current != null) {
          current.b();
        }

        player = null;
      } catch (Throwable throwable) {
      }

      state = 0;
    }

    // Every waiter gets a result (0 or null) even when nothing was running.
    cancelByKey(null, 0);
    dispatchListeners(null);
    notifyClosed();
  }

  public final void start(Function0 listener) {

    I7.c0 activeJob = job;

    // Only one reconnect job runs at a time, so any earlier job is cancelled first.
    if (activeJob != null) {
      activeJob.c(null);
    }

    job = null;
    N7.e_2 dispatcher = AppState.scope;

    I7.y_2 jobHandle = I7.v_2.q(dispatcher, null, 0, new ReconnectJob(0L, null), 3);
    job = jobHandle;

    // Added before the state checks, so state 2 notifies this listener at once and state 1 leaves
    // it queued.
    readyListeners.add(listener);

    if (state == 2) {
      notifyClosed();
      return;
    }

    if (state != 0) {
      return;
    }

    try {
      state = 1;

      errorLog = null;

      MyApp app = AppState.app;

      d0.e_2 builder = new d0.e_2(app);
      DispatchTask task = new DispatchTask(26);
      builder.c = task;
      z4.c_2 factory = new z4.c_2();
      builder.b = factory;
      p2.b_2 callback = builder.a();
      // Stored before connecting so a failing connect still leaves it to be released by reset()
      player = callback;
      AppUtils observer = new AppUtils();
      callback.g(observer);
    } catch (Throwable error) {
      N7.e_2 dispatcher2 = AppState.scope;

      // Failures are reported through the scope, not inline, and end in saveState(false) and
      // notifyClosed().
      I7.v_2.q(dispatcher2, null, 0, new ErrorReporter(error, null), 3);
    }
  }
}
