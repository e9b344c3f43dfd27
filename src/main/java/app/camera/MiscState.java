/*
 * Holds the numeric and text telemetry decoded from device replies as a mutable value.
 * CommandQueue.handleResponse copies the shared ScanState instance before changing it. It posts a
 * new time only when the copy and the updated instance differ under equals, so that method decides
 * when listeners hear about a change.
 */
package app.camera;

/**
 * Mutable GoPro telemetry tracked by BleController and consumed by live UI state.
 */
public final class MiscState {
    public int recordingDuration;
    public int battery;
    /**
     * Set from record key 35 minus key 13, scaled by 1000.
     */
    public long sdRemain;
    public boolean wifi;
    /**
     * Label from modeCodes; it stays null until a matching reply arrives.
     */
    public String res;
    public int fps;
    /**
     * Label from angleOptions; it may be null.
     */
    public String angle;

    public MiscState(final int recordingDuration, final int battery, final long sdRemain, final boolean wifi, final String res, final int fps, final String angle) {
        this.recordingDuration = recordingDuration;
        this.battery = battery;
        this.sdRemain = sdRemain;
        this.wifi = wifi;
        this.res = res;
        this.fps = fps;
        this.angle = angle;
    }

    public static MiscState copy(final MiscState state) {
        // The String fields are shared, which is harmless because Strings are immutable.
        return new MiscState(state.recordingDuration, state.battery, state.sdRemain, state.wifi, state.res, state.fps, state.angle);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MiscState)) {
            return false;
        }
        MiscState other = (MiscState) o;

        // All seven fields are compared; a change in any one of them counts as a change.
        if (this.recordingDuration != other.recordingDuration) {
            return false;
        }
        if (this.battery != other.battery) {
            return false;
        }
        if (this.sdRemain != other.sdRemain) {
            return false;
        }
        if (this.wifi != other.wifi) {
            return false;
        }
        // areEqual treats two nulls as equal, so a label that is unset on both sides does not
        // count as a change.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.res, other.res)) {
            return false;
        }
        if (this.fps != other.fps) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.angle, other.angle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int head = ((this.recordingDuration * 31) + this.battery) * 31;
        long remain = this.sdRemain;
        // The long is folded the same way as Long.hashCode, high word XOR low word.
        int result = (((head + ((int) (remain ^ (remain >>> 32)))) * 31) + (this.wifi ? 1231 : 1237)) * 31;
        String resValue = this.res;
        // A null label adds 0, which keeps the hash consistent with equals treating two nulls as
        // equal.
        int result2 = (((result + (resValue == null ? 0 : resValue.hashCode())) * 31) + this.fps) * 31;
        String angleValue = this.angle;

        return result2 + (angleValue != null ? angleValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int recordingDuration = this.recordingDuration;
        int battery = this.battery;
        long sdRemain = this.sdRemain;
        boolean wifi = this.wifi;
        String res = this.res;
        int fps = this.fps;
        String angle = this.angle;
        StringBuilder builder = new StringBuilder("CurrentStateMisc(recordingDuration=").append(recordingDuration).append(", battery=").append(battery).append(", sdRemain=");
        builder.append(sdRemain);
        builder.append(", wifi=");
        builder.append(wifi);
        builder.append(", res=");
        builder.append(res);
        builder.append(", fps=");
        builder.append(fps);
        builder.append(", angle=");
        builder.append(angle);
        builder.append(")");
        return builder.toString();
    }
}
