/*
 * Helpers for the Bluetooth adapter and BLE scan results. The manager and adapter come from lazies
 * backed by ServiceSupplier kinds 1 and 0, and the adapter lazy reads the manager lazy on first
 * use; stopDiscovery and isBluetoothEnabled both reach the adapter through getBluetoothAdapter.
 * Scan records are parsed for advertising fields to recover a device's local name, and device
 * labels fall back from alias to name to the address in braces. Calls on the adapter are wrapped
 * so any Throwable ends in a neutral result.
 */
package app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public abstract class BluetoothUtils {
    /**
     * Each UUID places a 16-bit assigned number into the Bluetooth base UUID; UUID.fromString
     * ignores letter case, so this upper-case spelling parses like the others.
     */
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final UUID AUTOMATION_IO_UUID = UUID.fromString("00001815-0000-1000-8000-00805f9b34fb");
    public static final UUID DIGITAL_UUID = UUID.fromString("00002a56-0000-1000-8000-00805f9b34fb");
    public static final UUID ANALOG_UUID = UUID.fromString("00002a5a-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Starts true but is overwritten by the static block when the class loads, so it reads true
     * only if the device reports both classic Bluetooth and Bluetooth LE.
     */
    public static boolean bluetoothAvailable = true;
    /**
     * BluetoothDevice.getAlias exists from API 30 (R) on, so getDeviceLabel calls it only when
     * this is true.
     */
    public static final boolean supportsAliasApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

    public static final kotlin.Lazy<android.bluetooth.BluetoothManager> bluetoothManagerLazy = kotlin.LazyKt.lazy(ServiceSupplier.bluetoothManagerKind);
    public static final kotlin.Lazy<android.bluetooth.BluetoothAdapter> bluetoothAdapterLazy = kotlin.LazyKt.lazy(ServiceSupplier.bluetoothAdapterKind);

    static {
        bluetoothAvailable = AppState.app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
            && AppState.app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static final void stopDiscovery() {
        // Any Throwable from the adapter is ignored, so this never throws.
        try {
            final BluetoothAdapter adapter = getBluetoothAdapter();
            if (adapter != null) {
                // The state is read before cancelling so that the 100 ms pause is spent only when
                // a discovery was actually running.
                final boolean discovering = adapter.isDiscovering();
                adapter.cancelDiscovery();
                if (discovering) {
                    DeviceUtils.sleepQuietly(100L);
                }
            }
        } catch (final Throwable t) {
            // Swallow.
        }
    }

    public static final BluetoothAdapter getBluetoothAdapter() {
        return (BluetoothAdapter) bluetoothAdapterLazy.getValue();
    }

    /** The session handler's name for isBluetoothEnabled. */
    public static final boolean isEnabled() {
        return isBluetoothEnabled();
    }

    public static String getDeviceLabel(final BluetoothDevice device) {
        // On older versions deviceName starts as null; a null or empty alias falls back to
        // getDeviceNameOrAddress, so a device with no alias and no name is labelled "{" + its
        // address + "}".
        final String deviceName = supportsAliasApi ? device.getAlias() : null;
        return deviceName == null || deviceName.length() == 0 ? getDeviceNameOrAddress(device) : deviceName;
    }

    public static byte[] findAdvertisingData(final ScanRecord scanRecord, final int iBluetoothPacketType) {
        // Advertising data is a sequence of Length-Type-Value structures. The one octet length covers the type
        // octet plus the value; a length of 0 ends the sequence.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the platform splits the record into a map from type to bytes; get gives
            // null when the type is absent, the same result as the manual parser.
            return scanRecord.getAdvertisingDataMap().get(iBluetoothPacketType);
        } else {
            byte[] mBytesAdv = scanRecord.getBytes();
            int index = 0;
            // length of the field - including the field type byte
            int iLengthField;
            // field type
            int iDataType;
            // Example, searching for type 9 in 02 01 06 05 09 41 42 43 44: the first field has
            // length 2 and type 1, so index moves to 3; the next has length 5 and type 9, and
            // bytes 5 to 9, its four value bytes, are returned.
            while (index < mBytesAdv.length) {
                // length of the field - including the field type byte
                iLengthField = mBytesAdv[index++] & 0xFF;
                if (iLengthField == 0) {
                    break;
                }
                // After this the length counts only the value bytes, so a length byte of 1 means a
                // type with no value, and a match returns an empty array.
                iLengthField--;
                // A length byte at the very end with no type byte after it ends the search with
                // null.
                if (index >= mBytesAdv.length) {
                    return null;
                }
                iDataType = mBytesAdv[index++] & 0xFF;
                // stop if the field is truncated
                if (index + iLengthField > mBytesAdv.length) {
                    return null;
                }

                if (iDataType == iBluetoothPacketType) {
                    final int start = index;
                    final int end = start + iLengthField;
                    return java.util.Arrays.copyOfRange(mBytesAdv, start, end);
                }
                // Skips the value of a field that didn't match, landing on the next length byte.
                index += iLengthField;
            }
            // Reached when the bytes run out, or a zero length ends the data, without a match.
            return null;
        }
    }

    public static String getDeviceNameOrAddress(final BluetoothDevice device) {
        String name = device.getName();
        // getName can return null, so a missing or empty name becomes the address in braces.
        if (name == null || name.length() == 0) {
            name = "{" + device.getAddress() + "}";
        }
        return name;
    }

    public static String getLocalName(final ScanResult scanResult) {
        String localName = null;

        final ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord != null) {
            // Complete local name first, then the shortened one.
            byte[] data = findAdvertisingData(scanRecord, 9);
            if (data != null) {
                // The bytes are decoded as UTF-8; an empty complete name counts as missing and
                // leads to the shortened-name lookup below.
                localName = new String(data, kotlin.text.Charsets.UTF_8);
            }
            if (localName == null || localName.length() == 0) {
                data = findAdvertisingData(scanRecord, 8);
                if (data != null) {
                    localName = new String(data, kotlin.text.Charsets.UTF_8);
                }
            }
        }
        // Null when there is no scan record or neither name field is present.
        return localName;
    }


    public static final boolean isBluetoothEnabled() {
        try {
            final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            // A null adapter gives false, as does any Throwable from the lookup or from isEnabled.
            final Boolean enabled = bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : null;
            return (enabled != null && enabled);
        } catch (final Throwable t) {
            // Swallow.
        }
        return false;
    }
}
