package app.storage;

import android.media.MediaPlayer;

import kotlin.Lazy;
import android.util.SparseArray;

public abstract class TpmsGlobals {
    /**
     * The sound scope, built by TpmsResources.SCOPE through Lazy.
     */
    public static final Lazy scope = kotlin.LazyKt.lazy(TpmsResources.SCOPE);
    // players keyed by raw resource id
    public static final SparseArray<MediaPlayer> mediaPlayers = new SparseArray<>();
}
