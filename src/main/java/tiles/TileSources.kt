package tiles

import app.ads.MapboxStyle
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.TileSourceFactory

/**
 * The map styles of the trip screen (pref "mapType": 0 standard, 1 satellite, 2 topo).
 */
object TileSources {
    @JvmField
    val standard: ITileSource = TileSourceFactory.MAPNIK

    @JvmField
    val satellite: ITileSource = MapboxStyle.MAPBOX_SATELLITE

    @JvmField
    val topo: ITileSource = MapboxStyle.MAPBOX_CONTOUR
}
