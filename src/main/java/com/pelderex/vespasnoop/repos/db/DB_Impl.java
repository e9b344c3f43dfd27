/*
 * Implements the Room database for trips, tyre-pressure readings, services and reminders. One
 * shared TripRenderer serves as the DAO and is built lazily. The invalidation tracker watches the
 * same four tables that clearAllTables empties. The open helper is built from Room's
 * configuration, with the two fixed strings passed to Room as the schema's identity hashes.
 * Auto-migrations take a database one version at a time from 1 up to 6.
 */
package com.pelderex.vespasnoop.repos.db;

import androidx.room.RoomOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.backup.DatabaseMigration;
import app.backup.TripRenderer;
import app.backup.OpenCallback;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DB_Impl extends DB {
   public static final int RESERVED;
   /**
    * Cached DAO. It is volatile so that the unlocked first check in recordingDao sees a fully
    * built instance when another thread created it.
    */
   public volatile TripRenderer tripDao;

   static {
      RESERVED = 0;
   }

   @Override
   public final TripRenderer recordingDao() {
      // Double-checked locking: the fast path returns the cached DAO without locking, and only the
      // first callers contend for the monitor on this.
      if (this.tripDao != null) {
         return this.tripDao;
      } else {
         TripRenderer dao;
         synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO while
            // this one waited, and a second instance would replace the first.
            if (this.tripDao == null) {
               this.tripDao = new TripRenderer(this);
            }

            dao = this.tripDao;
         }

         return dao;
      }
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // Both maps are empty, so no shadow tables or views are mapped and the tracker observes only
      // the four listed tables.
      HashMap tableMap = new HashMap<>(0);
      HashMap viewMap = new HashMap<>(0);
      return new InvalidationTracker(this, tableMap, viewMap, "rec_trip", "rec_tpms", "service", "reminder");
   }

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // OpenCallback receives this database, and the RoomOpenHelper built from it becomes the
      // callback that the underlying SQLite helper drives.
      OpenCallback callback = new OpenCallback(this);
      RoomOpenHelper helper = new RoomOpenHelper(config, callback, "182cc85cc58f370626da5fb751e71800", "75fee309946e1d7b6903a40d8670b648");
      SupportSQLiteOpenHelper.Configuration spec = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, helper, false, false);
      // The factory carried in the configuration builds the real helper, so whichever factory the
      // database builder was given decides the SQLite implementation.
      return config.sqliteOpenHelperFactory.create(spec);
   }

   /**
    * Empties the four Room tables in one transaction; the hand-kept tables (rec_gps, rec_bike)
    * are left to their stores.
    */
   @Override
   public final void clearAllTables() {
      // Room throws here when called on the main thread, because the deletes and VACUUM below
      // block.
      super.assertNotMainThread();
      SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
      try {
         // All four deletes share one transaction, so either every table is emptied or none is.
         super.beginTransaction();
         db.execSQL("DELETE FROM `rec_trip`");
         db.execSQL("DELETE FROM `rec_tpms`");
         db.execSQL("DELETE FROM `service`");
         db.execSQL("DELETE FROM `reminder`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // This runs after endTransaction whether or not the deletes committed. The full
         // checkpoint writes WAL pages back to the main file, and the cursor is closed at once
         // because only the side effect is wanted.
         db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM fails inside a transaction, so it is skipped while an enclosing transaction is
         // still open.
         if (!db.inTransaction()) {
            db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public final List getAutoMigrations(Map autoMigrationSpecs) {
      // There are five consecutive steps, 1→2 through 5→6, so a version-1 database passes through
      // every step to reach 6. The third argument is passed as given.
      ArrayList migrations = new ArrayList<>();
      migrations.add(new DatabaseMigration(1, 2, 1));
      migrations.add(new DatabaseMigration(2, 3, 2));
      migrations.add(new DatabaseMigration(3, 4, 3));
      migrations.add(new DatabaseMigration(4, 5, 4));
      migrations.add(new DatabaseMigration(5, 6, 5));
      return migrations;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      // No auto-migration spec classes have to be supplied by the builder.
      return new HashSet<>();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap converters = new HashMap<>();
      // The DAO class maps to an empty list, so it needs no type converters.
      converters.put(TripRenderer.class, Collections.emptyList());
      return converters;
   }
}
