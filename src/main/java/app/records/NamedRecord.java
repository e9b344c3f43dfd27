/*
 * Record with channel 2 and no byte layout (length and size 0); formatCode reads its packed code,
 * code × 2048 + 819200000, as kind 2 for small codes.
 */
package app.records;

public final class NamedRecord extends Record {
   public NamedRecord( String name,  String tag, int code, double value, double offset, double threshold, Double maxValue, int level,
		   char unit, int defaults) {
      super(code * 2048 + 819200000, name, tag, 2, 0, false, (defaults & 8) != 0 ? 1.0D : value, 0.0D, false, 0,
            (defaults & 16) != 0 ? 0.0D : offset, (Double)null, (defaults & 64) != 0 ? 0.0D : threshold,
            (defaults & 128) != 0 ? null : maxValue, (defaults & 256) != 0 ? -1 : level, (defaults & 512) != 0 ? ' ' : unit,
            0, 0, 288);
   }
}
