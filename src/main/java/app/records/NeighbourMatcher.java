/*
 * Kotlin one-argument predicate, used with CollectionsKt.any, that tests a record against an
 * anchor bit record. Kind 0 takes any Record and rejects non-bit records; any other kind casts
 * straight to BitRecord.
 */
package app.records;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Matches bit records on the anchor's channel whose offset lies within the 8 bits ending at the anchor's offset.
public final class NeighbourMatcher extends Lambda<Boolean> implements Function1<Object, Boolean> {
   public final int kind;
   public final BitRecord anchor;

   public NeighbourMatcher(BitRecord anchor, int kind) {
      // Arity 1 for the Kotlin Lambda base.
      super(1);
      this.kind = kind;
      this.anchor = anchor;
   }

   @Override
   public final Boolean invoke(Object obj) {
      switch(this.kind) {
         case 0: {
            // any record, only bit records can match
            Record r = (Record)obj;
            BitRecord base = this.anchor;
            boolean matches;
            label30: {
               // The anchor never matches itself, because equal packed codes are rejected, and
               // index is not compared. Example: an anchor at bitOffset 15 accepts offsets 8 to
               // 15.
               if(base.packed != r.packed && r instanceof BitRecord && ((BitRecord)r).channel2 == base.channel2) {
                  int end = base.bitOffset;
                  int start = ((BitRecord)r).bitOffset;
                  if(start >= end - 7 && start <= end) {
                     matches = true;
                     break label30;
                  }
               }

               matches = false;
            }

            return matches;
         }
         default: {
            // An object that is not a BitRecord raises ClassCastException here.
            BitRecord r = (BitRecord)obj;
            BitRecord base = this.anchor;
            boolean matches;
            label30: {
               if(base.packed != r.packed && r.channel2 == base.channel2) {
                  int end = base.bitOffset;
                  int start = r.bitOffset;
                  if(start >= end - 7 && start <= end) {
                     matches = true;
                     break label30;
                  }
               }

               matches = false;
            }

            return matches;
         }
      }
   }
}
