package app.lorlelio;

/**
 * Closes the owning dialog with the "cancel" command. It never suspends.
 */
public final class CancelCoroutine extends l6.f_2 implements r6.c_2 {
    public final NotiFilterDialog owner;

    public CancelCoroutine(NotiFilterDialog notiFilterDialog, j6.e_2 continuation) {
        super(2, continuation);
        this.owner = notiFilterDialog;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new CancelCoroutine(this.owner, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        CancelCoroutine cancelCoroutine = (CancelCoroutine) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unitValue = f6.m_2.a;
        cancelCoroutine.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        this.owner.dismissWithCmd("cancel");
        return f6.m_2.a;
    }
}
