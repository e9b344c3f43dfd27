/*
 * Rebuilds NotiFilter objects by reading an int and three strings in that order, which must match
 * the order NotiFilter writes them to the Parcel.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderex.vespasnoop.tools.NotiFilter;

public final class NotiFilterCreator implements Parcelable.Creator<NotiFilter> {
    @Override
    public final NotiFilter createFromParcel(Parcel parcel) {
        return new NotiFilter(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString());
    }
    @Override
    public final NotiFilter [] newArray(int size) {
        return new NotiFilter[size];
    }
}
