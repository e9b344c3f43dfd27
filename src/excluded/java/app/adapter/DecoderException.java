/*
 * Checked exception for a decoder failure that keeps the media format involved, built from either
 * a processor error cause or a plain message.
 */
package app.adapter;

import app.audio.ProcessorError;
import app.mediacore.MediaFormat;

public final class DecoderException extends Exception {
   public final MediaFormat format;

   public DecoderException(ProcessorError cause, MediaFormat mode) {
      super(cause);
      this.format = mode;
   }

   public DecoderException(String cause, MediaFormat mode) {
      super(cause);
      this.format = mode;
   }
}
