// Lines of app/lorlelio/GoProPlayerSetup.java that stood for media3 internals (the inlined
// ExoPlayer.Builder, PlayerView, ConstraintLayout.LayoutParams fields and ProgressiveMediaSource
// constructor); the current file uses media3's public API in their place.
        final UdpStreamSource udpDataSource = prefs.session;
        /**
         * Without an open session there is nothing to play, so the step ends without building a
         * player or a view.
         */
        if (udpDataSource == null) {
            return kotlin.Unit.INSTANCE;
        }

        y0.z_2 player = prefs.player;
        /**
         * A player is built only when the activity holds none, and it is stored back on the
         * activity so later runs reuse that instance.
         */
        if (player == null) {
            player = new y0.n_2(prefs).a();
            prefs.player = player;
            player.S(prefs.playerListener);
        }

        C1.G_2 playerView = prefs.playerView;
        /**
         * The view is likewise created once, stored on the activity and added to the player frame,
         * so it is never added twice.
         */
        if (playerView == null) {
            playerView = new C1.G_2(prefs);
            prefs.playerView = playerView;
            prefs.binding.playerFrame.addView(playerView);

            C.e_2 p =
                    (C.e_2) playerView.getLayoutParams();
            // -1 is MATCH_PARENT, so the view spans the frame's width.
            p.width = -1;
            p.height = 0;
            p.l = 0;
            p.j = prefs.binding.playerAnchor.getId();
            playerView.setUseController(false);
        }

        // Assign player to view
        if (playerView.getPlayer() == null) {
            playerView.setPlayer(player);
        }

        final q0.B_2 mediaSource = q0.B_2.b(udpDataSource.uri);

        final I0.d0_2 nalFactory =
                new I0.d0_2(
                        mediaSource,
                        new A0.G_2(16, udpDataSource),
                        new A0.G_2(8, new V4.g_2(6)),
                        D0.h_2.a_3,
                        new s7.d_2(7),
                        1048576,
                        null);

        player.D(true);
        player.E0(0);
        player.n2(nalFactory);
        player.p();
