package app.metrics;

import app.trips.TripViewModel;
import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

import java.util.List;

/**
 * Requests the bike values needed for the trip chart, then launches its build.
 */
public final class BikeValuesLoader extends l6.f_2 implements r6.c_2 {
    public final ActTrip trip;
    public final TripViewModel repository;
    public BikeValuesLoader(TripViewModel repository, ActTrip trip, j6.e_2 continuation) {
        super(2, continuation);
        this.trip = trip;
        this.repository = repository;
    }
    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new BikeValuesLoader(this.repository, this.trip, continuation);
    }
    @Override
    public final Object m(Object scope, Object continuation) {
        BikeValuesLoader task = (BikeValuesLoader) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        task.q(unit);
        return unit;
    }
    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        ActTrip trip = this.trip;

        // The "Calculating" status stays open, and this class does not clear it.
        trip.showStatusDialog("Calculating",null);

        // These six bike values are requested, each prefixed "bike:", before the trip chart build
        // starts.
        List tags = g6.l_2.K(new String[]{
                "bike:" + Known.dash544_7_8_speedo.tag,
                "bike:" + Known.ecu288_31_8_throttle.tag,
                "bike:" + Known.ecu288_15_16_rpm.tag,
                "bike:" + Known.vmp1417_63_8_fuel.tag,
                "bike:" + Known.ecu384_31_8_airTemp.tag,
                "bike:" + Known.ecu384_23_8_waterTemp.tag
        });

        TripViewModel repository = this.repository;

        // Mode 0 makes LaunchJobs launch TripChartBuilder once startBatch runs it.
        LaunchJobs jobs = new LaunchJobs(repository, trip,0);
        repository.startBatch(tags, 0, jobs);

        return f6.m_2.a;
    }
}
