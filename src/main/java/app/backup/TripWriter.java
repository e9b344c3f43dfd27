package app.backup;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;

import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.repos.entities.RecTrip;

/**
 * Room insert adapters of the recording DAO (TripRenderer), one per kind: 0 rec_trip, 1 rec_tpms,
 * 2 reminder, 3 service. An id of 0 is bound through nullif, so SQLite assigns a new one. The trip's
 * cache and extras go in as the JSON that TripStore.saveTrip wrote into cacheJson and extrasJson.
 */
public final class TripWriter extends EntityInsertionAdapter {
    public final int kind;

    public TripWriter(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT OR ABORT INTO `rec_trip` (`id`,`time`,`cache`,`extras`) VALUES (nullif(?, 0),?,?,?)";
            case 1:
                return "INSERT OR ABORT INTO `rec_tpms` (`id`,`trip_id`,`time`,`wheel`,`pressure`,`temp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 2:
                return "INSERT OR ABORT INTO `reminder` (`id`,`enabled`,`notiDoneT`,`notiDoneO`,`timeNext`,`odoNext`,`timeDid`,`odoDid`,`title`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `service` (`id`,`time`,`odo`,`title`,`notes`) VALUES (nullif(?, 0),?,?,?,?)";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        bindEntity(this.kind, statement, entity);
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String text) {
        if (text == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, text);
        }
    }

    /** Binds every column of the entity in table order, from index 1; update adapters reuse it. */
    static void bindEntity(int kind, SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0: {
                RecTrip trip = (RecTrip) entity;
                statement.bindLong(1, trip.tripId);
                statement.bindLong(2, trip.timestamp);
                bindText(statement, 3, trip.cacheJson);
                bindText(statement, 4, trip.extrasJson);
                return;
            }
            case 1: {
                RecTpms tpms = (RecTpms) entity;
                statement.bindLong(1, tpms.id);
                statement.bindLong(2, tpms.tripId);
                statement.bindLong(3, tpms.time);
                statement.bindLong(4, tpms.wheel);
                statement.bindDouble(5, tpms.pressure);
                statement.bindDouble(6, tpms.temp);
                return;
            }
            case 2: {
                ServiceReminder reminder = (ServiceReminder) entity;
                statement.bindLong(1, reminder.id);
                statement.bindLong(2, reminder.enabled ? 1 : 0);
                statement.bindLong(3, reminder.lastAlertTime);
                statement.bindLong(4, reminder.lastAlertOdometer);
                statement.bindLong(5, reminder.dueDate);
                statement.bindLong(6, reminder.dueOdometer);
                statement.bindLong(7, reminder.intervalTime);
                statement.bindLong(8, reminder.intervalDistance);
                statement.bindString(9, reminder.title);
                statement.bindString(10, reminder.notes);
                return;
            }
            default: {
                ServiceLogEntry service = (ServiceLogEntry) entity;
                statement.bindLong(1, service.id);
                statement.bindLong(2, service.date);
                statement.bindLong(3, service.odometer);
                statement.bindString(4, service.title);
                statement.bindString(5, service.notes);
            }
        }
    }
}
