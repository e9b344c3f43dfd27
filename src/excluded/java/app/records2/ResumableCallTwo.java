package app.records2;

import l6.c_2;

/**
 * Holds the state of a suspended RecordPager.load. J$0 and L$0 carry values across the suspension.
 */
public final class ResumableCallTwo extends c_2 {
    public long J$0;
    public Object L$0;
    public int label;
    public final RecordPager this$0;

    public ResumableCallTwo(RecordPager recordPager, c_2 continuation) {
        super(continuation);
        this.this$0 = recordPager;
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
