package app.backup;

import app.util.AppState;


import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that enqueues one work request under the tag. It does nothing if any work already
 * under that tag reports state 2.
 */
public final class ScheduleWork extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String $tag;
    public final String $workName;
    public final Class<?> $workerClass;
    public final boolean $runNow;
    public final int $intervalHours;

    public ScheduleWork(String tag, String workName, Class<?> workerClass, boolean runNow, int intervalHours, Continuation continuation) {
        super(2, continuation);
        this.$tag = tag;
        this.$workName = workName;
        this.$workerClass = workerClass;
        this.$runNow = runNow;
        this.$intervalHours = intervalHours;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ScheduleWork($tag, $workName, $workerClass, $runNow, $intervalHours, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        ScheduleWork work = (ScheduleWork) this.create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        work.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String tag = $tag;
        ResultKt.throwOnFailure(result);
        WorkManager workManager = WorkManager.getInstance(AppState.app);
        Iterator iterator;
        try {
        // This blocks the calling thread until the status list is loaded.
        iterator = ((List) workManager.getWorkInfosByTag(tag).get()).iterator();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        while (iterator.hasNext()) {
            if (((WorkInfo) iterator.next()).getState() == WorkInfo.State.RUNNING) {
                return Unit.INSTANCE;
            }
        }

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder((Class) $workerClass);
        builder.addTag(tag);
        boolean runNow = $runNow;
        // The tag records whether the request was meant to start immediately.
        builder.addTag("nowFlag=" + runNow);
        if (!runNow) {
            long now = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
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
            builder.setInitialDelay(delay, unit);
            // This rejects a delay where now plus the delay would overflow a long.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= unit.toMillis(delay)) {
                throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
            }
        }

        List requests = Collections.singletonList(builder.build());
        workManager.beginUniqueWork(tag, ExistingWorkPolicy.REPLACE, requests).enqueue();
        return Unit.INSTANCE;
    }
}
