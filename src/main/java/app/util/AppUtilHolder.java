/*
 * Holds one Moshi instance, created on first access by ServiceSupplier.moshiAdapterKind.
 */
package app.util;

public final class AppUtilHolder extends AppUtil {
    public static final kotlin.Lazy<com.squareup.moshi.Moshi> instanceLazy = kotlin.LazyKt.lazy(ServiceSupplier.moshiAdapterKind);
}
