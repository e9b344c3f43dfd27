/*
 * Runs one of seven bodies chosen by switchId, casting function to the type each body needs. The
 * bodies start a coroutine scope on a new thread, reset a CameraFinder, query in-app purchases
 * through ServiceController's BillingClient, build ListPager or FilteredRecordsLoader objects, or
 * launch MapPreloader on AppState.backgroundScope. Cases 16 and 19 change fields on the objects
 * they reach. invoke catches every Throwable and rethrows it through sneakyThrow, so a wrong cast
 * or the default's IllegalArgumentException reaches the caller as is.
 */
package app.core;


import app.ads.QueryErrorLogger;
import app.ads.ServiceController;
import persistence.DispatchTask;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;
import app.evnotia.AppEvents;
import app.evnotia.CaptureThreadIdContinuation;
import app.lorlelio.CalcViewModel;
import app.camera2.CameraFinder;
import app.camera2.CameraListener;
import app.records2.ListPager;
import app.records2.FilteredRecordsLoader;
import app.threads.ThreadNamer;
import app.util.AppState;
import app.video.overlay.MapPreloader;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Several no-argument lambdas share this class; switchId selects the body to run.
public final class SwitchedSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final int switchId;
   /**
    * Its type differs per case: AppEvents, CameraFinder, Function1 or null, CalcViewModel, Pair,
    * String or ActVideoOverlay.
    */
   public final Object function;

   public SwitchedSupplier(int switchId, Object function) {
      super(0);
      this.switchId = switchId;
      this.function = function;
   }

   @Override
   public final Object invoke() {
      try {
         // Ids without a case of their own are refused.
         switch (this.switchId) {
            case 11: {
               // Every run of this case creates a new executor and scope, named through
               // ThreadNamer(2).
               ExecutorService service = Executors.newSingleThreadExecutor(new ThreadNamer(2));
               CoroutineScope scope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(service));
               AppEvents events = (AppEvents) function;
               // The launch happens before the scope is returned, so this coroutine is already
               // queued on the new thread.
               BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CaptureThreadIdContinuation(events, null));
               return scope;
            }
            case 16: {
               CameraFinder finder = (CameraFinder) function;
               // retries counts the calls, and lastKey keeps key before key, location, call and
               // loading are reset.
               finder.retries++;
               finder.lastKey = finder.key;
               finder.location = null;
               finder.key = null;
               finder.call = null;
               finder.loading = false;
               CameraListener listener = finder.listener;
               if (listener != null) {
                  listener.setActive(false);
               }
               // give up after three failed attempts
               if (finder.retries >= 3) {
                  CameraListener current = finder.listener;
                  if (current != null) {
                     current.clear();
                  }
               }
               return Unit.INSTANCE;
            }
            case 19: {
               BillingClient client = ServiceController.player;
               int state = ServiceController.state;
               Function1 callback = (Function1) function;
               // A query runs only when state is 2 and the client is non-null; otherwise a
               // non-null callback is called at once with null.
               if (state == 2 && client != null) {
                  try {
                     if (callback != null) {
                        // The callback is added before the paused check, so it is kept even when a
                        // query is already running; it is not invoked here.
                        ServiceController.listListeners.add(callback);
                     }
                     // only one purchase query at a time
                     if (!ServiceController.paused) {
                        // paused is set before queryPurchasesAsync, so a later call does not start
                        // a second query; DispatchTask(27) is the result listener.
                        ServiceController.paused = true;
                        QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
                        builder.setProductType("inapp");
                        client.queryPurchasesAsync(builder.build(), new DispatchTask(27));
                     }
                  } catch (Throwable error) {
                     // Errors are logged through AppState.scope, not rethrown, so this case still
                     // returns Unit.INSTANCE.
                     CoroutineScope scope = AppState.scope;
                     BuildersKt.launch(scope == null ? null : scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new QueryErrorLogger(error, null));
                  }
               } else if (callback != null) {
                  callback.invoke(null);
               }
               return Unit.INSTANCE;
            }
            case 22: {
               ArrayList items = ((CalcViewModel) function).pendingItems;
               // The pager receives the view model's pendingItems list object itself.
               return new ListPager(items);
            }
            case 24: {
               Pair pair = (Pair) function;
               String name = (String) pair.getFirst();
               // pair.second must be a non-null Boolean; unboxing null throws NullPointerException.
               boolean checked = (Boolean) pair.getSecond();
               FilteredRecordsLoader loader = new FilteredRecordsLoader();
               loader.setFilter(name);
               loader.setPriority(checked);
               return loader;
            }
            case 25: {
               ListPager pager = new ListPager();
               pager.setType((String) function);
               return pager;
            }
            case 27: {
               CoroutineScope background = AppState.backgroundScope;
               CoroutineScope scope = background == null ? null : background;
               ActVideoOverlay overlay = (ActVideoOverlay) function;
               // The preload is launched without waiting, so Unit.INSTANCE returns at once.
               BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MapPreloader(overlay, null));
               return Unit.INSTANCE;
            }
            default:
               throw new IllegalArgumentException("Unknown supplier " + this.switchId);
         }
      } catch (Throwable thrown) {
         // sneakyThrow is declared to return RuntimeException only so that this throw statement
         // compiles; it never returns.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions from the reflective field access unchanged
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original Throwable is thrown without wrapping.
      throw (T) thrown;
   }
}
