package app.util;

import android.content.SharedPreferences;

import com.pelderex.vespasnoop.tools.NotiFilter;
import com.pelderex.vespasnoop.tools.RecMyBike;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/* 
    Final class for settings shared across whole app. 
*/
public final class AppSettings {

    /**
     * Fields are read and written from several threads; volatile makes each single write visible,
     * but updates spanning several fields are not atomic.
     */
    public static volatile boolean   enableBackup;
    public static volatile boolean   backupWifiOnly;
    public static volatile String    backupFolder;
    public static volatile String    backupFile;

    public static volatile boolean   useMiles;
    public static volatile boolean   usePsi = true;
    public static volatile boolean   fullscreen;
    public static volatile boolean   analyticsEnabled = true;
    public static volatile boolean   debugLogging;
    public static volatile String    shareText;

    public static volatile boolean   trackingEnabled;
    public static volatile int       sortOrder;
    public static volatile int       sortDirection;
    public static volatile int       viewMode;

    public static volatile String    cachedFolder;
    public static volatile int       bikeCount;
    public static volatile int       cacheSize;
    public static volatile String    selectedBike;
    public static volatile String    lastMessage;
    public static final ArrayList    cachedBikes = new ArrayList();
    public static final androidx.lifecycle.MutableLiveData<Boolean> proState = new androidx.lifecycle.MutableLiveData<>();
    // Follows proState (MyApp registers ProStateObserver); the banner controllers watch it.
    public static final androidx.lifecycle.MutableLiveData<Boolean> adFree = new androidx.lifecycle.MutableLiveData<>();
    public static volatile boolean   debugMode;
    public static volatile String    tempPath;

    public static volatile boolean   filtersEnabled = true;
    public static final ArrayList<NotiFilter> notiFilters = new ArrayList<>();

    public static volatile boolean   useSu;
    public static volatile boolean   scanActive;
    public static volatile int       retryCount;

    public static volatile boolean   gpsEnabled = true;
    public static volatile String    gpsProvider = "gps";
    public static volatile double    gpsStreetDist  = 22.5;
    public static volatile double    gpsStreetDist2 = 30.0;
    public static volatile boolean   gpsRefresh;
    public static volatile boolean   gpsFullGnss;

    public static volatile boolean   openMaps;
    public static volatile boolean   openMapsPrivacyShown;

    public static volatile boolean   locationReady;
    public static volatile boolean   syncPending;
    public static volatile double    distanceLimit = 30.0;
    public static volatile double    distanceScale = 1.0;
    public static volatile double    lastLat;
    public static volatile double    lastLon;
    public static volatile double    lastAccuracy;
    /**
     * Fuel economy running averages of the session handler: wheel speed over fuel flow (fuelUse),
     * and the two slow averages it is taken from; saved as "fuelUse", "fuelUseS" and "fuelUseF".
     */
    public static volatile double    fuelUse = 30.0;
    public static volatile double    fuelUseSpeed = 30.0;
    public static volatile double    fuelUseFlow = 1.0;
    /**
     * Ride service options the session handler reads; no settings screen or stored key sets them
     * yet, so they keep their defaults (off): gpsKeepsAlive keeps the service alive on a GPS fix,
     * quickStop stops an unpaired session after 5 s instead of 5 min, logPlayback also records
     * replayed (source 4) data.
     */
    public static volatile boolean   gpsKeepsAlive;
    public static volatile boolean   quickStop;
    public static volatile boolean   logPlayback;
    /** Keeps the dashboard's screen on even with no service and no recent data (stored as "keepScreenOn"). */
    public static volatile boolean   keepScreenOn;

    public static volatile String    lastScanAddress;
    public static volatile String    lastScanName;
    /** Display name of the extra (helmet) device, saved as "extra_name". */
    public static volatile String    uploadUrl;
    /** Speed source of the dashboard ("speedo"); 2 = gps. */
    public static volatile int       scanInterval;
    /** Map tile source ("mapType"). */
    public static volatile int       mapType;
    /** Saved as "showCurrentPos". */
    public static volatile boolean   autoRecord;

