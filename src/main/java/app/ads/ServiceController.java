/*
 * Holds every piece of state for one shared billing-client connection in static fields and
 * coordinates the callers waiting on it. start registers a ready listener, restarts a background
 * job, and builds and connects a client when state is 0, moving it to 1. State 2 counts as
 * connected: start answers at once and startPurchase queries the product only then. reset ends the
 * client, returns to state 0 and flushes every waiting callback. Pending descriptors get result 0,
 * list listeners get null, and ready listeners are invoked. logMessage appends to errorLog and
 * always calls reset.
 */
package app.ads;

import persistence.DispatchTask;

import app.graphics.AppUtils;

import app.util.AppSettings;
import app.util.AppState;

import com.pelderex.vespasnoop.MyApp;

import kotlin.Pair;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryProductDetailsParams;

import app.adapter.MultiAdapter;
import app.evnotia.MultiStepCallback;
import app.permissions.PermissionActivity;
import androidx.appcompat.app.AlertDialog;
import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class ServiceController {
  public static final ServiceController instance = new ServiceController();

  public static boolean failed;
  public static boolean keepAlive;

  public static int state;

  public static BillingClient player;
  public static kotlinx.coroutines.Job job;

  /**
   * Callback lists are drained, not kept: each notification copies and clears its list before
   * invoking, so a callback that registers again waits for the next round.
   */
  public static final ArrayList readyListeners = new ArrayList();
  public static final ArrayList listListeners = new ArrayList();
  /**
   * Entries are Pairs of a key and a Function1 taking the int result; cancelByKey removes and
   * completes them.
   */
  public static final ArrayList pendingDescriptors = new ArrayList();

  public static String errorLog;

  public static boolean paused;

  /**
   * Null or empty messages are not recorded, but reset still runs. Other messages are joined with
   * a newline, so log "A" plus "B" gives "A" and "B" on two lines.
   */
  public static final void logMessage(String message) {
    if (message != null && message.length() != 0) {
      if (errorLog != null && errorLog.length() != 0) {
        errorLog = errorLog + "\n" + message;
      } else {
        errorLog = message;
      }
    }

    reset();
  }

  /**
   * keepAlive is sticky: once a true argument sets it, it stays true, and the new pro value is
   * simply keepAlive. The second setPro argument says whether this differs from the current pro
   * value, which counts as false when missing. For example, keepAlive false with pro currently
   * true gives setPro(false, true).
   */
  public static final void saveState(boolean deferReset) {
    if (deferReset) {
      keepAlive = true;
    }

    Boolean proValue = (Boolean) AppSettings.proState.getValue();
    boolean wasPro = proValue != null ? proValue.booleanValue() : false;
    boolean resultChanged = deferReset || keepAlive;
    SharedPreferences preferences = AppSettings.prefs;
    boolean changed = resultChanged != wasPro;

    AppSettings.setPro(resultChanged, changed);
  }

  public static void cancelByKey(String key, int result) {
    ArrayList descriptors = pendingDescriptors;
    ArrayList matches = new ArrayList();

    // A null key matches every entry; otherwise keys are compared with Intrinsics.areEqual, which
    // also accepts null keys.
    for (Object item : descriptors) {
      Pair info = (Pair) item;
      boolean keepItem = (key == null) || kotlin.jvm.internal.Intrinsics.areEqual(info.getFirst(), key);

      if (keepItem) {
        matches.add(item);
      }
    }

    // Matches are removed before any callback runs, so callbacks see the list without them, and
    // entries they add are not invoked in this pass.
    for (Pair info : (Iterable<Pair>) matches) {
      pendingDescriptors.remove(info);
    }

    if (!matches.isEmpty()) {
      for (Pair info : (Iterable<Pair>) matches) {
        ((Function1) info.getSecond()).invoke(result);
      }
    }
  }

  public static void dispatchListeners(List list) {

    ArrayList listeners = listListeners;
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

  public static void reset() {
    BillingClient current = player;

    // Runs only when there is a client or a non-idle state, and state returns to 0 even if
    // endConnection throws; the callback flushes below run in every case.
    if (current != null || state != 0) {
      try {
        if (current != null) {
          current.endConnection();
        }

        player = null;
      } catch (Throwable throwable) {
      }

      state = 0;
    }

    cancelByKey(null, 0);
    dispatchListeners(null);
    notifyClosed();
  }

  public static void start(Function0 listener) {

    // Any earlier job is cancelled and replaced by a new CleanupJob launched with argument 0 on
    // AppState.scope.
    kotlinx.coroutines.Job activeJob = job;

    if (activeJob != null) {
      activeJob.cancel(null);
    }

    job = null;
    kotlinx.coroutines.CoroutineScope dispatcher = AppState.scope;

    kotlinx.coroutines.Job jobHandle = kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> CleanupJobKt.CleanupJob(0L, continuation));
    job = jobHandle;

    // The listener is queued before the state checks. At state 2 it fires immediately, at state 1
    // it waits for the connection already in progress, and at 0 it waits for the one started
    // below.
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

      // A fresh attempt starts with an empty error log.
      errorLog = null;

      MyApp app = AppState.app;

      BillingClient.Builder builder = BillingClient.newBuilder(app);
      // DispatchTask(26) is registered as the purchase listener, pending purchases are enabled for
      // one-time products, and AppUtils receives the connection result.
      DispatchTask task = new DispatchTask(26);
      builder.setListener(task);
      PendingPurchasesParams factory = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
      builder.enablePendingPurchases(factory);
      BillingClient callback = builder.build();
      // Stored before connecting so a failing connect still leaves it to be released by reset()
      player = callback;
      AppUtils observer = new AppUtils();
      callback.startConnection(observer);
    } catch (Throwable error) {
      // Any failure while building or connecting is passed to ErrorReporter on AppState.scope.
      kotlinx.coroutines.CoroutineScope dispatcher2 = AppState.scope;

      kotlinx.coroutines.BuildersKt.launch(dispatcher2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ErrorReporter(error, null));
    }
  }

  /**
   * Looks up the "pro" product; MultiStepCallback kind 3 then offers it in a dialog that replaces
   * the given one, or cancels the "pro" listeners when there is nothing to offer.
   */
  public static void startPurchase(PermissionActivity activity, AlertDialog dialog, String featureTag) {
    // The dialog is held in an ObjectRef so the callback can swap in the dialog it shows.
    kotlin.jvm.internal.Ref.ObjectRef model = new kotlin.jvm.internal.Ref.ObjectRef();
    model.element = dialog;
    MultiStepCallback callback = new MultiStepCallback(activity, model, featureTag, 3);
    BillingClient client = player;
    // Unless state is 2 and a client exists, the callback runs at once with null instead of
    // product details.
    if (state != 2 || client == null) {
      callback.invoke(null);
      return;
    }
    try {
      QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
          .setProductId("pro").setProductType("inapp").build();
      // The asynchronous result goes to MultiAdapter(14, callback); if the call throws,
      // QueryFailureHandler is launched with the same callback instead.
      client.queryProductDetailsAsync(
          QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
          new MultiAdapter(14, callback));
    } catch (Throwable error) {
      kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
          kotlinx.coroutines.CoroutineStart.DEFAULT, new QueryFailureHandler(error, callback, null));
    }
  }
}
