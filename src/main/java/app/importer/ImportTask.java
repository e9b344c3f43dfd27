/*
 * Runs a database import session, reporting progress through the shared flow created by the kind 9
 * constructor. prepareImportFile must run first, because it copies the picked file, or the
 * matching entry of a zip, into a fixed cache file and stores that file in second. The reminder
 * and service-history imports then open that file as the database, read every record, switch back
 * with DbOps.reopenWithPragmas, read the existing records and save only those not already present.
 */
package app.importer;

import android.net.Uri;

import app.backup.DbOps;
import app.records2.ReminderRepo;
import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;
import app.util.AppState;
import app.util.IoUtils;

import com.pelderex.vespasnoop.repos.db.DB;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Shared holder whose behaviour depends on {@link #kind}; {@link #first} and {@link #second}
 * carry the state of the selected role.
 */
public class ImportTask {
    public final int kind;
    public Object first;
    public Object second;

    /**
     * Kind 9, the import session, gets the flow its progress texts go to. The other kinds (24, 25
     * and the state-cell default) are library roles, kept in src/excluded/java-libparts.
     */
    public ImportTask(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                // Keeps 10 replayed texts plus 10 extra buffered. DROP_OLDEST makes tryEmit drop
                // the oldest text when full instead of failing, so progress calls never block the
                // import.
                first = SharedFlowKt.MutableSharedFlow(10, 10, BufferOverflow.DROP_OLDEST);
                return;
        }
    }

    /**
     * Merges reminders from the prepared import file into the main database. The task's first
     * field must hold the progress flow and its second field the file from prepareImportFile. Only
     * reminders not already present are saved: if 3 are imported and 1 of them already exists, 2
     * are written. Nothing is written when none are new.
     */
    public static final void importReminders(ImportTask task) {
        MutableSharedFlow progress = (MutableSharedFlow) task.first;
        progress.tryEmit("Loading import Reminders");
        // Switches the shared database to the import file, so the next ReminderRepo read returns
        // the imported rows.
        task.openImportDatabase();
        List imported = ReminderRepo.allReminders();
        for (Object reminder : imported) {
            ((ServiceReminder) reminder).id = 0;
        }
        DbOps ops = DB.logger;
        // Must run after the import read, because both reads go through the same static
        // ReminderRepo.
        DbOps.reopenWithPragmas();
        progress.tryEmit("Loading existing Reminders");
        List existing = ReminderRepo.allReminders();
        for (Object reminder : existing) {
            ((ServiceReminder) reminder).id = 0;
        }
        ArrayList added = new ArrayList<>();
        for (Object reminder : imported) {
            // contains is a linear scan, so the cost grows with imported count times existing
            // count.
            if (!existing.contains((ServiceReminder) reminder)) {
                added.add(reminder);
            }
        }
        if (!added.isEmpty()) {
            progress.tryEmit("Saving new Reminders");
            ServiceReminder[] reminders = (ServiceReminder[]) added.toArray(new ServiceReminder[0]);
            ReminderRepo.upsertReminders(Arrays.copyOf(reminders, reminders.length));
        }
    }

    /**
     * Follows importReminders step by step for ServiceLogEntry rows. It needs second to hold the
     * file from prepareImportFile.
     */
    public static final void importServiceHistory(ImportTask task) {
        MutableSharedFlow progress = (MutableSharedFlow) task.first;
        progress.tryEmit("Loading import Service History");
        task.openImportDatabase();
        ArrayList imported = ReminderRepo.allServices();
        for (Object entry : imported) {
            ((ServiceLogEntry) entry).id = 0;
        }
        DbOps ops = DB.logger;
        DbOps.reopenWithPragmas();
        progress.tryEmit("Loading existing Service History");
        ArrayList existing = ReminderRepo.allServices();
        for (Object entry : existing) {
            ((ServiceLogEntry) entry).id = 0;
        }
        ArrayList added = new ArrayList<>();
        for (Object entry : imported) {
            if (!existing.contains((ServiceLogEntry) entry)) {
                added.add(entry);
            }
        }
        if (!added.isEmpty()) {
            progress.tryEmit("Saving new Service History");
            ServiceLogEntry[] entries = (ServiceLogEntry[]) added.toArray(new ServiceLogEntry[0]);
            ReminderRepo.upsertServices(Arrays.copyOf(entries, entries.length));
        }
    }

    /** Copies the picked file (or the database inside a zip) to a temporary file in the cache. */
    public static final File prepareImportFile(ImportTask task, Uri uri) throws IOException {
        MutableSharedFlow progress = (MutableSharedFlow) task.first;
        progress.tryEmit("Preparing");
        InputStream input = null;
        FileOutputStream output = null;
        ZipInputStream zipInput = null;
        try {
            File importFile = new File(AppState.app.getExternalCacheDir(), "import.db");
            // The file is stored before anything can throw, so the catch block can find and delete
            // it.
            task.second = importFile;
            if (importFile.exists() && !((File) task.second).delete()) {
                throw new AssertionError("Failed delete temp");
            }
            input = AppState.app.getContentResolver().openInputStream(uri);
            if (input == null) {
                throw new FileNotFoundException();
            }
            output = new FileOutputStream((File) task.second);
            long copied;
            String lastPathSegment = uri.getLastPathSegment();
            // Matches a case-insensitive ".zip" ending on the last path segment, so "backup.ZIP"
            // takes the zip branch. A segment shorter than four characters gives a negative
            // offset, and regionMatches then returns false.
            if (!lastPathSegment.regionMatches(true, lastPathSegment.length() - 4, ".zip", 0, 4)) {
                progress.tryEmit("Caching input");
                copied = IoUtils.copyStream(input, output, true, null);
            } else {
                zipInput = new ZipInputStream(input);
                // Stays -1 when no entry matches, which makes the method return null.
                copied = -1L;
                ZipEntry entry;
                while ((entry = zipInput.getNextEntry()) != null) {
                    String name = entry.getName();
                    Locale locale = Locale.ROOT;
                    // Compares the full entry name, ignoring case, with a fixed database name. An
                    // entry under a folder prefix does not match, and only the first match is
                    // extracted.
                    if (name.toLowerCase(locale).equals("vespasnoop.db".toLowerCase(locale))) {
                        progress.tryEmit("Extracting zip");
                        copied = IoUtils.copyStream(zipInput, output, false, null);
                        break;
                    }
                }
            }
            IoUtils.closeQuietly(zipInput);
            IoUtils.closeQuietly(input);
            zipInput = null;
            input = null;
            IoUtils.closeQuietly(output);
            // Returns null when nothing was copied, such as an empty input or a zip without the
            // database entry. In that case the cache file stays in second.
            return copied > 0L ? (File) task.second : null;
        } catch (Throwable e) {
            try {
                File file = (File) task.second;
                if (file != null) {
                    file.delete();
                }
                task.second = null;
                throw e;
            } finally {
                IoUtils.closeQuietly(input);
                IoUtils.closeQuietly(output);
                IoUtils.closeQuietly(zipInput);
            }
        }
    }

    /**
     * Closes the current database and opens the file held in second, which prepareImportFile sets.
     */
    public void openImportDatabase() {
        DbOps ops = DB.logger;
        DbOps.closeDatabase();
        DbOps.getDatabase(0, String.valueOf((File) second), false, false);
    }

    /** Kind 9: the import's progress texts, ending with null when the import is done. */
    public MutableSharedFlow getStatus() {
        return (MutableSharedFlow) first;
    }
}
