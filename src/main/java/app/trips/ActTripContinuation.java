/*
 * Carries the suspended state of ActTrip.loadGraphSet between suspension points. The fields keep
 * that call's locals and the step index. Each resumption re-enters loadGraphSet with this same
 * object.
 */
package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class ActTripContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public ActTrip trip;
	public GraphData graphData;
	public kotlinx.coroutines.sync.Mutex firstSource;
	public String title;
	public kotlin.jvm.internal.Ref.ObjectRef secondSource;
	public kotlinx.coroutines.sync.Mutex thirdSource;
	public int index;
	public Object result;
	public int resumeFlags;
	public final ActTrip activity;
	
	public ActTripContinuation(ActTrip $this, kotlin.coroutines.jvm.internal.ContinuationImpl $completion) {
		super($completion);
		this.activity = $this;
	}
	
	@Override
	public final Object invokeSuspend(Object $result) {
		this.result = $result;
		// Setting the sign bit lets loadGraphSet tell a resumption from a fresh call.
		this.resumeFlags |= Integer.MIN_VALUE;
		return ActTrip.loadGraphSet(activity, null, 0, this);
	}
}
