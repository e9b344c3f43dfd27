package app.lorlelio;

import android.view.ViewGroup;

import app.flow.PagingAdapter;
import app.reflect.MultiCaseLambda;
import com.pelderex.vespasnoop.tools.NotiFilter;
import com.pelderex.vespasnoop.widgets.MyTextView;
import app.binding.NotiFilterItemBinding;
import app.recycler.DiffCallback;
import app.recycler.RecyclerViewHolder;

/**
 * Paged list of NotiFilter rows. A row click reaches the adapter's shared listener through its
 * holder.
 */
public final class NotiFilterAdapter extends PagingAdapter {
    public static final TripDiffCallback DIFF_CALLBACK = new TripDiffCallback(1);
    public MultiCaseLambda listener;

    public NotiFilterAdapter(DiffCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {
        NotiFilterViewHolder notiFilterViewHolder = (NotiFilterViewHolder) recyclerViewHolder;
        NotiFilter notiFilter = (NotiFilter) getItem(i);
        MultiCaseLambda multiCaseLambda = this.listener;
        // Holders are reused across positions, so the click target, listener and filter are set
        // again on every bind.
        notiFilterViewHolder.itemView.setOnClickListener(notiFilterViewHolder);
        notiFilterViewHolder.listener = multiCaseLambda;
        notiFilterViewHolder.notiFilter = notiFilter;
        NotiFilterItemBinding notiFilterItemBinding = notiFilterViewHolder.binding;
        ((MyTextView) notiFilterItemBinding.packageView).setText(notiFilter.packageName);
        ((MyTextView) notiFilterItemBinding.titleView).setText(notiFilter.extraTitle);
        ((MyTextView) notiFilterItemBinding.textView).setText(notiFilter.extraText);
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new NotiFilterViewHolder(viewGroup);
    }

    @Override
    public final void onViewRecycled(RecyclerViewHolder recyclerViewHolder) {
        // Recycling clears the filter, the listener and the click handler, so an idle holder keeps
        // no item and can't report a click.
        NotiFilterViewHolder notiFilterViewHolder = (NotiFilterViewHolder) recyclerViewHolder;
        notiFilterViewHolder.listener = null;
        notiFilterViewHolder.notiFilter = null;
        notiFilterViewHolder.itemView.setOnClickListener(null);
    }
}
