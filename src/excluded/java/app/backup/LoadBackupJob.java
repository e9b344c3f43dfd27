package app.backup;

import app.util.AppState;

import android.net.Uri;

import y6.B_2;

/**
 * Reads and parses the backup file from the given URI, then starts the import if it holds any trips.
 */
public final class LoadBackupJob extends l6.f_2 implements r6.c_2 {

	public final TripImporter importer;
	public final Uri backupUri;

	public LoadBackupJob(TripImporter importer, Uri uri, j6.e_2 continuation) {
		super(2, continuation);
		this.importer = importer;
		this.backupUri = uri;
	}

	@Override
	public final j6.e_2 a(j6.e_2 continuation, Object obj) {
		return new LoadBackupJob(this.importer, this.backupUri, continuation);
	}

	@Override
	public final Object m(Object obj, Object obj2) {
		return ((LoadBackupJob) a((j6.e_2) obj2, obj)).q(f6.m_2.a);
	}

	@Override
	public final Object q(Object result) {
		B_2.u(result);

		try {
			this.importer.buffer.p("Loading");
			TripImporter.loadFile(this.importer, this.backupUri);
			// A null or empty trip array ends here with "No trips in backup".
			if (this.importer.trips != null && this.importer.trips.length() != 0) {
				N7.e_2 dispatcher = AppState.scope;
				// Parsing runs here, and the activity check and import continue in StartImportJob
				// on the app scope.
				I7.v_2.q(dispatcher, null, 0, new StartImportJob(this.importer, null), 3);
			} else {
				TripImporter.flushBuffer(this.importer, "No trips in backup");
			}
		} catch (Throwable th) {
			// Load or parse errors are reported through the same buffer as import results.
			TripImporter.flushBuffer(this.importer, "Failed " + th.getMessage());
		}
		return f6.m_2.a;
	}
}
