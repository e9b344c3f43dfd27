/*
 * For kind 0, turns a command reply into a success Boolean: target holds the reply bytes, handle
 * the ActPrefsBikeCmds screen and listener an optional Function1. The reply succeeds when its
 * first byte has its low seven bits all zero. With flag set, showStatusDialog is called with nulls
 * and the result goes to onSearchFinished before the listener gets it. Any other kind throws
 * IllegalArgumentException.
 */
package app.lorlelio;


import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;

import app.media.ByteFlags;
import app.permissions.PermissionActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TraceEndHandler extends Lambda implements Function1 {
    public final int kind;
    public final boolean flag;
    public final Object handle;
    public final Object listener;
    public final Object target;

    public TraceEndHandler(int i, Object obj, Object obj2, Object obj3, boolean z) {
        super(1);
        this.kind = i;
        this.target = obj;
        this.flag = z;
        this.handle = obj2;
        this.listener = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        ByteFlags byteFlags;
        switch (this.kind) {
            case 0:
                ((Boolean) obj).getClass();
                byte[] bArr = (byte[]) this.target;
                if (bArr == null || bArr.length == 0) {
                    byteFlags = null;
                } else {
                    byteFlags = new ByteFlags(2);
                    // Example: first byte 0x80 masks to 0 and counts as success, while 0x01 or
                    // 0x81 gives 1 and failure; a null or empty reply is failure.
                    byteFlags.value = bArr[0] & 127;
                }
                z = false;
                if (byteFlags != null) {
                    if (byteFlags.value != 0) {
                        z = false;
                    } else {
                        z = true;
                    }
                }
                boolean z2 = this.flag;
                if (z2) {
                    int i = PermissionActivity.CODE_DEFAULT;
                    ActPrefsBikeCmds actPrefsBikeCmds = (ActPrefsBikeCmds) this.handle;
                    actPrefsBikeCmds.showStatusDialog(null, null);
                    // onSearchFinished receives the same result the listener gets below.
                    ActPrefsBikeCmds.onSearchFinished(actPrefsBikeCmds, z);
                }
                Function1 function1 = (Function1) this.listener;
                if (function1 != null) {
                    function1.invoke(Boolean.valueOf(z));
                }
                return Unit.INSTANCE;
            default:
                // Other kinds (WorkManager's worker-completion handler, merged in by R8) wait in
                // src/excluded/java-libparts/app/lorlelio/TraceEndHandler.java.
                throw new IllegalArgumentException("unknown kind " + this.kind);
        }
    }
}
