/*
 * Describes one vehicle's record configuration; vehicleKey alone drives equality, hashing and
 * toString. The constructor derives two sorted lists. packedRecords holds the selected source and
 * default records plus each packed-byte record whose 8-bit window holds a record already in the
 * list. packedRecordsAlt keeps only the selected bit records with byte-aligned widths, plus the
 * matching packed-byte records. recordsFor expands both lists once, drops blocked records and
 * returns the one that matches the bike's mode.
 */
package app.records;

import bike.model.ecu.BikeCatalog;
import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.tools.RecMyBike;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public final class RecordSet {
   public final String vehicleKey;
   public final String label;
   public final int order;
   public final Record[] sourceRecords;
   public final Record[] defaultRecords;
   public final Record[] excludedRecords;
   public final Record[] blockedRecords;
   public final Record[] extraRecords;
   public final Record[] packedRecords;
   public final Record[] packedRecordsAlt;
   /**
    * cachedDefault and cachedAlt are filled together by the first recordsFor call and reused
    * afterwards.
    */
   public Record[] cachedDefault;
   public Record[] cachedAlt;
   public final boolean hasAlpha;
   public final boolean hasBeta;
   public final boolean hasGamma;
   public final String model;
   /**
    * Computed once from vehicleKey, so a null key fails here with NullPointerException.
    */
   public final int hash;
   // The handler's names for the fields above: records and altRecords are the packed lists, name
   // is the vehicle key, hiddenRecords the blocked ones; hasDisplay marks the sets whose dash takes
   // the tagged navigation packet (198, hasAlpha), hasPopups those that take text popups (194,
   // hasBeta): AppEvents.enqueue refuses those frames by the same flags.
   public final Record[] records;
   public final Record[] altRecords;
   public final String name;
   public final Record[] hiddenRecords;
   public final boolean hasDisplay;
   public final boolean hasPopups;
   // The handler's name for hasGamma, the one set flag nothing else reads: these sets' values are not converted from imperial.
   public final boolean nativeUnits;

   public RecordSet( String vehicleKey,  int order,  String label,  Record[] sourceRecords,  Record[] defaultRecords,  Record[] excludedRecords,  Record[] blockedRecords,  Record[] extraRecords, boolean hasAlpha, boolean hasBeta, boolean hasGamma,  String model) {
      super();
      this.vehicleKey = vehicleKey;
      this.order = order;
      this.label = label;
      this.sourceRecords = sourceRecords;
      this.defaultRecords = defaultRecords;
      this.excludedRecords = excludedRecords;
      this.blockedRecords = blockedRecords;
      this.extraRecords = extraRecords;
      this.hasAlpha = hasAlpha;
      this.hasBeta = hasBeta;
      this.hasGamma = hasGamma;
      this.model = model;
      this.hash = this.vehicleKey.hashCode();
      ArrayList kept = new ArrayList();

      for(Record entry : sourceRecords) {
         // Channel 1 entries (ShortRecords) are dropped, as is anything equal to an excluded
         // record.
         if(entry.channel != 1 && !ArraysKt.contains(this.excludedRecords, entry)) {
            kept.add(entry);
         }
      }

      Record[] defaults = this.defaultRecords;
      List selected;
      // With nothing left from the source, the defaults alone form the selection. Otherwise the
      // defaults are appended after the source records, skipping any already present.
      if(kept.isEmpty()) {
         selected = ArraysKt.toMutableList(defaults);
      } else {
         selected = kept;

         for(Record entry : defaults) {
            if(!selected.contains(entry)) {
               selected.add(entry);
            }
         }
      }

      ArrayList withNeighbours = new ArrayList(selected);

      // Example: a packed-byte record at offset 15 joins when some listed bit record on its
      // channel2 sits at an offset from 8 to 15.
      for(BitRecord packed : Known.packedBytes) {
         if(CollectionsKt.any(withNeighbours, new NeighbourMatcher(packed, 0)) && !withNeighbours.contains(packed)) {
            withNeighbours.add(packed);
         }
      }

      this.packedRecords = (Record[])BikeCatalog.sortRecords(withNeighbours).toArray(new Record[0]);
      ArrayList bitRecords = new ArrayList();
      Iterator iterator = selected.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         Record it = (Record)item;
         // The alternate list starts from the selected bit records only, minus those in
         // Known.pmp3_notWorthItOrJunk.
         if(it instanceof BitRecord && !ArraysKt.contains(Known.pmp3_notWorthItOrJunk, it)) {
            bitRecords.add(item);
         }
      }

      List altRecords = new ArrayList(bitRecords);

      for(BitRecord packed : Known.packedBytes) {
         if(CollectionsKt.any(altRecords, new NeighbourMatcher(packed, 1)) && !altRecords.contains(packed)) {
            altRecords.add(packed);
         }
      }

      ArrayList alignedRecords = new ArrayList();
      Iterator altIterator = altRecords.iterator();

      while (altIterator.hasNext()) {
         Object next = altIterator.next();
         BitRecord it = (BitRecord)next;
         // Only widths divisible by 8 survive; this also applies to packed-byte records added just
         // above.
         if (it.bitWidth % 8 == 0) {
            alignedRecords.add(next);
         }
      }
      this.packedRecordsAlt = (Record[])BikeCatalog.sortRecords(alignedRecords).toArray(new Record[0]);
      this.records = this.packedRecords;
      this.altRecords = this.packedRecordsAlt;
      this.name = this.vehicleKey;
      this.hiddenRecords = this.blockedRecords;
      this.hasDisplay = this.hasAlpha;
      this.hasPopups = this.hasBeta;
      this.nativeUnits = this.hasGamma;
   }

   public final Record[] recordsFor( RecMyBike bike) {
      if(this.cachedDefault == null) {
         // Checked again under the instance lock, so concurrent first callers build the arrays
         // once.
         synchronized(this) {
            if(this.cachedDefault == null) {
               // expandPacked swaps each packed-byte record for the cached bit records in its
               // window; blocked records are then removed by equality.
               Record[] expanded = RecordTables.expandPacked(this.packedRecords);
               ArrayList allowed = new ArrayList();

               for(Record entry : expanded) {
                  if(!ArraysKt.contains(this.blockedRecords, entry)) {
                     allowed.add(entry);
                  }
               }

               this.cachedDefault = (Record[])allowed.toArray(new Record[0]);
               expanded = RecordTables.expandPacked(this.packedRecordsAlt);
               allowed = new ArrayList();

               for(Record entry : expanded) {
                  if(!ArraysKt.contains(this.blockedRecords, entry)) {
                     allowed.add(entry);
                  }
               }

               this.cachedAlt = (Record[])allowed.toArray(new Record[0]);
            }
         }
      }

      // A non-zero getPmpForce overrides getPmp. Mode 3 selects the byte-aligned alternate list
      // and any other mode the default one.
      int forced = bike.getPmpForce();
      int mode;
      if(forced == 0) {
         mode = bike.getPmp();
      } else {
         mode = forced;
      }

      Record[] result;
      if(mode == 3) {
         result = this.cachedAlt;
      } else {
         result = this.cachedDefault;
      }

      return result;
   }

   @Override
   public final String toString() {
      return this.vehicleKey;
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }

   @Override
   public final boolean equals( Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof RecordSet)) {
         return false;
      } else {
         boolean result = Intrinsics.areEqual(this.vehicleKey, ((RecordSet)other).vehicleKey);
         return result;
      }
   }
}
