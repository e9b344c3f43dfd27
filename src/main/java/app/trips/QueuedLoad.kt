package app.trips

import app.records.Record
import com.pelderex.vespasnoop.repos.entities.RecBikeLite

/**
 * One finished bike record read, waiting in TripViewModel.jobQueue until TripDataProcessor merges
 * it (BikeTripSync queues it, TripViewModel.processNextQueued takes it as loadResult).
 *
 * columns are the channels read, names their series keys ("bike:<tag>") in the same order, limits
 * one {min, max} slot per column (null until a value was seen), fields the columns of the select
 * and rows the records read.
 */
class QueuedLoad(
    @JvmField val columns: Array<Record>,
    @JvmField val limits: ArrayList<DoubleArray?>,
    @JvmField val names: ArrayList<String>,
    @JvmField val fields: ArrayList<*>,
    @JvmField val rows: ArrayList<RecBikeLite>
)
