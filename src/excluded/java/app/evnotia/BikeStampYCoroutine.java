package app.evnotia;

import android.content.SharedPreferences;

import com.pelderex.vespasnoop.tools.RecMyBike;

import app.util.AppSettings;

public final class BikeStampYCoroutine extends l6.f_2 implements r6.c_2 {

    public final RecMyBike bike;

    public BikeStampYCoroutine(RecMyBike bike, j6.e_2 continuation) {
        super(2, continuation);
        this.bike = bike;
    }

    @Override
    public final j6.e_2 a(j6.e_2 c, Object obj) {
        // The new instance keeps the same bike, so every run stamps that one record.
        BikeStampYCoroutine g = new BikeStampYCoroutine(bike, c);
        return g;
    }

    @Override
    public final Object m(Object p1, Object p2) {
        j6.e_2 continuation = (j6.e_2) p2;
        BikeStampYCoroutine c = (BikeStampYCoroutine) a(continuation, p1);
        f6.m_2 unit = f6.m_2.a;
        c.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object value) {
        y6.B_2.u(value);
        // Wall-clock milliseconds, so the stamp follows device clock changes. saveBikes comes
        // after the assignment so the saved bikes include the new lastCanStart.
        bike.lastCanStart = System.currentTimeMillis();
        SharedPreferences prefs = AppSettings.prefs;
        AppSettings.saveBikes();
        f6.m_2 unit = f6.m_2.a;
        return unit;
    }

}
