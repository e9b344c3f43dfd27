package app.dalritec;

import app.phone.RingerMode;

/** Message 5 (end of session): the phone is not left silenced once the session is gone. */
public final class PhoneSettingsReleaseTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public PhoneSettingsReleaseTask(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new PhoneSettingsReleaseTask(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PhoneSettingsReleaseTask task = (PhoneSettingsReleaseTask) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Chosen: put the ringer back whatever the trip state (setSilent(false) does nothing when
        // nothing was saved); stopTrip's restore covers the camera.
        RingerMode.setSilent(false);
        return kotlin.Unit.INSTANCE;
    }
}
