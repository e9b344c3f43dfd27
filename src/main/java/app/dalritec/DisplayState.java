package app.dalritec;

/**
 * State of the feed to the bike's dash: the display units and page it reports, the page cycle
 * shown while riding, and a page-change code that sendDisplay repeats on up to five packets.
 */
public final class DisplayState {
    /** Accepted fuel economy samples; the averages are saved every 10000. */
    public static int fuelSamples;
    /** Fixed page and prefix codes for the packets; null sends none, -1 omits the field. */
    public static Integer pageCode;
    public static Integer prefixCode;

    public final DalriTecHandler owner;
    public int sendCount = -1;
    public int activePage = -1;
    public int pendingCode = -1;
    public boolean pendingRefresh;
    /** elapsedRealtime until which nothing is sent while the dash repairs; 0 when none. */
    public long repairUntil;
    public boolean imperialSpeed;
    public boolean fahrenheit;
    public double avgFuelUse;
    /** Rotates the info pages and the text lines shown in turn. */
    public int cycle;
    public int textCycle;

    public DisplayState(DalriTecHandler owner) {
        this.owner = owner;
    }

    /** Queues a page-change code for the next five packets. */
    public final void request(int code) {
        pendingCode = code;
        sendCount = 0;
    }
}
