package app.util;

import app.importer.ImportResult;

public final class AppUtilHolder extends AppUtil {
    public static final f6.j_2 instanceLazy = new f6.j_2(ServiceSupplier.gsonKind);

    // This class provides no implementation of the callbacks.
    @Override
    public void onResult(ImportResult result) {
        // Both callbacks throw, so an instance must never receive results or errors.
        throw new AbstractMethodError();
    }

    @Override
    public void onError(Throwable exception) {
        throw new AbstractMethodError();
    }
}
