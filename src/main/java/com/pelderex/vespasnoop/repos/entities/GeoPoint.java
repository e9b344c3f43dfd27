/*
 * Holds one position sample (latitude, longitude, accuracy, altitude) keyed by a long id, which it
 * also returns as the HasId time key. It is written to a Parcel field by field so it can be passed
 * between Android components.
 */
package com.pelderex.vespasnoop.repos.entities;

import app.parcelable.TypedParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import app.reminder.HasId;

public class GeoPoint implements Parcelable, HasId {
   /**
    * The shared creator must read the fields back in exactly the order writeToParcel writes them:
    * one long, two doubles, two floats.
    */
   public static final Creator<GeoPoint> CREATOR = new TypedParcelCreator(18);
   public long id;
   public double latitude;
   public double longitude;
   public float accuracy;
   public float altitude;

   public GeoPoint(long id, double latitude, double longitude, float accuracy, float altitude) {
      this.id = id;
      this.latitude = latitude;
      this.longitude = longitude;
      this.accuracy = accuracy;
      this.altitude = altitude;
   }

   /**
    * The empty constructor gives id 0 and every coordinate, accuracy and altitude 0.
    */
   public GeoPoint() {
      this(0L, 0.0D, 0.0D, 0.0F, 0.0F);
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   /**
    * The id doubles as the time key, so anything that orders or looks up HasId items by time uses
    * this id.
    */
   @Override
   public final long getTimeKey() {
      return this.id;
   }

   /**
    * Changing this order or adding a field breaks reading back any parcel that was written the old
    * way.
    */
   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeLong(this.id);
      parcel.writeDouble(this.latitude);
      parcel.writeDouble(this.longitude);
      parcel.writeFloat(this.accuracy);
      parcel.writeFloat(this.altitude);
   }

   /**
    * Only the coordinates are printed, separated by one space. For example, latitude 45.5 and
    * longitude 9.25 give "45.5 9.25", while id, accuracy and altitude are left out.
    */
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.latitude);
      builder.append(" ");
      builder.append(this.longitude);
      return builder.toString();
   }
}
