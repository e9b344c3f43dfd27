package trips

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.records2.TripStore
import app.trips.TripViewModel
import app.util.AppSettings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.launch

/**
 * The options of the shown trip: which of the known bikes rode it (the trip's mac picks the bike's
 * channels). A change is stored, and the result "" tells ActTrip to load the trip again.
 */
class TripOptionsDialog : DialogFragment() {
    private val vm: TripViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val trip = vm.trip
        val macs = ArrayList<String?>()
        val labels = ArrayList<CharSequence>()
        macs.add(null)
        labels.add("Unknown bike")
        for ((mac, bike) in AppSettings.bikeMap) {
            macs.add(mac)
            val name = bike?.btName
            labels.add(if (name.isNullOrEmpty()) mac else "$name ($mac)")
        }
        val current = trip?.extras?.mac
        var checked = macs.indexOf(current)
        if (checked < 0 && current != null) {
            macs.add(current)
            labels.add(current)
            checked = macs.size - 1
        }
        var chosen = checked
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle("Trip options: bike")
            .setSingleChoiceItems(labels.toTypedArray(), maxOf(checked, 0)) { _, which -> chosen = which }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (trip != null && chosen >= 0 && macs[chosen] != current) {
                    trip.extras.mac = macs[chosen]
                    DB.dbScope.launch { TripStore.saveTrip(trip) }
                    parentFragmentManager.setFragmentResult("", Bundle())
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
