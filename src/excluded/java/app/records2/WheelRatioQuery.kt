package app.records2

import app.records.Record
import com.pelderex.vespasnoop.bikes.known.Known
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.withContext

object WheelRatioQuery
{
    @JvmStatic
    suspend fun get(): List<RecordField>
    {
        val f = Known.ecu384_47_16_wheelRatio
        val sql = "select time,${f.name} from rec_bike"
        val params = mutableListOf<String>()
        // Rows with a zero ratio are left out.
        params.add("${f.name}!=0")

        val whereClause = sql.plus(
            " where " + params.joinToString(
                prefix = "",
                postfix = "",
                separator = " and "
            )
        )

        // Grouping by the ratio gives one row per distinct value, newest first.
        val finalSql = "$whereClause group by ${f.name} order by time desc"
        // No bound parameters, since the filter is written into the SQL.
        val params2 = emptyArray<String>()

        val list = withContext(DB.dispatcher) {
            DB.query(
                sql = finalSql,
                params = params2,
                converter = { Record(it) },
                include = ArrayList<RecordField>()
            )
        }

        return list
    }

}
