/*
 * Base for decoded records. Each carries a packed int code that drives equality, the generated
 * display name and cache keys, plus display attributes: value, scale, limits, level and a unit
 * letter that selects conversions driven by settings. Subclasses supply readValue and toBytes.
 * decode turns a stream of type-tagged entries back into records and reuses instances from
 * BikeCatalog.channelCache where it finds a match.
 */
package app.records;

import app.util.AppSettings;
import app.util.StringUtils;

import bike.model.ecu.BikeCatalog;

import java.util.ArrayList;
import java.util.Objects;

import androidx.collection.SparseArrayCompat;

public abstract class Record {
   public final int packed;
   public final int id; // the packed code, under the name most readers use
   /**
    * Not final, because formatCode fills it lazily when no name was given.
    */
   public String cachedName;
   public final String tag;
   public final int index;
   /**
    * The subclasses pass 0 (BitRecord), 1 (ShortRecord) or 2 (NamedRecord); toBytes writes it as
    * the type byte.
    */
   public final int channel;
   public final boolean visible;
   public final double value;
   public final double scale;
   public final boolean flagged;
   public final double offset;
   public final Double minValue;
   public final Double maxValue;
   public final double threshold;
   public final int level;
   public final char unit;
   public final int size;
   /**
    * Bytes one encoded entry takes; decode advances by it, while size is what readValue consumes.
    */
   public final int length;
   /**
    * Starts as the hash of channel and index; subclasses fold in their own fields after super
    * returns.
    */
   public int hashCode2;
   public int raw;

   // bits of "defaults" select default values for the matching parameters
   public Record( int packed,  String cachedName,  String tag, int channel, int index, boolean visible, double value,
		   double scale, boolean flagged, int raw, double offset, Double minValue, double threshold, Double maxValue,
		   int level, char unit, int length, int size, int defaults) {
      super();
      // Bit 16384 forces level to be computed; bits 32, 256, 4096, 8192 and 32768 default visible,
      // flagged, threshold, maxValue and unit.
      if((defaults & 16384) != 0) {
         level = -1;
      }
      boolean shown = (defaults & 32) != 0 ? false : visible;
      boolean signed = (defaults & 256) != 0 ? false : flagged;
      double limit = (defaults & 4096) != 0 ? 0.0D : threshold;
      Double max = (defaults & 8192) != 0 ? null : maxValue;
      char unitChar = (defaults & 32768) == 0 ? unit : ' ';
      this.packed = packed;
      this.id = packed;
      this.cachedName = cachedName;
      this.tag = tag;
      this.channel = channel;
      this.index = index;
      this.visible = shown;
      this.value = value;
      this.scale = scale;
      this.flagged = signed;
      this.raw = raw;
      this.offset = offset;
      this.minValue = minValue;
      this.threshold = limit;
      this.maxValue = max;
      this.unit = unitChar;
      // A level of -1 becomes 0 when |value| is exactly 1.0 and 1 otherwise: value -1.0 gives 0,
      // value 0.5 gives 1.
      if(level == -1) {
         int computed;
         if(Math.abs(value) == 1.0D) {
            computed = 0;
         } else {
            computed = 1;
         }

         level = computed;
      }

      this.level = level;
      this.length = length;
      this.size = size;
      this.hashCode2 = Objects.hash(new Object[]{Integer.valueOf(channel), Integer.valueOf(index)});
   }

   public int readValue(int offset,  byte[] bs){
      return 0;
   }

   /** The handler's name for readValue. */
   public final int read(int offset, byte[] bs) {
      return readValue(offset, bs);
   }

   /** The handler's name for decode. */
   public static final Record[] parseAll(byte[] data, int start, int length) {
      return decode(data, start, length);
   }

   public byte[] toBytes(){
      return new byte[0];
   }

   @Override
   public boolean equals( Object obj) {
      boolean result = true;
      if(this == obj) {
         return true;
      }
      if(!(obj instanceof Record)) {
         return false;
      }
      // Only the packed code is compared here; ShortRecord and BitRecord override this to also
      // require their own type and fields.
      if(this.packed != ((Record)obj).packed) {
         result = false;
      }
      return result;
   }

   // picks the alternate value when the setting for this record's unit is enabled
   public final double adjustForUnits(double base, Double alternate) {
      // Returns alternate only when it is non-null and the setting tied to the unit is on:
      // useMiles for 'd' and 'f', debugLogging for 't', usePsi for 'p'.
      if(alternate != null) {
         char unitChar = this.unit;
         if(unitChar == 'd') {
            if(AppSettings.useMiles) {
               return alternate;
            }
         } else if(unitChar == 't') {
            if(AppSettings.debugLogging) {
               return alternate;
            }
         } else if(unitChar == 'f') {
            if(AppSettings.useMiles) {
               return alternate;
            }
         } else if(unitChar == 'p' && AppSettings.usePsi) {
            base = alternate;
         }
      }

      return base;
   }

   // applies the conversion selected in the settings for this record's unit
   public final double convertUnits( double value) {
      // Same unit-to-setting mapping as adjustForUnits. Example: unit 'd' with useMiles turns 100
      // into 62.13711922; unit 't' with debugLogging turns 100 into 212.
      char unitChar = this.unit;
      double factor;
      if(unitChar == 'd') {
         if(!AppSettings.useMiles) {
            return value;
         }

         factor = 0.6213711922D;
      } else if(unitChar == 't') {
         if(!AppSettings.debugLogging) {
            return value;
         }

         return value * 1.8D + 32.0D;
      } else if(unitChar == 'f') {
         if(!AppSettings.useMiles) {
            return value;
         }

         factor = 2.3521458D;
      } else {
         if(unitChar != 'p') {
            return value;
         }

         if(!AppSettings.usePsi) {
            return value;
         }

         factor = 0.14503773773022D;
      }

      return value * factor;
   }

