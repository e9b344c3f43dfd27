/*
 * Exposes one shared instance, created at class load over a new u7.l_2 named "FallbackBuiltIns"
 * with c(true) called before it is published; its p override returns the fixed J6.a_2.c.
 */
package app.builtins;

public final class FallbackBuiltIns extends E6.i {
    public static final FallbackBuiltIns instance;

    static {
        FallbackBuiltIns n = new FallbackBuiltIns(new u7.l_2("FallbackBuiltIns"));
        n.c(true);
        instance = n;
    }

    @Override
    public final J6.d_2 p() {
        return J6.a_2.c;
    }

    public FallbackBuiltIns(u7.l_2 storageManager) {
        super(storageManager);
    }
}
