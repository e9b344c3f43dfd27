/*
 * Kotlin suspend lambda, launched by PmpConnection's disconnect and at the end of its run, that
 * finishes in one step without suspending.
 */
package app.evnotia;

import app.util.DeviceUtils;
import app.util.IoUtils;

// Closes the shared output stream and resets the writer state.
public final class StartupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public StartupCoroutine(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StartupCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        StartupCoroutine coroutine = (StartupCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure. Clearing lastWrite after the close
        // means the next writer starts from zero.
        kotlin.ResultKt.throwOnFailure(obj);
        DeviceUtils.setThreadPriorityCompat(0, 5);
        IoUtils.closeQuietly(ReconnectJob.output);
        ReconnectJob.output = null;
        ReconnectJob.lastWrite = 0L;
        return kotlin.Unit.INSTANCE;
    }
}
