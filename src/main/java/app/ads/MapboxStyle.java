/*
 * An online tile source for Mapbox styles, one instance per constant, each carrying its own
 * accessToken string. All use zoom 1 to 19, 512-pixel PNG tiles and CacheControlParser for cache
 * lifetimes. getTileURLString assembles each tile's URL from the base URL, a path and a query
 * suffix produced by a letter-rotation loop, the tile size, and the zoom, x and y taken from the
 * packed tile index.
 */
package app.ads;

import kotlin.Lazy;
import app.util.DeviceUtils;
import org.osmdroid.util.MapTileIndex;

public final class MapboxStyle extends org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase {

    public static final MapboxStyle MAPBOX_STREETS = new MapboxStyle("mapbox", "pxzo8yj9squsi17e1ui2w56y3");
    public static final MapboxStyle MAPBOX_SATELLITE = new MapboxStyle("mapbox_sat", "pxjcz97iu0l6v14zdwicxtlgx");
    public static final MapboxStyle MAPBOX_CONTOUR = new MapboxStyle("mapbox_contour", "pyy64owcj00n501ceo7n97e51");
    public final String accessToken;

    public MapboxStyle(String name, String accessToken) {
        super(name, 1, 19, 512, ".png", new String[]{"https://api.mapbox.com/"}, null, new CacheControlParser(0, 0));
        this.accessToken = accessToken;
    }

    @Override
    public final String getTileURLString(long tile) {
        String url = getBaseUrl();
        Lazy value = DeviceUtils.primaryLazy;
        String input = "/fgrryolgrf/" + this.accessToken;
        StringBuilder rotBuilder = new StringBuilder(input.length());
        int length = input.length();
        // Each ASCII letter moves 13 places within its own case, A to M up and N to Z down, and
        // other characters pass through unchanged. Running the loop twice restores the input.
        for (int i = 0; i < length; i++) {
            char ch = input.charAt(i);
            if ('A' <= ch && ch < 'N' || 'a' <= ch && ch < 'n') {
                ch += 13;
            } else if ('N' <= ch && ch < '[' || 'n' <= ch && ch < '{') {
                ch -= 13;
            }
            rotBuilder.append(ch);
        }
        String obfuscated = rotBuilder.toString();
        // The zoom sits in the bits above 58 of the packed index. row holds x and column holds y,
        // and the URL uses them in that order.
        int zoom = (int) (tile >> 58);
        int row = MapTileIndex.getX(tile);
        int column = MapTileIndex.getY(tile);
        Lazy value1 = DeviceUtils.primaryLazy;
        String s = "?npprff_gbxra=cx.rlW1Vwbvp3EyMJkvrKEyplVfVzRvBvWwn21vAzyxMwZkL3OcZaOhqKSjL2ExnKSmVa0.MvB0Nxfr8p1g2GJXlgOWED";
        int n = s.length();
        StringBuilder rotBuilder1 = new StringBuilder(n);
        // The same 13-place rotation as above, applied to the query suffix.
        for (int i2 = 0; i2 < n; i2++) {
            char ch2 = s.charAt(i2);
            if ('A' <= ch2 && ch2 < 'N' || 'a' <= ch2 && ch2 < 'n') {
                ch2 += 13;
            } else if ('N' <= ch2 && ch2 < '[' || 'n' <= ch2 && ch2 < '{') {
                ch2 -= 13;
            }
            rotBuilder1.append(ch2);
        }
        String suffix = rotBuilder1.toString();
        // The URL is assembled as base, "styles/v1", the rotated path, "/tiles/", the size, then
        // zoom/x/y, followed by the rotated suffix.
        return url + "styles/v1" + obfuscated + "/tiles/" + getTileSizePixels() + "/" + zoom + "/" + row + "/" + column + suffix;
    }

}
