/*
 * Lists stored wheel-ratio readings as text lines. Each line holds a row's date and its decoded
 * value. The query selects time and the ratio column from rec_bike, skips zero values, groups by
 * the ratio and orders by time descending. It runs on DB.dispatcher, and each row is turned into
 * "date  value".
 */
package app.records2

import app.backup.DbOps
import app.util.IoUtils
import com.pelderex.vespasnoop.bikes.known.Known
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.withContext
import java.util.Date

object WheelRatioQuery
{
    @JvmStatic
    suspend fun get(): List<String>
    {
        // The field's tag names the column. Its value and scale decode the raw integer.
        val f = Known.ecu384_47_16_wheelRatio
        val sql = "select time,${f.tag} from rec_bike"
        val params = mutableListOf<String>()
        // Excludes rows where the ratio is stored as zero.
        params.add("${f.tag}!=0")

        val whereClause = sql.plus(
            " where " + params.joinToString(
                prefix = "",
                postfix = "",
                separator = " and "
            )
        )

        // Grouping gives at most one row per distinct ratio value.
        val finalSql = "$whereClause group by ${f.tag} order by time desc"
        // The query has no bound arguments.
        val params2 = emptyArray<String>()

        val list = withContext(DB.dispatcher) {
            // One line per row: its time and the ratio decoded like any channel value.
            val cursor = DbOps.queryCursor(finalSql, params2)
            val rows = ArrayList<String>()
            while (cursor.moveToNext()) {
                // The decoded value is raw times value plus scale. Raw 3 with value 2 and scale 1
                // gives 7.
                rows.add(Date(cursor.getLong(0)).toString() + "  " + (cursor.getInt(1) * f.value + f.scale))
            }
            // The cursor is closed once every row has been read.
            IoUtils.closeQuietly(cursor)
            rows
        }

        return list
    }

}
