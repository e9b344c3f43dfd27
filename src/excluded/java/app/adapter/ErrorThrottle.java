/*
 * Holds back repeated errors and rethrows the first one only after errors have persisted for 200
 * ms of elapsedRealtime. The first error is kept, and the one arriving at the deadline is attached
 * to it as suppressed. No deadline starts while a release is pending. Both methods share the same
 * fields and logic. They differ only in which lock and counter they check for pending releases.
 */
package app.adapter;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.eF;

public final class ErrorThrottle {
    /**
     * -9223372036854775807 marks both times as unset.
     */
    public long nextCheck = -9223372036854775807L;
    public long deadline = -9223372036854775807L;
    /**
     * Error to be rethrown; it is reset to null after each throw.
     */
    public Exception firstError;

    public void onError(final Exception exception) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        if (this.firstError == null) {
            this.firstError = exception;
        }
        if (this.deadline == -9223372036854775807L) {
            boolean releasing;
            // While a release is pending, the deadline stays unset and the error is only recorded.
            synchronized (AudioOutput.releaseLock) {
                releasing = (AudioOutput.pendingReleases > 0);
            }
            if (!releasing) {
                this.deadline = elapsedRealtime + 200L;
            }
        }
        final long deadline = this.deadline;
        // Example: a first error at t=1000 sets the deadline to 1200. An error at 1100 only moves
        // nextCheck to 1150 and is not kept. An error at 1200 throws the first error with that
        // last one suppressed, and resets all three fields.
        if (deadline != -9223372036854775807L && elapsedRealtime >= deadline) {
            if (this.firstError != exception) {
                this.firstError.addSuppressed(exception);
            }
            final Exception exception2 = this.firstError;
            this.firstError = null;
            this.deadline = -9223372036854775807L;
            this.nextCheck = -9223372036854775807L;
            throw sneakyThrow(exception2);
        }
        this.nextCheck = elapsedRealtime + 50L;
    }

    public void onErrorLocked(Exception exception) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (this.firstError == null) {
            this.firstError = exception;
        }

        if (this.deadline == -9223372036854775807L) {
            boolean releasing;
            // Same as onError except that the pending-release check reads b0 under the lock Z of
            // eF.
            synchronized(eF.Z) {
                releasing = eF.b0 > 0;
            }

            if (!releasing) {
                this.deadline = elapsedRealtime + 200L;
            }
        }

        long deadline = this.deadline;
        if (deadline != -9223372036854775807L && elapsedRealtime >= deadline) {
            if (this.firstError != exception) {
                ((Throwable)this.firstError).addSuppressed(exception);
            }

            exception = this.firstError;
            this.firstError = null;
            this.deadline = -9223372036854775807L;
            this.nextCheck = -9223372036854775807L;
            throw sneakyThrow(exception);
        } else {
            this.nextCheck = elapsedRealtime + 50L;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
