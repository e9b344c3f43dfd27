/*
 * Holds the locals of the suspending c_2.a call across suspension; invokeSuspend stores the
 * resumed value and calls c_2.a again with this frame.
 */
package app.flow;

import D1.N_2;
import D1.O0_2;
import D1.c_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagingContinuation extends ContinuationImpl {
    public N_2 appendState;
    public O0_2 config;
    public c_2 pager;
    public N_2 prependState;
    public boolean inProgress;
    public Object pendingValue;
    public int resumeState;
    public s6.o_2 result;
    public final c_2 owner;

    public PagingContinuation(c_2 owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingValue = obj;
        // Sets only the sign bit, so the lower bits of resumeState that c_2.a stored stay as they
        // were.
        this.resumeState |= Integer.MIN_VALUE;
        return c_2.a(this.owner, null, 0, 0, false, null, null, null, this);
    }
}
