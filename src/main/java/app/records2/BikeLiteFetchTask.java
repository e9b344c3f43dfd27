/*
 * Fills a shared queue with batches of bike records, building each batch either as a full array
 * tied to a target trip or as a lite array. The queue lives in a Ref.ObjectRef passed in by the
 * caller, so batches added here are seen through that same reference after the task runs. invoke
 * creates a fresh task and returns whatever invokeSuspend returns, which is Unit.
 */
package app.records2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;

import java.util.concurrent.LinkedBlockingQueue;

public final class BikeLiteFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * element must hold a LinkedBlockingQueue, because it is cast on every add.
     */
    public final Ref.ObjectRef $buffer$inlined;
    public final int $count$inlined;
    public final boolean $full$inlined;
    public final int $pos$inlined;
    public final short $targetTripId$inlined;

    /**
     * The arguments arrive as count, buffer, full, pos, targetTripId; create passes them back in
     * that order.
     */
    public BikeLiteFetchTask(int i, Ref.ObjectRef buffer, boolean full, int pos, short targetTripId, Continuation continuation) {
        super(2, continuation);
        this.$count$inlined = i;
        this.$buffer$inlined = buffer;
        this.$full$inlined = full;
        this.$pos$inlined = pos;
        this.$targetTripId$inlined = targetTripId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        Ref.ObjectRef $this$fetchLite$iv = this.$buffer$inlined;
        boolean z = this.$full$inlined;
        return new BikeLiteFetchTask(this.$count$inlined, $this$fetchLite$iv, z, this.$pos$inlined, this.$targetTripId$inlined, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((BikeLiteFetchTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // queues one batch of 50 records per iteration
        for (int $i$f$repeat = 0; $i$f$repeat < this.$count$inlined; $i$f$repeat++) {
            ((LinkedBlockingQueue) this.$buffer$inlined.element).add(this.$full$inlined ? BikeRecordDao.newFullArray(50, this.$pos$inlined, this.$targetTripId$inlined) : BikeRecordDao.newLiteArray(50, this.$pos$inlined));
        }
        return Unit.INSTANCE;
    }
}
