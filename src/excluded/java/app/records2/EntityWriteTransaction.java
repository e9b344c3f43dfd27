package app.records2;

import app.backup.DbOps;
import app.backup.ReminderDao;
import app.backup.TripRenderer;
import app.reminder.ServiceReminder;
import com.pelderex.vespasnoop.repos.db.DB_Impl;

/**
 * Coroutine body that writes one ServiceReminder through the reminder adapter on the database
 * thread.
 */
public final class EntityWriteTransaction extends l6.f_2 implements r6.c_2 {

    public final ServiceReminder entity;

    public EntityWriteTransaction(ServiceReminder entity, j6.e_2 continuation) {
        super(2, continuation);
        this.entity = entity;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new EntityWriteTransaction(this.entity, continuation);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        I7.u_2 scope = (I7.u_2) obj;
        EntityWriteTransaction transaction = (EntityWriteTransaction) a((j6.e_2) obj2, scope);
        f6.m_2 unit = f6.m_2.a;
        transaction.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        DbOps.assertDbThread();
        // The cache is marked stale before the write, so it stays stale even if the write fails.
        ReminderRepo.cacheValid = false;
        TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        ServiceReminder reminder = this.entity;
        N1.y_2 db = (DB_Impl) dao.db;
        db.c();
        db.e();
        try {
            ReminderDao adapter = (ReminderDao) dao.reminderAdapter;
            R1.f_2 statement = adapter.a();
            try {
                adapter.v(statement, reminder);
                statement.q();
            } finally {
                // The statement goes back to adapter.n whether or not binding or running it
                // throws.
                adapter.n(statement);
            }
            db.I();
        } finally {
            // db.E runs even when an exception escapes, pairing with the db.e call before the try.
            db.E();
        }
        return f6.m_2.a;
    }
}
