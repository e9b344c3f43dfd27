/*
 * Locates a field of up to 32 bits by channel2, bitOffset and bitWidth, and folds these with index
 * into the packed code given to Record. readValue extracts the field big-endian, sign-extending it
 * when flagged. toBytes writes the 8-byte entry that the type-0 branch of Record.decode reverses.
 */
package app.records;

import java.util.Objects;

public final class BitRecord extends Record {
   public final int channel2;
   public final int extra;
   /**
    * Highest bit number of the field, 0..63; the field spans bitOffset - bitWidth + 1 up to
    * bitOffset.
    */
   public final int bitOffset;
   public final int bitWidth;

   // bits of "defaults" select default values for the matching parameters
   public BitRecord( String name,  String tag,  int index, boolean visible, double value, double scale, boolean flagged,
		   			int raw,
		   			 int channel2, int extra, int bitOffset, int bitWidth, double offset, double threshold, Double max,
		   			char unit, int defaults) {
      // Packed code example: index 0, channel2 544, bitOffset 7 and width 8 give 224 + 1114112 + 8
      // = 1114344. Passing 16384 makes Record derive level from value, which overrides the 0 given
      // here.
      super(bitOffset * 32 + (channel2 * 2048 + 20480000 * ((defaults & 4) != 0 ? 0 : index)) + bitWidth,
            (defaults & 1) != 0 ? null : name, (defaults & 2) != 0 ? null : tag, 0, (defaults & 4) != 0 ? 0 : index,
            (defaults & 8) != 0 ? false : visible, (defaults & 16) != 0 ? 1.0D : value, (defaults & 32) != 0 ? 0.0D : scale,
            (defaults & 64) != 0 ? false : flagged, (defaults & 128) != 0 ? 2 : raw, (defaults & 4096) != 0 ? 0.0D : offset,
            (Double)null, (defaults & 16384) != 0 ? 0.0D : threshold, (defaults & 32768) != 0 ? null : max, 0,
            (defaults & 65536) != 0 ? ' ' : unit, 8, (bitWidth + 7) / 8, 16384);
      int extraBits = (defaults & 512) != 0 ? 0 : extra;
      if(this.index < 0 || this.index >= 256 || channel2 < 0 || channel2 >= 536870912 || bitOffset < 0 || bitOffset >= 64
            || bitWidth < 0 || bitWidth > 32) {
         throw new AssertionError("out of range");
      }

      this.channel2 = channel2;
      this.extra = extraBits;
      this.bitOffset = bitOffset;
      this.bitWidth = bitWidth;
      this.hashCode2 = Objects.hash(new Object[]{Integer.valueOf(this.hashCode2), Integer.valueOf(this.channel2), Integer.valueOf(this.extra), Integer.valueOf(this.bitOffset), Integer.valueOf(this.bitWidth)});
   }

   @Override
   public final int readValue(int offset,  byte[] bs){
      if(offset + this.size > bs.length){
         return 0;
      }
      int bitsRead = 0;
      int result = 0;
      while (true){
         int width = this.bitWidth;
         if(bitsRead >= width){
            int signedResult;
            // Example: width 12 with result 0x800 becomes -2048.
            if(this.flagged && (1 << width - 1 & result) != 0){
               signedResult = result | -1 << width;
            }
            else {
               signedResult = result;
            }
            return signedResult;
         }
         // The first byte yields bitWidth % 8 low bits (8 if that is 0) and each later byte 8.
         // Width 12 takes 4 bits from byte 0 at shift 8, then byte 1 at shift 0.
         byte current = bs[offset++];
         int chunk = 8;
         int rest = (width - bitsRead) % 8;
         if(rest != 0){
            chunk = rest;
         }
         bitsRead += chunk;
         result |= (current & ~(-1 << chunk)) << width - bitsRead;
      }
   }

   @Override
   public final byte[] toBytes(){
      int width = this.bitWidth;
      int widthLess = width - 1;
      int offset = this.bitOffset;
      int encodedOffset = offset - widthLess;
      // A field within one byte stores its lowest bit; otherwise the start is remapped. Example:
      // offset 7, width 16 gives -8, which falls in another byte, so lastBit is 15, encoded is 0
      // and 8 is stored.
      if((encodedOffset / 8) != offset / 8) {
         int lastBit = 7 - offset % 8 + widthLess;
         int encoded = 7 - lastBit % 8 + offset / 8 * 8;
         encodedOffset = lastBit / 8 * 8 + encoded;
      }
      int word = (this.extra << 29) | this.channel2;
      byte[] bytes = new byte[8];
      bytes[2] = (byte)((word >> 24) & 255);
      bytes[3] = (byte)((word >> 16) & 255);
      bytes[4] = (byte)((word >> 8) & 255);
      bytes[5] = (byte)(word & 255);
      bytes[6] = (byte)(encodedOffset & 255);
      bytes[7] = (byte)(width & 255);
      // Byte 0 holds channel, 0 for a bit record, which Record.decode reads as the entry type.
      bytes[0] = (byte)((this.channel) & 255);
      bytes[1] = (byte)((this.index) & 255);
      return bytes;
   }

   @Override
   public final boolean equals( Object obj) {
      boolean result = true;
      if(this == obj) {
         return true;
      }
      if(!(obj instanceof BitRecord)) {
         return false;
      }
      // Display fields such as name and value take no part in equality.
      if(this.packed != ((BitRecord)obj).packed || this.channel2 != ((BitRecord)obj).channel2 || this.extra != ((BitRecord)obj).extra || this.bitOffset != ((BitRecord)obj).bitOffset || this.bitWidth != ((BitRecord)obj).bitWidth) {
         result = false;
      }
      return result;
   }

}
