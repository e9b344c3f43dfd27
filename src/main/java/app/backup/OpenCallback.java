package app.backup;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelderex.vespasnoop.repos.db.DB;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's delegate for the recordings database: the Room tables rec_trip, rec_tpms, service and
 * reminder (rec_gps and rec_bike are kept by DbOps and the record stores). The schema is the one
 * the auto-migrations 1 to 6 build; version 7 is the step DbOps adds (DatabaseMigration 6 to 7,
 * which changes no table).
 * createAllTables gives each table its final form of the DatabaseMigration steps, and
 * onValidateSchema checks the same columns and indexes after a migration.
 */
public final class OpenCallback extends RoomOpenHelper.Delegate {
    public final DB db;

    public OpenCallback(DB db) {
        super(7);
        this.db = db;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `rec_trip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, `cache` TEXT NOT NULL DEFAULT '\"\"', `extras` TEXT NOT NULL DEFAULT '\"\"')");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_rec_trip_time` ON `rec_trip` (`time`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `rec_tpms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `wheel` INTEGER NOT NULL, `pressure` REAL NOT NULL, `temp` REAL NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_rec_tpms_trip_id` ON `rec_tpms` (`trip_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_rec_tpms_time` ON `rec_tpms` (`time`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `service` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `odo` INTEGER NOT NULL, `title` TEXT NOT NULL, `notes` TEXT NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_service_time` ON `service` (`time`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_service_odo` ON `service` (`odo`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_service_title` ON `service` (`title`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_service_notes` ON `service` (`notes`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `reminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `enabled` INTEGER NOT NULL, `notiDoneT` INTEGER NOT NULL, `notiDoneO` INTEGER NOT NULL, `timeNext` INTEGER NOT NULL, `odoNext` INTEGER NOT NULL, `timeDid` INTEGER NOT NULL, `odoDid` INTEGER NOT NULL, `title` TEXT NOT NULL, `notes` TEXT NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_timeNext` ON `reminder` (`timeNext`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_odoNext` ON `reminder` (`odoNext`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_timeDid` ON `reminder` (`timeDid`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_odoDid` ON `reminder` (`odoDid`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_title` ON `reminder` (`title`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_notes` ON `reminder` (`notes`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '182cc85cc58f370626da5fb751e71800')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS `rec_trip`");
        database.execSQL("DROP TABLE IF EXISTS `rec_tpms`");
        database.execSQL("DROP TABLE IF EXISTS `service`");
        database.execSQL("DROP TABLE IF EXISTS `reminder`");
        this.db.onTablesDropped(database);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase database) {
        this.db.onDatabaseCreated(database);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase database) {
        this.db.onDatabaseOpened(database);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase database) {
        DBUtil.dropFtsSyncTriggers(database);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase database) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        HashMap<String, TableInfo.Column> tripColumns = new HashMap<>(4);
        tripColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        tripColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        tripColumns.put("cache", new TableInfo.Column("cache", "TEXT", true, 0, "'\"\"'", TableInfo.CREATED_FROM_ENTITY));
        tripColumns.put("extras", new TableInfo.Column("extras", "TEXT", true, 0, "'\"\"'", TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.Index> tripIndices = new HashSet<>(1);
        tripIndices.add(index("index_rec_trip_time", "time"));
        RoomOpenHelper.ValidationResult result = check(database, new TableInfo("rec_trip", tripColumns, new HashSet<>(0), tripIndices), "RecTrip");
        if (!result.isValid) {
            return result;
        }
        HashMap<String, TableInfo.Column> tpmsColumns = new HashMap<>(6);
        tpmsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        tpmsColumns.put("trip_id", new TableInfo.Column("trip_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        tpmsColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        tpmsColumns.put("wheel", new TableInfo.Column("wheel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        tpmsColumns.put("pressure", new TableInfo.Column("pressure", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        tpmsColumns.put("temp", new TableInfo.Column("temp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.Index> tpmsIndices = new HashSet<>(2);
        tpmsIndices.add(index("index_rec_tpms_trip_id", "trip_id"));
        tpmsIndices.add(index("index_rec_tpms_time", "time"));
        result = check(database, new TableInfo("rec_tpms", tpmsColumns, new HashSet<>(0), tpmsIndices), "RecTpms");
        if (!result.isValid) {
            return result;
        }
        HashMap<String, TableInfo.Column> serviceColumns = new HashMap<>(5);
        serviceColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        serviceColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        serviceColumns.put("odo", new TableInfo.Column("odo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        serviceColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        serviceColumns.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.Index> serviceIndices = new HashSet<>(4);
        for (String column : new String[]{"time", "odo", "title", "notes"}) {
            serviceIndices.add(index("index_service_" + column, column));
        }
        result = check(database, new TableInfo("service", serviceColumns, new HashSet<>(0), serviceIndices), "ServiceLogEntry");
        if (!result.isValid) {
            return result;
        }
        HashMap<String, TableInfo.Column> reminderColumns = new HashMap<>(10);
        reminderColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String column : new String[]{"enabled", "notiDoneT", "notiDoneO", "timeNext", "odoNext", "timeDid", "odoDid"}) {
            reminderColumns.put(column, new TableInfo.Column(column, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        reminderColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        reminderColumns.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.Index> reminderIndices = new HashSet<>(6);
        for (String column : new String[]{"timeNext", "odoNext", "timeDid", "odoDid", "title", "notes"}) {
            reminderIndices.add(index("index_reminder_" + column, column));
        }
        return check(database, new TableInfo("reminder", reminderColumns, new HashSet<>(0), reminderIndices), "ServiceReminder");
    }

    private static TableInfo.Index index(String name, String column) {
        return new TableInfo.Index(name, false, Arrays.asList(column), Arrays.asList("ASC"));
    }

    /** Compares the expected table with what SQLite reports; a mismatch names both. */
    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase database, TableInfo expected, String entity) {
        TableInfo found = TableInfo.read(database, expected.name);
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + entity + ").\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
