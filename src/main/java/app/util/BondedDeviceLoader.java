/*
 * Coroutine body that gathers the adapter's bonded devices and puts first those whose address is a
 * bikeMap key, most recently connected first, followed by the rest in their original order. It
 * then launches BikeScanTask on AppState.scope with that list and onDone.
 */
package app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class BondedDeviceLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final kotlin.jvm.functions.Function0 onDone;

	public BondedDeviceLoader(kotlin.jvm.functions.Function0 onDone, kotlin.coroutines.Continuation continuation) {
		super(2, continuation);
		this.onDone = onDone;
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
		return new BondedDeviceLoader(onDone, completion);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((BondedDeviceLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	// Lists bonded devices, known bikes first, and passes them on to BikeScanTask
	@Override
	public final Object invokeSuspend(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
		List secondResult;
		// Missing Bluetooth permissions, no adapter or any thrown error end the run without
		// launching BikeScanTask, so onDone is not called in those cases.
		try {
			if (Permissions.hasPermissions(Permissions.bluetoothPermissions)) {
				final BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
				if (bluetoothAdapter != null) {
					final kotlin.jvm.internal.Ref.ObjectRef scanResult = new kotlin.jvm.internal.Ref.ObjectRef();
					Set bondedDevices = bluetoothAdapter.getBondedDevices();
					// A null bonded set is treated as empty, which still launches BikeScanTask
					// with an empty list.
					if (bondedDevices != null) {
						secondResult = new ArrayList(bondedDevices);
					} else {
						secondResult = new ArrayList();
					}
					scanResult.element = secondResult;
					final List knownDevices = new ArrayList();
					for (Object element : secondResult) {
						final BluetoothDevice bluetoothDevice = (BluetoothDevice) element;
						if (AppSettings.bikeMap.containsKey(bluetoothDevice.getAddress()))
							knownDevices.add(element);
					}
					// Mode 1 looks each device up in bikeMap, which succeeds here because only
					// devices with a bikeMap key are in this list.
					List firstResult = kotlin.collections.CollectionsKt.sortedWith(knownDevices, new LastSeenComparator(1));
					final Iterable list2 = (Iterable) scanResult.element;
					final List elements = new ArrayList();
					for (Object element : list2) {
						final BluetoothDevice bluetoothDevice = (BluetoothDevice) element;
						if (!AppSettings.bikeMap
								.containsKey(bluetoothDevice.getAddress()))
							elements.add(element);
					}
					// For example, known A (connected earlier), known B (connected later) and
					// unknown C give B, A, C.
					scanResult.element = kotlin.collections.CollectionsKt.plus(firstResult, elements);

					kotlinx.coroutines.CoroutineScope coroutineScope = AppState.scope;
					// BikeScanTask runs as a separate coroutine; this one returns without waiting
					// for it.
					kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
							new BikeScanTask(scanResult, onDone, null));
				}
			}
		} catch (Throwable ignored) {}

		return kotlin.Unit.INSTANCE;
	}
}
