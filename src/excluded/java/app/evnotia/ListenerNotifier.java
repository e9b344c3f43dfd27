package app.evnotia;

/**
 * Coroutine that delivers a command's result to its listener on the scope it was launched on.
 */
public final class ListenerNotifier extends l6.f_2 implements r6.c_2 {
    public final DataListener listener;
    public final Command command;
    public final boolean ok;

    public ListenerNotifier(DataListener dataListener, Command command, boolean z10, j6.e_2 continuation) {
        super(2, continuation);
        this.listener = dataListener;
        this.command = command;
        this.ok = z10;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new ListenerNotifier(this.listener, this.command, this.ok, continuation);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        ListenerNotifier listenerNotifier = (ListenerNotifier) a((j6.e_2) obj2, (I7.u_2) obj);
        f6.m_2 unitValue = f6.m_2.a;
        listenerNotifier.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        this.listener.onResult(this.ok);
        return f6.m_2.a;
    }
}
