/*
 * Holds ten Object fields filled by one of two constructors: one stores a DB_Impl with TripWriter
 * and SyncWorker helpers bound to it, the other stores layout views and a toolbar. insertTrips
 * uses the stored database and the first TripWriter to insert trips inside one transaction.
 */
package app.backup;

import androidx.room.RoomDatabase;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelderex.vespasnoop.repos.db.DB_Impl;
import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.util.List;

/**
 * The fields hold different types depending on the constructor: insertTrips needs the DB_Impl
 * constructor (the recording DAO). Any other mix fails on the casts. The library's matrix role
 * (computeMatrix) waits in src/excluded/java-libparts.
 */
public class TripRenderer {
    public final Object database;
    public final Object mirrorInverse;
    public final Object mirrorMatrix;
    public final Object originMatrix;
    public final Object pivotInverse;
    public final Object pivotScaleMatrix;
    public final Object resultMatrix;
    public final Object rotationMatrix;
    public final Object scaleMatrix;
    /**
     * The only field that is not final.
     */
    public Object viewport;

    /**
     * Four TripWriter and five SyncWorker helpers share this database, each built with its own
     * index.
     */
    public TripRenderer(DB_Impl db) {
        this.database = db;
        this.scaleMatrix = new TripWriter(db, 0);
        this.pivotScaleMatrix = new TripWriter(db, 1);
        this.pivotInverse = new TripWriter(db, 2);
        this.originMatrix = new TripWriter(db, 3);
        this.rotationMatrix = new SyncWorker(db, 0);
        this.mirrorMatrix = new SyncWorker(db, 1);
        this.mirrorInverse = new SyncWorker(db, 2);
        this.resultMatrix = new SyncWorker(db, 3);
        this.viewport = new SyncWorker(db, 4);
    }

    public List insertTrips(RecTrip... recTripArr) {
        RoomDatabase queryHost = (DB_Impl) this.database;
        // Room throws here if called from a suspending transaction, before any transaction is
        // opened.
        queryHost.assertNotSuspendingTransaction();
        queryHost.beginTransaction();
        try {
            List insertResultWrite = ((TripWriter) this.scaleMatrix).insertAndReturnIdsList(recTripArr);
            // Marked successful only after the insert returns; if it throws, endTransaction rolls
            // back and no trip from the array is kept.
            queryHost.setTransactionSuccessful();
            return insertResultWrite;
        } finally {
            queryHost.endTransaction();
        }
    }

    /**
     * The ConstraintLayout argument is not stored; the tenth layout goes into viewport.
     */
    public TripRenderer(ConstraintLayout constraintLayout, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, MaterialToolbar materialToolbar, LinearLayout linearLayout9, LinearLayout linearLayout10) {
        this.database = linearLayout;
        this.scaleMatrix = linearLayout2;
        this.pivotScaleMatrix = linearLayout4;
        this.pivotInverse = linearLayout5;
        this.originMatrix = linearLayout6;
        this.rotationMatrix = linearLayout7;
        this.mirrorMatrix = linearLayout8;
        this.mirrorInverse = materialToolbar;
        this.resultMatrix = linearLayout9;
        this.viewport = linearLayout10;
    }
}
