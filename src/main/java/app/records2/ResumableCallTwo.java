/*
 * Holds the resume state for RecordPager.load. invokeSuspend records the resumed result in L$0 and
 * calls load again with this object and a null first argument.
 */
package app.records2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableCallTwo extends ContinuationImpl {
    public long J$0;
    public Object L$0;
    /**
     * Shared with load, as J$0 is.
     */
    public int label;
    public final RecordPager this$0;

    public ResumableCallTwo(RecordPager recordPager, Continuation continuation) {
        super(continuation);
        this.this$0 = recordPager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // the sign bit marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, this);
    }
}
