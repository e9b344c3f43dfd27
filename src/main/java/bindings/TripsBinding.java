package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * View binding of the trip list screen (layout act_trips), built by ActTrips.onCreate.
 */
public final class TripsBinding {
    public final ConstraintLayout rootView;
    public final MyTextView emptyText;
    public final LinearLayout resultsPanel;
    public final RecyclerView resultsList;
    public final SearchView searchView;
    public final MyMaterialButton filterButton;
    public final MaterialToolbar toolbar;

    public TripsBinding(ConstraintLayout rootView, MyTextView emptyText, LinearLayout resultsPanel,
                        RecyclerView resultsList, SearchView searchView, MyMaterialButton filterButton,
                        MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.resultsPanel = resultsPanel;
        this.resultsList = resultsList;
        this.searchView = searchView;
        this.filterButton = filterButton;
        this.toolbar = toolbar;
    }

    public View getRoot() {
        return rootView;
    }
}
