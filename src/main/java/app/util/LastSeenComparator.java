/*
 * Orders bikes, or bonded devices through their bikeMap entries, most recently connected first by
 * comparing now minus lastConnect in ascending order; at now 10000, lastConnect 5000 (age 5000)
 * sorts before 1000 (age 9000).
 */
package app.util;

import android.bluetooth.BluetoothDevice;

import com.pelderex.vespasnoop.tools.RecMyBike;

import java.util.Comparator;

public final class LastSeenComparator implements Comparator {
	
	public final int mode;
	
	public LastSeenComparator(int mode) {
		this.mode = mode;
	}
	
	//mode 0 compares bikes, otherwise Bluetooth devices of known bikes, by time since last connection
	@Override
	public final int compare(Object o1, Object o2) {
		switch (mode) {
		case 0:
			return kotlin.comparisons.ComparisonsKt
					.compareValues(System.currentTimeMillis() - ((RecMyBike) o1).getLastConnect(),
							System.currentTimeMillis() - ((RecMyBike) o2).getLastConnect());
		// Any mode other than 0 needs every device's address to be a bikeMap key.
		default:
			return kotlin.comparisons.ComparisonsKt
					.compareValues(System.currentTimeMillis() - ((RecMyBike) AppSettings.bikeMap.get(((BluetoothDevice) o1).getAddress()))
							.getLastConnect(),
							System.currentTimeMillis()
									- ((RecMyBike) AppSettings.bikeMap.get(((BluetoothDevice) o2).getAddress())).getLastConnect());
		}
	}

}
