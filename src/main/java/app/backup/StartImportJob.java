/*
 * Checks that the activity held by the importer is still present and not finishing, then launches
 * ImportJsonTripsJob in DB.dbScope. If the activity is gone or finishing, it reports Aborted
 * through flushBuffer instead.
 */
package app.backup;

import android.app.Activity;

import com.pelderex.vespasnoop.repos.db.DB;


/**
 * Checks that the host activity is still alive, then launches ImportJsonTripsJob in the database scope.
 */
public final class StartImportJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final TripImporter importer;

	public StartImportJob(TripImporter importer, kotlin.coroutines.Continuation continuation) {
		super(2, continuation);
		this.importer = importer;
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
		return new StartImportJob(this.importer, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((StartImportJob) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		kotlin.ResultKt.throwOnFailure(result);

		try {
			// A null from cachedRef is handled the same as a finishing activity, so the import
			// ends before any trip is written.
			Activity activity = (Activity) this.importer.cachedRef.get();
			if (activity == null || activity.isFinishing()) {
				TripImporter.flushBuffer(this.importer, "Aborted");
			} else {
				// The launch does not wait, so errors inside the launched job are reported by that
				// job's own catch, not by this one.
				kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ImportJsonTripsJob(this.importer, null));
			}
		} catch (Throwable th) {
			TripImporter.flushBuffer(this.importer, "Failed " + th.getMessage());
		}
		return kotlin.Unit.INSTANCE;
	}
}
