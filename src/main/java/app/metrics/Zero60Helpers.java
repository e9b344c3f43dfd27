/*
 * Shared helpers for speed measurements. It holds two tables of speed steps, chosen by the miles
 * setting, and a list of wheel-speed records. It builds a dialog with two spinners for a start and
 * end speed, reading saved defaults from preferences. It also picks which wheel-speed record to
 * read for a bike and combines it with GPS and both wheel tags from Known into the source list
 * that the trip loaders pass to startBatch.
 */
package app.metrics;

import app.channels.ChannelNames;
import app.permissions.PermissionActivity;
import app.records.Record;
import app.text.StringUtils;
import app.trips.TripViewModel;
import app.util.AppSettings;
import app.util.DeviceUtils;

import bike.model.ecu.BikeCatalog;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.bikes.known.Known;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;

public final class Zero60Helpers {
    /**
     * Each entry is a Triple of 0, a speed as a double and an int. getSpeedSteps returns this
     * table when AppSettings.useMiles is false.
     */
    public static final kotlin.Triple[] metricSpeedSteps = new kotlin.Triple[] {
            new kotlin.Triple(0, 40.0, 0xF),
            new kotlin.Triple(0, 48.28032000290084, 0xF),
            new kotlin.Triple(0, 50.0, 0xF),
            new kotlin.Triple(0, 56.327040003384305, 0xF),
            new kotlin.Triple(0, 60.0, 0xF),
            new kotlin.Triple(0, 80.0, 0xF),
            new kotlin.Triple(0, 96.56064000580167, 0x3C),
            new kotlin.Triple(0, 100.0, 0x3C),
    };
    /**
     * Shorter table, returned by getSpeedSteps when AppSettings.useMiles is true.
     */
    public static final kotlin.Triple[] imperialSpeedSteps = new kotlin.Triple[] {
            new kotlin.Triple(0, 40.23360000241736, 0xF),
            new kotlin.Triple(0, 56.327040003384305, 0xF),
            new kotlin.Triple(0, 96.56064000580167, 0x3C),
            new kotlin.Triple(0, 100.0, 0x3C),

    };
    public static final Record[] wheelOptions = {
            ChannelCatalog.rearWheelSpeed,
            Known.abs608_23_16_rearWheel,
            Known.abs608_7_16_frontWheel,
            ChannelCatalog.fallbackSpeed,
            Known.dash544_7_8_speedo
    };

