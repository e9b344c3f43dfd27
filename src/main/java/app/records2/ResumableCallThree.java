/*
 * Holds the resume state for FilteredRecordsLoader.load. invokeSuspend keeps the resumed result in
 * L$0, then re-enters load with this object and a null first argument.
 */
package app.records2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableCallThree extends ContinuationImpl {
    public long J$0;
    public Object L$0;
    /**
     * Read and updated by load, alongside J$0.
     */
    public int label;
    public final FilteredRecordsLoader this$0;

    public ResumableCallThree(FilteredRecordsLoader filteredRecordsLoader, Continuation continuation) {
        super(continuation);
        this.this$0 = filteredRecordsLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // the sign bit marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, this);
    }
}
