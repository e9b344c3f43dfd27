/*
 * Coroutine body that stores the current thread id in DB.schemaVersion and then launches
 * backgroundDelay on AppState.backgroundScope without waiting for it.
 */
package app.backup;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util.AppState;
import kotlin.Unit;

import android.os.Process;

import com.pelderex.vespasnoop.repos.db.DB;

public final class DbStartupJob extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 matches Function2, the scope and the continuation.
        return new DbStartupJob(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body on a fresh instance and returns Unit whatever invokeSuspend returns.
        DbStartupJob dbStartupJob = (DbStartupJob) create(obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        dbStartupJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        DbOps dbOps = DB.logger;
        DB.schemaVersion = Process.myTid();
        CoroutineScope dispatcher = AppState.backgroundScope;
        // Fire-and-forget: invokeSuspend returns Unit as soon as the job is scheduled, while
        // backgroundDelay may still be running.
        BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> BackgroundDelayKt.backgroundDelay(continuation));
        return Unit.INSTANCE;
    }

    public DbStartupJob(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
