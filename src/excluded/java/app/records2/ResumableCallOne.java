package app.records2;

import l6.c_2;

/**
 * Holds the state of a suspended ListPager.load. J$0 and L$0 carry values across the suspension.
 */
public final class ResumableCallOne extends c_2 {
    public long J$0;
    public Object L$0;
    public int label;
    public final ListPager this$0;

    public ResumableCallOne(ListPager listPager, c_2 continuation) {
        super(continuation);
        this.this$0 = listPager;
    }

    @Override
    public final Object q(Object obj) {
        this.L$0 = obj;
        // the sign bit marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        // Passes null so that load resumes from this object's label.
        return this.this$0.load(null, this);
    }
}
