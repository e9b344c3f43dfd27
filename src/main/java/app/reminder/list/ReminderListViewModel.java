package app.reminder.list;

import kotlin.Pair;
import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel for the Reminders list screen.
 *
 * Holds the search state and exposes [searchResults], a flow derived from [searchState].
 */
public final class ReminderListViewModel extends ViewModel {

    public final Flow searchResults;
    /**
     * Starts as an empty query with the flag false. Field initialisers run before the constructor
     * body, so this state already exists when searchResults is built from it.
     */
    public final MutableLiveData searchState = new MutableLiveData(new Pair("", Boolean.FALSE));

    public ReminderListViewModel() {
        searchResults = ReminderPagesKt.reminderPages(this);
    }
}
