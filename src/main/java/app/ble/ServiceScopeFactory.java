/*
 * Two shared factories build coroutine scopes: PLAIN_SCOPE returns a bare scope, and
 * LAUNCHING_SCOPE also launches ScheduleBoostAction in it straight away. Every invoke creates a
 * new executor with its own thread, so each repeated call adds another thread.
 */
package app.ble;

import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.threads.ThreadNamer;

/**
 * Each call to invoke builds a new scope on its own single-thread executor, so work queued there runs
 * one at a time, in order.
 */
public final class ServiceScopeFactory extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public static final ServiceScopeFactory PLAIN_SCOPE = new ServiceScopeFactory(0, 0);
    public static final ServiceScopeFactory LAUNCHING_SCOPE = new ServiceScopeFactory(0, 1);
    /**
     * 0 selects the plain scope; any other value takes the default branch and launches
     * ScheduleBoostAction.
     */
    public final int mode;

    public ServiceScopeFactory(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        Object scope;
        kotlinx.coroutines.CoroutineScope created;
        switch (mode) {
            case 0:
                ExecutorService plainService = Executors.newSingleThreadExecutor(new ThreadNamer(2));
                scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(plainService));
                break;
            default:
                ExecutorService launchingService = Executors.newSingleThreadExecutor(new ThreadNamer(2));
                created = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(launchingService));
                // It is launched immediately with DEFAULT start, so it is the first task queued on
                // the new executor's thread.
                kotlinx.coroutines.BuildersKt.launch(created, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ScheduleBoostAction(2, null));
                scope = created;
        }

        return scope;
    }
}
