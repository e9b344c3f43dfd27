package app.records2;

import I7.u_2;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import s6.r_2;
import y6.B_2;

import java.util.concurrent.LinkedBlockingQueue;

public final class BikeLiteFetchTask extends f_2 implements c_2 {
    public final r_2 $buffer$inlined;
    public final int $count$inlined;
    public final boolean $full$inlined;
    public final int $pos$inlined;
    public final short $targetTripId$inlined;

    /**
     * i is the number of batches to queue.
     */
    public BikeLiteFetchTask(int i, r_2 buffer, boolean full, int pos, short targetTripId, e_2 continuation) {
        super(2, continuation);
        this.$count$inlined = i;
        this.$buffer$inlined = buffer;
        this.$full$inlined = full;
        this.$pos$inlined = pos;
        this.$targetTripId$inlined = targetTripId;
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        r_2 $this$fetchLite$iv = this.$buffer$inlined;
        boolean z = this.$full$inlined;
        // A copy keeps every captured value, including the same buffer.
        return new BikeLiteFetchTask(this.$count$inlined, $this$fetchLite$iv, z, this.$pos$inlined, this.$targetTripId$inlined, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        u_2 coroutineScope = (u_2) obj;
        return ((BikeLiteFetchTask) a((e_2) obj2, coroutineScope)).q(m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        // queues one batch of 50 records per iteration
        for (int $i$f$repeat = 0; $i$f$repeat < this.$count$inlined; $i$f$repeat++) {
            ((LinkedBlockingQueue) this.$buffer$inlined.H).add(this.$full$inlined ? BikeRecordDao.newFullArray(50, this.$pos$inlined, this.$targetTripId$inlined) : BikeRecordDao.newLiteArray(50, this.$pos$inlined));
        }
        return m_2.a;
    }
}
