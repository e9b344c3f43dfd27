package app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Builds the device list for BikeScanTask and launches it on AppState.scope.
 */
public final class BondedDeviceLoader extends l6.f_2 implements r6.c_2 {
	public final r6.a_2 onDone;

	public BondedDeviceLoader(r6.a_2 onDone, j6.e_2 continuation) {
		super(2, continuation);
		this.onDone = onDone;
	}

	@Override
	public final j6.e_2 a(j6.e_2 completion, Object value) {
		return new BondedDeviceLoader(onDone, completion);
	}

	@Override
	public final Object m(Object obj, Object obj2) {
		return ((BondedDeviceLoader) a((j6.e_2) obj2, (I7.u_2) obj)).q(f6.m_2.a);
	}

	// Lists bonded devices, known bikes first, and passes them on to BikeScanTask
	@Override
	public final Object q(Object result) {
		y6.B_2.u(result);
		List secondResult;
		try {
			// Without Bluetooth permissions or an adapter, nothing is launched and onDone is never
			// called.
			if (Permissions.hasPermissions(Permissions.bluetoothPermissions)) {
				final BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
				if (bluetoothAdapter != null) {
					final s6.r_2 scanResult = new s6.r_2();
					Set bondedDevices = bluetoothAdapter.getBondedDevices();
					if (bondedDevices != null) {
						// The copy gives a list that can be filtered and reordered apart from the
						// adapter's set.
						secondResult = new ArrayList(bondedDevices);
					} else {
						secondResult = new ArrayList();
					}
					scanResult.H = secondResult;
					final List knownDevices = new ArrayList();
					for (Object element : secondResult) {
						final BluetoothDevice bluetoothDevice = (BluetoothDevice) element;
						if (AppSettings.bikeMap.containsKey(bluetoothDevice.getAddress()))
							knownDevices.add(element);
					}
					// Only addresses already in bikeMap reach LastSeenComparator(1), which fails
					// on unknown ones.
					List firstResult = g6.k_2.y0(knownDevices, new LastSeenComparator(1));
					final Iterable list2 = (Iterable) scanResult.H;
					final List elements = new ArrayList();
					for (Object element : list2) {
						final BluetoothDevice bluetoothDevice = (BluetoothDevice) element;
						if (!AppSettings.bikeMap
								.containsKey(bluetoothDevice.getAddress()))
							elements.add(element);
					}
					// Known devices go first; unknown ones keep the set's iteration order.
					scanResult.H = g6.k_2.r0(firstResult, elements);

					N7.e_2 coroutineScope = AppState.scope;
					I7.v_2.q(coroutineScope, null, 0,
							new BikeScanTask(scanResult, onDone, null), 3);
				}
			}
		} catch (Throwable ignored) {}

		return f6.m_2.a;
	}
}
