/*
 * Backs up the database file into a folder the user picked through the storage access framework,
 * as a coroutine body that returns a status message. It closes the database and resolves the
 * folder from the saved Uri. It then either skips, when asked to and nothing changed, or deletes
 * any document with the same name, creates a new one and streams the database into it, zipped
 * where the platform allows. The modified flag is cleared only after both output streams close
 * without error. Any failure becomes a "Backup failed" message instead of an exception, and the
 * task runner is restarted on every path before the message is returned.
 */
package app.backup;

import app.util.AppSettings;
import app.util.AppState;
import app.util.IoUtils;

import androidx.documentfile.provider.DocumentFile;
import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.repos.db.DB;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.attribute.FileTime;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


public final class BackupToFolder extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * When true, the backup is skipped if the database reports no change since the last successful
     * backup.
     */
    public final boolean skipIfUnchanged;

    public BackupToFolder(boolean skipIfUnchanged, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.skipIfUnchanged = skipIfUnchanged;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each started coroutine gets a new instance that carries the same skip flag.
        return new BackupToFolder(this.skipIfUnchanged, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BackupToFolder) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(result);

        String message;
        String backupFolder = AppSettings.backupFolder;
        if (backupFolder != null && backupFolder.length() != 0) {
            // Zip the backup on API 26+, plain copy otherwise
            boolean zip;
            // FileTime and ZipEntry.setLastModifiedTime, used for the zip entry, exist only from
            // API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                zip = true;
            } else {
                zip = false;
            }

            ZipOutputStream zipStream = null;
            OutputStream outStream = null;
            FileInputStream inStream = null;

            try {
                DB.pool.beginTrace("backingUp");
                DbOps dbOps = DB.logger;
                // The database is closed before its file is read, so the copy comes from the file
                // alone and not from an open connection.
                DbOps.closeDatabase();
                File dbFile = DB.databaseFile;
                Uri folderUri = Uri.parse(AppSettings.backupFolder);
                if (folderUri == null || folderUri.toString().length() == 0) {
                    throw new Exception("DB Backup failed bad output folder name '" + AppSettings.backupFolder + "'");
                }

                MyApp app = AppState.app;

                // A tree Uri yields the id of its root document; if the Uri names a document
                // instead, that document's own id is used, so both forms resolve to a folder
                // inside the granted tree.
                String documentId = DocumentsContract.getTreeDocumentId(folderUri);
                if (DocumentsContract.isDocumentUri(app, folderUri)) {
                    documentId = DocumentsContract.getDocumentId(folderUri);
                }

                DocumentFile folderFile = DocumentFile.fromTreeUri(app, DocumentsContract.buildDocumentUriUsingTree(folderUri, documentId));
                String folderName = folderFile.getName();
                // A missing or empty name is treated as the folder being unreachable.
                if (folderName == null || folderName.length() == 0) {
                    throw new Exception("DB Backup failed get output folder '" + folderUri + "'");
                }

                String fileName = AppSettings.backupFile;
                if (fileName == null || fileName.length() == 0) {
                    fileName = "vespasnoop.db";
                } else {
                    fileName = AppSettings.backupFile;
                }

                // With zipping on, a setting of backup.db becomes backup.db.zip, and the default
                // name gets the same suffix.
                if (zip) {
                    fileName = fileName + ".zip";
                }

                String mimeType;
                if (zip) {
                    mimeType = "application/zip";
                } else {
                    mimeType = "application/vnd.sqlite3";
                }

                boolean modified = dbOps.isDbModified();
                // Skipping needs both the flag and an unmodified database; a modified database is
                // always backed up.
                if (this.skipIfUnchanged && !modified) {
                    message = "Backup already done";
                } else {
                    // Replace any earlier backup with the same name
                    DocumentFile existing = folderFile.findFile(fileName);
                    if (existing != null) {
                        try {
                            // Delete errors are ignored so an old file does not stop the attempt;
                            // the create step below decides whether the backup goes ahead.
                            DocumentsContract.deleteDocument(app.getContentResolver(), existing.getUri());
                        } catch (Exception ignored) {
                        }
                    }

                    // The input is opened before the target is created; if creation fails, the
                    // finally block still closes it.
                    inStream = new FileInputStream(dbFile);

                    Context context = app;
                    Uri parentUri = folderFile.getUri();
                    Uri createdUri = null;
                    try {
                        // Provider exceptions are swallowed here and show up as a null Uri, which
                        // leads to the failure message below.
                        createdUri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, mimeType, fileName);
                    } catch (Exception ignored) {
                    }

                    DocumentFile createdFile;
                    if (createdUri != null) {
                        createdFile = DocumentFile.fromSingleUri(context, createdUri);
                    } else {
                        createdFile = null;
                    }

                    if (createdFile == null) {
                        throw new Exception("DB Backup failed create '" + fileName + "' in '" + folderFile.getName() + "'");
                    }

                    // Mode "wt" opens the document for writing and truncates it.
                    outStream = AppState.app.getContentResolver().openOutputStream(createdFile.getUri(), "wt");

                    if (!zip) {
                        IoUtils.copyStream(inStream, outStream, false, null);
                    } else {
                        zipStream = new ZipOutputStream(outStream);
                        // Level 1 is the fastest deflate setting, giving up some size for speed.
                        zipStream.setLevel(1);
                        ZipEntry entry = new ZipEntry("vespasnoop.db");
                        long lastModified = dbFile.lastModified();
                        // ZIP timestamps have a 2 second resolution
                        entry.setLastModifiedTime(FileTime.fromMillis(lastModified / 2000 * 2000));
                        zipStream.putNextEntry(entry);
                        IoUtils.copyStream(inStream, zipStream, false, null);
                    }

                    // Close here so a failed trailer or flush is reported before the flag is cleared.
                    if (zipStream != null) {
                        zipStream.close();
                    }
                    outStream.close();

                    // The flag is cleared only after the streams closed, so the next
                    // skipIfUnchanged run can skip; any exception above leaves it set.
                    DB.logger.setDbModified(false);
                    message = "Backup completed";
                }
            } catch (Throwable e) {
                String error = e.getMessage();
                // getMessage can return null, and toString supplies the text in that case.
                message = "Backup failed\n" + (error == null ? e.toString() : error);
            } finally {
                IoUtils.closeQuietly(zipStream);
                IoUtils.closeQuietly(outStream);
                IoUtils.closeQuietly(inStream);
                // Ends the trace begun before the database was closed, on success and on failure.
                DB.pool.endTrace();
            }
        } else {
            message = "No backup folder selected";
        }

        // Runs on every path, including when no folder is set.
        AppState.startTaskRunner();
        return message;
    }
}
