/*
 * Checked exception for a failed audio track setup, exposing an error code and a recoverable flag
 * to callers.
 */
package app.adapter;

import app.mediacore.MediaFormat;
import app.text.StringUtils;

public final class AudioTrackInitException extends Exception {
   public final int errorCode;
   public final boolean recoverable;

   /**
    * The message is built from the config values. For example, code 5, rate 44100, channel config
    * 12 and buffer 4096 give "AudioTrack init failed 5 Config(44100, 12, 4096) ", then the format,
    * then " (recoverable)" only when mode is true. The RuntimeException becomes the cause, and
    * mode becomes the recoverable field.
    */
   public AudioTrackInitException(
      int errorCode,
      int sampleRate,
      int channelConfig,
      int bufferSize,
      MediaFormat format,
      boolean mode,
      RuntimeException recoverable
   ) {
      this(
         errorCode,
         (Exception)recoverable,
         StringUtils.builder("AudioTrack init failed ", errorCode, " Config(", sampleRate, ", ")
            .append(channelConfig)
            .append(", ")
            .append(bufferSize)
            .append(") ")
            .append(format)
            .append(mode ? " (recoverable)" : "")
            .toString(),
         mode
      );
   }

   public AudioTrackInitException(int errorCode, Exception recoverable, String cause, boolean mode) {
      super(cause, recoverable);
      this.errorCode = errorCode;
      this.recoverable = mode;
   }
}
