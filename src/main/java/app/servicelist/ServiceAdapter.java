/*
 * Paging adapter that shows service log entries as cards with a date, an odometer reading and a
 * title. onCreateViewHolder inflates the item layout into a ServiceViewHolder. onBindViewHolder
 * gives the holder its entry and the current itemClickListener, then fills the three text views.
 * onViewRecycled clears the holder's listener so a recycled holder does not keep it.
 */
package app.servicelist;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppSettings;
import app.util.DeviceUtils;
import app.util.DurationFormat;
import kotlin.jvm.functions.Function1;
import app.lorlelio.TripDiffCallback;
import app.reminder.ServiceLogEntry;
import kotlin.Lazy;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.vespasnoop.widgets.MyTextView;

import java.text.DateFormat;
import java.util.Date;

public final class ServiceAdapter extends PagingDataAdapter {
    /**
     * Read at each bind, so a new listener reaches only holders bound after the change.
     */
    public Function1 itemClickListener;
    public static final TripDiffCallback DIFF_CALLBACK = new TripDiffCallback(3);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem can return null for a paging placeholder; the date and odometer then show empty,
        // and the title shows "untitled".
        ServiceLogEntry serviceLogEntry = (ServiceLogEntry) getItem(position);
        Function1 multiCaseLambda = this.itemClickListener;
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        serviceViewHolder.item = serviceLogEntry;
        serviceViewHolder.listener = multiCaseLambda;
        TextView dateView = (MyTextView) serviceViewHolder.binding.dateText;
        String str = "";
        long date;
        String dateText;
        // A date of 0 counts as unset and shows an empty string.
        if (serviceLogEntry != null && (date = serviceLogEntry.date) != 0L) {
            dateText = ((DateFormat) DurationFormat.dateFormat.get()).format(new Date(date));
        } else {
            dateText = "";
        }
        dateView.setText(dateText);
        String odoText;
        if (serviceLogEntry != null) {
            long odometer = serviceLogEntry.odometer;
            if (odometer != 0L) {
                Lazy deviceInfo = DeviceUtils.primaryLazy;
                double distance = odometer;
                // kilometres to miles when miles are selected
                odoText = String.valueOf(Math.round(AppSettings.useMiles ? distance * 0.6213711922 : distance));
                // When the current bike's odometer is non-zero, the difference is appended in
                // brackets. Entry 12000 against bike 15000 gives "12000 (-3000)" in kilometres and
                // "7456 (-1864)" in miles.
                if (AppSettings.currentBike.getOdo() != 0.0) {
                    double delta = serviceLogEntry.odometer - AppSettings.currentBike.getOdo();
                    odoText = odoText + " (" + Math.round(AppSettings.useMiles ? delta * 0.6213711922 : delta) + ")";
                }
            } else {
                odoText = "";
            }
        } else {
            odoText = "";
        }
        ((MyTextView) serviceViewHolder.binding.odometerText).setText(odoText);
        // The title is trimmed, so a null, empty or whitespace-only title falls back to
        // "untitled".
        if (serviceLogEntry != null) {
            String title = serviceLogEntry.title;
            if (title != null) {
                String obj = StringsKt.trim((CharSequence) title).toString();
                if (obj != null) {
                    str = obj;
                }
            }
        }
        ((MyTextView) serviceViewHolder.binding.titleText).setText(str.length() != 0 ? str : "untitled");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558498, viewGroup, false));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((ServiceViewHolder) holder).listener = null;
    }

    public ServiceAdapter(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }
}
