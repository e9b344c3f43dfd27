package app.backup;

import android.app.Activity;

import com.pelderex.vespasnoop.repos.db.DB;

import y6.B_2;

/**
 * Checks that the host activity is still alive, then launches ImportJsonTripsJob in the database scope.
 */
public final class StartImportJob extends l6.f_2 implements r6.c_2 {

	public final TripImporter importer;

	public StartImportJob(TripImporter importer, j6.e_2 continuation) {
		super(2, continuation);
		this.importer = importer;
	}

	@Override
	public final j6.e_2 a(j6.e_2 continuation, Object obj) {
		return new StartImportJob(this.importer, continuation);
	}

	@Override
	public final Object m(Object obj, Object obj2) {
		return ((StartImportJob) a((j6.e_2) obj2, obj)).q(f6.m_2.a);
	}

	@Override
	public final Object q(Object result) {
		B_2.u(result);

		try {
			// A null result or a finishing activity aborts the import before anything is written.
			Activity activity = (h.j_2) this.importer.cachedRef.get();
			if (activity == null || activity.isFinishing()) {
				TripImporter.flushBuffer(this.importer, "Aborted");
			} else {
				// Launches the import without waiting, so this job returns right after scheduling
				// it.
				I7.v_2.q(DB.dbScope, null, 0, new ImportJsonTripsJob(this.importer, null), 3);
			}
		} catch (Throwable th) {
			TripImporter.flushBuffer(this.importer, "Failed " + th.getMessage());
		}
		return f6.m_2.a;
	}
}
