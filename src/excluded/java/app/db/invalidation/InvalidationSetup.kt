package app.db.invalidation

import androidx.work.impl.WorkDatabase_Impl
import app.importer.BytesCache
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import java.util.concurrent.Callable

suspend fun CoroutineScope.invalidationSetup(
    db: WorkDatabase_Impl,
    destinationChannel: FlowCollector<Any?>,
    tableNames: Array<String>,
    resultSource: Callable<Any?>
) {
    //conflated signal channel for table invalidations
    val tableChannel = Channel<Unit>(Channel.CONFLATED)
    val obs = BytesCache(tableNames, tableChannel)
    // The initial signal makes the first result emit before any table changes.
    tableChannel.trySend(Unit)

    //a transaction element in the context is not supported here
    if (this.coroutineContext[ActiveTransactionElement.Key] != null) {
        // A caller inside an active transaction gets a ClassCastException.
        throw ClassCastException()
    }

    //the query dispatcher is cached in the database's backing field map
    val dispatcher =
        db.backingFieldMap.getOrPut("QueryDispatcher") { db.queryExecutor.asCoroutineDispatcher() } as CoroutineDispatcher
    // Unbuffered, so the loop stays in step with the collector.
    val resultChannel = Channel<Any?>()
    launch(dispatcher) {
        invalidationLoop(
            db,
            obs,
            tableChannel,
            resultSource,
            resultChannel
        )
    }
    destinationChannel.emitAll(resultChannel)
}
