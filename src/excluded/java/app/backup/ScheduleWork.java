package app.backup;

import app.util.AppState;
import app.util.CalendarUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import y6.B_2;

/**
 * Coroutine body that enqueues one work request under the tag. It does nothing if any work already
 * under that tag reports state 2.
 */
public final class ScheduleWork extends l6.f_2 implements r6.c_2 {
    public final String $tag;
    public final String $workName;
    public final Class<?> $workerClass;
    public final boolean $runNow;
    public final int $intervalHours;

    public ScheduleWork(String tag, String workName, Class<?> workerClass, boolean runNow, int intervalHours, j6.e_2 continuation) {
        super(2, continuation);
        this.$tag = tag;
        this.$workName = workName;
        this.$workerClass = workerClass;
        this.$runNow = runNow;
        this.$intervalHours = intervalHours;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new ScheduleWork($tag, $workName, $workerClass, $runNow, $intervalHours, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        ScheduleWork work = (ScheduleWork) this.a((j6.e_2) continuation, scope);
        f6.m_2 unit = f6.m_2.a;
        work.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        String tag = $tag;
        B_2.u(result);
        d2.s_2 workManager = d2.s_2.I(AppState.app);
        H7.q_2 statusQuery = new H7.q_2(tag, 24);
        l2.g_2 taskExecutor = (l2.g_2) workManager.e;
        B6.J statusTask = new B6.J(statusQuery, 24, workManager.d);
        N1.E_2 executor = (N1.E_2) taskExecutor.H;
        // This blocks the calling thread until the status list is loaded.
        Iterator iterator = ((List) n8.d_2.h(new A2.g_2(executor, "loadStatusFuture", statusTask, 7)).I.get()).iterator();

        while (iterator.hasNext()) {
            if (((app.work.I_2) iterator.next()).l == 2) {
                return f6.m_2.a;
            }
        }

        q3.e_2 builder = new q3.e_2($workerClass);
        Set tags = (LinkedHashSet) builder.J;
        tags.add(tag);
        boolean runNow = $runNow;
        // The tag records whether the request was meant to start immediately.
        tags.add("nowFlag=" + runNow);
        if (!runNow) {
            long now = System.currentTimeMillis();
            Calendar calendar = CalendarUtils.newCalendar();
            calendar.setTimeInMillis(now);
            // Minute 0, second 5, millisecond 0: the target is 5 seconds past an hour.
            calendar.set(12, 0);
            calendar.set(13, 5);
            calendar.set(14, 0);
            int interval = $intervalHours;
            long delay;
            if (interval < 0) {
                // A negative interval is a fixed hour of the day
                calendar.set(11, -interval);
                delay = calendar.getTimeInMillis() - now;
                if (delay < 60000L) {
                    calendar.add(5, 1);
                    delay = calendar.getTimeInMillis() - now;
                }
            } else {
                // Next multiple of the interval after the current hour
                calendar.set(11, ((calendar.get(11) + interval - 1) / interval + 1) * interval);
                delay = calendar.getTimeInMillis() - now;
                // The time must be at least a quarter interval away, or it moves one interval
                // later. With interval 4 that is 3600000 ms.
                if (delay < Math.round((double) (interval * 0.25F * 3600 * 1000L))) {
                    calendar.add(11, interval);
                    delay = calendar.getTimeInMillis() - now;
                }
            }

            TimeUnit unit = TimeUnit.MILLISECONDS;
            ((l2.o_2) builder.I).g = unit.toMillis(delay);
            // This rejects a delay where now plus the delay would overflow a long.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= ((l2.o_2) builder.I).g) {
                throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
            }
        }

        List requests = Collections.singletonList(builder.m());
        new d2.p_2(workManager, tag, 1, requests).v();
        return f6.m_2.a;
    }
}
