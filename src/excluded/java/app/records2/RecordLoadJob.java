package app.records2;

/**
 * Coroutine body that loads reminders with the given start time, limit, filter and ordering. Every
 * option is copied unchanged into each new instance.
 */
public final class RecordLoadJob extends l6.f_2 implements r6.c_2 {

    public final boolean ascending;
    public final boolean includeAll;
    public final int limit;
    public final String filter;
    public final long startTime;

    public RecordLoadJob(long startTime, int limit, String filter, boolean ascending, boolean includeAll, j6.e_2 continuation) {
        super(2, continuation);
        this.startTime = startTime;
        this.limit = limit;
        this.filter = filter;
        this.ascending = ascending;
        this.includeAll = includeAll;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new RecordLoadJob(this.startTime, this.limit, this.filter, this.ascending, this.includeAll, continuation);
    }


    @Override
    public final Object m(Object obj, Object obj2) {
        I7.u_2 scope = (I7.u_2) obj;
        return ((RecordLoadJob) this.a((j6.e_2) obj2, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        // The result of loadReminders is returned as is.
        return ReminderRepo.loadReminders(this.startTime, this.limit, this.filter, this.ascending, this.includeAll);
    }
}
