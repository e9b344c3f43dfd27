/*
 * Stream, file and content helpers. copyStream moves bytes through a 1 MiB buffer and sends
 * throttled progress reports, which can stop the copy. directorySize walks a folder tree
 * recursively. getDisplayName asks the content resolver for a display name and falls back to the
 * URI itself. closeQuietly releases resources without raising and is used by both the copy and the
 * name lookup.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    /**
     * Returns the number of bytes written. progress is first called with 0, then with running
     * totals at most every 100 ms, and once more with the final total. If progress returns false,
     * the copy ends early and the count so far is still returned.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream, boolean closeStreams, kotlin.jvm.functions.Function1 progress) {
        try {
            byte[] buffer = new byte[1048576];
            if (progress != null) {
                progress.invoke(0L);
            }
            long lastReport = SystemClock.elapsedRealtime();
            long copied = 0;
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at end of stream; a 0 return also ends the loop.
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                copied += read;
                // report progress at most every 100 ms; the callback may cancel the copy
                if (progress != null && SystemClock.elapsedRealtime() - lastReport >= 100) {
                    lastReport = SystemClock.elapsedRealtime();
                    if (!((Boolean) progress.invoke(Long.valueOf(copied))).booleanValue()) {
                        break;
                    }
                }
            }
            if (progress != null) {
                progress.invoke(Long.valueOf(copied));
            }
            return copied;
        } catch (Throwable th) {
            // Checked exceptions such as IOException leave unwrapped, even though the method
            // declares none.
            throw sneakyThrow(th);
        } finally {
            // Streams are closed whether the copy finishes normally or ends with an exception.
            if (closeStreams) {
                // With closeStreams false, the caller keeps ownership of both streams and must
                // close them.
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Returns (total bytes, file count) for every regular file below file, descending into
     * subdirectories. A path that cannot be listed gets null from listFiles and so yields (0, 0).
     * For example, a folder holding a 10-byte file and a subfolder with a 5-byte file gives (15,
     * 2). Entries that are neither files nor directories are skipped.
     */
    public static kotlin.Pair<Long, Integer> directorySize(File file) {
        long size = 0;
        int count = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!kotlin.jvm.internal.Intrinsics.areEqual(f.getName(), ".") && !kotlin.jvm.internal.Intrinsics.areEqual(f.getName(), "..")) {
                    if (f.isDirectory()) {
                        kotlin.Pair info = directorySize(f);
                        size += ((Number) info.getFirst()).longValue();
                        count += ((Number) info.getSecond()).intValue();
                    } else if (f.isFile()) {
                        size += f.length();
                        count++;
                    }
                }
            }
        }
        return new kotlin.Pair(size, Integer.valueOf(count));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * A null uri returns null; any other uri returns a non-null name.
     */
    public static String getDisplayName(Uri uri) {
        String name = null;
        if (uri != null) {
            Cursor cursor = null;
            try {
                Context context = AppState.app;
                // If AppState.app is null this throws, and the catch lets the method fall through
                // to the URI-based fallback.
                cursor = (context != null ? context : null).getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        name = cursor.getString(0);
                    }
                }
            } catch (Throwable unused) {
            }

            closeQuietly(cursor);
            // With no usable display name, the last path segment is split on "/" and its last part
            // is returned, so a segment "primary:Download/a.txt" yields "a.txt". If the URI has no
            // last segment, the whole URI string is returned.
            if (name == null || name.length() == 0) {
                String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment != null) {
                    String lastPart = (String) kotlin.collections.CollectionsKt.lastOrNull(kotlin.text.StringsKt.split(lastPathSegment, new String[]{"/"}, false, 0));
                    if (lastPart != null) {
                        return lastPart;
                    }
                }
                name = uri.toString();
            }
        }
        return name;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
