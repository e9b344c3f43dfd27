package app.ads;

import http.HeaderParser;

import java.util.Iterator;

public final class CacheControlParser extends HeaderParser {
    @Override
    public final Long parseMaxAge(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            Iterable iterable = text.StringsKt.split(str, new String[]{","});
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                CharSequence charSequence = (CharSequence) it.next();
                int index = text.StringsKt.indexOf(charSequence, "max-age=", 0, false, 6);
                if (index >= 0) {
                    index += 8;
                    int end = charSequence.length();
                    return Long.parseLong(charSequence.toString().substring(index, end));
                }
            }
        } catch (Exception e) {
            // Any parse failure falls through to the null below.
            logging.ChannelNames.get().getClass();
        }
        return null;
    }

    public CacheControlParser(int first, int second) {
        super(first, second);
    }
}
