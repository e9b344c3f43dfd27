package app.evnotia;

import android.content.SharedPreferences;

import com.pelderex.vespasnoop.tools.RecMyBike;

import app.util.AppSettings;

public final class BikeStampZCoroutine extends l6.f_2 implements r6.c_2 {

    public final RecMyBike bike;

    public BikeStampZCoroutine(RecMyBike bike, j6.e_2 continuation) {
        super(2, continuation);
        this.bike = bike;
    }

    @Override
    public final j6.e_2 a(j6.e_2 c, Object obj) {
        // The new instance keeps the same bike, so every run stamps that one record.
        BikeStampZCoroutine g = new BikeStampZCoroutine(bike, c);
        return g;
    }

    @Override
    public final Object m(Object p1, Object p2) {
        j6.e_2 continuation = (j6.e_2) p2;
        BikeStampZCoroutine c = (BikeStampZCoroutine) a(continuation, p1);
        f6.m_2 unit = f6.m_2.a;
        c.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object value) {
        y6.B_2.u(value);
        // Wall-clock milliseconds, so the stamp follows device clock changes. saveBikes comes
        // after the assignment so the saved bikes include the new lastCanOk.
        bike.lastCanOk = System.currentTimeMillis();
        SharedPreferences prefs = AppSettings.prefs;
        AppSettings.saveBikes();
        f6.m_2 unit = f6.m_2.a;
        return unit;
    }

}
