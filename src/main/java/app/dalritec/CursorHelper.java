package app.dalritec;

import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;

/**
 * Cursor settings for long scans of the record tables (API 28+ only, callers check): a 512 KB
 * window filled forward only, so a scan does not re-read the rows before the current one.
 */
public final class CursorHelper {
    private CursorHelper() {
    }

    public static CursorWindow createWindow() {
        return new CursorWindow(null, 512 * 1024L);
    }

    public static void apply(SQLiteCursor cursor) {
        cursor.setFillWindowForwardOnly(true);
    }
}
