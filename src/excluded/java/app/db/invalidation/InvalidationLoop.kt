package app.db.invalidation

import androidx.work.impl.WorkDatabase_Impl
import app.importer.BytesCache
import kotlinx.coroutines.channels.Channel
import java.util.Locale
import java.util.concurrent.Callable

suspend fun invalidationLoop(
    db: WorkDatabase_Impl,
    obs: BytesCache,
    tableChannel: Channel<Unit>,
    resultSource: Callable<Any?>,
    resultChannel: Channel<Any?>
) {
    val tracker = db.invalidationTracker

    //separate the actual tables from the views
    val resolvedTableNames: Set<String> = buildSet {
        for (tableName in obs.tables) {
            val lower = tableName.lowercase(Locale.US)
            val viewTables = tracker.tableNameViews
            if (viewTables.containsKey(lower)) {
                //add the underlying tables instead
                addAll(viewTables[lower]!!)
            } else {
                //not a view so just add it
                add(tableName)
            }
        }
    }

    // An unknown name throws here, before the observer is registered, so nothing needs removing.
    val currentTableNameIds: IntArray =
        resolvedTableNames.map {
            tracker.tableIdLookup[it.lowercase(Locale.US)]
                ?: throw IllegalArgumentException("There is no table with name $it")
        }.toIntArray()

    val wrapper = BytesArray(obs, currentTableNameIds, resolvedTableNames.toTypedArray())

    //keeps the existing wrapper if another thread beat us to it
    val existingWrapper = synchronized(tracker.observers) {
        // putIfAbsent returns the wrapper already stored, or null when this one was added.
        tracker.observers.putIfAbsent(obs, wrapper)
    }

    // Only a newly added wrapper triggers a sync. The trigger gets a copy of the ids, not the
    // wrapper's array.
    if (existingWrapper == null && tracker.syncTrigger.onTablesChanged(currentTableNameIds.copyOf())) {
        //sync the currently enqueued tables to the temp store
        val host = tracker.queryHost

        val hostConn = host.database
        // Tables are refreshed only while the database is open.
        if (hostConn != null && hostConn.delegate.isOpen) {
            tracker.refreshTables(host.openHelper.writableDatabase)
        }
    }

    try {
        //observe loop
        for (item in tableChannel) {
            // Each signal reruns the query. The send suspends until the collector takes the
            // result.
            resultChannel.send(resultSource.call())
        }
    } finally {
        tracker.removeObserver(obs)
    }
}
