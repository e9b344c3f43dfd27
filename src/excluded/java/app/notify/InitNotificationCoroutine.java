package app.notify;

import I7.u_2;

import f6.m_2;

import y6.B_2;

/* Coroutine that loads the Google Maps icon templates. */
public final class InitNotificationCoroutine extends l6.f_2 implements r6.c_2 {
    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new InitNotificationCoroutine(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((InitNotificationCoroutine) a((j6.e_2) continuation, (u_2) scope)).q(m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        NotificationParser.instance.loadIcons();
        return m_2.a;
    }

    public InitNotificationCoroutine(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }
}
