/*
 * Wraps a TooltipManager so a HintTooltip can reach it through its weak owner reference.
 */
package app.ui3;

public final class TooltipHolder {

    public final TooltipManager manager;

    public TooltipHolder(TooltipManager manager) {
        this.manager = manager;
    }
}
