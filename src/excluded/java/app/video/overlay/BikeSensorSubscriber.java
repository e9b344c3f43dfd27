package app.video.overlay;

import app.core.SwitchedSupplier;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.util.List;

import y6.B_2;

/**
 * Starts one batch of subscriptions: gps, rpm, throttle and ASR state, plus the keys for the
 * chosen speed source.
 */
public final class BikeSensorSubscriber extends l6.f_2 implements r6.c_2 {
    @Override
    public final Object q(Object result) {
        B_2.u(result);
        // Always subscribe to gps, rpm, throttle and ASR state
        List baseSubscriptions = g6.l_2.K(new String[]{"gps:*", A.e_2.k("bike:", Known.ecu288_15_16_rpm.key), A.e_2.k("bike:", Known.ecu288_31_8_throttle.key), A.e_2.k("bike:", Known.ecu304_62_2_asrState.key)});

        // Add speed source
        String[] speedSourceSubscriptions;
        // Sources 0 and 1 both use the dash speedo. Source 3 adds the wheel ratio to the rear
        // wheel key. Any value outside 0 to 4 throws AssertionError.
        switch (overlay.settings.speedSource) {
            case 0:
            case 1:
                // Every bike key is prefixed with "bike:"; gps uses the "gps:*" wildcard.
                speedSourceSubscriptions = new String[]{A.e_2.k("bike:", Known.dash544_7_8_speedo.key)};
                break;
            case 2:
                speedSourceSubscriptions = new String[]{A.e_2.k("bike:", Known.abs608_23_16_rearWheel.key)};
                break;
            case 3:
                speedSourceSubscriptions = new String[]{A.e_2.k("bike:", Known.abs608_23_16_rearWheel.key), A.e_2.k("bike:", Known.ecu384_47_16_wheelRatio.key)};
                break;
            case 4:
                speedSourceSubscriptions = new String[]{A.e_2.k("bike:", Known.abs608_7_16_frontWheel.key)};
                break;
            default:
                throw new AssertionError();
        }
        List batchSubscriptions = g6.k_2.r0(baseSubscriptions, g6.i.c0(speedSourceSubscriptions));
        overlay.tripHolder.startBatch(batchSubscriptions, 0, new SwitchedSupplier(27, overlay));
        return f6.m_2.a;
    }

    public final ActVideoOverlay overlay;

    public BikeSensorSubscriber(ActVideoOverlay overlay, j6.e_2 completion) {
        super(2, completion);
        this.overlay = overlay;
    }
    /* @returns Continuation */
    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        /* Copy and return */
        return new BikeSensorSubscriber(this.overlay, completion);
    }
    /* @returns Object */
    @Override
    public final Object m(Object scopeArg, Object completionArg) {
        I7.u_2 scope = (I7.u_2) scopeArg;
        j6.e_2 completion = (j6.e_2) completionArg;
        BikeSensorSubscriber runner = (BikeSensorSubscriber) this.a(completion, scope);
        f6.m_2 unit = f6.m_2.a;
        runner.q(unit);
        return unit;
    }
}
