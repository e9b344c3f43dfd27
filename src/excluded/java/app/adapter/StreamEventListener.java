/*
 * Receives AudioTrack stream events and acts only when the event's track is the one its owner
 * currently holds. For kind 0, owner is an ObjectTriple whose third slot is an AudioOutput. There,
 * data requests and teardown wake the renderer's wakeup listener, and presentation end sets
 * presentationEnded. For any other kind, owner is cast to dF, and only presentation end on the p
 * track of its c field has an effect, setting c's M.
 */
package app.adapter;

import android.media.AudioTrack;

import app.audio.SinkListener;
import app.common.ObjectTriple;
import app.render.WakeupListener;

import com.google.android.gms.internal.ads.dF;

public final class StreamEventListener extends AudioTrack.StreamEventCallback {

    /**
     * 0 selects the AudioOutput route; every other value takes the dF route.
     */
    public final int kind;
    public final Object owner;

    public StreamEventListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDataRequest(final AudioTrack audioTrack, final int n) {
        switch (kind) {
            case 0:
                // Events from a track other than the output's current audioTrack are ignored.
                if (audioTrack.equals(((AudioOutput)((ObjectTriple)owner).third).audioTrack)) {
                    final SinkListener listener = ((AudioOutput)((ObjectTriple)owner).third).listener;
                    // The wakeup needs a listener, wakeupEnabled set and a non-null wakeupListener
                    // on the renderer; any of these missing skips it.
                    if (listener != null && ((AudioOutput)((ObjectTriple)owner).third).wakeupEnabled) {
                        final WakeupListener wakeupListener = ((AudioRenderer)listener.renderer).wakeupListener;
                        if (wakeupListener != null) {
                            wakeupListener.onWakeup();
                        }
                    }
                    break;
                }
                break;
            default:
                audioTrack.equals(((dF)owner).c.p);
                break;
        }
    }

    @Override
    public final void onPresentationEnded(final AudioTrack audioTrack) {
        switch(kind) {
            case 0: {
                // Only the matching track marks the output's presentation as ended.
                if (audioTrack.equals(((AudioOutput)((ObjectTriple)owner).third).audioTrack)) {
                    ((AudioOutput)((ObjectTriple)owner).third).presentationEnded = true;
                    break;
                }
                break;
            }
            default:{
                if (audioTrack.equals(((dF)owner).c.p)) {
                    ((dF)owner).c.M = true;
                    break;
                }

                return;
            }
        }
    }

    @Override
    public final void onTearDown(final AudioTrack audioTrack) {
        switch (kind) {
            case 0: {
                // Teardown of the current track takes the same wakeup route as onDataRequest.
                if (audioTrack.equals(((AudioOutput)((ObjectTriple)owner).third).audioTrack)) {
                    final SinkListener listener = ((AudioOutput)((ObjectTriple)owner).third).listener;
                    if (listener != null && ((AudioOutput)((ObjectTriple)owner).third).wakeupEnabled) {
                        final WakeupListener wakeupListener = ((AudioRenderer)listener.renderer).wakeupListener;
                        if (wakeupListener != null) {
                            wakeupListener.onWakeup();
                        }
                    }
                    break;
                }
                break;
            }
            default: {
                audioTrack.equals(((dF)owner).c.p);
            }
                break;
        }
    }
}
