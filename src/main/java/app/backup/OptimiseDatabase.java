/*
 * Runs a database maintenance pass as a coroutine body and returns how many bytes the database
 * file shrank. Between steps it closes the database and restarts the task runner. The steps are a
 * reopen through getDatabase, row-id normalisation, trip resorting, optimisation, a VACUUM under
 * its own nested trace, and a second optimisation. Failures in the reopen, the normalisation and
 * the VACUUM are ignored. Failures in the other steps propagate after the outer finally closes the
 * database and ends the trace.
 */
package app.backup;

import app.records2.TripStore;

import app.util.AppState;

import com.pelderex.vespasnoop.repos.db.DB;


public final class OptimiseDatabase extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new OptimiseDatabase(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OptimiseDatabase) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        long sizeBefore;
        long sizeAfter;
        try {
            DB.pool.beginTrace("optimising");
            DbOps.closeDatabase();
            // The size is read after closing, so it reflects the file as written.
            sizeBefore = DB.databaseFile.length();
            AppState.startTaskRunner();

            try {
                DbOps.closeDatabase();
                DbOps.getDatabase(0, null, true, true);
            } catch (Throwable ignored) {
            }

            DbOps.closeDatabase();
            AppState.startTaskRunner();

            try {
                TripStore.normalizeRowIds();
            } catch (Throwable ignored) {
            }

            DbOps.closeDatabase();
            AppState.startTaskRunner();
            DbOps.resortTrips();
            AppState.startTaskRunner();
            DbOps.optimizeDatabase();
            AppState.startTaskRunner();

            try {
                DB.pool.beginTrace("vacuum");
                DbOps.reopenWithPragmas();
                DbOps.queryValue("VACUUM;");
            } catch (Throwable ignored) {
            } finally {
                // Closes even when VACUUM fails, so the next step starts from a closed database.
                DbOps.closeDatabase();
                DB.pool.endTrace();
            }

            AppState.startTaskRunner();
            DbOps.optimizeDatabase();
            AppState.startTaskRunner();
            // Example: 10,000,000 bytes before and 7,500,000 after returns 2,500,000; a file that
            // grew gives a negative result.
            sizeAfter = DB.databaseFile.length();
        } finally {
            DbOps.closeDatabase();
            DB.pool.endTrace();
        }

        // Bytes saved
        return Long.valueOf(sizeBefore - sizeAfter);
    }

    public OptimiseDatabase(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
