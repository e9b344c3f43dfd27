/*
 * Checked exception for a failed audio write; the message holds only the code, while code, format
 * and recoverable flag stay readable as public fields.
 */
package app.adapter;

import app.fragments.HashUtils;
import app.mediacore.MediaFormat;

public final class AudioWriteException extends Exception {
   public final boolean recoverable;
   public final int errorCode;
   public final MediaFormat format;

   public AudioWriteException(int code, MediaFormat cause, boolean mode) {
      super(HashUtils.concat("AudioTrack write failed: ", code));
      this.recoverable = mode;
      this.errorCode = code;
      this.format = cause;
   }
}
