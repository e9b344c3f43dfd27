package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** How long the trip map keeps a downloaded tile, from the tile server's Cache-Control header. */
public class CacheControlParserTest {
    private final CacheControlParser parser = new CacheControlParser(0, 0);

    @Test
    public void readsMaxAgeFromAnyDirectiveAndNothingElse() {
        assertEquals(Long.valueOf(3600), parser.getHttpCacheControlDuration("public, max-age=3600"));
        assertEquals(Long.valueOf(60), parser.getHttpCacheControlDuration("max-age=60,no-transform"));
        assertNull(parser.getHttpCacheControlDuration("no-cache"));
        assertNull(parser.getHttpCacheControlDuration(""));
        assertNull(parser.getHttpCacheControlDuration(null));
    }
}
