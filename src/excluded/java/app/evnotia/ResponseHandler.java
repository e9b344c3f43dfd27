package app.evnotia;

import app.model.StringResult;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import y6.B_2;

public final class ResponseHandler extends f_2 implements c_2 {
    public Object item;
    public final MultiStepCallback processor;
    public final PacketSpec request;

    public ResponseHandler(PacketSpec packetSpec, MultiStepCallback multiStepCallback, e_2 continuation) {
        super(2, continuation);
        this.request = packetSpec;
        this.processor = multiStepCallback;
    }

    @Override
    public final e_2 a(e_2 continuation, Object value) {
        // The copy carries request and processor and keeps value as item, which q later reads back
        // as a StringResult.
        ResponseHandler responseHandler = new ResponseHandler(this.request, this.processor, continuation);
        responseHandler.item = value;
        return responseHandler;
    }

    @Override
    public final Object m(Object value, Object continuation) {
        // q runs on the fresh copy rather than on this, so the item set by a is the one inspected.
        ResponseHandler responseHandler = (ResponseHandler) a((e_2) continuation, (StringResult) value);
        m_2 unitValue = m_2.a;
        responseHandler.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        StringResult stringResult = (StringResult) this.item;
        // A null code never matches, so such responses are dropped without reaching the processor.
        Integer num = (Integer) stringResult.code;
        // Only responses carrying the queued command's code are forwarded.
        if (num != null && num.intValue() == this.request.code) {
            this.processor.d(stringResult.text);
        }
        return m_2.a;
    }
}
