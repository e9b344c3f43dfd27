/*
 * Builds the scope for BleController's lazy field. invoke creates a single-threaded executor whose
 * thread factory is ThreadNamer(2), wraps it as a coroutine scope, and launches ThreadBindJob
 * before returning. Because the executor has one thread, every job on this scope runs on that same
 * thread.
 */
package app.camera;


import app.threads.ThreadNamer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Creates the single-threaded scope that owns all GoPro GATT work. */
public final class ExecutorScope extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ExecutorScope INSTANCE = new ExecutorScope(0);

    public ExecutorScope(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        ExecutorService prioritizedTaskExecutor =
                Executors.newSingleThreadExecutor(new ThreadNamer(2));
        kotlinx.coroutines.CoroutineScope scopeOf = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.ExecutorsKt.from(prioritizedTaskExecutor));

        // The scope is returned only after this launch, so ThreadBindJob is the first task on the
        // executor and records the owner id before any other job runs.
        kotlinx.coroutines.BuildersKt.launch(scopeOf, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ThreadBindJob(2, null));
        return scopeOf;
    }
}
