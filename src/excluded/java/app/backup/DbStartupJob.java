package app.backup;

import app.continuation.Completion;
import app.coroutines.CoroutineUtils;
import app.dispatch.Dispatcher;
import app.functions.TaskFunction;
import app.launch.CoroutineLauncher;
import app.launch.LaunchScope;
import app.tasks.SuspendTask;
import app.util.AppState;
import app.values.UnitValue;

import android.os.Process;

import com.pelderex.vespasnoop.repos.db.DB;

/**
 * Coroutine body that records the database thread id and then starts the background database job
 * in the app background scope.
 */
public final class DbStartupJob extends SuspendTask implements TaskFunction {
    @Override
    public final Completion create(Completion continuation, Object obj) {
        return new DbStartupJob(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once on a fresh instance. It always returns Unit, whatever the body
        // yields.
        DbStartupJob dbStartupJob = (DbStartupJob) create((Completion) obj2, (LaunchScope) obj);
        UnitValue unitValue = UnitValue.INSTANCE;
        dbStartupJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        DbOps dbOps = DB.ops;
        // Set before the background job is launched below.
        DB.dbThreadId = Process.myTid();
        Dispatcher dispatcher = AppState.backgroundScope;
        CoroutineLauncher.launch(dispatcher, null, 0, new DbBackgroundJob(2, null), 3);
        return UnitValue.INSTANCE;
    }

    public DbStartupJob(int arity, Completion continuation) {
        super(arity, continuation);
    }
}
