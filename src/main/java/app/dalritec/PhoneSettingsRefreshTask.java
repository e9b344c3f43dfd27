package app.dalritec;

import app.camera.BleController;

/**
 * Message 14 (HandlerHolder.trigger): refreshes the camera's settings through
 * BleController.checkAndRefresh, which reposts itself onto the camera's thread.
 */
public final class PhoneSettingsRefreshTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public PhoneSettingsRefreshTask(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new PhoneSettingsRefreshTask(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PhoneSettingsRefreshTask task = (PhoneSettingsRefreshTask) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Chosen: false, the periodic form (sync only when due), as the camera's own callers use it.
        BleController.checkAndRefresh(false);
        return kotlin.Unit.INSTANCE;
    }
}
