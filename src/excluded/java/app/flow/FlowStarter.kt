package app.flow

import kotlinx.coroutines.CoroutineScope

class FlowStarter(private val owner:TripStatsSession, private val source:FlowSource) {

    suspend fun run(coroutineScope:CoroutineScope) {
        val scheduler = PeriodScheduler(3, source)
        // The scheduler is built fresh on each run and handed to the owner's entry flow.
        owner.entryFlow.run(scheduler)
    }
}
