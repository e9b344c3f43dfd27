package app.lorlelio;

import android.content.SharedPreferences;

import app.reflect.MultiCaseLambda;
import app.util.AppSettings;
import app.collect.ListHelper;
import app.results.CoroutineUtils;
import app.concurrent.CoroutineScope;
import app.suspend.SuspendLambda;
import app.coroutines.Continuation;
import app.functions.Function2;
import app.lang.UnitValue;

/**
 * Runs case 3 of MultiCaseLambda, bound to the dialog, on every entry of AppSettings.notiFilters.
 * It then saves the filters and closes the dialog with "delete".
 */
public final class DeletePrefsAction extends SuspendLambda implements Function2 {
    public final NotiFilterDialog owner;

    public DeletePrefsAction(NotiFilterDialog notiFilterDialog, Continuation continuation) {
        super(2, continuation);
        this.owner = notiFilterDialog;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new DeletePrefsAction(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance and runs its body straight through, so invoke always
        // returns Unit.
        DeletePrefsAction deletePrefsAction = (DeletePrefsAction) create((Continuation) obj2, (CoroutineScope) obj);
        UnitValue unitValue = UnitValue.INSTANCE;
        deletePrefsAction.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        NotiFilterDialog notiFilterDialog = this.owner;
        ListHelper.forEach(AppSettings.notiFilters, new MultiCaseLambda(3, notiFilterDialog));
        SharedPreferences sharedPreferences = AppSettings.prefs;
        // Saving comes after the per-filter pass and before the dismiss, so the stored filters
        // include that pass.
        AppSettings.saveFilters();
        notiFilterDialog.dismissWithCmd("delete");
        return UnitValue.INSTANCE;
    }
}
