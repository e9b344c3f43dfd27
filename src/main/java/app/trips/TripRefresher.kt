/*
 * Splits the recent channel keys into four groups with ChannelKeys.group and starts one load for
 * each non-empty group. Every started part adds one to countHolder and reports through the shared
 * onDone. The counter starts at 1, and onDone is called once more after all groups have started.
 * In map-only loading only group 0 is used. Sensor keys use their own pending counter and mark
 * callback, built the same way and finished by a last mark call after the loop.
 */
package app.trips

import app.core.SwitchLambda
import androidx.lifecycle.viewModelScope
import catalog.ChannelCatalog
import keys.ChannelKeys
import listutil.ListUtils
import kotlinx.coroutines.launch
import app.evnotia.MultiStepCallback
import app.events.TripLoadListener
import kotlin.jvm.internal.Ref

// Loads the given channel keys group by group
class TripRefresher(
    private val vm: TripViewModel,
    private val recent: List<String>,
    private val start: Int,
    private val rebuildCollectors: () -> Unit
) {
    suspend fun run() {
        // Counts the started parts
        val countHolder = Ref.IntRef()
        countHolder.element = 1
        val onDone = SwitchLambda(countHolder, rebuildCollectors)

        // Split keys into groups
        val groups = ChannelKeys.group(recent)
        if (vm.loading) {
            groups[1] = emptyList()
            groups[2] = emptyList()
            groups[3] = emptyList()
        }
        val curSet = groups[0]
        // Group 1 is copied into an ArrayList before being passed to loadKeyedChannels and
        // MultiStepCallback.
        val lsxSet = ListUtils.toArrayList(groups[1])
        val lmxSet = groups[2]
        val sensorSet = groups[3]
        if (curSet.isNotEmpty()) {
            countHolder.element += 1
            TripViewModel.loadBaseChannels(vm, onDone)
        }
        if (lmxSet.isNotEmpty()) {
            countHolder.element += 1
            TripViewModel.loadExtraChannels(vm, onDone)
        }
        if (lsxSet.isNotEmpty()) {
            countHolder.element += 1
            val remaining = Ref.IntRef()
            remaining.element = lsxSet.size
            TripViewModel.loadKeyedChannels(vm, lsxSet, start,
                MultiStepCallback(lsxSet, remaining, onDone))
        }
        if (sensorSet.isNotEmpty()) {
            countHolder.element += 1
            // Duplicate sensor keys are dropped so each sensor is loaded once.
            val all = sensorSet.distinct()
            val pending = Ref.IntRef()
            pending.element = 1
            val mark = SwitchLambda(pending, 19, onDone)

            for (relId in all as List<String>) {
                pending.element += 1
                // The key must contain ':'; a key without one throws IndexOutOfBoundsException
                // here.
                val sensor = relId.split(':')[1]
                val collector = ChannelCatalog.bikeQueries[sensor]
                // A sensor with no catalog query is marked done at once.
                if (collector != null) {
                    val ids = (collector.second as Array<String>).toList()
                    // The !! throws if bikeQueries knows the sensor but byName does not.
                    vm.loadColumns(ids, 0) { vm.viewModelScope.launch { calculateBikeRange(ChannelCatalog.byName[sensor]!!, vm, relId, TripLoadListener { mark() }) } }
                } else {
                    mark()
                }
            }
            mark()
        }
        onDone()
    }
}
