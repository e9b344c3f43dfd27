package app.video.overlay;

import B1.O_2;
import B1.V_2;
import B1.W_2;
import B1.a0_2;
import B1.b1_2;

import app.util.AppState;

import androidx.lifecycle.d0_2;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.util.AbstractCollection;

import app.multimap.G_2;
import app.multimap.I_2;

import q0.u0_2;

import y6.B_2;

/**
 * Resets the export state, builds the composition and launches the transformer.
 */
public final class OverlayResetter extends l6.f_2 implements r6.c_2
{
    @Override
    public final Object q(Object actionResult) 
    {
        B_2.u(actionResult);
        
        // Delete temp file
        overlay.tempFile.delete();
        
        // Reset state
        overlay.exportProgressMs = 0L;
        overlay.playbackPosition = 0L;
        overlay.rangeStart = 0;

        // Rebuild the media item and the effects
        overlay.buildMediaItem();
        overlay.buildEffects();
        q0.B_2 mediaItem = overlay.mediaItem;
        // Create the composition with a single sequence containing our item and effects
        q0.y_2 config = mediaItem.b;
        // Without config, the duration is Long.MIN_VALUE + 1, the same no-value marker
        // VideoTransformerRunner compares against.
        long durationUs = config == null ? -9223372036854775807L : t0.v_2.O(config.e);

        a0_2 itemEffects = new a0_2(g6.s_2.H, overlay.effects);
        int duration = -2147483647;

        V_2 editedItem = new V_2(mediaItem, false, false, durationUs, duration, itemEffects);
        b2.k_2 sequenceBuilder = new b2.k_2(new V_2[0]);
        ((G_2) sequenceBuilder.H).a(editedItem);
        W_2 sequence = new W_2(sequenceBuilder);

        W_2[] moreSequences = new W_2[0];
        G_2 sequencesBuilder = new G_2(4, 2);
        sequencesBuilder.a(sequence); sequencesBuilder.b(moreSequences);
        AbstractCollection collection = sequencesBuilder.q();
        // Fails with this message if no sequence was collected; the one built just above is added
        // first.
        t0.a_2.d("The composition must contain at least one EditedMediaItemSequence.", !collection.isEmpty());

        I_2 sequences = I_2.y(collection);
            
        u0_2 defaultSettings = u0_2.d;
        a0_2 defaultEffects = a0_2.c;
        B1.w_2 composition = new B1.w_2(sequences, defaultSettings, defaultEffects, false, false);

        O_2 transformerBuilder = new O_2(AppState.app);
        // Bitrate is width times one million; for example, width 1920 gives 1,920,000,000. In int
        // arithmetic, widths above 2147 wrap negative.
        int bitrate = overlay.width * 1000000;
        b1_2 encoderSettings = new b1_2(bitrate, 1, -1, -1, 1.0F, -1, -1, -1L);
        transformerBuilder.J = encoderSettings;
        transformerBuilder.L = true;
        O_2 builder = new O_2(transformerBuilder);
        I7.v_2.q(d0_2.g(overlay), null, 0, 
            new VideoTransformerRunner(builder, overlay,
                composition,null), 3);
        return f6.m_2.a;
    }

    /* @returns Object */
    @Override
    public final Object m(Object scopeArg, Object completionArg) {
        I7.u_2 scope = (I7.u_2) scopeArg;
        j6.e_2 completion = (j6.e_2) completionArg;
        OverlayResetter runner = (OverlayResetter) this.a(completion, scope);
        f6.m_2 unit = f6.m_2.a;
        runner.q(unit);
        return unit;
    }
    /* @returns Continuation */
    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        /* Copy and return */
        return new OverlayResetter(this.overlay, completion);
    }

    public final ActVideoOverlay overlay;

    public OverlayResetter(ActVideoOverlay overlay, j6.e_2 completion) {
        super(2, completion);
        this.overlay = overlay;
    }
}
