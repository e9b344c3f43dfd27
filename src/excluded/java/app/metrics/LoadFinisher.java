package app.metrics;

/* coroutine */
public final class LoadFinisher extends l6.f_2 implements r6.c_2 {
    public final SpeedGraphDialog graphDialog;

    /**
     * Last step of the trip chain. It runs once all trips are processed, or as soon as the graph
     * is already visible.
     */
    public LoadFinisher(SpeedGraphDialog speedGraphDialog, j6.e_2 continuation) {
        super(2, continuation);
        this.graphDialog = speedGraphDialog;
    }

    /**
     * Builds a fresh instance bound to the given continuation. The field carries over and obj is
     * ignored.
     */
    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new LoadFinisher(this.graphDialog, continuation);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        f6.m_2 unit = f6.m_2.a;
        ((LoadFinisher) a((j6.e_2) obj2, (I7.u_2) obj)).q(unit);
        return unit;
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        this.graphDialog.showGraphDialog(true);
        return f6.m_2.a;
    }
}