    public static volatile boolean   firstRun;
    public static volatile boolean   shownDisclaimer;
    public static volatile boolean   shownWelcome = true;
    public static volatile boolean   shownTips = true;
    public static volatile boolean   shownSetup = true;
    public static volatile boolean   shownMap = true;
    public static volatile boolean   shownConnect;
    public static volatile boolean   shownAutoConnect;
    public static volatile boolean   shownTripPrivacy;

    public static volatile boolean   showTripMap = true;
    public static volatile boolean   showNotifications = true;
    public static volatile float     zoomLevel;


    public static volatile boolean   recordTrip;
    public static volatile boolean   goProIgnoreOther;
    public static volatile String    goProMac;
    public static volatile String    goProNameRaw;
    public static volatile String    goProName;
    public static volatile boolean   goProSyncClock = true;
    public static volatile boolean   goProStartRecord;
    public static volatile boolean   goProStopRecord;
    public static volatile boolean   goProSleepOnStop;
    public static volatile boolean   goProSyncClockDefault = true;

    public static volatile HashSet<String> seenAddresses = new HashSet<>();

    /**
     * Placeholder with no mac (all defaults). Everywhere below, a null or empty mac means no bike
     * is selected. selectBike builds the same object when asked for an empty mac.
     */
    public static volatile RecMyBike currentBike = new RecMyBike();
    public static volatile HashMap<String, RecMyBike> bikeMap = new HashMap<>();
    public static volatile ArrayList columns = new ArrayList();
    public static volatile ArrayList columnsMap = new ArrayList();

    public static SharedPreferences prefs;
    public static SharedPreferences lorleLio;
    public static SharedPreferences notiFilterPrefs;


    /*  
        Format a distance given in metres as km (or miles), with unit suffix.
        Values above 10 are rounded to whole units, others get 1 decimal place.
        meters (double) distance (negative values will include "-" sign)
        return (string) string representation (with unit)
    */
    public static String formatDistance(double meters) {
        // The sign is dropped here and added back as a prefix, so both signs round alike. Example:
        // -12345 m gives "-12km", 5000 m gives "5.0km", 10000 m gives "10.0km" (only values
        // strictly above 10 lose the decimal).
        double km = Math.abs(meters / 1000);
        // Example: 20000 m is 20 km, which is 12.43 miles, shown as "12ml".
        if (useMiles)
            km *= 0.6213711922;
        // Values above Integer.MAX_VALUE are clamped to it. String.format uses the default locale,
        // so the decimal separator can be a comma.
        String s = km > 10
                ? String.format("%d", km > Integer.MAX_VALUE ? Integer.MAX_VALUE
                        : km < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(km))
                : String.format("%.1f", km);
        s += !useMiles ? "km" : "ml";
        if (meters < 0) s = "-" + s;
        return s;
    }
	
    
    //return (double) pressure in bar or psi, rounded to 0.1 bar or 0.5 psi
    //kpa    (double) pressure (kPa)
    public static double formatPressure(double kpa) {
        // Despite its name, psi holds the value in whichever unit is selected. Example: 250 kPa is
        // 2.5 bar, or 36.26 psi, which is scaled to 72.52, rounded to 73 and gives 36.5.
        double psi = kpa;
        if (!usePsi) 
            psi /= 100;
        else
            psi *= 0.14503773773022;
        double d = 10.0; //1 decimal-place
        // With psi, d is 2, so results move in 0.5 steps; with bar, d is 10, giving 0.1 steps.
        if (usePsi) d /= 5.0; //0.5 psi steps
        double scaled = psi * d;
        return (scaled > Integer.MAX_VALUE ? Integer.MAX_VALUE
                : scaled < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(scaled)) / d;
    }


    //reports the current bike's properties to analytics
    public static void saveCurrentBike() {
        // Nothing is sent until AppState.ready is set. A bike without a mac reports "0" and an
        // empty model.
        if (AppState.ready) {
            AnalyticsLogger.logStringEvent("pmp",  currentBike.getMac() == null || currentBike.getMac().length() == 0 ? "0" : "" + currentBike.getPmp());
            AnalyticsLogger.logStringEvent("bike", currentBike.getMac() == null || currentBike.getMac().length() == 0 ? ""  : currentBike.getModel());
        }
    }
	

