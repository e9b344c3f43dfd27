package app.storage;

import android.os.SystemClock;

import app.dalritec.AppFlags;
import app.util.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of popups for the dash: short texts such as the welcome lines, bike alerts or a
 * navigation hint, each posted under a key, with a priority (1 before 2), how long it stays
 * shown (ms) and its lines. The session handler's 1 s tick shows the next entry once the one on
 * show has run its time, under this class's lock. A post under a key that is waiting replaces
 * that entry; remove and clear also end the entry on show. With onUIThread set, the change runs
 * on the main thread instead of the caller's.
 */
public final class DisplayQueue {
    public static final class Entry {
        public final String key;
        public final int priority;
        public final long duration;
        public final List lines;

        public Entry(String key, int priority, long duration, List lines) {
            this.key = key;
            this.priority = priority;
            this.duration = duration;
            this.lines = lines;
        }
    }

    private static final ArrayList<Entry> waiting = new ArrayList<>();
    /** The entry to show next, null when none waits. */
    public static Entry current;
    /** The entry on show and the elapsedRealtime its time ends. */
    public static Entry showing;
    public static long showingUntil;

    private DisplayQueue() {
    }

    public static void post(String key, int priority, long duration, List lines, boolean onUIThread) {
        if (onUIThread) {
            AppState.mainHandler.post(() -> post(key, priority, duration, lines, false));
            return;
        }
        synchronized (DisplayQueue.class) {
            // The same text under the key on show is not queued again, so a popup posted with
            // every frame is shown once.
            if (isShowing() && showing.key.equals(key) && showing.lines.equals(lines)) {
                return;
            }
            drop(key);
            Entry entry = new Entry(key, priority, duration, lines);
            int index = 0;
            while (index < waiting.size() && waiting.get(index).priority <= priority) {
                index++;
            }
            waiting.add(index, entry);
            current = waiting.get(0);
        }
    }

    public static void remove(String key, boolean onUIThread) {
        if (onUIThread) {
            AppState.mainHandler.post(() -> remove(key, false));
            return;
        }
        synchronized (DisplayQueue.class) {
            drop(key);
            if (showing != null && showing.key.equals(key)) {
                showing = null;
                showingUntil = 0L;
            }
            current = waiting.isEmpty() ? null : waiting.get(0);
        }
    }

    /** Removes every entry whose key starts with the prefix, e.g. "reminder:". */
    public static void clearPrefix(String prefix, boolean onUIThread) {
        if (onUIThread) {
            AppState.mainHandler.post(() -> clearPrefix(prefix, false));
            return;
        }
        synchronized (DisplayQueue.class) {
            waiting.removeIf(entry -> entry.key.startsWith(prefix));
            if (showing != null && showing.key.startsWith(prefix)) {
                showing = null;
                showingUntil = 0L;
            }
            current = waiting.isEmpty() ? null : waiting.get(0);
        }
    }

    public static synchronized void clear() {
        waiting.clear();
        current = null;
        showing = null;
        showingUntil = 0L;
    }

    /**
     * Set while a result that decides the next entry is awaited; persistence.DispatchTask (case 2)
     * clears it under this class's lock when the result comes, then calls refresh.
     */
    public static boolean pending;

    /** Shows the next waiting entry, unless the one on show still has time left. */
    public static synchronized void refresh() {
        if (!isShowing()) {
            showNext();
        }
    }

    public static synchronized boolean isShowing() {
        return showing != null && SystemClock.elapsedRealtime() < showingUntil;
    }

    /**
     * Takes the waiting entry and shows it for its duration: its lines go, joined by line breaks,
     * to AppFlags.statusChanges with the time they end, the flow the dashboard shows the dash's
     * own text messages from. The dash's text frame (first byte 194, read by DalriTecHandler:
     * text from byte 3 on, without the last byte) is not sent from here: bytes 1, 2 and the last
     * byte of that frame are not known.
     */
    public static synchronized void showNext() {
        Entry entry = current;
        if (entry == null) {
            return;
        }
        waiting.remove(entry);
        current = waiting.isEmpty() ? null : waiting.get(0);
        showing = entry;
        showingUntil = SystemClock.elapsedRealtime() + entry.duration;
        AppFlags.statusChanges.tryEmit(new androidx.core.util.Pair(showingUntil, android.text.TextUtils.join("\n", entry.lines)));
    }

    private static void drop(String key) {
        for (int index = waiting.size() - 1; index >= 0; index--) {
            if (waiting.get(index).key.equals(key)) {
                waiting.remove(index);
            }
        }
    }
}
