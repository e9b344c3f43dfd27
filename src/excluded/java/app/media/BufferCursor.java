/*
 * Keeps a time position in step with a byte buffer: setBufferPosition moves the buffer forward by
 * the elapsed time times the format's bytes per sample, and positionUs may only move forward.
 */
package app.media;

import app.audio.BufferPool;
import app.audio.Format;
import app.common.Assertions;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BufferCursor {
    public final Allocator owner;
    public final Format format;
    public final BufferPool buffers;
    public long positionUs;

    public BufferCursor(Allocator owner, Format format, BufferPool buffers, long positionUs) {
        this.owner = owner;
        this.format = format;
        this.positionUs = positionUs;
        this.buffers = buffers;
    }

    public final void setBufferPosition(ByteBuffer buffer, long timeUs) {
        Assertions.checkArgument(timeUs >= this.positionUs);
        int bytesPerSample = this.format.bytesPerSample;
        int offset = (int) (timeUs - this.positionUs);
        int sampleCount = buffer.position();
        ((Buffer) buffer).position(sampleCount + (offset * bytesPerSample));
        this.positionUs = timeUs;
    }
}
