/*
 * Supplies a CoroutineScope backed by a single-thread executor whose thread comes from
 * ThreadNamer(2); each invoke builds a new executor and scope, so every call yields a separate
 * thread.
 */
package app.dashboard;

import app.threads.ThreadNamer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.Executors;

public final class ExecutorSupplier extends Lambda<CoroutineScope> implements Function0<CoroutineScope> {
    public static final ExecutorSupplier INSTANCE = new ExecutorSupplier(0);

    public ExecutorSupplier(int arity) {
        super(arity);
    }

    @Override
    public final CoroutineScope invoke() {
        return CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(Executors.newSingleThreadExecutor(new ThreadNamer(2))));
    }
}
