/*
 * Runs ActPrefsTpms.Companion.buildSensorList on a captured PrefsTpmsConfig inside a coroutine and
 * returns the built list as the coroutine's result. create copies the activity and config into a
 * new instance for each start, and invoke passes Unit into invokeSuspend.
 */
package app.lorlelio;

import com.pelderex.vespasnoop.tools.PrefsTpmsConfig;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTpms;

public final class TpmsConfigCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PrefsTpmsConfig config;
    /**
     * Carried into each copy, though the body reads only config.
     */
    public final ActPrefsTpms activity;

    public TpmsConfigCoroutine(ActPrefsTpms activity, PrefsTpmsConfig config, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new TpmsConfigCoroutine(this.activity, this.config, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((TpmsConfigCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failure result handed in on resumption is rethrown here instead of the list being
        // built.
        kotlin.ResultKt.throwOnFailure(value);
        return ActPrefsTpms.Companion.buildSensorList(this.config);
    }
}
