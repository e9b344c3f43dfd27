package app.servicelist;

import app.flow.PagingAdapter;
import app.recycler.DiffCallback;
import app.recycler.ViewHolder;

import app.util.AppSettings;
import app.util.DeviceUtils;
import app.util.DurationFormat;
import app.reflect.MultiCaseLambda;
import app.lorlelio.TripDiffCallback;
import app.reminder.ServiceLogEntry;
import app.kt.LazyValue;
import app.kt.text.StringsKt;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.vespasnoop.widgets.MyTextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Binds service log entries into rows and passes the shared click listener to each holder.
 */
public final class ServiceAdapter extends PagingAdapter {
    public MultiCaseLambda itemClickListener;
    public static final TripDiffCallback DIFF_CALLBACK = new TripDiffCallback(3);

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        ServiceLogEntry serviceLogEntry = (ServiceLogEntry) getItem(position);
        MultiCaseLambda multiCaseLambda = this.itemClickListener;
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        serviceViewHolder.item = serviceLogEntry;
        serviceViewHolder.listener = multiCaseLambda;
        TextView dateView = (MyTextView) serviceViewHolder.binding.J;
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
            // An odometer of 0 counts as unset and leaves the field blank.
            if (odometer != 0L) {
                LazyValue deviceInfo = DeviceUtils.deviceInfo;
                double distance = odometer;
                // kilometres to miles when miles are selected
                odoText = String.valueOf(Math.round(AppSettings.useMiles ? distance * 0.6213711922 : distance));
                // Appends the distance from the current odometer. Entry 12000 and current 15000 in
                // miles give "7456 (-1864)".
                if (AppSettings.current.odometer != 0.0) {
                    double delta = serviceLogEntry.odometer - AppSettings.current.odometer;
                    odoText = odoText + " (" + Math.round(AppSettings.useMiles ? delta * 0.6213711922 : delta) + ")";
                }
            } else {
                odoText = "";
            }
        } else {
            odoText = "";
        }
        ((MyTextView) serviceViewHolder.binding.I).setText(odoText);
        // The title is trimmed; null or blank titles show "untitled".
        if (serviceLogEntry != null) {
            String title = serviceLogEntry.title;
            if (title != null) {
                String obj = StringsKt.trim(title).toString();
                if (obj != null) {
                    str = obj;
                }
            }
        }
        ((MyTextView) serviceViewHolder.binding.K).setText(str.length() != 0 ? str : "untitled");
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558498, viewGroup, false));
    }

    /**
     * Clearing the listener makes clicks on a recycled row do nothing until it is bound again.
     */
    @Override
    public final void onViewRecycled(ViewHolder holder) {
        ((ServiceViewHolder) holder).listener = null;
    }

    public ServiceAdapter(DiffCallback diffCallback) {
        super(diffCallback);
    }
}
