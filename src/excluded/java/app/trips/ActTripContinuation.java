package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class ActTripContinuation extends l6.c_2 {
	public ActTrip trip;
	public GraphData graphData;
	public Q7.a_2 firstSource;
	public String title;
	public s6.r_2 secondSource;
	public Q7.a_2 thirdSource;
	public int index;
	public Object result;
	public int resumeFlags;
	public final ActTrip activity;
	
	public ActTripContinuation(ActTrip $this, l6.c_2 $completion) {
		super($completion);
		this.activity = $this;
	}
	
	@Override
	public final Object q(Object $result) {
		this.result = $result;
		// Stores the result and sets the sign bit of resumeFlags, then re-enters loadGraphSet with
		// this object.
		this.resumeFlags |= Integer.MIN_VALUE;
		return ActTrip.loadGraphSet(activity, null, 0, this);
	}
}
