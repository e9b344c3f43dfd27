/*
 * Holds an immutable set of audio track settings fixed at construction. toTrackParams copies six
 * of them into a new TrackParams, deriving mono from the channel count. format, width, mode,
 * encoding, flagA and flagB are not read by that conversion.
 */
package app.adapter;

import app.format.MediaFormatInfo;
import app.processing.ProcessorSet;

public final class TrackConfig {
    public final MediaFormatInfo format;
    public final int width;
    public final int channelCount;
    public final int mode;
    public final int sampleRate;
    public final int bufferSize;
    public final int gain;
    public final int latency;
    public final ProcessorSet encoding;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;

    public TrackConfig(
            final MediaFormatInfo format,
            final int width,
            final int channelCount,
            final int mode,
            final int sampleRate,
            final int bufferSize,
            final int gain,
            final int latency,
            final ProcessorSet encoding,
            final boolean flagA,
            final boolean flagB,
            final boolean flagC) {
        this.format = format;
        this.width = width;
        this.channelCount = channelCount;
        this.mode = mode;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.gain = gain;
        this.latency = latency;
        this.encoding = encoding;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
    }

    public final TrackParams toTrackParams() {
        // mono is true only for exactly one channel, so 1 gives true and 2 or 0 gives false.
        final boolean mono = this.channelCount == 1;
        final int bufferSize = this.bufferSize;
        // flagC is the only boolean carried into the result.
        final boolean flag = this.flagC;
        final int gain = this.gain;
        final int sampleRate = this.sampleRate;
        final int latency = this.latency;
        // Each call builds a new TrackParams from primitive values, so changing it leaves this
        // config unchanged.
        final TrackParams params = new TrackParams();
        params.gain = gain;
        params.sampleRate = sampleRate;
        params.bufferSize = bufferSize;
        params.flag = flag;
        params.mono = mono;
        params.latency = latency;
        return params;
    }
}
