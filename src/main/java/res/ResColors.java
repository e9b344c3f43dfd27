package res;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/** Colour resources as ARGB values, with the app's theme-independent colours. */
public final class ResColors {
    public static int get(Resources resources, int colorRes) {
        return ResourcesCompat.getColor(resources, colorRes, null);
    }
}
