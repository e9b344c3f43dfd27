package app.util;

import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Coroutine job that schedules the analytics client's getAppInstanceId task on the client's
 * executor.
 */
public final class AppInstanceIdJob extends l6.f_2 implements r6.c_2 {

    public AppInstanceIdJob(int i, j6.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new AppInstanceIdJob(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        // Builds a fresh job and runs q at once, so the continuation is only used for
        // construction.
        AppInstanceIdJob job = (AppInstanceIdJob) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        FirebaseAnalytics analyticsClient = (FirebaseAnalytics) AnalyticsLogger.analyticsLazy.getValue();
        try {
            t4.a_2 executor;
            // The executor is created at most once, under the lock on FirebaseAnalytics.class, so
            // concurrent callers share one.
            synchronized (FirebaseAnalytics.class) {
                if (analyticsClient.b == null) {
                    analyticsClient.b = new t4.a_2(0, 1, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(100));
                }
                executor = analyticsClient.b;
            }
            g1_2.g(executor, new J2.j_2(5, analyticsClient));
        } catch (RuntimeException e) {
            f0_2 client = analyticsClient.a;
            client.b(new U_2(client, "Failed to schedule task for getAppInstanceId", (Exception) null));
            g1_2.k(e);
        }
        return f6.m_2.a;
    }
}