   @Override
   public final int hashCode() {
      return this.hashCode2;
   }

   @Override
   public final String toString() {
      return this.formatCode();
   }

   /**
    * The name is built only when none is cached, then stored. kind is code / 409600000 % 3, bus
    * code / 20480000 % 20, id code / 2048 % 10000, bit code / 32 % 64 and width code % 32.
    * Example: code 1114344 gives kind 0, bus 0 (omitted), id 544, bit 7, width 8.
    */
   public final String formatCode() {
      String name = this.cachedName;
      if(name == null) {
         int code = this.packed;
         int kind = code / 409600000 % 3;
         switch(kind) {
         case 0: {
            StringBuilder builder = new StringBuilder("C:");
            int bus = code / 20480000 % 20;
            if(bus != 0) {
               builder = StringUtils.appendScaled(builder, bus, 1);
               builder.append(".");
            }

            StringBuilder withId = StringUtils.appendScaled(builder, code / 2048 % 10000, 4).append(".");
            StringBuilder withBit = StringUtils.appendScaled(withId, code / 32 % 64, 2).append("|");
            name = StringUtils.appendScaled(withBit, code % 32, 1).toString();
            break;
         }
         case 1: {
            // Example: ShortRecord index 2, subCode 5 has code 450570240, giving kind 1, bus 2, id
            // 5.
            StringBuilder withBus = StringUtils.appendScaled(new StringBuilder("A:"), code / 20480000 % 20, 1).append(".");
            name = StringUtils.appendScaled(withBus, code / 2048 % 10000, 1).toString();
            break;
         }
         case 2:
            name = StringUtils.appendScaled(new StringBuilder("X:"), code / 20480000 % 20, 1).toString();
            break;
         default: {
            StringBuilder withKind = StringUtils.appendScaled(new StringBuilder(), kind, 1).append(":");
            StringBuilder withBus = StringUtils.appendScaled(withKind, code / 20480000 % 20, 1).append(".");
            StringBuilder withId = StringUtils.appendScaled(withBus, code / 2048 % 10000, 4).append(".");
            StringBuilder withBit = StringUtils.appendScaled(withId, code / 32 % 64, 2).append("|");
            name = StringUtils.appendScaled(withBit, code % 32, 1).toString();
         }
         }

         this.cachedName = name;
      }

      return name;
   }

   public static final Record[] decode( byte[] data, int start, int length) {
      ArrayList result = new ArrayList();
      int end = start + length;

      // Entries are read back to back. An unknown type byte throws AssertionError, and an entry
      // running past the array makes the whole call return null rather than a partial array.
      while(start < end && start + 1 <= end) {
         Record record = null;
         switch(data[start] & 255) {
         case 0:
            if(start + 8 <= data.length) {
               int width = data[start + 7] & 255;
               int encodedOffset = data[start + 6] & 255;
               int widthLess = width - 1;
               int encodedEnd = encodedOffset + widthLess;
               int bitOffset = 0;
               // Reverses BitRecord.toBytes. A field within one byte gives bitOffset directly as
               // its last bit; otherwise each offset from 0 to 63 is tried until its remapping
               // equals the stored value, e.g. stored 8 with width 16 finds 7.
               if(encodedOffset / 8 != encodedEnd / 8) {
                  // find the bit offset whose encoded start matches the stored one
                  for(; bitOffset < 64; ++bitOffset) {
                     int lastBit = 7 - bitOffset % 8 + widthLess;
                     int encoded = 7 - lastBit % 8 + bitOffset / 8 * 8;
                     if(lastBit / 8 * 8 + encoded == encodedOffset) {
                        break;
                     }
                  }
               } else {
                  bitOffset = encodedEnd;
               }

               int index = data[start + 1] & 255;
               int word = (data[start + 2] & 255) << 24 | (data[start + 3] & 255) << 16 | (data[start + 4] & 255) << 8
                       | data[start + 5] & 255;
               int channel2 = 536870911 & word;
               int extra = word >> 29;
               SparseArrayCompat cache = BikeCatalog.channelCache;
               // A cached record is reused only when its width agrees. Otherwise defaults 127091
               // keep the decoded index, visible, raw, channel2, extra, bitOffset and width, and
               // default the rest, with value 1.0.
               int position = cache.indexOfKey(bitOffset * 32 + (channel2 * 2048 + 20480000 * index) + width);
               BitRecord bit;
               if(position < 0 || (bit = (BitRecord)cache.valueAt(position)).bitWidth != width) {
                  bit = new BitRecord((String)null, (String)null, index, true, 0.0D, 0.0D, false, 0, channel2, extra, bitOffset, width,
                		  0.0D, 0.0D, (Double)null, '\0', 127091);
               }

               record = bit;
            } else {
               record = null;
            }
            break;
         case 1:
            if(start + 3 <= data.length) {
               int index = data[start + 1] & 255;
               int subCode = data[start + 2] & 255;
               record = (ShortRecord)BikeCatalog.channelCache.get(subCode * 2048 + (20480000 * index + 409600000));
               if(record == null) {
                  // Defaults 1651 leave bit 8 clear, so the new record stays visible.
                  record = new ShortRecord(index, subCode, 1651, true);
               }
            } else {
               record = null;
            }
            break;
         default:
            throw new AssertionError("bad type " + (data[start] & 255));
         }

         if(record == null) {
            return null;
         }

         result.add(record);
         // Advances by 8 for a bit record and by 3 for a short one.
         start += record.length;
      }

      return (Record[])result.toArray(new Record[0]);
   }

}
