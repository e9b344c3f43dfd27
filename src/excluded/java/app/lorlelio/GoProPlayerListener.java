// Lines of app/lorlelio/GoProPlayerListener.java: the empty overrides of media3's Player.Listener
// under obfuscated names; the current file keeps the interface's empty defaults instead.
    @Override public final void f(final B0_2 playbackParameters) { }
    /**
     * An empty body, so an error reported through this callback brings no toast and no release of
     * resources from this listener.
     */
    @Override public final void h(final q0.E_2 error) { }
    @Override public final void y(final q0.B_2 mediaItem, final int mediaItemTransitionReason) { }
    /**
     * Playback state changes are ignored; nothing here reacts when the player becomes ready,
     * buffers or ends.
     */
    @Override public final void a(final int playbackState) { }
    @Override public final void z(boolean isPlaying) { }
    @Override public final void e0(boolean shuffleModeEnabled) { }
    @Override public final void c0(final q0.m0_2 timeline, final int reason) { }
    @Override public final void T(final q0.P oldPosition, final q0.P newPosition, final int reason) { }
    @Override public final void A() { }
    /**
     * Both the playback state and the play-when-ready flag arrive here and are discarded.
     */
    @Override public final void d0(final int playbackState, final boolean playWhenReady) { }
    @Override public final void L(final q0.N_2 callback) { }
    @Override public final void N(final int state) { }
    @Override public final void U(final q0.L_2 cues) { }
    @Override public final void x(final int reason) { }
    @Override public final void B(final boolean isLoading) { }
    @Override public final void a0(final q0.i previewList) { }
    @Override public final void G(final int position, final boolean isUpcoming) { }
    @Override public final void S(final long positionMs) { }
    @Override public final void r(final long bitrate) { }
    @Override public final void t(final q0.G_2 metadata) { }
    @Override public final void X(final int videoWidth, final int videoHeight) { }
    @Override public final void I(final int totalBufferedDuration, final boolean isTrackSelected) { }
    @Override public final void C(final List cues) { }
    /**
     * Video size changes are ignored, so the view's sizing is left to the layout alone.
     */
    @Override public final void s(final q0.r0_2 videoSize) { }
    @Override public final void W(final boolean isNetworkUnavailable) { }
    @Override public final void K(final float pitch) { }
    @Override public final void M(final q0.c_2 audioAttributes) { }
    @Override public final void g(final long recoveredBytes) { }
    @Override public final void D(final q0.t0_2 parameters) { }
    @Override public final void q(final s0.c_2 videoFrameMetadataListener) { }
    @Override public final void P(final int speed) { }
    @Override public final void E(final q0.M_2 decoderCounters) { }
    @Override public final void v(final q0.E_2 audioDecoderCounters) { }
    /**
     * Like the other overrides, an empty body: the listener holds no state and every callback
     * returns at once.
     */
    @Override public final void Z(final q0.K_2 playerError) { }
