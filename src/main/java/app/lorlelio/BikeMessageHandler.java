/*
 * Handles one (code, payload) reply pair for ActPrefsBikeCmds as a coroutine body, branching on
 * the integer code to update scanState and refresh the screen. Code 0 records a selected id, 32257
 * clears pendingFlag, 32256 parses a rider entry and merges it into pendingItems, 32260 may narrow
 * pendingItems and then restarts collection and requests info, and 32258 or 32259 only request
 * info. Any other code, including null, does nothing. create must run before invokeSuspend,
 * because value carries the pair from one to the other.
 */
package app.lorlelio;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;

import java.util.ArrayList;

import androidx.core.util.Pair;
import app.evnotia.CommandQueue;
import app.evnotia.RiderEntry;
import app.core.IndexComparator;
import app.util.StringUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;

public final class BikeMessageHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final ActPrefsBikeCmds cmds;

    public BikeMessageHandler(ActPrefsBikeCmds actPrefsBikeCmds, Continuation continuation) {
        super(2, continuation);
        this.cmds = actPrefsBikeCmds;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BikeMessageHandler bikeMessageHandler = new BikeMessageHandler(this.cmds, continuation);
        bikeMessageHandler.value = obj;
        return bikeMessageHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh copy bound to this pair and runs it at once; the result of
        // invokeSuspend is dropped and Unit is returned.
        BikeMessageHandler bikeMessageHandler = (BikeMessageHandler) create((Pair) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        bikeMessageHandler.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RiderEntry riderEntry;
        // Throws the stored exception if obj is a failed Result; when called from invoke, obj is
        // Unit, so this passes.
        ResultKt.throwOnFailure(obj);
        Pair stringResult = (Pair) this.value;
        // Dispatch on the reply code; the payload is in data
        Integer num = (Integer) stringResult.first;
        ActPrefsBikeCmds actPrefsBikeCmds = this.cmds;
        Object obj2 = stringResult.second;
        // Each num == null check keeps an absent code from being unboxed; a null code falls
        // through every branch.
        if (num == null || num.intValue() != 0) {
            if (num == null || num.intValue() != 32257) {
                if (num == null || num.intValue() != 32256) {
                    if (num == null || num.intValue() != 32260) {
                        if ((num != null && num.intValue() == 32258) || (num != null && num.intValue() == 32259)) {
                            ArrayList arrayList2 = ActPrefsBikeCmds.commands;
                            actPrefsBikeCmds.requestInfo(true);
                        }
                    } else {
                        byte[] bArr = (byte[]) obj2;
                        // A payload shorter than 2 bytes skips the filter but still restarts
                        // collection and requests info.
                        if (bArr.length >= 2) {
                            // Only when byte 0 is zero is pendingItems narrowed to entries whose
                            // id equals byte 1, compared as an unsigned byte.
                            boolean z = bArr[0] == 0;
                            // Example: payload {0x00, 0xC8} gives z true and b 200, so only
                            // entries with row 200 stay; {0x01, 0x05} leaves the list unchanged.
                            int b = bArr[1] & 255;
                            if (z) {
                                CalcViewModel calcViewModel = actPrefsBikeCmds.scanState;
                                ArrayList arrayList3 = calcViewModel.pendingItems;
                                ArrayList arrayList4 = new ArrayList();
                                for (Object obj3 : arrayList3) {
                                    if (((RiderEntry) obj3).row == b) {
                                        arrayList4.add(obj3);
                                    }
                                }
                                calcViewModel.pendingItems = new ArrayList(arrayList4);
                            }
                        }
                        ArrayList arrayList5 = ActPrefsBikeCmds.commands;
                        actPrefsBikeCmds.startCollecting();
                        actPrefsBikeCmds.requestInfo(true);
                    }
                } else {
                    byte[] bArr2 = (byte[]) obj2;
                    riderEntry = null;
                    // A null payload or one under 9 bytes leaves riderEntry null, so pendingItems
                    // is untouched and only collection restarts.
                    if (bArr2 != null && bArr2.length >= 9) {
                        // Read unsigned, so 0xFF gives 255 rather than -1.
                        int i2 = bArr2[0] & 255;
                        // Bytes 1..6 hold the address, stored in reverse order
                        byte[] address = ArraysKt.reversedArray(ArraysKt.copyOfRange(bArr2, 1, 7));
                        String hex = StringUtils.toHex(address, 0, address.length);
                        // Spaces in the hex text become colons; a null result is passed on to
                        // RiderEntry as it is.
                        if (hex != null) {
                            hex = StringsKt.replace(hex, " ", ":", false);
                        }
                        CommandQueue commandQueue = CommandQueue.INSTANCE;
                        String str = (String) CommandQueue.readCString(8, bArr2).second;
                        riderEntry = new RiderEntry(i2, 0, 0, 0, hex, str, 14);
                    }
                    if (riderEntry != null) {
                        CalcViewModel calcViewModel2 = actPrefsBikeCmds.scanState;
                        ArrayList arrayList6 = calcViewModel2.pendingItems;
                        ArrayList arrayList7 = new ArrayList();
                        // Any existing entry with the same row is dropped before the new one is
                        // added, so the new entry is the only one with its row.
                        for (Object obj4 : arrayList6) {
                            if (((RiderEntry) obj4).row != riderEntry.row) {
                                arrayList7.add(obj4);
                            }
                        }
                        calcViewModel2.pendingItems = new ArrayList(arrayList7);
                        CalcViewModel calcViewModel3 = actPrefsBikeCmds.scanState;
                        calcViewModel3.pendingItems.add(riderEntry);
                        ArrayList arrayList8 = calcViewModel3.pendingItems;
                        // Sorting only runs once the list holds two or more entries.
                        if (arrayList8.size() > 1) {
                            CollectionsKt.sortWith(arrayList8, new IndexComparator(11));
                        }
                    }
                    ArrayList arrayList9 = ActPrefsBikeCmds.commands;
                    actPrefsBikeCmds.startCollecting();
                }
            } else {
                // pendingFlag becomes FALSE, not null, before the search button is refreshed.
                CalcViewModel calcViewModel4 = actPrefsBikeCmds.scanState;
                calcViewModel4.pendingFlag = Boolean.FALSE;
                actPrefsBikeCmds.updateSearchButton();
            }
        } else {
            // An empty payload keeps the previous selectedId, but the button is still updated.
            byte[] bArr3 = (byte[]) obj2;
            if (bArr3.length != 0) {
                CalcViewModel calcViewModel5 = actPrefsBikeCmds.scanState;
                // Byte 0 is stored signed, so 0xFF becomes -1 here, unlike the unsigned reads in
                // the other branches.
                calcViewModel5.selectedId = new Integer(bArr3[0]);
            }
            ArrayList arrayList11 = ActPrefsBikeCmds.commands;
            actPrefsBikeCmds.updateSearchButton();
        }
        return Unit.INSTANCE;
    }
}