    //return (RecMyBike) bike with this mac (empty or unknown = currentBike)
    public static final RecMyBike findBike(String mac) {
        // HashMap keys are case-sensitive. BikeScanTask stores upper-case addresses, so a mac in
        // another case falls back to currentBike.
        RecMyBike bike = mac != null && mac.length() != 0 ? (RecMyBike) bikeMap.get(mac) : null;
        return bike == null ? currentBike : bike;
    }
    
    
    public static final void saveGeneralPrefs() {
        // A null pro state is saved as false.
        Boolean pro = (Boolean) proState.getValue();
        prefs.edit()
            .putBoolean("shownDisclaimer",   shownDisclaimer)
            .putBoolean("shownConnect",      shownConnect)
            .putBoolean("shownAutoConnect",  shownAutoConnect)
            .putFloat("lastLat",             (float)lastLat)
            .putFloat("lastLon",             (float)lastLon)
            .putBoolean("aer123vqgfdg",      pro != null ? pro : false)
            .putBoolean("enableFa",          analyticsEnabled)
            .apply();
    }
    
    
    public static void saveTripPrefs() {
        prefs.edit()
            .putBoolean("recordTrip",    recordTrip)
            .putBoolean("enableBackup",  enableBackup)
            .putString("backupFolder",   backupFolder)
            .putString("backupFile",     backupFile)
            .putBoolean("shownTripPrivacy", shownTripPrivacy)
            .putBoolean("backupWifiOnly",   backupWifiOnly)
            .apply();
    }
    
    
    /** The session handler's name for saveBikes: stores the changed odometer, fuel or wheel ratio. */
    public static void save() {
        saveBikes();
    }

