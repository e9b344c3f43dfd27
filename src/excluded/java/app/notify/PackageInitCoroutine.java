package app.notify;

import I7.u_2;

import app.util.AppState;
import app.util.DeviceUtils;

import f6.m_2;

import y6.B_2;

/* Coroutine that looks up the target package of TripNotificationParser once. */
public final class PackageInitCoroutine extends l6.f_2 implements r6.c_2 {
    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new PackageInitCoroutine(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((PackageInitCoroutine) a((j6.e_2) continuation, (u_2) scope)).q(m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        final NavigationState inst = TripNotificationParser.instance;
        if (!inst.initialized) {
            synchronized (inst) {
                if (!inst.initialized) {
                    inst.initialized = true;
                    try {
                        DeviceUtils.getApplicationInfoCompat(AppState.app.getPackageManager(), inst.packageName);
                        inst.ready = true;
                    }
                    catch (Throwable ignored) {
                    }
                }
            }
        }
        return m_2.a;
    }

    public PackageInitCoroutine(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }
}
