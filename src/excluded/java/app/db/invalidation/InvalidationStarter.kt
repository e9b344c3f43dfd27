/*
 * Wraps invalidationSetup in a coroutineScope so the coroutine it launches is a child: it is
 * cancelled if this call fails or is cancelled, and this call does not return before it completes.
 */
package app.db.invalidation

import androidx.work.impl.WorkDatabase_Impl
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.Callable

suspend fun invalidationStarter(
    destinationChannel: FlowCollector<Any?>,
    db: WorkDatabase_Impl,
    tableNames: Array<String>,
    resultSource: Callable<Any?>
) {
    coroutineScope {
        invalidationSetup(
            db = db,
            destinationChannel = destinationChannel,
            tableNames = tableNames,
            resultSource = resultSource
        )
    }
}
