package bikes

import app.records.Record
import app.records.RecordSet
import bike.model.ecu.BikeCatalog

/** The catalogue of the bikes' channels (BikeCatalog) under the trip screen's names. */
object BikeRegistry {
    /** Every channel by its tag. */
    @Suppress("UNCHECKED_CAST")
    val byKey: Map<String, Record> get() = BikeCatalog.fieldsByLabel as Map<String, Record>

    val allChannels: Collection<Record> get() = byKey.values

    /** The channels of the bike with [mac] (of the selected bike for none). */
    fun forMac(mac: String?): RecordSet = BikeCatalog.forMac(mac)
}
