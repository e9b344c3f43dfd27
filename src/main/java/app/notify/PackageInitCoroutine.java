/*
 * Kotlin suspend lambda that checks whether the target package of TripNotificationParser.instance
 * is installed. create builds a fresh copy for each continuation, and invoke runs it with Unit.
 */
package app.notify;

import kotlinx.coroutines.CoroutineScope;

import app.util.AppState;
import app.util.DeviceUtils;

import kotlin.Unit;

import kotlin.ResultKt;

/* Coroutine that looks up the target package of TripNotificationParser once. */
public final class PackageInitCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PackageInitCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PackageInitCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown before any work is done.
        ResultKt.throwOnFailure(result);
        final NavigationState inst = TripNotificationParser.instance;
        // This is a double check under the instance's monitor. initialized is set before the
        // lookup, so the lookup runs no more than once while the flag stays set, even when it
        // throws. ready turns true only when getApplicationInfoCompat returns normally.
        if (!inst.initialized) {
            synchronized (inst) {
                if (!inst.initialized) {
                    inst.initialized = true;
                    try {
                        DeviceUtils.getApplicationInfoCompat(AppState.app.getPackageManager(), inst.packageName);
                        inst.ready = true;
                    }
                    catch (Throwable ignored) {
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    public PackageInitCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
