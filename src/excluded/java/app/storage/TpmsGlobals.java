package app.storage;

import android.media.MediaPlayer;

import lazy.LazyValue;
import sparse.TpmsMap;

public abstract class TpmsGlobals {
    /**
     * The sound scope, built by TpmsResources.SCOPE through LazyValue.
     */
    public static final LazyValue scope = new LazyValue(TpmsResources.SCOPE);
    // players keyed by raw resource id
    public static final TpmsMap<MediaPlayer> mediaPlayers = new TpmsMap<>(null);
}
