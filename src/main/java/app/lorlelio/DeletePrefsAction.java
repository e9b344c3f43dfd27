/*
 * Deletes the notification filter shown by a NotiFilterDialog as a coroutine body. It removes
 * every stored filter with the same id, saves the filter list, then dismisses the dialog with the
 * "delete" command. The dialog's filter state must hold a filter when this runs.
 */
package app.lorlelio;

import android.content.SharedPreferences;

import com.pelderex.vespasnoop.tools.NotiFilter;
import app.util.AppSettings;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DeletePrefsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NotiFilterDialog owner;

    public DeletePrefsAction(NotiFilterDialog notiFilterDialog, Continuation continuation) {
        super(2, continuation);
        this.owner = notiFilterDialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeletePrefsAction(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeletePrefsAction deletePrefsAction = (DeletePrefsAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        deletePrefsAction.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        NotiFilterDialog notiFilterDialog = this.owner;
        // Matching is by id only, so every entry sharing that id is removed; if none match, the
        // list is saved unchanged.
        CollectionsKt.removeAll(AppSettings.notiFilters, filter -> ((NotiFilter) filter).id == notiFilterDialog.getFilterState().filter.id);
        SharedPreferences sharedPreferences = AppSettings.prefs;
        AppSettings.saveFilters();
        // Dismissal comes after saving, so the stored list already lacks the filter when the
        // dialog closes.
        notiFilterDialog.dismissWithCmd("delete");
        return Unit.INSTANCE;
    }
}