    public static void showZero60Dialog(final PermissionActivity parent, final kotlin.jvm.functions.Function1 callback) {
        kotlin.Lazy lazyValue = DeviceUtils.primaryLazy;
        SharedPreferences sharedPreferences = AppSettings.prefs;
        if (sharedPreferences == null) {
            sharedPreferences = null;
        }
        // Saved choices are stored as floats and widened to double. When nothing is saved, the
        // defaults are 0 and 40.
        double oldFirst  = DeviceUtils.getFloatSafe(sharedPreferences, "zero60customFirst", 0.0f);
        SharedPreferences sharedPreferences2 = AppSettings.prefs;
        double v2 = DeviceUtils.getFloatSafe(sharedPreferences2 != null ? sharedPreferences2 : null, "zero60customSecond", 40.0f);

        // two spinners side by side: start speed and end speed
        LinearLayout zero60Layout = new LinearLayout(parent);
        // -2 is WRAP_CONTENT, orientation 0 is horizontal, and gravity 1 centres the spinners
        // horizontally.
        zero60Layout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        zero60Layout.setOrientation(0);
        zero60Layout.setGravity(1);

        final Spinner zero60Spinner1 = new Spinner(parent);
        zero60Spinner1.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        zero60Spinner1.setMinimumWidth(parent.getResources().getDimensionPixelSize(R.dimen.margin_large) * 3);
        Double[] lst  = {0.0d, 20.0d, 40.0d, 60.0d, 80.0d};
        final ArrayAdapter<Double> adapt = new ArrayAdapter(parent, android.R.layout.simple_spinner_item, lst);
        adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zero60Spinner1.setAdapter(adapt);
        // getPosition matches by equals on the boxed Double, so only a saved value exactly in the
        // list is found. Otherwise it returns -1 and the first entry, 0, is selected.
        int iPos = adapt.getPosition(oldFirst);
        zero60Spinner1.setSelection(iPos < 0 ? 0 : iPos);
        zero60Layout.addView(zero60Spinner1);

        final Spinner zero60Spinner2 = new Spinner(parent);
        zero60Spinner2.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        zero60Spinner2.setMinimumWidth(zero60Spinner1.getMinimumWidth());
        // The margin is set on the params object already attached to the spinner, before the
        // spinner is added to the layout.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) zero60Spinner2.getLayoutParams();
        lp.leftMargin = parent.getResources().getDimensionPixelSize(R.dimen.margin_large);
        Double[] lst2  = {20.0d, 40.0d, 60.0d, 80.0d, 100.0d};
        final ArrayAdapter adapt2 = new ArrayAdapter(parent, android.R.layout.simple_spinner_item, lst2);
        adapt2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zero60Spinner2.setAdapter(adapt2);
        int iPos2 = adapt2.getPosition(v2);
        // An unmatched end speed falls back to index 1, which is 40, the same as the default. For
        // example, a saved 50 selects 40.
        zero60Spinner2.setSelection(iPos2 < 0 ? 1 : iPos2);
        zero60Layout.addView(zero60Spinner2);

        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(parent).setView(zero60Layout);
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogClickListener(callback));
        // The OK listener receives both spinners and their adapters along with the callback, while
        // cancel receives only the callback.
        dialogBuilder.setPositiveButton(android.R.string.ok, new EmptyBlock(adapt, zero60Spinner1, adapt2, zero60Spinner2, callback)).show();

    }


    public static kotlin.Triple[] getSpeedSteps() {
        return AppSettings.useMiles ? imperialSpeedSteps : metricSpeedSteps;
    }

    /**
     * A record found in BikeCatalog.fieldsByLabel under AppSettings.selectedBike takes precedence
     * over the argument. Otherwise the source records of the bike that BikeCatalog.forMac returns
     * decide.
     */
    public static Record pickWheel(String selectedBikeId) {
        String selectedBike = AppSettings.selectedBike;
        Record record = (selectedBike == null || selectedBike.length() == 0) ? null : (Record) BikeCatalog.fieldsByLabel.get(AppSettings.selectedBike);
        if (record != null) {
            return record;
        }
        Record wheelRear = Known.abs608_23_16_rearWheel;
        Record[] bikeTypeChannels = BikeCatalog.forMac(selectedBikeId).sourceRecords;
        // A bike listing the rear wheel record maps to ChannelCatalog.rearWheelSpeed rather than
        // to that record. One with only the front record gets the front record itself, and one
        // with neither gets ChannelCatalog.fallbackSpeed.
        if (kotlin.collections.ArraysKt.contains(bikeTypeChannels, wheelRear)) {
            return ChannelCatalog.rearWheelSpeed;
        }
        Record wheelFront = Known.abs608_7_16_frontWheel;
        return !kotlin.collections.ArraysKt.contains(bikeTypeChannels, wheelFront) ? ChannelCatalog.fallbackSpeed : wheelFront;
    }

    public static List buildSourceList(String selectedBikeId) {
        int i = TripViewModel.maxPointsPerChunk;
        // The four names are GPS, the front and rear wheel tags with the bike prefix, and the
        // picked wheel record's name, which may repeat one of the others.
        String[] strArr = {"gps:1", StringUtils.concat("bike:", Known.abs608_7_16_frontWheel.tag), StringUtils.concat("bike:", Known.abs608_23_16_rearWheel.tag), ChannelNames.nameOf(pickWheel(selectedBikeId))};
        // The caller receives only the second of the lists that ChannelNames.split returns.
        List[] strLists = ChannelNames.split(kotlin.collections.CollectionsKt.mutableListOf(strArr));
        return strLists[1];
    }
}
