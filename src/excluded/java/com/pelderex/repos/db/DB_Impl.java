/*
 * Defines a Room database over three tables: rec_trip, rec_gps and rec_tpms. createOpenHelper
 * wraps a RoomOpenHelper delegate that is tied to schema version 3. That delegate creates the
 * tables, checks the live schema against the expected column and index layout, drops the tables on
 * a destructive migration, and passes lifecycle events on to any registered callbacks. The
 * invalidation tracker watches the same three table names. recDao hands out one shared RecDao,
 * built lazily on first use.
 */
package com.pelderex.repos.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.core.repos.dao.Migration1;
import app.core.repos.dao.Migration2;
import app.core.repos.dao.RecDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DB_Impl extends DB {
    /**
     * Written only inside the synchronized block in recDao(). The field is volatile so that the
     * unlocked fast-path read sees a fully constructed instance.
     */
    public volatile RecDao _recDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(3) carries the schema version. The first of the two trailing strings must equal
        // the identity hash that createAllTables writes into room_master_table. RoomOpenHelper
        // compares the stored value against these to detect a schema that no longer matches.
        SupportSQLiteOpenHelper supportSQLiteOpenHelperCreate = databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each DROP uses IF EXISTS, so a partly created database can still be cleared. The
                // callbacks are told about the destructive migration only after all three drops
                // have run.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rec_trip`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rec_gps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rec_tpms`");
                // mCallbacks is null when no callbacks were registered, so every callback loop in
                // this delegate guards against null first.
                if (DB_Impl.this.mCallbacks != null) {
                    int size = DB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        DB_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (DB_Impl.this.mCallbacks != null) {
                    int size = DB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        DB_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set and the invalidation tracker is initialised before any callback
                // runs. Callbacks therefore always see a database that is open and already being
                // tracked.
                DB_Impl.this.mDatabase = supportSQLiteDatabase;
                DB_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (DB_Impl.this.mCallbacks != null) {
                    int size = DB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        DB_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The default for cache and extras is the SQL literal '""', which is a
                // two-character string of double quotes. The Column defaults in onValidateSchema
                // must match this text exactly, or validation fails.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rec_trip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, `cache` TEXT NOT NULL DEFAULT '\"\"', `extras` TEXT NOT NULL DEFAULT '\"\"')");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_rec_trip_time` ON `rec_trip` (`time`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rec_gps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `speed` REAL NOT NULL, `altitude` REAL NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_rec_gps_trip_id` ON `rec_gps` (`trip_id`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rec_tpms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `wheel` INTEGER NOT NULL, `pressure` REAL NOT NULL, `temp` REAL NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_rec_tpms_trip_id` ON `rec_tpms` (`trip_id`)");
                // Row id 42 holds the identity hash. If this value is changed without changing the
                // matching constructor argument, the next open will report a schema mismatch.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2e082e945235c45456e3b6e4e7c88f21')");
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs once before any migration step, so that FTS sync triggers cannot fire while
                // migrations are rewriting tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Column arguments are: name, type, not-null flag, primary key position, default
                // text and origin. A position of 1 marks id as the only key column, and 0 means
                // the column is not part of the key.
                HashMap hashMap = new HashMap(4);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 0, "0", 1));
                hashMap.put("cache", new TableInfo.Column("cache", "TEXT", true, 0, "'\"\"'", 1));
                hashMap.put("extras", new TableInfo.Column("extras", "TEXT", true, 0, "'\"\"'", 1));
                // The first set is the expected foreign keys (none), and the second set is the
                // expected indices. Both sets are compared along with the columns.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                hashSet2.add(new TableInfo.Index("index_rec_trip_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                TableInfo tableInfo = new TableInfo("rec_trip", hashMap, hashSet, hashSet2);
                // Reads the table's actual schema from the open database. The method returns on
                // the first table that differs, in the order rec_trip, rec_gps, rec_tpms, so the
                // message names just that one table.
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "rec_trip");
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "rec_trip(com.pelderex.repos.entities.RecTrip).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                // rec_gps has no column defaults, so every Column's default is null, matching the
                // CREATE statement.
                HashMap hashMap2 = new HashMap(7);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("trip_id", new TableInfo.Column("trip_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                hashMap2.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                hashMap2.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, 1));
                hashMap2.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
                hashMap2.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(1);
                hashSet4.add(new TableInfo.Index("index_rec_gps_trip_id", false, Arrays.asList("trip_id"), Arrays.asList("ASC")));
                TableInfo tableInfo2 = new TableInfo("rec_gps", hashMap2, hashSet3, hashSet4);
                TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "rec_gps");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "rec_gps(com.pelderex.repos.entities.RecGps).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                // rec_tpms follows the same pattern. trip_id is indexed but declared with no
                // foreign key, so the expected foreign-key set stays empty.
                HashMap hashMap3 = new HashMap(6);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("trip_id", new TableInfo.Column("trip_id", "INTEGER", true, 0, null, 1));
                hashMap3.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                hashMap3.put("wheel", new TableInfo.Column("wheel", "INTEGER", true, 0, null, 1));
                hashMap3.put("pressure", new TableInfo.Column("pressure", "REAL", true, 0, null, 1));
                hashMap3.put("temp", new TableInfo.Column("temp", "REAL", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(1);
                hashSet6.add(new TableInfo.Index("index_rec_tpms_trip_id", false, Arrays.asList("trip_id"), Arrays.asList("ASC")));
                TableInfo tableInfo3 = new TableInfo("rec_tpms", hashMap3, hashSet5, hashSet6);
                TableInfo tableInfoRead3 = TableInfo.read(supportSQLiteDatabase, "rec_tpms");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "rec_tpms(com.pelderex.repos.entities.RecTpms).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                // This is reached only when all three tables match their expected column,
                // foreign-key and index sets.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }
        }, "2e082e945235c45456e3b6e4e7c88f21", "1fa33fadff323c2865f100a8e0227f23")).build());
        return supportSQLiteOpenHelperCreate;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views. Only the three named
        // tables are tracked for change notifications.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "rec_trip", "rec_gps", "rec_tpms");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // RecDao needs no type converters, so it maps to an empty list.
        HashMap map = new HashMap();
        map.put(RecDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // The spec map is not read; a fresh Migration1 and Migration2 are returned on every call.
        // This fits getRequiredAutoMigrationSpecs returning an empty set.
        return Arrays.asList(new Migration1(), new Migration2());
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public RecDao recDao() {
        RecDao recDao;
        // Double-checked locking: the unlocked read returns the instance once it exists. The
        // second check inside the lock stops two threads from each building their own RecDao.
        if (this._recDao != null) {
            return this._recDao;
        }
        synchronized (this) {
            if (this._recDao == null) {
                this._recDao = new RecDao(this);
            }
            recDao = this._recDao;
        }
        return recDao;
    }
}
