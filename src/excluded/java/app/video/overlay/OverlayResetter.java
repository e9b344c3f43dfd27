// Lines of app/video/overlay/OverlayResetter.java that stood for media3 internals (the inlined
// EditedMediaItem/EditedMediaItemSequence/Composition constructors and DefaultEncoderFactory.Builder);
// the current file uses media3's public builders in their place.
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
