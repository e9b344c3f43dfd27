package app.ui3;

/**
 * A tooltip waiting in TooltipManager until no other one shows: the view it points at, where it
 * goes (low byte horizontal, next byte vertical placement), the key stored once it has been seen,
 * and the text it shows.
 */
public final class PendingTooltip {
    public final int anchorId;
    public final int gravity;
    public final String key;
    public final String tooltipId;

    public PendingTooltip(int anchorId, int gravity, String key, String tooltipId) {
        this.anchorId = anchorId;
        this.gravity = gravity;
        this.key = key;
        this.tooltipId = tooltipId;
    }
}
