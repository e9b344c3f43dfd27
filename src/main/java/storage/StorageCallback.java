package storage;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Ends a search start or stop on the rider screen (setSearching): a command the bike took sets the
 * searching flag to the asked value; either way the search button, disabled while the command
 * was out, comes back with its text for the current flag.
 */
public final class StorageCallback extends Lambda implements Function1 {
    public final ActPrefsBikeCmds cmds;
    public final boolean searching;

    public StorageCallback(ActPrefsBikeCmds cmds, boolean searching) {
        super(1);
        this.cmds = cmds;
        this.searching = searching;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            cmds.scanState.pendingFlag = searching;
        }
        cmds.binding.search.setEnabled(true);
        cmds.updateSearchButton();
        return Unit.INSTANCE;
    }
}
