/*
 * Unsigned two-byte value record keyed by index and subCode, with packed code 20480000 × index +
 * 409600000 + subCode × 2048 and channel 1. It encodes as three bytes, read back by the type-1
 * branch of Record.decode.
 */
package app.records;

import java.util.Objects;

public final class ShortRecord extends Record {
   public final int subCode;

   public ShortRecord( int index,  int subCode, int defaults, boolean visible) {
      // Only defaults bit 8 (visible) is used here. Super's 61440 defaults threshold, maximum and
      // unit, and the level is computed as 0 because value is 1.0.
      super(20480000 * index + 409600000 + subCode * 2048, (String)null, (String)null, 1, index, (defaults & 8) != 0 ? false : visible, 1.0D, 0.0D, false, 0, 0.0D, 0.0D, 0.0D, (Double)null, 0, '\0', 3, 2, 61440);
      if(index < 0 || index >= 256 || subCode < 0 || subCode >= 256) {
         throw new AssertionError("out of range");
      }

      this.subCode = subCode;
      this.hashCode2 = Objects.hash(new Object[]{Integer.valueOf(this.hashCode2), Integer.valueOf(subCode)});
   }

   @Override
   public final int readValue( int offset,  byte[] data) {
      // Big-endian: bytes 0x01 0x2C give 300; the result is 0 when fewer than two bytes remain.
      return offset + this.size > data.length?0:(data[offset] & 255) << 8 | data[offset + 1] & 255;
   }

   @Override
   public final boolean equals( Object obj) {
      boolean result = true;
      if(this == obj) {
         return true;
      }
      if(!(obj instanceof ShortRecord)) {
         return false;
      }
      if(this.packed != ((ShortRecord)obj).packed || this.subCode != ((ShortRecord)obj).subCode) {
         result = false;
      }
      return result;
   }

   @Override
   public final byte[] toBytes() {
      byte[] bytes = new byte[3];
      bytes[2] = (byte)(this.subCode & 255);
      bytes[0] = (byte)(this.channel & 255);
      bytes[1] = (byte)(this.index & 255);
      return bytes;
   }
}
