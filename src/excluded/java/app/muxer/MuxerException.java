package app.muxer;

import media.ModuleRegistry;

/** The exception thrown by a muxer. */
public final class MuxerException extends Exception {

  // Registers the muxer module when the class is loaded.
  static {
    ModuleRegistry.register("media3.muxer");
  }

  public MuxerException(String message, Throwable cause) {
    super(message, cause);
  }
}
