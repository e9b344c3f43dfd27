package app.gps;

import I7.u_2;

import f6.m_2;

import y6.B_2;

public final class GpsStopContinuation extends l6.f_2 implements r6.c_2 {
	public final GpsThread gpsThread;

	public GpsStopContinuation(GpsThread gpsThread, j6.e_2 completion) {
		super(2, completion);
		this.gpsThread = gpsThread;
	}

	@Override
	public final j6.e_2 a(j6.e_2 completion, Object value) {
		return new GpsStopContinuation(gpsThread, completion);
	}

	@Override
	public final Object m(Object scope, Object completion) {
		u_2 coroutineScope = (u_2) scope;
		GpsStopContinuation continuation = (GpsStopContinuation) a((j6.e_2) completion, coroutineScope);
		m_2 unit = m_2.a;
		continuation.q(unit);
		return unit;
	}

	@Override
	public final Object q(Object result) {
		B_2.u(result);
		GpsLocationHandler gpsLocationHandler = (GpsLocationHandler) gpsThread.handler;
		if (gpsLocationHandler != null) {
			gpsLocationHandler.sendEmptyMessage(2);
			gpsLocationHandler.cameraFinder.cancel();
			GpsProvider provider = gpsLocationHandler.provider;
			if (provider != null) {
				provider.cancel();
			}
		}
		return m_2.a;
	}
}
