/*
 * Implements three single-argument callbacks for ActPrefsBikeCmds; mode, fixed at construction,
 * picks which one runs. Mode 0 takes a Boolean, stores it in scanState.busy and passes it on to
 * onSearchFinished. Every other mode takes an EntryList and restarts collection.
 */
package app.lorlelio;

import app.evnotia.EntryList;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;
import kotlin.Unit;
import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BikeCmdsCallback extends Lambda implements Function1 {
    public final int mode;
    public final ActPrefsBikeCmds cmds;

    public BikeCmdsCallback(ActPrefsBikeCmds actPrefsBikeCmds, int i) {
        super(1);
        this.mode = i;
        this.cmds = actPrefsBikeCmds;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        ActPrefsBikeCmds actPrefsBikeCmds = this.cmds;
        switch (this.mode) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // busy is written first, so the state already holds the new value when
                // onSearchFinished is called.
                actPrefsBikeCmds.scanState.busy = booleanValue;
                ActPrefsBikeCmds.onSearchFinished(actPrefsBikeCmds, booleanValue);
                return unitValue;
            case 1:
                ArrayList arrayList = ActPrefsBikeCmds.commands;
                // The argument must be an EntryList, or this cast throws ClassCastException before
                // collection starts.
                EntryList entryList = (EntryList) obj;
                actPrefsBikeCmds.startCollecting();
                return unitValue;
            default:
                ArrayList arrayList2 = ActPrefsBikeCmds.commands;
                EntryList entryList2 = (EntryList) obj;
                actPrefsBikeCmds.startCollecting();
                return unitValue;
        }
    }
}
