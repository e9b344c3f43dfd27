package app.evnotia;

import app.util.AppState;
import f6.m_2;
import I7.U_2;
import I7.u_2;
import I7.v_2;
import j6.e_2;
import l6.f_2;
import r6.b_2;
import r6.c_2;
import s6.r_2;
import y6.B_2;

public final class SessionResetter extends f_2 implements c_2 {
    public final r_2 primaryJob;
    public final byte[] payload;
    public final PacketSpec request;
    public final r_2 secondaryJob;

    public SessionResetter(PacketSpec packetSpec, r_2 primaryJobRef, r_2 secondaryJobRef, byte[] payload, e_2 continuation) {
        super(2, continuation);
        this.request = packetSpec;
        this.primaryJob = primaryJobRef;
        this.secondaryJob = secondaryJobRef;
        this.payload = payload;
    }

    @Override
    public final e_2 a(e_2 continuation, Object value) {
        r_2 secondaryJobRef = this.secondaryJob;
        byte[] bytes = this.payload;
        return new SessionResetter(this.request, this.primaryJob, secondaryJobRef, bytes, continuation);
    }

    @Override
    public final Object m(Object value, Object continuation) {
        SessionResetter sessionResetter = (SessionResetter) a((e_2) continuation, (u_2) value);
        m_2 unitValue = m_2.a;
        sessionResetter.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        PacketSpec packetSpec = this.request;
        r_2 primaryJobRef = this.primaryJob;
        r_2 secondaryJobRef = this.secondaryJob;
        byte[] bytes = this.payload;
        // Locking packetSpec.data makes the check and clearing of primaryJob.H one step, so
        // concurrent completions cannot both pass it.
        synchronized (packetSpec.data) {
            Object job = primaryJobRef.H;
            // Only the first completion cancels both jobs and releases the queue.
            if (job != null) {
                ((U_2) job).c(null);
                // Clearing H is what makes every later call skip this block.
                primaryJobRef.H = null;
                U_2 secondary = (U_2) secondaryJobRef.H;
                if (secondary != null) {
                    secondary.c(null);
                }
                secondaryJobRef.H = null;
                // The queue is released only after c was called on both jobs, so the next spec
                // never starts while this one's jobs are still set.
                CommandQueue.onFinished();
                b_2 callback = packetSpec.callback;
                if (callback != null) {
                    // The payload reaches the callback through a separate launch on AppState.scope
                    // instead of inside the lock; with no callback it is dropped.
                    v_2.q(AppState.scope, null, 0, new PayloadSender(callback, bytes, null), 3);
                }
            }
        }
        return m_2.a;
    }
}
