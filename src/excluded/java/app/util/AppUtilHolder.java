package app.util;

public final class AppUtilHolder extends AppUtil {
    public static final kotlin.Lazy instanceLazy = kotlin.LazyKt.lazy(ServiceSupplier.moshiAdapterKind);
}
