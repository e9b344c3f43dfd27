package app.util;

// Library-only part of app.util.AppUtilHolder, cut from src/excluded/java/app/util/AppUtilHolder.java:
// the overrides of AppUtil's merged import callbacks (see java-libparts/app/util/AppUtil.java).

import app.importer.ImportResult;

public final class AppUtilHolder extends AppUtil {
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
