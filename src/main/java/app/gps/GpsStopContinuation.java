/*
 * Holds the coroutine body that GpsThread.shutdown launches on the background scope. It queues
 * stop message 2 to the GPS handler and then, without waiting for the handler thread, resets the
 * camera finder and cancels the provider. invoke builds a fresh instance through create and runs
 * invokeSuspend on it once.
 */
package app.gps;

import kotlinx.coroutines.CoroutineScope;


import kotlin.ResultKt;

public final class GpsStopContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final GpsThread gpsThread;

	public GpsStopContinuation(GpsThread gpsThread, kotlin.coroutines.Continuation completion) {
		super(2, completion);
		this.gpsThread = gpsThread;
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
		return new GpsStopContinuation(gpsThread, completion);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		CoroutineScope coroutineScope = (CoroutineScope) scope;
		GpsStopContinuation continuation = (GpsStopContinuation) create(coroutineScope, (kotlin.coroutines.Continuation) completion);
		kotlin.Unit unit = kotlin.Unit.INSTANCE;
		continuation.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// A failed result is rethrown before any stop step runs.
		ResultKt.throwOnFailure(result);
		GpsLocationHandler gpsLocationHandler = (GpsLocationHandler) gpsThread.handler;
		// Nothing happens when the thread has no handler.
		if (gpsLocationHandler != null) {
			gpsLocationHandler.sendEmptyMessage(2);
			// These steps run right away on the coroutine's thread, while message 2 waits in the
			// handler's queue.
			gpsLocationHandler.cameraFinder.reset();
			GpsProvider provider = gpsLocationHandler.provider;
			if (provider != null) {
				provider.cancel();
			}
		}
		return kotlin.Unit.INSTANCE;
	}
}
