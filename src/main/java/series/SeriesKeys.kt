package series

/**
 * Series keys name their source by prefix: "gps:<kind>", "bike:<channel key>", "tpms:<wheel>:<kind>"
 * and "calc:<calc key>".
 */
object SeriesKeys {
    const val GPS = 0
    const val BIKE = 1
    const val TPMS = 2
    const val CALC = 3

    /**
     * Splits [keys] by source: index 0 gps, 1 bike, 2 tpms, 3 calc. Empty keys and keys with an
     * unknown prefix are left out; each list keeps the order of [keys].
     */
    @JvmStatic
    fun byType(keys: List<String?>): MutableList<List<String>> {
        val groups = List(4) { ArrayList<String>() }
        for (key in keys) {
            if (key == null) continue
            when {
                key.startsWith("gps:") -> groups[GPS].add(key)
                key.startsWith("bike:") -> groups[BIKE].add(key)
                key.startsWith("tpms:") -> groups[TPMS].add(key)
                key.startsWith("calc:") -> groups[CALC].add(key)
            }
        }
        return groups.toMutableList<List<String>>()
    }
}
