package app.backup;

import app.records2.TripStore;

import app.util.AppState;

import com.pelderex.vespasnoop.repos.db.DB;

import y6.B_2;

/**
 * Coroutine body that runs the database maintenance steps in order. It returns the bytes saved as
 * a Long.
 */
public final class OptimiseDatabase extends l6.f_2 implements r6.c_2 {
    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new OptimiseDatabase(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((OptimiseDatabase) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);

        long sizeBefore;
        long sizeAfter;
        try {
            DB.pool.beginTrace("optimising");
            DbOps.closeDatabase();
            // The size is read with the database closed, before any step changes it.
            sizeBefore = DB.databaseFile.length();
            AppState.startTaskRunner();

            // Failures in this reopen, and in the row renumbering below, are ignored so the later
            // steps still run.
            try {
                DbOps.closeDatabase();
                DbOps.getDatabase(0, null, true, true);
            } catch (Throwable ignored) {
            }

            DbOps.closeDatabase();
            AppState.startTaskRunner();

            try {
                TripStore.INSTANCE.normalizeRowIds();
            } catch (Throwable ignored) {
            }

            DbOps.closeDatabase();
            AppState.startTaskRunner();
            DbOps.resortTrips();
            AppState.startTaskRunner();
            DbOps.optimizeDatabase();
            AppState.startTaskRunner();

            // A VACUUM failure is ignored. The finally block still closes the database and ends
            // the nested trace.
            try {
                DB.pool.beginTrace("vacuum");
                DbOps.reopenWithPragmas();
                DbOps.queryValue("VACUUM;");
            } catch (Throwable ignored) {
            } finally {
                DbOps.closeDatabase();
                DB.pool.endTrace();
            }

            AppState.startTaskRunner();
            DbOps.optimizeDatabase();
            AppState.startTaskRunner();
            sizeAfter = DB.databaseFile.length();
        } finally {
            DbOps.closeDatabase();
            DB.pool.endTrace();
        }

        // Bytes saved
        return Long.valueOf(sizeBefore - sizeAfter);
    }

    public OptimiseDatabase(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }
}
