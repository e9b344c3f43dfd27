/*
 * Builds two static tables when the class initialises and expands packed-byte records into their
 * parts. defaultPairs holds five Boolean–record pairs over Known records. indexGroups maps each
 * packed-byte record's code to the neighbouring bit records in BikeCatalog.channelCache at that
 * moment, so records cached later are absent.
 */
package app.records;

import bike.model.ecu.BikeCatalog;

import com.pelderex.vespasnoop.bikes.known.Known;

import kotlin.Pair;
import kotlin.Triple;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.collection.SparseArrayCompat;

public abstract class RecordTables {
   public static final Pair[] defaultPairs;
   public static final Pair[] indexGroups;

   static {
	   defaultPairs = new Pair[]{new Pair(Boolean.TRUE, Known.dash544_7_8_speedo), new Pair(Boolean.FALSE, Known.abs608_23_16_rearWheel), new Pair(Boolean.FALSE, Known.abs608_7_16_frontWheel), new Pair(Boolean.FALSE, Known.dash544_23_16_wheel_rear), new Pair(Boolean.TRUE, Known.dash544_6_7_speedo_short)};
	   LinkedHashMap groups = new LinkedHashMap();

	   // for each packed record, collect the neighbouring bit records with their shift and mask
	   for(BitRecord packed : Known.packedBytes) {
		   int count = BikeCatalog.channelCache.size();

		   for(int pos = 0; pos < count; ++pos) {
			   Record candidate = (Record)BikeCatalog.channelCache.valueAt(pos);
			   if(candidate instanceof BitRecord && !Intrinsics.areEqual(candidate, packed) && ((BitRecord)candidate).channel2 == packed.channel2) {
				   int end = packed.bitOffset;
				   int start = end - 7;
				   BitRecord neighbour = (BitRecord)candidate;
				   if(neighbour.bitOffset >= start && neighbour.bitOffset <= end) {
					   int width = neighbour.bitWidth;
					   // Shift is the neighbour's lowest bit counted from the window start.
					   // Example: a packed offset of 15 gives start 8, and a neighbour at offset
					   // 11 with width 2 gets shift 11 - 2 + 1 - 8 = 2 and mask 3.
					   int shift = neighbour.bitOffset - width + 1 - start;
					   int mask = ~(-1 << width);
					   int key = packed.packed;
					   ArrayList entries = (ArrayList)groups.get(key);
					   if(entries == null) {
						   entries = new ArrayList();
					   }

					   // Entries gather under the packed record's code in cache order. A packed
					   // record without neighbours gets no group, and the LinkedHashMap keeps
					   // first-seen order.
					   entries.add(new Triple(Integer.valueOf(candidate.packed), Integer.valueOf(shift), Integer.valueOf(mask)));
					   groups.put(key, entries);
				   }
			   }
		   }
	   }

	   Iterable entrySet = groups.entrySet();
	   ArrayList groupList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entrySet, 10));

	   for(Object item : entrySet) {
		   Map.Entry entry = (Map.Entry)item;
		   groupList.add(new Pair(entry.getKey(), ((Collection)entry.getValue()).toArray(new Triple[0])));
	   }

	   indexGroups = (Pair[])groupList.toArray(new Pair[0]);
   }

   /** The handler's names: the speed source candidates and the packed-byte splits. */
   public static final Pair[] SPEED_SOURCES = defaultPairs;
   public static final Pair[] SPLITS = indexGroups;

   /**
    * Each packed-byte record is replaced by the neighbours in its window, looked up by a key built
    * from the packed record's channel2 and index with the neighbour's offset and width. The packed
    * record itself is not kept. Other records pass through in order, and a neighbour that is also
    * in the input appears twice.
    */
   public static Record[] expandPacked( Record[] records){
      ArrayList recs = new ArrayList();
      for (Record rec:records){
         if(rec instanceof BitRecord && ArraysKt.contains(Known.packedBytes, rec)){
            int count = BikeCatalog.channelCache.size();
            for(int pos = 0; pos < count; ++pos){
               SparseArrayCompat cache = BikeCatalog.channelCache;
               Record candidate = (Record)cache.valueAt(pos);
               if(candidate instanceof BitRecord && !Intrinsics.areEqual(candidate, rec)) {
                  BitRecord neighbour = (BitRecord)candidate;
                  BitRecord packed = (BitRecord)rec;
                  if (neighbour.channel2 == packed.channel2) {
                     int end = packed.bitOffset;
                     int start = neighbour.bitOffset;
                     if(start >= end - 7 && start <= end) {
                        BitRecord found = (BitRecord)cache.get(start * 32 + (packed.channel2 * 2048 + rec.index * 20480000) + neighbour.bitWidth);
                        if (found != null) {
                           recs.add(found);
                        }
                     }
                  }
               }
            }
         }else {
            recs.add(rec);
         }
      }
      return (Record[])recs.toArray(new Record[0]);
   }
}
