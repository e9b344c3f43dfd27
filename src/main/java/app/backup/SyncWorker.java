package app.backup;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;

import com.pelderex.vespasnoop.repos.entities.RecTrip;

/**
 * Room update and delete adapters of the recording DAO (TripRenderer), matched by id: 0 updates a
 * rec_trip row, 1 a reminder, 2 a service; 3 deletes a reminder, 4 a service.
 */
public final class SyncWorker extends EntityDeletionOrUpdateAdapter {
    public final int kind;

    public SyncWorker(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE OR ABORT `rec_trip` SET `id` = ?,`time` = ?,`cache` = ?,`extras` = ? WHERE `id` = ?";
            case 1:
                return "UPDATE OR ABORT `reminder` SET `id` = ?,`enabled` = ?,`notiDoneT` = ?,`notiDoneO` = ?,`timeNext` = ?,`odoNext` = ?,`timeDid` = ?,`odoDid` = ?,`title` = ?,`notes` = ? WHERE `id` = ?";
            case 2:
                return "UPDATE OR ABORT `service` SET `id` = ?,`time` = ?,`odo` = ?,`title` = ?,`notes` = ? WHERE `id` = ?";
            case 3:
                return "DELETE FROM `reminder` WHERE `id` = ?";
            default:
                return "DELETE FROM `service` WHERE `id` = ?";
        }
    }

    /** Public, so the stores can bind a statement they acquired themselves. */
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0:
                TripWriter.bindEntity(0, statement, entity);
                statement.bindLong(5, ((RecTrip) entity).tripId);
                return;
            case 1:
                TripWriter.bindEntity(2, statement, entity);
                statement.bindLong(11, ((ServiceReminder) entity).id);
                return;
            case 2:
                TripWriter.bindEntity(3, statement, entity);
                statement.bindLong(6, ((ServiceLogEntry) entity).id);
                return;
            case 3:
                statement.bindLong(1, ((ServiceReminder) entity).id);
                return;
            default:
                statement.bindLong(1, ((ServiceLogEntry) entity).id);
        }
    }
}
