/*
 * Coroutine body that parses "{}" into PrefsTpmsConfig through JsonUtils.fromJson. The call
 * creates the shared Moshi instance if it does not exist yet and asks it for a PrefsTpmsConfig
 * adapter. Any parsing failure ends as a null return inside fromJson, so parsing never makes the
 * job throw.
 */
package app.util;

import com.pelderex.vespasnoop.tools.PrefsTpmsConfig;

public final class TpmsConfigInitJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public TpmsConfigInitJob(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new TpmsConfigInitJob(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TpmsConfigInitJob job = (TpmsConfigInitJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The result, a PrefsTpmsConfig or null, is not kept.
        JsonUtils.fromJson(PrefsTpmsConfig.class, "{}");
        return kotlin.Unit.INSTANCE;
    }
}
