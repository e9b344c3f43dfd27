package app.util;

import java.util.List;

public abstract class JsonUtils {

    public static final f6.j_2 gsonLazy = new f6.j_2(ServiceSupplier.moshiAdapterKind);

    /**
     * Returns null for null or empty text and for any failure, so bad JSON cannot be told apart
     * from no JSON.
     */
    public static Object fromJson(Class cls, String json) {
        if (json != null) {
            try {
                if (json.length() != 0) {
                    u5.q_2 adapter = ((u5.D_2) gsonLazy.getValue()).a(cls);
                    f8.h_2 source = new f8.h_2();
                    source.g0(json);
                    u5.t_2 newPeek = new u5.u_2(source);
                    boolean lenient = newPeek.L;
                    // The old value of L is restored in finally, even when the read throws.
                    newPeek.L = true;
                    try {
                        return adapter.a(newPeek);
                    } finally {
                        newPeek.L = lenient;
                    }
                }
            } catch (Throwable unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same null rules as fromJson, applied to a List of cls.
     */
    public static List listFromJson(Class cls, String json) {
        if (json != null) {
            try {
                if (json.length() != 0) {
                    u5.q_2 adapter = ((u5.D_2) gsonLazy.getValue()).b(u5.I_2.f(List.class, cls));
                    adapter.getClass();
                    f8.h_2 source = new f8.h_2();
                    source.g0(json);
                    u5.t_2 newPeek = new u5.u_2(source);
                    boolean lenient = newPeek.L;
                    newPeek.L = true;
                    try {
                        return (List) adapter.a(newPeek);
                    } finally {
                        newPeek.L = lenient;
                    }
                }
            } catch (Throwable unused) {
            }
        }

        return null;
    }

    public static String toJsonList(Class cls, List list) {
        // A null list gives null. Unlike the readers, serialization errors propagate to the
        // caller.
        return list == null ? null : ((u5.D_2) gsonLazy.getValue()).b(u5.I_2.f(List.class, cls)).c(list);
    }
}
