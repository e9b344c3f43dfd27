/*
 * Collects settings for an AudioOutput and builds it exactly once, since a second build() fails
 * Checks.checkState. Parts left unset get defaults at build time, and the builder itself is handed
 * to the AudioOutput constructor.
 */
package app.adapter;

import android.content.Context;

import app.common.ObjectTriple;
import app.processing.Processor;
import app.processing.ToggleProcessor;
import app.support.ContextHolder;
import app.util.Checks;

public final class PlayerBuilder {
    public final Context context;
    public final FormatSupport factory;
    public final SinkMode fallbackMode;
    public final SinkMode pendingMode;
    public ObjectTriple renderers;
    public ContextHolder loadControl;
    public boolean built;

    public PlayerBuilder(final Context context) {
        this.context = context;
        // The factory and both sink modes are fixed defaults set in the constructor.
        this.factory = FormatSupport.DEFAULT;
        this.pendingMode = SinkMode.DEFAULT;
        this.fallbackMode = SinkMode.ALTERNATE;
    }

    public final AudioOutput build() {
        Checks.checkState(!this.built);
        this.built = true;
        if (this.renderers == null) {
            // With no renderers supplied, the chain is the empty leading array followed by a
            // ChannelProcessor and a ToggleProcessor(false). It has length 2, with
            // ChannelProcessor at index 0 and ToggleProcessor at 1. The triple keeps the chain and
            // both processors.
            final Processor[] array = new Processor[0];
            final ChannelProcessor renderer = new ChannelProcessor();
            final ToggleProcessor processor = new ToggleProcessor(false);
            final ObjectTriple renderers = new ObjectTriple();
            final Processor[] chain = new Processor[array.length + 2];
            renderers.first = chain;
            System.arraycopy(array, 0, chain, 0, array.length);
            renderers.second = renderer;
            renderers.third = processor;
            chain[array.length] = renderer;
            chain[array.length + 1] = processor;
            this.renderers = renderers;
        }
        if (this.loadControl == null) {
            this.loadControl = new ContextHolder(this.context);
        }
        return new AudioOutput(this);
    }
}
