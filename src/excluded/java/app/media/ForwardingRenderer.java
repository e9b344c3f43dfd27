package app.media;

import android.graphics.Bitmap;
import android.view.Surface;

import app.adapter.DispatchTask;
import app.common.Assertions;
import app.common.FrameTiming;
import app.decoder.DecoderInputBuffer;

/**
 * Forwards every call to a delegate renderer while keeping the host's count of
 * tracks that have not yet reached the end of their input.
 */
public final class ForwardingRenderer implements VideoRenderer {
    public final VideoRenderer delegate;
    public final PlaybackHost host;
    /** Kind of track being forwarded. */
    public final int primaryMode;
    public long lastPosition;

    public ForwardingRenderer(PlaybackHost host, VideoRenderer delegate, int primaryMode) {
        this.host = host;
        this.delegate = delegate;
        this.primaryMode = primaryMode;
    }

    @Override
    public Surface getSurface() { return delegate.getSurface(); }

    @Override
    public boolean handleEndOfStream() {
        // The delegate must hold a current buffer whenever end of stream is handled.
        final DecoderInputBuffer c = delegate.getCurrentBuffer();
        Assertions.checkNotNull(c);
        // Flag 4 marks the last buffer of the current item.
        if (c.hasFlag(4)) {
            // Every end-of-stream buffer counts one track down, whether or not this is the last
            // item.
            host.pendingTracks.decrementAndGet();
            if (!host.isLastItem()) {
                // Unless it may be passed on, the end of an item that is not the last is swallowed.
                if (primaryMode == 1 && host.keepAudioEndOfStream) {
                    Assertions.checkState(delegate.handleEndOfStream());
                } else {
                    // The buffer is emptied and reused instead of being passed to the delegate.
                    c.clear();
                    c.timeUs = 0L;
                }
                // Only the call that brings the count to zero posts event 3, and it does so on the
                // host's handler.
                if (host.pendingTracks.get() == 0) {
                    host.handler.post(new DispatchTask(3, this));
                }
                return true;
            }
        }
        Assertions.checkState(delegate.handleEndOfStream());
        return true;
    }

    @Override
    public boolean seekTo(long position) {
        return delegate.seekTo(position);
    }

    @Override
    public int getStatus() { return delegate.getStatus(); }

    @Override
    public int renderFrame(Bitmap a, FrameTiming b) {
        // The delegate gets a fresh copy of the timing, not the caller's object.
        return delegate.renderFrame(a, new FrameTiming(b.startUs, b.endUs, b.frameRate));
    }

    @Override
    public DecoderInputBuffer getCurrentBuffer() { return delegate.getCurrentBuffer(); }

    @Override
    public void release() {
        // Release also counts one track down. The delegate is released only on the last item.
        host.pendingTracks.decrementAndGet();
        if (host.isLastItem()) {
            delegate.release();
        } else if (host.pendingTracks.get() == 0) {
            host.handler.post(new DispatchTask(3, this));
        }
    }
}
