package app.metrics;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.util.AppSettings;

/**
 * The OK button of the custom acceleration-run range dialog: keeps the picked start and end
 * speeds (the dialog preselects them next time) and hands the range to the callback as a speed
 * step, kotlin.Triple(start speed, end speed, time window in seconds), like Zero60Helpers' steps:
 * a window of 15 s up to 80, 60 s above.
 */
public final class EmptyBlock implements DialogInterface.OnClickListener {
    public final ArrayAdapter firstAdapter;
    public final Spinner firstSpinner;
    public final ArrayAdapter secondAdapter;
    public final Spinner secondSpinner;
    public final kotlin.jvm.functions.Function1 callback;

    public EmptyBlock(ArrayAdapter firstAdapter, Spinner firstSpinner, ArrayAdapter secondAdapter, Spinner secondSpinner,
                      kotlin.jvm.functions.Function1 callback) {
        this.firstAdapter = firstAdapter;
        this.firstSpinner = firstSpinner;
        this.secondAdapter = secondAdapter;
        this.secondSpinner = secondSpinner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        double first = ((Number) firstAdapter.getItem(firstSpinner.getSelectedItemPosition())).doubleValue();
        double second = ((Number) secondAdapter.getItem(secondSpinner.getSelectedItemPosition())).doubleValue();
        SharedPreferences prefs = AppSettings.prefs;
        if (prefs != null) {
            prefs.edit().putFloat("zero60customFirst", (float) first).putFloat("zero60customSecond", (float) second).apply();
        }
        callback.invoke(new kotlin.Triple((int) first, second, second > 80.0 ? 0x3C : 0xF));
    }
}
