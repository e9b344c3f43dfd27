package app.actions;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pelderex.vespasnoop.repos.entities.RecTrip;

/**
 * Row click handler of a trip picker dialog (TripsFragment): hands the clicked trip to the
 * screen that opened the dialog as fragment result "trip" (key "trip"), then closes the dialog.
 */
public final class ButtonManager extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final DialogFragment fragment;

    public ButtonManager(DialogFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object trip) {
        Bundle result = new Bundle();
        result.putParcelable("trip", (RecTrip) trip);
        fragment.getParentFragmentManager().setFragmentResult("trip", result);
        fragment.dismiss();
        return kotlin.Unit.INSTANCE;
    }
}
