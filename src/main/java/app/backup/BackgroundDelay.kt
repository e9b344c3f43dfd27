/*
 * Loads one minimal trip range on the database dispatcher and discards the result.
 */
package app.backup

import app.records2.TripStore
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.withContext

suspend fun backgroundDelay() {

    val tripStore = TripStore.instance
    withContext(DB.dispatcher) { tripStore.loadRange(0L, 1, 1) }
}
