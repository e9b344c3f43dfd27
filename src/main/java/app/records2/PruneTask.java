/*
 * Runs TripStore.instance.releaseCurrent() as a coroutine body and returns Unit.
 */
package app.records2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class PruneTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The int is passed to SuspendLambda as the lambda's arity. create always uses 2, which
     * matches the scope and continuation that invoke takes.
     */
    public PruneTask(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new PruneTask(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        PruneTask $r4_dep = (PruneTask) create(coroutineScope, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        // The result of invokeSuspend is discarded, so invoke returns Unit either way.
        $r4_dep.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TripStore.instance.releaseCurrent();
        return Unit.INSTANCE;
    }
}
