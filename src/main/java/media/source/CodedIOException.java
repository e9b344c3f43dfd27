package media.source;

import java.io.IOException;

/**
 * A wrapper for an {@link IOException} containing an associated error code.
 */
public final class CodedIOException extends IOException {
  /**
   * The error code.
   */
  public final int errorCode;

  /**
   * Creates a CodedIOException with the given error code and cause.
   *
   * @param errorCode The error code.
   * @param cause The exception cause.
   */
  public CodedIOException(int errorCode, Throwable cause) {
    // IOException(Throwable) takes the cause's toString() as its message when the cause is
    // non-null.
    super(cause);
    this.errorCode = errorCode;
  }
}
