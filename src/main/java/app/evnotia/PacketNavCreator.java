/*
 * Rebuilds PacketNav from a Parcel by reading an int, a float, a string, an int taken as a boolean
 * (non-zero is true) and a long, in the order the writer used. newArray sizes a typed array.
 */
package app.evnotia;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderex.vespasnoop.comms.pmp.PacketNav;

public final class PacketNavCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        PacketNav packetNav = new PacketNav(parcel.readInt(), parcel.readFloat(), parcel.readString(), parcel.readInt() != 0, parcel.readLong());
        return packetNav;
    }

    @Override
    public final Object[] newArray(int i10) {
        return new PacketNav[i10];
    }
}
