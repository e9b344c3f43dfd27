package app.reminder.list;

import app.channel.ServiceFlow;
import app.coroutines.EmptyContext;
import app.flow.CollectProducer;
import app.streams.StreamDefaults;
import app.streams.ValueStream;
import app.values.ColumnInfo;

import androidx.lifecycle.I_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.i0_2;

/**
 * ViewModel for the Reminders list screen.
 *
 * Holds the search state and exposes [searchResults], a flow derived from [searchState].
 */
public final class ReminderListViewModel extends i0_2 {

    public final ServiceFlow searchResults;
    /**
     * Starts as an empty query with the flag false. Field initialisers run before the constructor
     * body, so this state already exists when searchResults is built from it.
     */
    public final I_2 searchState = new I_2(new ColumnInfo("", Boolean.FALSE));

    public ReminderListViewModel() {
        ValueStream stateStream = d0_2.a(searchState);
        CollectProducer producer = new CollectProducer(null, this, 5);
        int defaultValue = StreamDefaults.DEFAULT_VALUE;
        searchResults = new ServiceFlow(producer, stateStream, EmptyContext.INSTANCE, -2, 1);
    }
}
