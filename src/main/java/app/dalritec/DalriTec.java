package app.dalritec;

/**
 * What the dash shows in its primary and secondary value fields, as chosen on the Bluetooth
 * settings page. -1 leaves the dash's own choice.
 */
public final class DalriTec {
    public static volatile int primaryValue = -1;
    public static volatile int secondaryValue = -1;

    private DalriTec() {
    }
}
