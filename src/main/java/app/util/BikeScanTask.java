/*
 * Coroutine body that reconciles the bonded Bluetooth devices in scanResult with AppSettings.
 * Devices that classify as bikes update or create RecMyBike entries in bikeMap, keyed by
 * upper-case address, and a device named "GoPro…" fills the stored GoPro fields. If no bike is
 * selected afterwards, it selects the most recently connected known bike, or else the first bonded
 * device of class 1 or 2. Bike changes are saved with saveBikes and GoPro changes with
 * saveGoProPrefs, and then onDone runs.
 */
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
 * BondedDeviceLoader starts this with scanResult.element holding the bonded devices, known bikes first.
 */
public final class BikeScanTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final kotlin.jvm.functions.Function0 onDone;
	/**
	 * Its element holds the List of BluetoothDevice to examine, which is read twice: in the main
	 * loop and in the fallback selection.
	 */
	public final kotlin.jvm.internal.Ref.ObjectRef scanResult;

	public BikeScanTask(kotlin.jvm.internal.Ref.ObjectRef scanResult, kotlin.jvm.functions.Function0 onDone,
			kotlin.coroutines.Continuation continuation) {
		super(2, continuation);
		this.scanResult = scanResult;
		this.onDone = onDone;
	}

	/**
	 * Builds a fresh instance for the coroutine machinery, carrying the same scanResult and
	 * onDone; the scope value is ignored.
	 */
	@Override
	public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
		return new BikeScanTask(scanResult, onDone, completion);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((BikeScanTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	// Matches bonded devices against known bikes and the GoPro, then saves what changed
	@Override
	public final Object invokeSuspend(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
		HashMap hashMap = new HashMap();
		boolean stuff = false;
		boolean otherStuff = false;
		for (Object object : (List) scanResult.element) {
			BluetoothDevice bluetoothDevice = (BluetoothDevice) object;
			// Upper-casing gives the key form used for bikeMap lookups and for goProMac
			// comparisons.
			final String upperCaseAdd = bluetoothDevice.getAddress().toUpperCase(Locale.ROOT);
			String deviceName = bluetoothDevice.getName();
			final String deviceLabel = BluetoothUtils.getDeviceLabel(bluetoothDevice);
			String deviceLabelRaw = deviceLabel;
			kotlin.Lazy lazy = DeviceUtils.primaryLazy;
			deviceLabelRaw = DeviceUtils.normalizeDeviceId(deviceLabelRaw, upperCaseAdd);
			// A non-zero result with the true flag marks the device as a bike; the class actually
			// stored as pmp is then recomputed with the false flag.
			int classifyDevice = DeviceUtils.classifyDevice(deviceName, true);
			if (classifyDevice != 0) {
				classifyDevice = DeviceUtils.classifyDevice(deviceName, false);
				// A 7-character "NOPAIR:" prefix is swapped for "PMP3:", so "NOPAIR:X" becomes
				// "PMP3:X", in both the raw name and the label.
				if (deviceName.startsWith("NOPAIR:"))
					deviceName = "PMP3:" + deviceName.subSequence(7, deviceName.length());
				if (deviceLabelRaw.startsWith("NOPAIR:"))
					deviceLabelRaw = "PMP3:" + deviceLabelRaw.subSequence(7, deviceLabelRaw.length());

				final ParcelUuid[] parcelableArray = bluetoothDevice.getUuids();
				ArrayList uuidList;
				if (parcelableArray != null) {
					uuidList = new ArrayList(parcelableArray.length);
					for (ParcelUuid parcelUuid : parcelableArray) {
						uuidList.add(parcelUuid.getUuid());
					}
				} else {
					uuidList = null;
				}

				final boolean osIUUIDInList;
				// True only when the device reports UUIDs and has the one expected for its class:
				// the serial port UUID for 1 or 2, the automation IO UUID for 3; any other class
				// gives false.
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
				// A class 3 device with its UUID and no entry under its address may still match a
				// known bike whose raw name splits on ":" into two parts with the same second
				// part; for example, stored "A:7" matches device "B:7". The first such bike wins.
				if (mapLookup == null && classifyDevice == 3 && osIUUIDInList) {
					// find a known bike whose name has the same second ":" part
					for (Object candidate : AppSettings.bikeMap.values()) {
						final String candidateNameRaw = ((RecMyBike) candidate).getBtNameRaw();
						final List labelParts = candidateNameRaw != null ? kotlin.text.StringsKt.split(candidateNameRaw, new String[] {":"}, false, 0)
								: kotlin.collections.CollectionsKt.emptyList();
						final List nameParts = kotlin.text.StringsKt.split(deviceName, new String[] {":"}, false, 0);
						if (labelParts.size() == 2 && nameParts.size() == 2
								&& kotlin.jvm.internal.Intrinsics.areEqual(labelParts.get(1), nameParts.get(1))) {
							mapLookup = candidate;
							break;
						}
					}
				}

				if (mapLookup == null) {
					// Unknown devices become new bikes only for classes 1 and 2; class 3 is never
					// added here.
					if (classifyDevice == 1 || classifyDevice == 2) {
						RecMyBike newBike = new RecMyBike();
						newBike.setMac(upperCaseAdd);
						newBike.setBtNameRaw(deviceName);
						newBike.setBtName(deviceLabelRaw);
						newBike.setPmp(classifyDevice);
						AppSettings.bikeMap.put(upperCaseAdd, newBike);
						stuff = true;
					}
				} else {
					RecMyBike bike = (RecMyBike) mapLookup;
					// An existing bike is rewritten and flagged for saving only when its address,
					// raw name, label or class differ.
					if (!kotlin.jvm.internal.Intrinsics.areEqual(bike.getMac(), upperCaseAdd)
							|| !kotlin.jvm.internal.Intrinsics.areEqual(bike.getBtNameRaw(), deviceName)
							|| !kotlin.jvm.internal.Intrinsics.areEqual(bike.getBtName(), deviceLabelRaw)
							|| bike.getPmp() != classifyDevice) {
						bike.setBtNameRaw(deviceName);
						bike.setBtName(deviceLabelRaw);
						bike.setPmp(classifyDevice);
						String oldMac = bike.getMac();
						// A bike matched through the name fallback has a different address, so its
						// entry moves from the old key to the new one.
						if (!kotlin.jvm.internal.Intrinsics.areEqual(oldMac, upperCaseAdd)) {
							bike.setMac(upperCaseAdd);
							AppSettings.bikeMap.remove(oldMac);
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
				// Only a GoPro at the stored address, or any GoPro when none is stored, is taken;
				// with two GoPros and none stored, the first sets goProMac and the second then no
				// longer matches.
				if (isGoPro && (kotlin.jvm.internal.Intrinsics.areEqual(AppSettings.goProMac, upperCaseAdd) || AppSettings.goProMac == null || AppSettings.goProMac.length() == 0)) {
					if (!upperCaseAdd.equals(AppSettings.goProMac)
							|| !kotlin.jvm.internal.Intrinsics.areEqual(deviceLabelRaw, AppSettings.goProName)
							|| !kotlin.jvm.internal.Intrinsics.areEqual(deviceName, AppSettings.goProNameRaw)) {
						SharedPreferences prefs1 = AppSettings.prefs;
						AppSettings.goProMac = upperCaseAdd;
						AppSettings.goProNameRaw = deviceName;
						AppSettings.goProName = deviceLabelRaw;
						otherStuff = true;
					}
				}
			}
		}
		// With no bike selected, the bike with the latest lastConnect is chosen; selectBike with
		// false also calls saveBikes if it changed bikeMap.
		if (AppSettings.currentBike.getMac() == null || AppSettings.currentBike.getMac().length() == 0) {
			RecMyBike preferred = (RecMyBike) kotlin.collections.CollectionsKt.firstOrNull(kotlin.collections.CollectionsKt.sortedWith(AppSettings.bikeMap.values(),
					new LastSeenComparator(0)));
			if (preferred != null) {
				SharedPreferences prefs3 = AppSettings.prefs;
				AppSettings.selectBike(preferred.getMac(), false);
				stuff = true;
			}
		}
		// Runs when the step above left no selection, for example with an empty bikeMap; the
		// address is used as returned, not upper-cased.
		if (AppSettings.currentBike.getMac() == null || AppSettings.currentBike.getMac().length() == 0) {
			for (Object item : (List) scanResult.element) {
				final BluetoothDevice bluetoothDevice = (BluetoothDevice) item;
				String deviceName = bluetoothDevice.getName();
				final int classifyDevice = DeviceUtils.classifyDevice(deviceName, true);
				if (classifyDevice == 1 || classifyDevice == 2) {
					String address = bluetoothDevice.getAddress();
					String label = DeviceUtils.normalizeDeviceId(BluetoothUtils.getDeviceLabel(bluetoothDevice), address);
					AppSettings.selectBike(address, false);
					RecMyBike bike = AppSettings.currentBike;
					bike.setBtNameRaw(deviceName);
					bike.setBtName(label);
					bike.setPmp(classifyDevice);
					stuff = true;
					break;
				}
			}
		}
		// Saves happen once after all devices, not once per device.
		if (stuff) {
			extracted();
		}

		if (otherStuff) {
			extracted2();
		}

		kotlin.jvm.functions.Function0 callback = onDone;
		if (callback != null) {
			callback.invoke();
		}

		return kotlin.Unit.INSTANCE;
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
