package app.records2;

import android.database.Cursor;

import app.backup.DbOps;
import app.backup.TripRenderer;
import com.pelderex.vespasnoop.repos.db.DB_Impl;

/**
 * Coroutine body that returns the number of rows in the service table as an Integer.
 */
public final class ServiceCountQuery extends l6.f_2 implements r6.c_2 {
    public ServiceCountQuery(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        // A new instance always gets arity 2, whatever this one was built with.
        return new ServiceCountQuery(2, continuation);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        I7.u_2 scope = (I7.u_2) obj;
        return ((ServiceCountQuery) a((j6.e_2) obj2, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        N1.A_2 query = N1.A_2.a("select count(*) from service", 0);
        N1.y_2 db = (DB_Impl) dao.db;
        db.c();
        Cursor cursor = db.O(query, null);
        int count;
        try {
            // An empty result counts as 0.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed and the query released even when reading throws.
            cursor.close();
            query.g();
        }
        return new Integer(count);
    }
}
