/*
 * Shows a dialog with a paged RecyclerView of notification filters, plus buttons to add a filter
 * or choose an entry from cached history. onCreateView wires the adapter and two coroutines: one
 * passes load states to EmptyViewVisibility, the other submits PagingData from the view model.
 * Opening a filter or history entry hides this dialog and shows a child dialog. That child's
 * result returns through a "cmd" fragment result listener, and a DialogShowCallback watches its
 * lifecycle.
 */
package app.lorlelio

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import app.adapter.MultiAdapter
import app.fragment.DismissibleDialog
import app.ui2.ViewUtils
import app.util.AppSettings
import app.util.AppState
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.tools.NotiFilter
import app.ui3.ListDialogFragment
import persistence.SwitchedTask
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HistoryDialogFragment : DismissibleDialog(), View.OnClickListener {
    private val viewModel = FlowViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        // Launched on AppState.backgroundScope rather than lifecycleScope, so its lifetime is not
        // bound to this fragment.
        AppState.backgroundScope.launch { DB.runInDbScope() }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?) =
        inflater.inflate(R.layout.dialog_history, group, false).apply {
            val rv = findViewById<RecyclerView>(R.id.history_list)!!

            findViewById<View>(R.id.history_filter_add)!!.setOnClickListener(this@HistoryDialogFragment)
            findViewById<View>(R.id.history_filter_list)!!.setOnClickListener(this@HistoryDialogFragment)
            rv.setLayoutManager(LinearLayoutManager(context))
            // Row taps pass the clicked item to showFilterDialog; the cast expects a NotiFilter or
            // null.
            rv.setAdapter(NotiFilterAdapter(NotiFilterAdapter.DIFF_CALLBACK)
                .apply { listener = { filter: Any? -> showFilterDialog(filter as NotiFilter?) } }
            )

            lifecycleScope.launch {
                (rv.getAdapter() as NotiFilterAdapter).loadStateFlow.collectLatest(EmptyViewVisibility(this@apply, rv, null) as suspend (Any?) -> Unit)
            }
            lifecycleScope.launch {
                // collectLatest cancels a suspended submitData when newer PagingData arrives. A
                // null view, adapter or state skips the submit.
                viewModel.flowState.collectLatest { state ->
                    val stateUpdate = state as PagingData<Any>?
                    val rv = findViewById<RecyclerView>(R.id.history_list)
                    val adapter: NotiFilterAdapter? = rv?.getAdapter() as NotiFilterAdapter?
                    if (adapter != null && stateUpdate != null) {
                        adapter.submitData(stateUpdate)
                    }
                }
            }
        }

    override fun onDestroyView() {
        (view?.findViewById<RecyclerView>(R.id.history_list)?.getAdapter() as NotiFilterAdapter?)?.listener = null
        ViewUtils.unhookViews(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity?.let { activity -> dialog?.window?.let { activity to it } })?.let { (activity, window) ->
            val metrics = ViewUtils.getDisplayMetrics(activity)
            // Width is the smaller of the screen width minus 16dp per side and 360dp, and -2 is
            // WRAP_CONTENT. At 1080px and density 3, that is 1080 - 48*2 = 984 against 1080,
            // giving 984px.
            window.setLayout(
                min(
                    metrics.widthPixels - Math.round(metrics.density * 16) * 2,
                    TypedValue.applyDimension(1, 360.0f, metrics)
                        .toInt()
                ), -2
            )
        }
    }

    /**
     * Null opens the dialog for a new filter, as the add button does; otherwise the arguments
     * carry a copy of the given filter.
     */
    fun showFilterDialog(notiFilter: NotiFilter?) {
        // Set only after show() returns, so the callback reads the shown dialog through this
        // shared reference.
        val billingViewModel = Ref.ObjectRef<Any?>()
        val fragmentManager = parentFragmentManager
        // register lifecycle callbacks tied to the dialog shown below
        fragmentManager.registerFragmentLifecycleCallbacks(DialogShowCallback(billingViewModel, this, 0), false)
        // Hides instead of dismissing, so this fragment stays in place while the child dialog is
        // up.
        dialog?.hide()

        val noti  = NotiFilterDialog()
        val bundle = Bundle().apply { putParcelable("notiFilter", notiFilter?.copy()) }
        noti.setArguments(bundle)
        // Bound to this fragment's lifecycle and replacing any earlier "cmd" listener.
        fragmentManager.setFragmentResultListener("cmd", this, MultiAdapter(17, this))
        billingViewModel.element = noti.apply { show(fragmentManager, "") }
    }

    /**
     * Does nothing without a view; otherwise paging restarts from the first page and the list
     * scrolls to the top.
     */
    fun resetList() {
        val rv = view?.findViewById<RecyclerView>(R.id.history_list)
        if (rv != null) {
            (rv.getAdapter() as PagingDataAdapter<*, *>?)?.refresh()
            rv.scrollToPosition(0)
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.getId()) {
            R.id.history_filter_add -> showFilterDialog(null)
            R.id.history_filter_list -> {
                // Sorts a copy by the first four columns in turn, so each entry needs at least
                // four strings.
                val allResults = ArrayList(AppSettings.cachedBikes as List<Array<String>>)
                    .sortedWith(
                        compareBy<Array<String>>(
                            { it[0] },
                            { it[1] },
                            { it[2] },
                            { it[3] }
                        )
                    )
                    if (allResults.isEmpty()) {
                        Toast.makeText(this.context, "History empty", 0).show()
                    } else {
                        // The three label lines match "lines" = 3: column 1, column 2 cut to 24
                        // characters, then column 3. The flag is true when the entry does not
                        // match the current filters.
                        val items = allResults.map {
                            Pair<CharSequence, Boolean>(
                                it[1] + '\n' + it[2].substring(0, minOf(24, it[2].length)) + '\n' + it[3],
                                AppSettings.matchesNotiFilter(it[1], it[2], it[3]).not()
                            )
                        }.toTypedArray()

                        val billingViewModel = Ref.ObjectRef<Any?>()
                        val fragmentManager = parentFragmentManager
                        // register lifecycle callbacks tied to the dialog shown below
                        fragmentManager.registerFragmentLifecycleCallbacks(DialogShowCallback(billingViewModel, this, 1), false)
                        dialog?.hide()

                        billingViewModel.element = fragmentManager.run {
                            val listDialogFragment = ListDialogFragment()
                            val bundle = Bundle().apply {
                                putSerializable("list", items)
                                putInt("width", 320)
                                putInt("lines", 3)
                            }
                            listDialogFragment.setArguments(bundle)
                            // Receives the same sorted list that the labels came from, so both
                            // share one order.
                            setFragmentResultListener(
                                "cmd",
                                this@HistoryDialogFragment,
                                SwitchedTask(allResults, 9, this@HistoryDialogFragment)
                            )
                            listDialogFragment.show(this, "")
                            listDialogFragment
                        }
                    }
            }
        }
    }
}
