package app.lorlelio;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.i0_2;

import app.flow.FlowConfig;
import app.flow.FlowSource;
import app.flow.Pager;
import app.flow.ViewportFlows;
import app.sync.HintFlow;
import app.viewmodel.LifecycleScope;

/**
 * Holds one pager over FlowSource and exposes it as flowState.
 */
public final class FlowViewModel extends i0_2 {
    public final HintFlow flowState;

    public FlowViewModel() {
        FlowConfig flowConfig = new FlowConfig(5, 20, 3, 52);
        DebugFlags debugFlags = DebugFlags.ALT_INSTANCE;
        Pager pager = new Pager(new FlowSource(debugFlags, null), null, flowConfig);
        // flowState is created in a scope obtained from this view model rather than from a view.
        LifecycleScope scope = d0_2.i(this);
        this.flowState = ViewportFlows.createHintFlow(pager.flow, scope);
    }
}
