/*
 * Binds paged NotiFilter items into NotiFilterViewHolder rows. Binding fills the package, title
 * and text views and hands each row the adapter's current listener for clicks. While bound, the
 * holder is its own click listener. onViewRecycled clears the listener, the item and the click
 * handler, so a recycled row keeps no old filter.
 */
package app.lorlelio;

import android.view.ViewGroup;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import com.pelderex.vespasnoop.tools.NotiFilter;
import com.pelderex.vespasnoop.widgets.MyTextView;
import com.pelderex.vespasnoop.databinding.NotiFilterItemBinding;

public final class NotiFilterAdapter extends PagingDataAdapter {
    public static final TripDiffCallback DIFF_CALLBACK = new TripDiffCallback(1);
    /**
     * Read at bind time, so changing it only affects rows bound afterwards.
     */
    public Function1 listener;

    public NotiFilterAdapter(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        NotiFilterViewHolder notiFilterViewHolder = (NotiFilterViewHolder) recyclerViewHolder;
        NotiFilter notiFilter = (NotiFilter) getItem(i);
        Function1 multiCaseLambda = this.listener;
        // The holder becomes the row's click listener, and the item and listener are stored on it
        // for its click handling.
        notiFilterViewHolder.itemView.setOnClickListener(notiFilterViewHolder);
        notiFilterViewHolder.listener = multiCaseLambda;
        notiFilterViewHolder.notiFilter = notiFilter;
        NotiFilterItemBinding notiFilterItemBinding = notiFilterViewHolder.binding;
        ((MyTextView) notiFilterItemBinding.packageView).setText(notiFilter.packageName);
        ((MyTextView) notiFilterItemBinding.titleView).setText(notiFilter.extraTitle);
        ((MyTextView) notiFilterItemBinding.textView).setText(notiFilter.extraText);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NotiFilterViewHolder(viewGroup);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder recyclerViewHolder) {
        NotiFilterViewHolder notiFilterViewHolder = (NotiFilterViewHolder) recyclerViewHolder;
        notiFilterViewHolder.listener = null;
        notiFilterViewHolder.notiFilter = null;
        notiFilterViewHolder.itemView.setOnClickListener(null);
    }
}
