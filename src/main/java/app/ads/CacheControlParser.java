/*
 * A tile cache policy that reads the max-age seconds from a Cache-Control header value.
 */
package app.ads;

import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;

import java.util.Iterator;

public final class CacheControlParser extends TileSourcePolicy {
    @Override
    public final Long getHttpCacheControlDuration(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            // Splits on commas and returns the number after the first "max-age=". For "public,
            // max-age=3600" the second segment is " max-age=3600", index 1 plus 8 gives 9, and the
            // result is 3600. Null, empty or no max-age returns null. A non-numeric or
            // space-trailed value throws NumberFormatException, which is caught and also gives
            // null.
            Iterable iterable = kotlin.text.StringsKt.split(str, new String[]{","}, false, 0);
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                CharSequence charSequence = (CharSequence) it.next();
                int index = kotlin.text.StringsKt.indexOf(charSequence, "max-age=", 0, false);
                if (index >= 0) {
                    index += 8;
                    int end = charSequence.length();
                    return Long.parseLong(charSequence.toString().substring(index, end));
                }
            }
        } catch (Exception e) {
            org.osmdroid.config.Configuration.getInstance().getClass();
        }
        return null;
    }

    /**
     * Both values pass straight to TileSourcePolicy; MapboxStyle uses 0 and 0.
     */
    public CacheControlParser(int first, int second) {
        super(first, second);
    }
}
