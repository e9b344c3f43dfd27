package app.dalritec;

import app.storage.PlaySound;
import app.storage.TpmsGlobals;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/** The sounds of a session: connect, disconnect, alerts and the looping indicator sound. */
public final class FeedbackNotifier {
    public final DalriTecHandler owner;
    /** The connect sound played in this trip. */
    public boolean connected;
    /** When the indicator sound started looping, 0 while it is off. */
    public long indicatorAt;

    public FeedbackNotifier(DalriTecHandler owner) {
        this.owner = owner;
    }

    public final void play(int rawResId, boolean loop, float volume) {
        BuildersKt.launch((CoroutineScope) TpmsGlobals.scope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new PlaySound(rawResId, volume, loop, null));
    }
}
