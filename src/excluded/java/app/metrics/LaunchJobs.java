package app.metrics;

import androidx.lifecycle.d0_2;
import app.trips.TripViewModel;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Launches the trip chart build (mode 0) or the RPM histogram build.
 */
public final class LaunchJobs extends s6.j_2 implements r6.a_2 {
    /**
     * 0 selects the trip chart build. Any other value selects the RPM histogram build.
     */
    public final int mode;
    public final TripViewModel repository;
    public final ActTrip trip;
    public LaunchJobs(TripViewModel repository, ActTrip trip,int mode) {
        super(0);
        this.mode = mode;
        this.repository = repository;
        this.trip = trip;
    }
    @Override
    public final Object e() {
        switch (this.mode) {
            case 0:
                I7.v_2.q(d0_2.i(this.repository), I7.E_2.a, 0, new TripChartBuilder(this.repository, trip, null), 2);
                break;
            // Every mode but 0 lands here, so an unknown mode still launches RpmHistogramBuilder.
            default:
                I7.v_2.q(d0_2.i(this.repository), I7.E_2.a, 0, new RpmHistogramBuilder(this.repository, trip, null), 2);
                break;
        }
        return f6.m_2.a;
    }
}
