/*
 * Holds four boolean device flags as a mutable value with field-by-field copy, equals and
 * hashCode. CommandQueue.handleResponse changes the shared ScanState instance in place, so it
 * copies it first. The copy and the updated instance are then compared to detect a change.
 */
package app.camera;

/**
 * Mutable GoPro flags tracked by GattController and consumed by live UI state.
 */
public final class CoreState {
    public boolean onOff;
    public boolean recording;
    public boolean hot;
    public boolean cold;

    public CoreState(final boolean onOff, final boolean recording, final boolean hot, final boolean cold) {
        this.onOff = onOff;
        this.recording = recording;
        this.hot = hot;
        this.cold = cold;
    }

    /**
     * Makes an independent snapshot; keeping a reference instead would change along with the live
     * object.
     */
    public static CoreState copy(final CoreState state) {
        return new CoreState(state.onOff, state.recording, state.hot, state.cold);
    }

    @Override
    public final boolean equals(final Object o) {
        // Equal only when all four flags match; no other type is ever equal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof CoreState)) {
            return false;
        }
        CoreState other = (CoreState) o;

        if (this.onOff != other.onOff) {
            return false;
        }
        if (this.recording != other.recording) {
            return false;
        }
        if (this.hot != other.hot) {
            return false;
        }
        if (this.cold != other.cold) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses, folded with 31 in field order.
        int boolValue = (this.onOff ? 1231 : 1237);
        return ((((boolValue * 31) + (this.recording ? 1231 : 1237)) * 31 + (this.hot ? 1231 : 1237)) * 31 + (this.cold ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        return "CurrentStateCore(onOff=" + this.onOff + ", recording=" + this.recording + ", hot=" + this.hot + ", cold=" + this.cold + ")";
    }
}
