/*
 * Room Migration whose SQL is chosen by a third constructor value rather than by the start and end
 * versions, so one class covers several schema steps. Value 0 runs no SQL and only sets
 * DB.migrated. Values 1 to 4 add trip columns and the TPMS table, rebuild trips, rebuild GPS and
 * TPMS, and create the service table, and any other value creates the reminder table. Rebuilds
 * follow SQLite's create, copy, drop, rename pattern because ALTER TABLE cannot change existing
 * column definitions.
 */
package app.backup;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelderex.vespasnoop.repos.db.DB;

public final class DatabaseMigration extends Migration {
    /**
     * Selects the switch case; any value outside 0 to 4, negatives included, falls to the reminder
     * step.
     */
    public final int version;

    public DatabaseMigration(int i, int i2, int i3) {
        // i and i2 are the start and end schema versions Room matches against; i3 only picks the
        // SQL.
        super(i, i2);
        version = i3;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        switch (this.version) {
            case 0:
                DB.migrated = true;
                break;
            case 1:
                // The default '""' stores a two-character string of double quotes in existing
                // rows; ADD COLUMN has no IF NOT EXISTS, so running this on a table that already
                // has the columns throws.
                for (String sql : new String[]{"ALTER TABLE `rec_trip` ADD COLUMN `cache` TEXT NOT NULL DEFAULT '\"\"'", "ALTER TABLE `rec_trip` ADD COLUMN `extras` TEXT NOT NULL DEFAULT '\"\"'", "CREATE TABLE IF NOT EXISTS `rec_tpms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `wheel` INTEGER NOT NULL, `pressure` REAL NOT NULL, `temp` REAL NOT NULL)", "CREATE INDEX IF NOT EXISTS `index_rec_tpms_trip_id` ON `rec_tpms` (`trip_id`)"}) db.execSQL(sql);
                break;
            case 2:
                // The copy lists only id, cache and extras, so existing rows get time 0 from the
                // new default and any other old column is dropped; DROP must come before RENAME or
                // the name is still taken.
                for (String sql : new String[]{"CREATE TABLE IF NOT EXISTS `_new_rec_trip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, `cache` TEXT NOT NULL DEFAULT '\"\"', `extras` TEXT NOT NULL DEFAULT '\"\"')", "INSERT INTO `_new_rec_trip` (`id`,`cache`,`extras`) SELECT `id`,`cache`,`extras` FROM `rec_trip`", "DROP TABLE `rec_trip`", "ALTER TABLE `_new_rec_trip` RENAME TO `rec_trip`"}) db.execSQL(sql);
                // Dropping the old table also drops its indexes, so the time index is created only
                // after the rename.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_rec_trip_time` ON `rec_trip` (`time`)");
                break;
            case 3:
                for (String sql : new String[]{"CREATE TABLE IF NOT EXISTS `_new_rec_gps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `speed` REAL NOT NULL, `altitude` REAL NOT NULL)", "INSERT INTO `_new_rec_gps` (`id`,`trip_id`,`time`,`lat`,`lon`,`speed`,`altitude`) SELECT `id`,`trip_id`,`time`,`lat`,`lon`,`speed`,`altitude` FROM `rec_gps`", "DROP TABLE `rec_gps`", "ALTER TABLE `_new_rec_gps` RENAME TO `rec_gps`"}) db.execSQL(sql);
                // GPS indexes are recreated right after its rename, then TPMS starts the same
                // rebuild with every column copied.
                for (String sql : new String[]{"CREATE INDEX IF NOT EXISTS `index_rec_gps_trip_id` ON `rec_gps` (`trip_id`)", "CREATE INDEX IF NOT EXISTS `index_rec_gps_time` ON `rec_gps` (`time`)", "CREATE TABLE IF NOT EXISTS `_new_rec_tpms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `wheel` INTEGER NOT NULL, `pressure` REAL NOT NULL, `temp` REAL NOT NULL)", "INSERT INTO `_new_rec_tpms` (`id`,`trip_id`,`time`,`wheel`,`pressure`,`temp`) SELECT `id`,`trip_id`,`time`,`wheel`,`pressure`,`temp` FROM `rec_tpms`"}) db.execSQL(sql);
                for (String sql : new String[]{"DROP TABLE `rec_tpms`", "ALTER TABLE `_new_rec_tpms` RENAME TO `rec_tpms`", "CREATE INDEX IF NOT EXISTS `index_rec_tpms_trip_id` ON `rec_tpms` (`trip_id`)", "CREATE INDEX IF NOT EXISTS `index_rec_tpms_time` ON `rec_tpms` (`time`)"}) db.execSQL(sql);
                break;
            case 4:
                // IF NOT EXISTS on every statement lets this step run again without error if the
                // table or indexes already exist.
                for (String sql : new String[]{"CREATE TABLE IF NOT EXISTS `service` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `odo` INTEGER NOT NULL, `title` TEXT NOT NULL, `notes` TEXT NOT NULL)", "CREATE INDEX IF NOT EXISTS `index_service_time` ON `service` (`time`)", "CREATE INDEX IF NOT EXISTS `index_service_odo` ON `service` (`odo`)", "CREATE INDEX IF NOT EXISTS `index_service_title` ON `service` (`title`)"}) db.execSQL(sql);
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_service_notes` ON `service` (`notes`)");
                break;
            default:
                for (String sql : new String[]{"CREATE TABLE IF NOT EXISTS `reminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `enabled` INTEGER NOT NULL, `notiDoneT` INTEGER NOT NULL, `notiDoneO` INTEGER NOT NULL, `timeNext` INTEGER NOT NULL, `odoNext` INTEGER NOT NULL, `timeDid` INTEGER NOT NULL, `odoDid` INTEGER NOT NULL, `title` TEXT NOT NULL, `notes` TEXT NOT NULL)", "CREATE INDEX IF NOT EXISTS `index_reminder_timeNext` ON `reminder` (`timeNext`)", "CREATE INDEX IF NOT EXISTS `index_reminder_odoNext` ON `reminder` (`odoNext`)", "CREATE INDEX IF NOT EXISTS `index_reminder_timeDid` ON `reminder` (`timeDid`)"}) db.execSQL(sql);
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_odoDid` ON `reminder` (`odoDid`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_title` ON `reminder` (`title`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_notes` ON `reminder` (`notes`)");
                break;
        }
    }
}
