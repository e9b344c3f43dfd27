/*
 * Holds six views of one screen, among them a SearchView, a RecyclerView and a MaterialToolbar, as
 * public final fields set once by the constructor.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelderex.vespasnoop.widgets.MyImageButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class SearchViews {
    public final MyImageButton backButton;
    public final MyTextView headingLabel;
    public final LinearLayout resultsPanel;
    public final RecyclerView resultsList;
    public final SearchView searchView;
    public final MaterialToolbar toolbar;

    /**
     * Every parameter has a different type, so swapping any two arguments fails to compile instead
     * of binding a view to the wrong field.
     */
    public SearchViews(ConstraintLayout rootLayout, MyImageButton backButton, MyTextView headingLabel, LinearLayout resultsPanel, RecyclerView resultsList, SearchView searchView, MaterialToolbar toolbar) {
        this.backButton = backButton;
        this.headingLabel = headingLabel;
        this.resultsPanel = resultsPanel;
        this.resultsList = resultsList;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }
}
