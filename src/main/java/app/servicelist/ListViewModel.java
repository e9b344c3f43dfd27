/*
 * ViewModel holding a message LiveData that starts as an empty string, and a Flow of visible items
 * built by servicePages from this model at construction.
 */
package app.servicelist;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.Flow;

public final class ListViewModel extends ViewModel {
    public final MutableLiveData message = new MutableLiveData("");
    public final Flow visibleItems;

    public ListViewModel() {
        visibleItems = ServicePagesKt.servicePages(this);
    }
}
