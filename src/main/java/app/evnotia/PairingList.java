/*
 * Helpers for entry and pairing lists. replaceEntry swaps an entry by row in a copied list.
 * findPairingIndex looks up a stored PMP3Pairing by name and falls back to its MAC. savePairings
 * writes the whole pairing list as JSON to shared preferences under "pairings". The list and the
 * preferences come from lazy values on PairingHolder.
 */
package app.evnotia;

import android.content.SharedPreferences;

import app.util.JsonUtils;

import com.pelderex.vespasnoop.comms.pmp.PMP3Pairing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PairingList {
    /**
     * Returns false and leaves the list as it is for a null argument or when no entry has the same
     * row. Otherwise it replaces the first match in a copy and assigns the copy to entries, so the
     * old list object is not changed.
     */
    public static final boolean replaceEntry(EntryList entryList, RiderEntry riderEntry) {
        int i10 = 0;
        if (entryList == null || riderEntry == null) {
            return false;
        }
        List list = entryList.entries;
        ArrayList arrayList = new ArrayList(list);
        Iterator it = arrayList.iterator();
        int i11 = 0;
        while (true) {
            if (!it.hasNext()) {
                i11 = -1;
                break;
            }
            if (((RiderEntry) it.next()).row == riderEntry.row) {
                break;
            }
            i11++;
        }
        if (i11 >= 0) {
            arrayList.set(i11, riderEntry);
            entryList.entries = arrayList;
            i10 = 1;
        }
        return i10 != 0;
    }

    public static List getPairings() {
        return (List) PairingHolder.pairingRequest.getValue();
    }

    /**
     * A name match wins over a MAC match, even when mac matches an earlier pairing. A null or
     * empty input is skipped, and with no match either way the result is -1.
     */
    public final synchronized int findPairingIndex(String line, String mac) {
        int i10;
        int i11 = 0;
        int iIntValue = -1;
        if (line != null && line.length() != 0) {
            Iterator it = PairingList.getPairings().iterator();
            i10 = 0;
            while (true) {
                if (it.hasNext()) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(((PMP3Pairing) it.next()).name, line)) {
                        break;
                    }
                    i10++;
                } else {
                    i10 = -1;
                    break;
                }
            }
        } else {
            i10 = -1;
        }
        if (i10 < 0 && mac != null && mac.length() != 0) {
            Iterator it2 = PairingList.getPairings().iterator();
            while (true) {
                if (it2.hasNext()) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(((PMP3Pairing) it2.next()).mac, mac)) {
                        iIntValue = i11;
                        break;
                    }
                    i11++;
                } else {
                    break;
                }
            }
            i10 = iIntValue;
        }
        return i10 < 0 ? -1 : i10;
    }

    /**
     * apply updates the preferences in memory at once and writes them to disk in the background.
     */
    public final synchronized void savePairings() {
        SharedPreferences.Editor editor = ((SharedPreferences) PairingHolder.pairingKey.getValue()).edit();
        kotlin.Lazy gsonLazy = JsonUtils.gsonLazy;
        editor.putString("pairings", JsonUtils.toJsonList(PMP3Pairing.class, PairingList.getPairings())).apply();
    }
}
