package app.servicelist;

import androidx.lifecycle.I_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.i0_2;

import app.coroutines.flow.FlowConstants;
import app.coroutines.flow.internal.ServiceFlow;
import app.flow.FlowTransform;
import app.kt.coroutines.EmptyContext;

public final class ListViewModel extends i0_2 {
    /**
     * Starts as an empty string; visibleItems is built from this value.
     */
    public final I_2 message = new I_2("");
    public final ServiceFlow visibleItems;

    public ListViewModel() {
        int bufferSize = FlowConstants.bufferSize;
        visibleItems = new ServiceFlow(new FlowTransform(null, this, 6), d0_2.a(message), EmptyContext.INSTANCE, -2, 1);
    }
}
