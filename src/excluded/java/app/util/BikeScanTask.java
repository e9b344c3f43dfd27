package app.util;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.os.ParcelUuid;

import com.pelderex.vespasnoop.tools.RecMyBike;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * BondedDeviceLoader starts this with scanResult.H holding the bonded devices, known bikes first.
 */
public final class BikeScanTask extends l6.f_2 implements r6.c_2 {
	public final r6.a_2 onDone;
	public final s6.r_2 scanResult;

	public BikeScanTask(s6.r_2 scanResult, r6.a_2 onDone,
			j6.e_2 continuation) {
		super(2, continuation);
		this.scanResult = scanResult;
		this.onDone = onDone;
	}

	@Override
	public final j6.e_2 a(j6.e_2 completion, Object value) {
		return new BikeScanTask(scanResult, onDone, completion);
	}

	@Override
	public final Object m(Object obj, Object obj2) {
		return ((BikeScanTask) a((j6.e_2) obj2, (I7.u_2) obj)).q(f6.m_2.a);
	}

	// Matches bonded devices against known bikes and the GoPro, then saves what changed
	@Override
	public final Object q(Object result) {
		y6.B_2.u(result);
		HashMap hashMap = new HashMap();
		boolean stuff = false;
		boolean otherStuff = false;
		for (Object object : (List) scanResult.H) {
			BluetoothDevice bluetoothDevice = (BluetoothDevice) object;
			// Upper-casing makes lookups and new keys match however the stack reports the address.
			final String upperCaseAdd = bluetoothDevice.getAddress().toUpperCase(Locale.ROOT);
			String deviceName = bluetoothDevice.getName();
			final String deviceLabel = BluetoothUtils.getDeviceLabel(bluetoothDevice);
			String deviceLabelRaw = deviceLabel;
			f6.j_2 lazy = DeviceUtils.primaryLazy;
			deviceLabelRaw = DeviceUtils.normalizeDeviceId(deviceLabelRaw, upperCaseAdd);
			// The call with true decides whether the device is handled as a bike; the value from
			// the call with false is used from here on.
			int classifyDevice = DeviceUtils.classifyDevice(deviceName, true);
			if (classifyDevice != 0) {
				classifyDevice = DeviceUtils.classifyDevice(deviceName, false);
				// The 7-character "NOPAIR:" prefix becomes "PMP3:", so "NOPAIR:AB" turns into
				// "PMP3:AB".
				if (deviceName.startsWith("NOPAIR:"))
					deviceName = "PMP3:" + deviceName.subSequence(7, deviceName.length());
				if (deviceLabelRaw.startsWith("NOPAIR:"))
					deviceLabelRaw = "PMP3:" + deviceLabelRaw.subSequence(7, deviceLabelRaw.length());

				final ParcelUuid[] parcelableArray = bluetoothDevice.getUuids();
				ArrayList uuidList;
				// getUuids can return null; then no service check below can pass.
				if (parcelableArray != null) {
					uuidList = new ArrayList(parcelableArray.length);
					for (ParcelUuid parcelUuid : parcelableArray) {
						uuidList.add(parcelUuid.getUuid());
					}
				} else {
					uuidList = null;
				}

				final boolean osIUUIDInList;
				// Types 1 and 2 need the serial port UUID, and type 3 the automation IO UUID. Any
				// other type never counts.
				if (uuidList != null && (classifyDevice != 1
						? classifyDevice != 2
								? classifyDevice != 3
										? false
										: uuidList
												.contains(BluetoothUtils.AUTOMATION_IO_UUID)
								: uuidList.contains(BluetoothUtils.SERIAL_PORT_UUID)
						: uuidList.contains(BluetoothUtils.SERIAL_PORT_UUID)))
					osIUUIDInList = true;
				else 
					osIUUIDInList = false;
				hashMap.put(upperCaseAdd, osIUUIDInList);

				Object mapLookup = AppSettings.bikeMap.get(upperCaseAdd);
				// A type 3 device not known by address can match a known bike by name. Both names
				// must give exactly two parts, and only the second part is compared.
				if (mapLookup == null && classifyDevice == 3 && osIUUIDInList) {
					// find a known bike whose name has the same second ":" part
					for (Object candidate : AppSettings.bikeMap.values()) {
						final String candidateNameRaw = ((RecMyBike) candidate).btNameRaw;
						final List labelParts = candidateNameRaw != null ? H7.g_2.l0(candidateNameRaw, new String[] {":"})
								: g6.s_2.H;
						final List nameParts = H7.g_2.l0(deviceName, new String[] {":"});
						if (labelParts.size() == 2 && nameParts.size() == 2
								&& s6.w_2.a(labelParts.get(1), nameParts.get(1))) {
							mapLookup = candidate;
							break;
						}
					}
				}

				if (mapLookup == null) {
					// Only types 1 and 2 create new entries; an unmatched type 3 device is
					// skipped.
					if (classifyDevice == 1 || classifyDevice == 2) {
						RecMyBike newBike = new RecMyBike(upperCaseAdd, false, deviceName, deviceLabelRaw, classifyDevice, null, 0.0D, 0.0D, 0, 0, 0, 0, false, false, false, null, null, null, 0, 0, null, 0, 0, 0L, 0L, 0L, false, false, false, false, 0, false, false, 0, -30, 3, null);
						AppSettings.bikeMap.put(upperCaseAdd, newBike);
						stuff = true;
					}
				} else {
					RecMyBike bike = (RecMyBike) mapLookup;
					if (!s6.w_2.a(bike.mac, upperCaseAdd)
							|| !s6.w_2.a(bike.btNameRaw, deviceName)
							|| !s6.w_2.a(bike.btName, deviceLabelRaw)
							|| bike.pmp != classifyDevice) {
						bike.btNameRaw = deviceName;
						bike.btName = deviceLabelRaw;
						bike.pmp = classifyDevice;
						String oldMac = bike.mac;
						// A bike matched by name under a new address is re-keyed: the old key is
						// removed and the new one inserted, keeping one entry per bike.
						if (!s6.w_2.a(oldMac, upperCaseAdd)) {
							bike.mac = upperCaseAdd;
							s6.w_2.c(AppSettings.bikeMap).remove(oldMac);
							AppSettings.bikeMap.put(upperCaseAdd, bike);
						}
						stuff = true;
					}
				}
			} else {
				final boolean isGoPro;
				if (deviceName != null && deviceName.startsWith("GoPro")) 
					isGoPro = true;
				else
					isGoPro = false;
				// A GoPro is adopted only if none is stored or it has the stored address, so a
				// second GoPro never replaces the first.
				if (isGoPro && (s6.w_2.a(AppSettings.goProMac, upperCaseAdd) || AppSettings.goProMac == null || AppSettings.goProMac.length() == 0)) {
					if (!upperCaseAdd.equals(AppSettings.goProMac)
							|| !s6.w_2.a(deviceLabelRaw, AppSettings.goProName)
							|| !s6.w_2.a(deviceName, AppSettings.goProNameRaw)) {
						SharedPreferences prefs1 = AppSettings.prefs;
						AppSettings.goProMac = upperCaseAdd;
						AppSettings.goProNameRaw = deviceName;
						AppSettings.goProName = deviceLabelRaw;
						otherStuff = true;
					}
				}
			}
		}
		// Without a selected bike, one is picked from all known bikes using LastSeenComparator(0).
		if (AppSettings.currentBike.mac == null || AppSettings.currentBike.mac.length() == 0) {
			RecMyBike preferred = (RecMyBike) g6.k_2.h0(g6.k_2.y0(AppSettings.bikeMap.values(),
					new LastSeenComparator(0)));
			if (preferred != null) {
				SharedPreferences prefs3 = AppSettings.prefs;
				AppSettings.selectBike(preferred.mac, false);
				stuff = true;
			}
		}
		// Still nothing selected: the first bonded device of type 1 or 2 becomes the current bike.
		if (AppSettings.currentBike.mac == null || AppSettings.currentBike.mac.length() == 0) {
			for (Object item : (List) scanResult.H) {
				final BluetoothDevice bluetoothDevice = (BluetoothDevice) item;
				String deviceName = bluetoothDevice.getName();
				final int classifyDevice = DeviceUtils.classifyDevice(deviceName, true);
				if (classifyDevice == 1 || classifyDevice == 2) {
					String address = bluetoothDevice.getAddress();
					String label = DeviceUtils.normalizeDeviceId(BluetoothUtils.getDeviceLabel(bluetoothDevice), address);
					AppSettings.selectBike(address, false);
					RecMyBike bike = AppSettings.currentBike;
					bike.btNameRaw = deviceName;
					bike.btName = label;
					bike.pmp = classifyDevice;
					stuff = true;
					break;
				}
			}
		}
		// Saving happens once after all devices, not once per change.
		if (stuff) {
			extracted();
		}

		if (otherStuff) {
			extracted2();
		}

		// onDone runs whether or not anything changed.
		r6.a_2 callback = onDone;
		if (callback != null) {
			callback.e();
		}

		return f6.m_2.a;
	}

	private void extracted2() {
		SharedPreferences prefs2 = AppSettings.prefs;
		AppSettings.saveGoProPrefs();
	}

	private void extracted() {
		SharedPreferences prefs2 = AppSettings.prefs;
		AppSettings.saveBikes();
	}
}
