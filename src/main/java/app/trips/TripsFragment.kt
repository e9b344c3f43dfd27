/*
 * Dialog fragment that lists trips in a paged RecyclerView. onCreate starts DB.runInDbScope in
 * AppState.backgroundScope without waiting for it. onStart caps the dialog width. onCreateView
 * builds the adapter and starts two collectors in the fragment's lifecycleScope: one sends load
 * states to ProgressBarUpdater, and the other submits PagingData from the view model's state.
 * onDestroyView clears the adapter's click handler and unhooks the views before the view is torn
 * down.
 */
package app.trips

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ButtonManager
import app.ui2.ViewUtils
import app.util.AppState
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.math.roundToInt

class TripsFragment() : DialogFragment()
{
    /**
     * viewModels() scopes the state holder to this fragment, so it outlives configuration changes.
     */
    private val stateHolder: TripsStateViewModel by viewModels()
    //*********************************************************************************************

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The return value is unused. The call only throws IllegalStateException when the fragment
        // is not attached.
        this.requireActivity()
        // This launch belongs to the background scope, not to the fragment, so it is not cancelled
        // with the fragment.
        AppState.backgroundScope.launch { DB.runInDbScope() }
    }

    override fun onStart()
    {
        super.onStart()

        // Sizing is skipped silently when there is no activity or no dialog window.
        this.activity?.let()
        { activity ->

            this.dialog?.window?.let()
            { window ->
                val dm                  = ViewUtils.getDisplayMetrics(activity)
                val minPadDp            = 16
                val minPadPx            = (minPadDp * dm.density).roundToInt()
                val maxDialogWidthDp    = 360
                val maxDialogWidthPx    = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxDialogWidthDp.toFloat(), dm).toInt()
                // Example at density 2.0: 16 dp gives 32 px of padding and 360 dp gives 720 px. A
                // 1080 px screen yields 1016 px available, so the width is 720. A 600 px screen
                // yields 536.
                val availableWidth      = dm.widthPixels - (2 * minPadPx)

                window.setLayout(min(availableWidth, maxDialogWidthPx), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.dialog_trips, container, false)
        // The !! throws if the inflated layout has no ListTrips view.
        val recycler = view.findViewById<RecyclerView>(R.id.ListTrips)!!

        recycler.layoutManager = LinearLayoutManager(view.context)
        recycler.adapter = TripsAdapter(ButtonManager(this))

        this.lifecycleScope.launch()
        {
            (recycler.adapter as TripsAdapter).loadStateFlow.collectLatest(ProgressBarUpdater(view, null) as suspend (Any?) -> Unit)
        }

        this.lifecycleScope.launch()
        {
            // The adapter is looked up again on each emission. When the view no longer holds a
            // TripsAdapter, the items are dropped.
            this@TripsFragment.stateHolder.state.collectLatest()
            { items ->
                val adapter = view.findViewById<RecyclerView>(R.id.ListTrips)?.adapter as TripsAdapter?
                adapter?.submitData(items as PagingData<Any>)
            }
        }

        return view
    }

    override fun onDestroyView()
    {
        // The cast throws if the adapter is not a TripsAdapter.
        this.view?.findViewById<RecyclerView>(R.id.ListTrips)?.adapter?.let()
        { a ->
            val adapter = a as TripsAdapter
            adapter.clickHandler = null
        }

        ViewUtils.unhookViews(this)
        // The parent call comes last, so the view is still reachable for the cleanup above.
        super.onDestroyView()
    }
}
