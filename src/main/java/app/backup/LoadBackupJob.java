/*
 * Reads the backup at the given URI through TripImporter.loadFile. If importer.trips then holds a
 * non-empty array, it launches StartImportJob in the app-wide scope. Otherwise, or on any error,
 * it reports through flushBuffer.
 */
package app.backup;

import app.util.AppState;

import android.net.Uri;


/**
 * Reads and parses the backup file from the given URI, then starts the import if it holds any trips.
 */
public final class LoadBackupJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final TripImporter importer;
	public final Uri backupUri;

	public LoadBackupJob(TripImporter importer, Uri uri, kotlin.coroutines.Continuation continuation) {
		super(2, continuation);
		this.importer = importer;
		this.backupUri = uri;
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
		// Builds a fresh instance with the same importer and URI; the first argument is ignored.
		return new LoadBackupJob(this.importer, this.backupUri, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((LoadBackupJob) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		kotlin.ResultKt.throwOnFailure(result);

		try {
			this.importer.buffer.tryEmit("Loading");
			TripImporter.loadFile(this.importer, this.backupUri);
			if (this.importer.trips != null && this.importer.trips.length() != 0) {
				kotlinx.coroutines.CoroutineScope dispatcher = AppState.scope;
				// The launch does not wait, so this job returns while the import is still running.
				kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartImportJob(this.importer, null));
			} else {
				// Covers both a missing array and an empty one.
				TripImporter.flushBuffer(this.importer, "No trips in backup");
			}
		} catch (Throwable th) {
			TripImporter.flushBuffer(this.importer, "Failed " + th.getMessage());
		}
		return kotlin.Unit.INSTANCE;
	}
}