    public static void saveBikes() {
        // The current bike is put into the map first, so the filtered list below includes it once
        // it has connected.
        if (currentBike.getMac() != null && currentBike.getMac().length() != 0) //save current bike in bikes
            bikeMap.put(currentBike.getMac(), currentBike);
        
        /*
            Only bikes that have connected at least once (lastConnect > 0) are stored,
            and only such a bike is stored as the selected bike.
        */
        ArrayList connectedBikes = new ArrayList();
        for (Object o : bikeMap.values()) {
            if (((RecMyBike) o).getLastConnect() > 0L)
                connectedBikes.add(o);
        }
        // bike_mac is null unless the current bike has connected, matching the list filter above.
        prefs.edit()
            .putString("bike_mac", currentBike.getLastConnect() > 0 ? currentBike.getMac() : null)
            .putString("bikes", JsonUtils.toJsonList(RecMyBike.class, kotlin.collections.CollectionsKt.toList(connectedBikes)))
            .apply(); //do async
        
        // Analytics run after the edit is queued, whether or not the write has finished.
        saveCurrentBike();  
    }
    
    
    public static void saveGoProPrefs() {
        prefs.edit()
            .putString("goPro_mac",           goProMac)
            .putString("goPro_name",          goProName)
            .putString("goPro_nameRaw",       goProNameRaw)
            .putBoolean("goPro_syncClock",    goProSyncClock)
            .putBoolean("goPro_startRecord",  goProStartRecord)
            .putBoolean("goPro_stopRecord",   goProStopRecord)
            .putBoolean("goPro_sleepOnStop",  goProSleepOnStop)
            .putBoolean("goPro_ignoreOther",  goProIgnoreOther)
            .apply();
    }
    
    
    public static void saveGpsPrefs() {
        prefs.edit()
            .putBoolean("gpsEnable",    gpsEnabled)
            .putBoolean("openMaps",     openMaps)
            .putBoolean("openMapsPrivacyShown",  openMapsPrivacyShown)
            
            .putString("gpsType",   gpsProvider)
            .putFloat("gpsStreetDist_f",  (float)gpsStreetDist)
            .putFloat("gpsStreetDist2_f", (float)gpsStreetDist2)
            .putBoolean("gpsRefresh",     gpsRefresh)
            .putBoolean("gpsFullGnss",    gpsFullGnss)
            .apply();
    }
    
    
    public static void saveFilters() {
        // Filters live in their own preferences file, not in prefs.
        notiFilterPrefs.edit()
            .putString("filters", JsonUtils.toJsonList(NotiFilter.class, notiFilters))
            .apply();
    }
    
    
    /*  
        Set custom columns.
        
        list (ArrayList) of lists of strings, one list per column
        forMap (Boolean) true = map columns
    */
    public static void setColumns(ArrayList list, boolean forMap) {
        //store return values as JSON array with new ArrayLists
        ArrayList alist = new ArrayList();
        JSONArray jsonSetup = new JSONArray();
        for (Object o: list) { //List<String>
            // The copies mean later changes to the caller's lists do not reach the stored columns.
            // Every element must be a String, or the loop below throws ClassCastException.
            alist.add(new ArrayList((List)o)); //copy
            JSONArray json1 = new JSONArray();
            for (String s: (List<String>)o)
                json1.put(s);
            jsonSetup.put(json1);
        }
        
        //save
        if (!forMap)
            columns = alist;
        else //forMap
            columnsMap = alist;
            
        prefs.edit()
            .putString(!forMap ? "cols" : "colsMap", jsonSetup.toString())
            .apply();
    }

    
    public static void setPro(boolean havePro, boolean saveGeneral) {
        if (AppState.ready) {
            Boolean pro = (Boolean) proState.getValue();
            // Reports the state before this call, not havePro.
            AnalyticsLogger.logStringEvent("havePro", (pro != null ? pro : false) ? "1" : "0");
        }
        // Returning here skips both the update and the save, even when saveGeneral is true.
        if (kotlin.jvm.internal.Intrinsics.areEqual(proState.getValue(), havePro)) return;
        
        proState.setValue(havePro);
        
        if (saveGeneral)
            saveGeneralPrefs();
    }
    
    
    public static void setBikeLabel(String label2) {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(currentBike.getModel(), label2)) {
            // saveBikes also calls saveCurrentBike, so a changed label reports analytics twice.
            currentBike.setModel(label2);
            saveBikes();
        }
        saveCurrentBike();
    }

	
    /**
     * title and text must not be null. An empty field in a filter matches anything. The first
     * matching filter decides, and an empty filter list gives false.
     */
    public static boolean matchesNotiFilter(String pkgName, String title, String text) {
        // Locale.ROOT keeps the case folding independent of the device language. Package names are
        // compared without folding.
        title = title.toLowerCase(Locale.ROOT);
        text  = text. toLowerCase(Locale.ROOT);
                
        NotiFilter firstMatch = null;
        for (Object o : notiFilters) {
            NotiFilter filter = (NotiFilter) o;
            if (filter.packageName.length() != 0 && !kotlin.jvm.internal.Intrinsics.areEqual(filter.packageName, pkgName))                continue;
            if (filter.extraTitle.length() != 0 && !title.contains(filter.extraTitle.toLowerCase(Locale.ROOT)))  continue;
            if (filter.extraText.length() != 0 && !text.contains(filter.extraText.toLowerCase(Locale.ROOT)))     continue;
            firstMatch = filter;
            break;
        }
        return firstMatch != null;
    }
    

    public static void selectBike(String mac, boolean updateSettings) {
        boolean updateBikes = false;
        
        //save current bike
        if (currentBike.getMac() != null && currentBike.getMac().length() != 0 && !bikeMap.containsKey(mac)) {
            bikeMap.put(currentBike.getMac(), currentBike);
            updateBikes = true;
        }
        
        //select new bike
        if (!kotlin.jvm.internal.Intrinsics.areEqual(currentBike.getMac(), mac)) {
            RecMyBike cachedBike = (RecMyBike) bikeMap.get(mac);
            if (cachedBike == null) {
                // A new bike gets the defaults and the mac; without a mac it is the same placeholder
                // as the initial currentBike.
                cachedBike = new RecMyBike();
                if (mac != null && mac.length() != 0)
                        cachedBike.setMac(mac);
                updateBikes = true; //new bike
            }
            currentBike = cachedBike;
        }

        //add selected bike to map, if not in it
        if (currentBike.getMac() != null && currentBike.getMac().length() != 0 && !bikeMap.containsKey(mac)) {
            bikeMap.put(currentBike.getMac(), currentBike);
            updateBikes = true;
        }

        // With updateSettings true, map changes are not written to prefs here.
        if (updateBikes && !updateSettings)
            saveBikes(); //updates selected bike also

        // Analytics are reported on every call, even when nothing changed.
        saveCurrentBike();
    }

}
