/*
 * Base activity that builds a Bluetooth device picker and restarts a service when an update is
 * pending. startScan checks permissions and whether Bluetooth is on, then shows a status dialog
 * and launches a ShowDevicePickerJob in the activity's lifecycle scope. buildDeviceList collects
 * bonded devices, using a 15-second name cache, and filters them by mode. It adds recently scanned
 * devices and known bikes, sorts the list, puts the selected device first and overlays names
 * learned from scanning. It returns the devices together with matching display titles. The
 * scanPending flag links finishUpdate, requestUpdate and onPause: each one calls the
 * onDevicesUpdated hook first and then consumes the flag with a single restartService call.
 */
package com.pelderex.vespasnoop.ui.prefs;

import app.ble.DeviceRegistry;
import app.ble.DiscoveredDevice;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.util.AppSettings;
import app.util.StringUtils;
import app.util.BluetoothUtils;
import app.util.DeviceUtils;
import app.util.Permissions;

import app.permissions.PermissionActivity;

import app.lorlelio.ShowDevicePickerJob;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pelderex.vespasnoop.tools.RecMyBike;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Pair;
import kotlin.Triple;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public abstract class BluetoothScanActivity extends PermissionActivity {

   /**
    * Static, so it is shared by every instance. The key is the upper-cased address, and the value
    * is a Triple of name, label and the fetch time in milliseconds.
    */
   public static final HashMap deviceCache = new HashMap<>();
   /**
    * Cleared before restartService is called, so each time it is set it causes at most one
    * restart.
    */
   public boolean scanPending;

   /**
    * Restarts only if something set the flag beforehand, for example the onDevicesUpdated hook.
    */
   public final void finishUpdate() {
      this.onDevicesUpdated();
      if (this.scanPending) {
         this.scanPending = false;
         this.restartService(true);
      }
   }

   /**
    * The flag is set and then consumed at once, so the restart always happens unless an overridden
    * onDevicesUpdated clears the flag first.
    */
   public final void requestUpdate() {
      this.scanPending = true;
      this.onDevicesUpdated();
      if (this.scanPending) {
         this.scanPending = false;
         this.restartService(true);
      }
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.autoConnect = true;
   }

   @Override
   public void onPause() {
      // A pending restart is flushed with false rather than true before the activity pauses.
      this.onDevicesUpdated();
      if (this.scanPending) {
         this.scanPending = false;
         this.restartService(false);
      }

      super.onPause();
   }

   /**
    * Empty hook for subclasses. It runs before every check of scanPending, so it may set or clear
    * the flag.
    */
   public void onDevicesUpdated() {
   }

   public final void startScan(boolean addNew, int mode, String selectedAddress, String selectedName, String selectedLabel, int selectedType, Function1 callback) {
      // Without permissions, the required set is recorded and asking starts from the first entry.
      // No scan starts in this case.
      if (!PermissionActivity.allPermissionsGranted(this.requiredPermissionCodes())) {
         this.isPairing = false;
         this.permCheckSet = this.requiredPermissionCodes();
         this.requestPermissionAt(0, 0);
      } else if (!BluetoothUtils.isBluetoothEnabled()) {
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
         builder.setTitle("Bluetooth is not enabled");
         builder.setNegativeButton(android.R.string.ok, null).show();
      } else {
         this.showStatusDialog("Getting list", null);
         // The lifecycle scope cancels the job when the activity is destroyed.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowDevicePickerJob(addNew, this, mode, selectedAddress, selectedName, selectedLabel, selectedType, callback));
      }
   }

   /**
    * Returns a Pair of the device list and a title list, aligned by index. selectedType, and the
    * name and label used for the head entry, are replaced when the selected address is found among
    * bonded devices.
    */
   public static final Pair buildDeviceList(BluetoothScanActivity activity, int mode, String selectedAddress, String selectedName, String selectedLabel, int selectedType) {
      ArrayList devices = new ArrayList<>();
      String currentName;
      String currentLabel;
      BluetoothAdapter adapter;
      if (Permissions.hasPermissions(Permissions.bluetoothPermissions) && (adapter = BluetoothUtils.getBluetoothAdapter()) != null) {
         System.currentTimeMillis();
         Iterator<BluetoothDevice> bonded = adapter.getBondedDevices().iterator();
         // These default to the caller's values and change only if the selected address is bonded.
         currentName = selectedName;
         currentLabel = selectedLabel;
         while (bonded.hasNext()) {
            BluetoothDevice device = bonded.next();
            String rawAddress = device.getAddress();
            String address;
            if (rawAddress != null) {
               // Upper-casing with Locale.ROOT makes cache keys consistent. The comparison with
               // selectedAddress is exact, so the selected address must already be upper case to
               // match.
               address = rawAddress.toUpperCase(Locale.ROOT);
            } else {
               address = null;
            }

            // Devices whose address is null or empty are skipped entirely.
            if (address != null && address.length() != 0) {
               HashMap cache = deviceCache;
               Triple entry = (Triple) cache.get(address);
               long now = System.currentTimeMillis();
               String name;
               String label;
               // name and label of a bonded device are reused for 15 seconds
               if (entry != null && now - ((Number) entry.getThird()).longValue() < 15000L) {
                  name = (String) entry.getFirst();
                  label = (String) entry.getSecond();
               } else {
                  // Example: an entry stamped at 1000 ms is reused at 15999 ms because 14999 <
                  // 15000. At 16000 ms the name and label are read again and the entry is
                  // restamped.
                  name = device.getName();
                  label = BluetoothUtils.getDeviceLabel(device);
                  cache.put(address, new Triple(name, label, now));
               }

               String deviceLabel = DeviceUtils.normalizeDeviceId(label, address);
               int type = DeviceUtils.classifyDevice(name, true);
               // Devices classified as 3 are never listed, and one of them cannot become the
               // selected entry here, so the passed name, label and type stay in force.
               if (type == 3) {
                  continue;
               }

               // The selected device is not added here; only its details are kept, and it is
               // inserted at the head after sorting.
               if (Intrinsics.areEqual(selectedAddress, address)) {
                  selectedType = type;
                  currentName = name;
                  currentLabel = deviceLabel;
                  continue;
               }

               boolean isLink = type == 2 || type == 3;
               boolean isGoPro = name != null && name.startsWith("GoPro");

               // Mode 1 keeps only type 2 devices. Mode 4 keeps only names starting with "GoPro".
               // Mode 2 keeps devices that are neither of those and have major class 1024. Any
               // other mode keeps everything.
               if (mode == 1 && !isLink || mode == 4 && !isGoPro
                       || mode == 2 && (isLink || isGoPro || device.getBluetoothClass().getMajorDeviceClass() != 1024)) {
                  continue;
               }

               // Linear search by address, so a bonded address is listed only once.
               Iterator existing = devices.iterator();
               while (true) {
                  Object found;
                  if (existing.hasNext()) {
                     found = existing.next();
                     if (!Intrinsics.areEqual(((DiscoveredDevice) found).address, address)) {
                        continue;
                     }
                  } else {
                     found = null;
                  }

                  if (found == null) {
                     // The new entry has timestamp 0 and is not connected. 88 is passed as given.
                     devices.add(new DiscoveredDevice(address, name, deviceLabel, 0L, false, type, 88));
                  }
                  break;
               }
            }
         }
      } else {
         currentName = selectedName;
         currentLabel = selectedLabel;
      }

      if (mode == 1) {
         HashMap scanDevices = DeviceRegistry.scanDevices;
         // The registry map is locked while its values are read. Matches are gathered in recent
         // and added once the loop ends.
         synchronized (scanDevices) {
            ArrayList recent = new ArrayList<>();
            for (Object value : scanDevices.values()) {
               DiscoveredDevice scanned = (DiscoveredDevice) value;
               // Mode 1 takes scanned devices other than the selected one that have rssi 3, are
               // connected and are not already listed.
               if (!Intrinsics.areEqual(scanned.address, selectedAddress) && scanned.rssi == 3) {
                  Iterator existing = devices.iterator();
                  while (true) {
                     Object found;
                     if (existing.hasNext()) {
                        found = existing.next();
                        if (!Intrinsics.areEqual(((DiscoveredDevice) found).address, scanned.address)) {
                           continue;
                        }
                     } else {
                        found = null;
                     }

                     // only devices seen within the last 5 minutes
                     if (found == null && scanned.connected && SystemClock.elapsedRealtime() - scanned.lastSeenMillis < 300000L) {
                        // Example: last seen at 1,000,000 ms and now 1,250,000 ms gives 250,000 <
                        // 300,000, so the device is added.
                        recent.add(value);
                     }
                     break;
                  }
               }
            }
            devices.addAll(recent);
         }

         ArrayList knownBikes = new ArrayList<>();
         // Saved bikes are added if they are not the selected one, not already listed, and have
         // connected at least once (lastConnect > 0).
         for (Object value : AppSettings.bikeMap.values()) {
            RecMyBike bike = (RecMyBike) value;
            if (!Intrinsics.areEqual(bike.getMac(), selectedAddress)) {
               Iterator existing = devices.iterator();
               while (true) {
                  Object found;
                  if (existing.hasNext()) {
                     found = existing.next();
                     if (!Intrinsics.areEqual(((DiscoveredDevice) found).address, bike.getMac())) {
                        continue;
                     }
                  } else {
                     found = null;
                  }

                  if (found == null && bike.getLastConnect() > 0L) {
                     knownBikes.add(value);
                  }
                  break;
               }
            }
         }

         ArrayList bikeDevices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(knownBikes, 10));
         for (RecMyBike bike : (ArrayList<RecMyBike>) knownBikes) {
            // Each bike becomes an entry with its raw Bluetooth name as device name, its Bluetooth
            // name as label and getPmp as type. 72 is passed as given.
            bikeDevices.add(new DiscoveredDevice(bike.getMac(), bike.getBtNameRaw(), bike.getBtName(), 0L, false, bike.getPmp(), 72));
         }
         devices.addAll(bikeDevices);
      }

      // Mode 3 adds recent devices from both registry maps. Duplicates are checked with contains,
      // that is DiscoveredDevice.equals, rather than by address.
      if (mode == 3) {
         HashMap scanDevices = DeviceRegistry.scanDevices;
         synchronized (scanDevices) {
            ArrayList recent = new ArrayList<>();
            for (Object value : scanDevices.values()) {
               DiscoveredDevice scanned = (DiscoveredDevice) value;
               if (!Intrinsics.areEqual(scanned.address, selectedAddress) && !devices.contains(scanned) && SystemClock.elapsedRealtime() - scanned.lastSeenMillis < 300000L) {
                  recent.add(value);
               }
            }
            devices.addAll(recent);
         }

         HashMap scanResultDevices = DeviceRegistry.scanResultDevices;
         synchronized (scanResultDevices) {
            ArrayList recent = new ArrayList<>();
            for (Object value : scanResultDevices.values()) {
               DiscoveredDevice scanned = (DiscoveredDevice) value;
               if (!Intrinsics.areEqual(scanned.address, selectedAddress) && !devices.contains(scanned) && SystemClock.elapsedRealtime() - scanned.lastSeenMillis < 300000L) {
                  recent.add(value);
               }
            }
            devices.addAll(recent);
         }
      }

      // Sorting happens before the selected entry is inserted, so that entry always stays at index
      // 0.
      CollectionsKt.sortWith(devices, DiscoveredDevice.COMPARATOR);
      if (selectedAddress != null && selectedAddress.length() != 0) {
         // Any non-empty selected address is listed first, even if it is not bonded or was never
         // scanned.
         devices.add(0, new DiscoveredDevice(selectedAddress, currentName, currentLabel, 0L, false, selectedType, 88));
      }

      // take over names and labels known from scanning
      HashMap scanDevices = DeviceRegistry.scanDevices;
      synchronized (scanDevices) {
         // For each scanned device, the first listed entry with the same address takes its name
         // and alias. Empty values never erase what is already there.
         for (DiscoveredDevice scanned : (Collection<DiscoveredDevice>) scanDevices.values()) {
            Iterator existing = devices.iterator();
            Object found;
            do {
               if (!existing.hasNext()) {
                  found = null;
                  break;
               }
               found = existing.next();
            } while (!Intrinsics.areEqual(((DiscoveredDevice) found).address, scanned.address));

            DiscoveredDevice listed = (DiscoveredDevice) found;
            if (listed != null) {
               String name = scanned.deviceName;
               if (name != null && name.length() != 0) {
                  listed.deviceName = scanned.deviceName;
               }

               String label = scanned.alias;
               if (label != null && label.length() != 0) {
                  listed.alias = scanned.alias;
               }
            }
         }
      }

      // One title per device, in list order, so a title's index picks its device.
      ArrayList titles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
      for (DiscoveredDevice listed : (ArrayList<DiscoveredDevice>) devices) {
         String displayName = listed.displayName();
         // Entries with no display name show "?".
         SpannableStringBuilder builder = new SpannableStringBuilder(displayName == null ? "?" : displayName);
         String address = listed.address;
         if (address != null && address.length() != 0) {
            // The selected entry is marked with " *". The address goes on a second line, styled
            // with colour value -8355712.
            if (selectedAddress != null && selectedAddress.length() != 0 && address.equals(selectedAddress)) {
               builder.append(" *");
            }

            builder.append("\n").append(StringUtils.styled(StringUtils.colored(address, -8355712)));
         }

         titles.add(SpannableString.valueOf(builder));
      }

      // The titles are copied into a new list before they are paired with the devices.
      ArrayList titleList = new ArrayList<>(titles);
      return new Pair(devices, titleList);
   }
}
