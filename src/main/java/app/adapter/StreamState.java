/*
 * Plain mutable holder of readiness, position, buffer count, enabled flag, level and offset.
 */
package app.adapter;

public final class StreamState {
   public boolean ready;
   public int position;
   public int bufferCount;
   public boolean enabled;
   public int level;
   public int offset;
}
