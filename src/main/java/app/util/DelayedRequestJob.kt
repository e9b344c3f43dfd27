package app.util

import kotlinx.coroutines.flow.Flow

/** Collects [lifecycleEvent], passing each value to [listener]. */
suspend fun <T> DelayedRequestJob(lifecycleEvent: Flow<T>, listener: (T) -> Unit) {
    // Suspends until the flow completes; for an endless flow, only cancellation returns.
    lifecycleEvent.collect { listener(it) }
}
