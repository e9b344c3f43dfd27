// Lines of app/video/overlay/VideoTransformerRunner.java that stood for media3 internals (the
// inlined Transformer.Builder.build() and Transformer.start(Composition, String)); the current file
// uses media3's public Transformer.Builder and start() in their place.
import app.util.AppState;

import B1.N0_2;
import B1.O0_2;
import B1.O_2;
import B1.Q0_2;
import B1.S_2;
import B1.V_2;
import B1.W_2;
import B1.c0;
import B1.g1_2;
import B1.y0_2;

import android.content.Context;
import android.os.Looper;

import androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder;

import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import app.multimap.I_2;
import app.multimap.e0_2;
import app.multimap.z_2;

import q0.H_2;

import kotlin.ResultKt;

        final MyApp ctx = AppState.app;
        final Context eglHostContext = ctx.getApplicationContext();
        long maxDelayMs = Q0_2.y;
        z_2 defaultList = I_2.I;
        e0_2 defaultEmpty = e0_2.L;
        final B1.d_2 codecFactory = new B1.d_2(0);
        final x0.z_2 frameProcessorFactory = new DefaultVideoFrameProcessor$Factory$Builder().build();

        eglHostContext.getApplicationContext();
        final S_2 factory = new S_2();

        /**
         * Uses the calling thread's looper when it has one and otherwise the main looper, so tform
         * and the Q0_2 below always get a non-null looper.
         */
        Looper looper = Looper.myLooper();
        if (looper == null) looper = Looper.getMainLooper();

        final t0.r_2 clock = t0.r_2.a;
        final c0 bgWorker = new c0();
        final B1.y_2 tform = new B1.y_2(
                looper,
                clock,
                bgWorker
        );

        o5.c_2 webglVersion = null;
        boolean webglAvailable = false;
        /**
         * Only when t0.v_2.a is at least 35 is webglVersion built and webglAvailable set;
         * otherwise null and false go to the Q0_2 constructor.
         */
        if(t0.v_2.a >= 35) {
            webglVersion = new o5.c_2(0x00000003, ctx);
            webglAvailable = true;
        }

        String hevc = H_2.o("video/hevc");
        boolean hevcIsVideo = H_2.n(hevc);
        t0.a_2.d("Not a video MIME type: " + hevc, hevcIsVideo);

        tform.a(overlay);

        String mimetype = null;
        /**
         * When hevc is null, mimetype stays null and is passed to N0_2 as is.
         */
        if(hevc != null) {
            mimetype = H_2.o(hevc);
            t0.a_2.d("Not a video MIME type: " + mimetype, mimetype == null || H_2.n(mimetype));
        }

        final N0_2
        customconfig = 
        new N0_2(
            -1,
            0, null,
            mimetype
        );
        
        /**
         * The codec check uses the S_2 instance's own field a, not codecFactory from above. Each
         * MIME value of customconfig is checked only when non-null, against the set that codecs.b
         * returns for H_2.i of that value.
         */
        final B1.d_2 codecs = factory.a;
        String sampleMime = customconfig.b;
        if(sampleMime != null) {
            t0.a_2.l("Unsupported sample MIME type ".concat(sampleMime), codecs.b(H_2.i(sampleMime)).contains(sampleMime));
        }

        String outputMime = customconfig.c;
        if(outputMime != null) {
            t0.a_2.l("Unsupported sample MIME type ".concat(outputMime), codecs.b(H_2.i(outputMime)).contains(outputMime));
        }

        final Q0_2
        compositor = 
        new Q0_2(
            eglHostContext,
            customconfig,
            webglAvailable,
            maxDelayMs,
            -1,
            tform,
            codecFactory,
            frameProcessorFactory,
            builder,
            factory,
            looper,
            webglVersion
        );

        overlay.setStatus("Processing", null);
        String
        samp = overlay.tempFile.getPath();

        final B1.w_2 target = composition;

        /**
         * f() runs before d is read. A g1_2 holding the delay and an O0_2 over the compositor is
         * created and started only when d differs from -9223372036854775807L.
         */
        compositor.f();
        long watchdogDelay = compositor.d;
        if(watchdogDelay != -9223372036854775807L) {
            O0_2 watchdog = new O0_2(compositor);
            compositor.x = new g1_2(watchdogDelay, watchdog);
            compositor.x.d();
        }

        /**
         * The composition and output path are stored on the compositor before p.e() runs and
         * before e() receives them again, along with a new y0_2 built from the same path.
         */
        compositor.t = target;
        compositor.u = samp;
        compositor.p.e();
        B1.w_2 current = compositor.t;
        t0.a_2.j(current);
        if(current.a.size() <= 1 && ((W_2) compositor.t.a.get(0)).a.size() <= 1) {
            B1.w_2 single = compositor.t;
            t0.a_2.j(single);
            ((V_2) ((W_2) single.a.get(0)).a.get(0)).a.e.equals(q0.v_2.e);
        }
        o5.c_2 storedFactory = compositor.o;
        S_2 sourceFactory = compositor.j;
        /**
         * The trailing 0 and 0L are passed unchanged, and compositor.o is passed both inside the
         * y0_2 and as its own argument.
         */
        compositor.e(target, new y0_2(samp, sourceFactory, storedFactory, 0, null), compositor.o, 0L);

