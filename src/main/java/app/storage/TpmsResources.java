/*
 * Supplies the two lazily built shared resources: id 0 yields the sound coroutine scope, and any
 * other id yields the "tpms" shared preferences. TpmsGlobals.scope and TpmsTracker.prefs wrap
 * SCOPE and PREFS in Lazy, so each invoke runs once per holder.
 */
package app.storage;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import app.threads.ThreadNamer;
import app.util.AppState;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TpmsResources extends Lambda implements Function0 {
    public static final TpmsResources SCOPE = new TpmsResources(0, 0);
    public static final TpmsResources PREFS = new TpmsResources(0, 1);
    public final int id;

    public TpmsResources(int arity, int id) {
        super(arity);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                // single-threaded scope used for sound playback
                ExecutorService executorServiceNewSingleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadNamer(2));
                // The scope runs on a single thread, so jobs launched in it never run in parallel;
                // AlertVibration is launched first to make its priority call on that thread.
                CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executorServiceNewSingleThreadExecutor));
                BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AlertVibration(2, null));
                return scope;
            }
            default: {
                Context context = AppState.app;
                return context.getSharedPreferences("tpms", 0);
            }
        }
    }

}
