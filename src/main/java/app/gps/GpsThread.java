package app.gps;



import app.storage.WorkerHandler;
import app.storage.WorkerThread;

import app.util.AppState;

/**
 * The GPS thread, manages the lifecycle of its Handler.
 */
public final class GpsThread extends WorkerThread {

	public static final int[] iconIds = new int[] {
		2131099767,
		2131100444,
		2131100431,
		2131100462,
		2131099766
	};

	public static volatile int accuracyLevel = 0; // 0 is stopped, 1 is waiting for a fix, 2 is fix lost, 3 and 4 once fixes arrive

	@Override
	public final WorkerHandler createHandler() {
		return new GpsLocationHandler(this);
	}

	/**
	 * The stopped flags are set first so queued ticks return early; the stop message itself is
	 * still handled.
	 */
	public final void shutdown() {
		stopped = true;
		WorkerHandler current = handler;
		if (current != null) {
			current.stopped = true;
		}
		kotlinx.coroutines.BuildersKt.launch(
			AppState.backgroundScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
			new GpsStopContinuation(this, null));
	}

	@Override
	public final synchronized void start() {
		super.start();
		// Message 1 initialises the handler and starts its tick loop.
		handler.sendEmptyMessageDelayed(1, 1L);
	}
}
