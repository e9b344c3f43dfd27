/*
 * Checked exception with the four usual Exception constructors: none, message, message with cause,
 * and cause alone.
 */
package app.adapter;

public final class AppException extends Exception {
   public AppException() {
   }

   public AppException(String message) {
      super(message);
   }

   public AppException(String level, Throwable message) {
      super(level, message);
   }

   public AppException(Throwable level) {
      super(level);
   }
}
