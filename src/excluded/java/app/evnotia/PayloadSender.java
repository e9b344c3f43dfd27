package app.evnotia;

import f6.m_2;
import I7.u_2;
import j6.e_2;
import l6.f_2;
import r6.b_2;
import r6.c_2;
import y6.B_2;

public final class PayloadSender extends f_2 implements c_2 {
    public final byte[] payload;
    public final b_2 sink;

    public PayloadSender(b_2 sink, byte[] payload, e_2 continuation) {
        super(2, continuation);
        this.sink = sink;
        this.payload = payload;
    }

    @Override
    public final e_2 a(e_2 continuation, Object value) {
        // value is ignored; only sink and payload move to the copy.
        return new PayloadSender(this.sink, this.payload, continuation);
    }

    @Override
    public final Object m(Object value, Object continuation) {
        PayloadSender payloadSender = (PayloadSender) a((e_2) continuation, (u_2) value);
        m_2 unitValue = m_2.a;
        payloadSender.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        // Each run of q hands the same payload array to sink exactly once.
        this.sink.d(this.payload);
        return m_2.a;
    }
}
