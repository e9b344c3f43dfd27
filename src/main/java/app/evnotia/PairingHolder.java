package app.evnotia;

import android.content.SharedPreferences;

import com.pelderex.vespasnoop.comms.pmp.PMP3Pairing;

import java.util.ArrayList;
import java.util.List;

import app.util.AppState;
import app.util.JsonUtils;

/**
 * The pairing of the running PMP3 link, and the saved pairings shared by all links: the "pmp3"
 * preferences, the list loaded from them once, and the PairingList helper that looks entries up
 * and saves the list.
 */
public final class PairingHolder {
    public static final PairingList helper = new PairingList();

    public static final kotlin.Lazy pairingKey = kotlin.LazyKt.lazy(() -> AppState.app.getSharedPreferences("pmp3", 0));

    public static final kotlin.Lazy pairingRequest = kotlin.LazyKt.lazy(() -> {
        List saved = JsonUtils.listFromJson(PMP3Pairing.class, ((SharedPreferences) pairingKey.getValue()).getString("pairings", null));
        return saved != null ? new ArrayList(saved) : new ArrayList();
    });

    public PMP3Pairing pairing = new PMP3Pairing();
}
