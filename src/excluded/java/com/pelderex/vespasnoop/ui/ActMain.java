/*
 * Full-screen scooter dashboard screen: it shows speed, rpm, temperature, voltage and fuel gauges,
 * warning icons, peer status LEDs, a speed-limit badge and a title line, all taken from the most
 * recent bike, GPS, navigation, alert and TPMS data. Data comes in through five flow collectors
 * subscribed in onCreate on the main dispatcher, and through a status broadcast that refreshes the
 * LEDs and the keep-screen-on flag. The cached packets and alert state are saved to and restored
 * from the instance-state bundle, and onResume re-applies all of them to the views. Speed and rpm
 * changes are eased by runnables that repost themselves every 17 ms until they reach the target.
 * onDestroy unregisters the receiver, cancels the subscriptions and clears every view and runnable
 * field so late callbacks find nulls and do nothing.
 */
package com.pelderex.vespasnoop.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import base.app.core.App;
import base.app.core.Flows;
import base.app.core.Settings;
import base.app.main.links.Channels;
import base.app.main.links.GpsLink;
import base.app.main.links.Simulation;
import base.app.main.links.SnoopLink;
import base.app.main.links.bike.BikeLink;
import base.app.main.screens.AlertCollector;
import base.app.main.screens.BaseActivity;
import base.app.main.screens.BikeCollector;
import base.app.main.screens.DisclaimerAcceptListener;
import base.app.main.screens.GpsCollector;
import base.app.main.screens.NavCollector;
import base.app.main.screens.TpmsCollector;
import base.app.main.screens.checks.StartupChecks;
import base.app.model.keys.BikeKeys;

import com.pelderex.repos.entities.RecBike;
import com.pelderex.repos.entities.RecGps;
import com.pelderex.repos.entities.RecTpms;
import com.pelderex.repos.packets.PacketNav;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.bt.BTreceiver;
import com.pelderex.widgets.GaugeView;
import com.pelderex.widgets.MyTextView;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * The activity is its own click listener for the menu button and its own checked-change listener
 * for the manual-start switch.
 */
public class ActMain extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // Last keep-screen-on state applied to the window, null when not yet applied.
    public Boolean screenOnState;

    /**
     * Colour ints resolved from resources once in onCreate and reused for every LED and icon tint.
     */
    public int greyColor, greenColor, orangeColor, yellowColor, bluetoothColor;

    /**
     * Views that may be absent from one of the two layouts are null-checked before use; the speed
     * gauge, menu button, debug view, limit view and manual-start switch are used without a check,
     * so both layouts must contain them.
     */
    public MyTextView titleView, odometerView, limitView;
    public TextView debugView;
    public GaugeView speedGauge, rpmGauge, tempGauge, voltGauge, fuelGauge;
    public SwitchCompat manualStartSwitch;
    public View ledBluetooth, ledSnoop, ledGps, ledHelmet;
    public ImageView ledBike;
    public MyTextView turnView;
    public ImageView highbeamIcon, engineIcon, oilIcon, cameraIcon;

    /**
     * SystemClock.elapsedRealtime() values, in ms, at which the current speed and rpm animations
     * began.
     */
    public long speedAnimStart, rpmAnimStart;
    /**
     * Gauge readings the current animations interpolate from; they are saved and restored with the
     * instance state.
     */
    public float oldSpeedValue, oldRpmValue;

    /**
     * Latest and maximum packets; the maximum packets feed each gauge's third value through
     * setValue3.
     */
    public RecBike bikePacket, bikePacketMax;
    public RecGps gpsPacket, gpsPacketMax;

    /**
     * Alert state as last passed to applyAlertState, kept so onResume and a recreated activity can
     * re-apply it.
     */
    public boolean overSpeedLimit, cameraActive;
    public int speedLimit;
    public boolean limitBlinking;

    // Latest navigation data.
    public PacketNav navPacket;

    /**
     * Collection jobs started in onCreate, one per channel, cancelled and cleared in onDestroy.
     */
    public ArrayList<Job> subscriptions;

    /**
     * Static, so the last front and rear tyre readings are shared by every instance and survive a
     * recreate without being saved in the bundle.
     */
    public static RecTpms tpmsFront, tpmsRear;

    /**
     * Listens on App.broadcasts for the status-change action registered in onCreate; other actions
     * fall through the switch and are ignored.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context_, Intent incomingIntent)
        {
            switch (incomingIntent.getAction())
            {
                // A status change can alter both the LED colours and whether the screen should
                // stay on, for example when manual start is toggled.
                case "LogcatService.broadcast_statusChange":
                    updateLeds();
                    updateScreenOn();
                    break;
            }
        }
    };

    /**
     * Flash/blink speed limit display.
     */
    public Runnable limitBlinker = new Runnable()
    {
        @Override
        public void run()
        {
            if (null != limitView)
            {
                // While blinking, this flips visibility each run: visible becomes invisible and
                // back. When not blinking, the badge is simply visible whenever a limit is set. A
                // limit of 0 always hides it.
                limitView.setVisibility(0 != speedLimit && (!limitBlinking || limitView.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
                // Removing pending copies first keeps at most one blinker queued, so repeated
                // calls from applyAlertState never stack up and speed the blink.
                limitView.removeCallbacks(this);

                // Keep blinking while over the limit.
                if (limitBlinking && inForeground)
                {
                    // Toggling every 300 ms gives one full on/off cycle every 600 ms.
                    limitView.postDelayed(this, 300);
                }
            }
        }
    };

    /**
     * Title priority: TPMS readings if either tyre has data, then the navigation street name, then
     * the app name.
     */
    public final void updateTitle()
    {
        if (null != titleView)
        {
            String title = null;

            // Front and/or back?
            if (null != tpmsFront || null != tpmsRear)
            {
                if (null != tpmsFront)
                {
                    title = tpmsFront.toString();
                }
                if (null != tpmsRear)
                {
                    // With both tyres present the title reads the front text, two spaces, a bar,
                    // two spaces, then the rear text; with only the rear it is the rear text
                    // alone.
                    title = (null != title ? title + "  |  " : "") + tpmsRear.toString();
                }
            }
            else
            {
                // No TPMS: street name, else the app name.
                if ((null != navPacket) && !TextUtils.isEmpty(navPacket.street))
                {
                    title = navPacket.street;
                }
                else
                {
                    title = getString(R.string.app_name);
                }
            }

            titleView.setText(title);
        }
    }

    /**
     * screenOnState is a three-way cache: null means nothing applied yet, so the flag is always
     * written once; afterwards the window is touched only when the wanted state changes.
     */
    public void updateScreenOn()
    {
        // For example, a GPS speed of 3.9 with the engine off and manual start off lets the screen
        // turn off, while 4.0 keeps it on.
        boolean shouldScreenBeOn = BackgroundService.manualStart                                            // manual start
                || (null != bikePacket && (bikePacket.getSpeed() > 0 || bikePacket.getRpm() > 0))           // moving or engine running
                || (null != gpsPacket && gpsPacket.speed >= 4.0f);                                          // moving by GPS

        if (shouldScreenBeOn)
        {
            // The keep-on flag is only added while in the foreground, but it is cleared whatever
            // the foreground state.
            if (inForeground && (null == screenOnState || !screenOnState))
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenOnState = true;
            }
        }
        else
        {
            if (null == screenOnState || screenOnState)
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenOnState = false;
            }
        }
    }

    /**
     * Called at the end of onCreate and after returning from the menu without a recreate, so
     * startup checks run again each time the menu closes.
     */
    public void showDisclaimer()
    {
        if (!Settings.disclaimerAccepted)
        {
            // The dialog cannot be dismissed with back or an outside tap; the only way out is the
            // Accept button, whose listener receives this activity.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.Disclaimer)
                    .setMessage(R.string.disclaimer_blurb)
                    .setPositiveButton(R.string.Accept, new DisclaimerAcceptListener(this))
                    .show();
        }
        else
        {
            StartupChecks.run(this);
        }
    }

    /**
     * Restart the speed animation from the gauge's current reading.
     */
    public void startSpeedAnimation()
    {
        // Captures the gauge's current value as the new start point, so a new target interrupts an
        // animation in progress without a jump.
        float oldSpeedValue = speedGauge.getValue();
        // In speed mode 1 the start value is scaled by (speedCorrection + 100) / 100; with a
        // correction of 5 and a gauge at 100 this gives 105. Other modes keep the gauge value as
        // is.
        this.oldSpeedValue = Settings.speedMode == 1 ? (Settings.speedCorrection + 100.0f) * oldSpeedValue / 100.0f : oldSpeedValue;

        long now = SystemClock.elapsedRealtime();

        long timeSinceLastAnimStart = now - this.speedAnimStart;
        // If the previous start was at most 5 ms ago, the start is moved 1000 ms back; since the
        // longest animation lasts 166 ms, animTime clamps to its end on the first frame and the
        // gauge jumps straight to the target.
        this.speedAnimStart = 0 != this.speedAnimStart && timeSinceLastAnimStart <= 5 ? now - (1000L) : now; // ie. go straight to end position, no animation
        speedAnimator.run();
    }

    /**
     * Each frame interpolates linearly from oldSpeedValue to the current target speed, sets the
     * gauge, and reposts itself until the animation's end time is reached or the activity leaves
     * the foreground.
     */
    public Runnable speedAnimator = new Runnable()
    {
        @Override
        public void run()
        {
            long now = SystemClock.elapsedRealtime();

            // Expected update interval per bike source: 100 ms for source 1, 1 ms for source 4,
            // 250 ms otherwise; GPS speed (mode 2) always uses 250 ms.
            int animMaxMs = (null != bikePacket && 2 != Settings.speedMode)
                    ? ((bikePacket.source == 1) ? 100 : ((bikePacket.source == 4) ? 1 : 250))
                    : 250;

            // The animation lasts two thirds of the expected update interval.
            int animEndMs = animMaxMs * 2 / 3;

            // Time between start of animation and now - if now is LATER than the end time, stay at end
            // value, otherwise work out a new magnitude somewhere between the start value we began with and the final target value.
            int animTime = Math.max(0, Math.min((int) (now - speedAnimStart), animEndMs));

            float newSpeed, newSpeed3;
            // GPS data drives the gauge in speed mode 2 or when no bike packet has arrived; a
            // missing GPS packet reads as 0.
            if (2 == Settings.speedMode || null == bikePacket)
            {
                newSpeed = null == gpsPacket ? 0 : gpsPacket.speed;
                newSpeed3 = null == gpsPacketMax ? 0 : gpsPacketMax.speed;
            }
            else
            {
                newSpeed = bikePacket.getSpeed();
                newSpeed3 = (null != bikePacketMax) ? bikePacketMax.getSpeed() : 0;
            }

            // Source 4 gives animEndMs = 1 * 2 / 3 = 0 in integer maths, so the target is shown
            // directly and no division by zero occurs. With 250 ms, animEndMs is 166; from 40 to
            // 50 at animTime 83 the gauge shows 40 + 10 * 83 / 166 = 45.
            float midAnimSpeed = (animEndMs == 0) ? newSpeed : (oldSpeedValue + (newSpeed - oldSpeedValue) * animTime / animEndMs);

            // Speed mode 1 applies the configured speed correction.
            if (1 == Settings.speedMode)
            {
                midAnimSpeed = Settings.applySpeedCorrection(midAnimSpeed);
                newSpeed3 = Settings.applySpeedCorrection(newSpeed3);
            }

            if (null != speedGauge)
            {
                // The gauge range only grows, so a reading above 140 stretches the scale and the
                // larger range stays for the life of the view.
                if (speedGauge.getRange() < midAnimSpeed)
                {
                    speedGauge.setRange(midAnimSpeed);
                }

                speedGauge.setValue(midAnimSpeed);
                speedGauge.setValue3(newSpeed3);

                // Dropping queued frames before reposting keeps a single animation chain even when
                // run() is called again from startSpeedAnimation or onResume.
                speedGauge.removeCallbacks(this);
                // Once animTime equals animEndMs the final value is drawn and the chain stops; a
                // frame every 17 ms is about 60 per second.
                if (animTime != animEndMs && inForeground)
                {
                    speedGauge.postDelayed(this, 17L);
                }
            }
        }
    };

    /**
     * Same easing scheme as speedAnimator for rpm, always taken from the bike packet and with no
     * speed-mode rules or correction.
     */
    public Runnable rpmAnimator = new Runnable()
    {
        @Override
        public void run()
        {
            long now = SystemClock.elapsedRealtime();

            // Speed mode has no effect here: 100 ms for source 1, 1 ms for source 4, otherwise 250
            // ms, including when no bike packet exists.
            int animMaxMs = (null != bikePacket && 1 == bikePacket.source)
                    ? 100
                    : ((null != bikePacket && 4 == bikePacket.source) ? 1 : 250);

            // The animation lasts two thirds of the expected update interval.
            int animEndMs = animMaxMs * 2 / 3;

            // Time between start of animation and now - if now is LATER than the end time, stay at end
            // value, otherwise work out a new magnitude somewhere between the start value we began with and the final target value.
            int animTime = Math.max(0, Math.min((int) (now - rpmAnimStart), animEndMs));

            // Without a bike packet rpm reads 0, so the needle eases down to zero.
            float newRpm = null == bikePacket ? 0 : bikePacket.getRpm();
            float newRpm3 = null == bikePacketMax ? 0 : bikePacketMax.getRpm();

            // Integer maths as for speed: source 4 gives animEndMs 0 and shows newRpm at once;
            // from 2000 to 4000 at animTime 33 of 66 the needle shows 3000.
            float midAnimRpm = (animEndMs == 0) ? newRpm : oldRpmValue + (newRpm - oldRpmValue) * animTime / animEndMs;

            if (null != rpmGauge)
            {
                if (rpmGauge.getRange() < midAnimRpm)
                {
                    rpmGauge.setRange(midAnimRpm);
                }

                rpmGauge.setValue(midAnimRpm);
                rpmGauge.setValue3(newRpm3);

                rpmGauge.removeCallbacks(this);
                if (animTime != animEndMs && inForeground)
                {
                    rpmGauge.postDelayed(this, 17L);
                }
            }
        }
    };

    //
    // View.OnClickListener overrides
    //
    //
    @Override
    public void onClick(View v)
    {
        // Only the menu button is wired to this listener; request code 10 is matched in
        // onActivityResult.
        switch (v.getId())
        {
            case R.id.menu:
                startActivityForResult(new Intent(App.application, ActMenu.class), 10);
                break;
        }
    }

    //
    // Activity overrides
    //
    //
    @SuppressLint("SwitchIntDef")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Saved values are restored before the layout is inflated, so the first onResume after a
        // rotation redraws the last readings instead of zeros.
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState)
        {
            // Android has preserved our last state...
            oldSpeedValue = savedInstanceState.getFloat("oldSpeed");
            oldRpmValue = savedInstanceState.getFloat("oldRpm");
            bikePacket = savedInstanceState.getParcelable("packetBike");
            bikePacketMax = savedInstanceState.getParcelable("packetBikeMax");
            gpsPacket = savedInstanceState.getParcelable("packetGps");
            gpsPacketMax = savedInstanceState.getParcelable("packetGpsMax");
            overSpeedLimit = savedInstanceState.getBoolean("over");
            cameraActive = savedInstanceState.getBoolean("camera");
            speedLimit = savedInstanceState.getInt("limit");
            navPacket = savedInstanceState.getParcelable("packetNav");
        }

        // layoutStyle 0 selects the full dashboard layout; any other value selects the
        // speed-focused layout, which may omit the optional gauges.
        setContentView(Settings.layoutStyle == 0 ? R.layout.actmain : R.layout.actmain_speed);

        // Speed scale 0 to 140 with a major tick every 20 and tick labels; the range can later
        // grow in speedAnimator.
        speedGauge = (GaugeView) findViewById(R.id.speed_gauge);
        speedGauge.setRange(140);
        speedGauge.setTicks(20, 2);
        speedGauge.setShowTickLabels(true);

        rpmGauge = (GaugeView) findViewById(R.id.rpm_gauge);
        if (null != rpmGauge)
        {
            rpmGauge.setRange(9000);
            rpmGauge.setTicks(1000, 2);
            rpmGauge.setShowTickLabels(true);
        }

        odometerView = (MyTextView) findViewById(R.id.odo);

        tempGauge = (GaugeView) findViewById(R.id.temp);
        if(null != tempGauge)
        {
            tempGauge.setRange(100);
            tempGauge.setTicks(20, 2);
        }

        voltGauge = (GaugeView) findViewById(R.id.volt);
        if (null != voltGauge)
        {
            voltGauge.setRange(15.0f);
            voltGauge.setTicks(2, 2);
            voltGauge.setFraction(1);
        }

        fuelGauge = (GaugeView) findViewById(R.id.fuel);
        if(null != fuelGauge)
        {
            fuelGauge.setRange(100);
            fuelGauge.setTicks(20, 2);
        }

        findViewById(R.id.menu).setOnClickListener(this);
        manualStartSwitch = (SwitchCompat) findViewById(R.id.manual_started);
        if (null != manualStartSwitch)
        {
            manualStartSwitch.setOnCheckedChangeListener(this);
        }
        debugView = (TextView) findViewById(R.id.dbg);
        // The debug view is hidden here when debug is off; onResume only ever shows it.
        debugView.setVisibility(Settings.debug ? View.VISIBLE : View.GONE);

        ledBluetooth = findViewById(R.id.led_bt);
        ledBike = (ImageView) findViewById(R.id.led_bike);
        ledGps = findViewById(R.id.led_gps);
        ledSnoop = findViewById(R.id.led_snoop);
        ledHelmet = findViewById(R.id.led_helmet);
        turnView = (MyTextView) findViewById(R.id.turn);
        engineIcon = (ImageView) findViewById(R.id.engine);
        oilIcon = (ImageView) findViewById(R.id.oil);
        cameraIcon = (ImageView) findViewById(R.id.camera);
        highbeamIcon = (ImageView) findViewById(R.id.highbeam);
        limitView = (MyTextView) findViewById(R.id.limit);
        titleView = (MyTextView) findViewById(R.id.title);

        // Size the speed limit view as a share of the screen width, depending on orientation.
        float limitWidthPercent;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        switch (getResources().getConfiguration().orientation)
        {
            default:
            case Configuration.ORIENTATION_PORTRAIT:
                limitWidthPercent = 0.17f;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                limitWidthPercent = 0.115f;
                break;
        }
        // The badge is square: at a portrait width of 1080 px it is round(1080 * 0.17) = 184 px
        // per side; in landscape 2340 px gives round(269.1) = 269 px.
        int px = Math.round(width * limitWidthPercent);
        // The view's existing layout params object is edited in place; applyAlertState later reads
        // its width to size the badge text.
        ViewGroup.LayoutParams lp = limitView.getLayoutParams();
        lp.height = px;
        lp.width = px;

        //noinspection deprecation
        greyColor = getResources().getColor(R.color.grey_40);
        greenColor = getResources().getColor(R.color.green);
        yellowColor = getResources().getColor(R.color.yellow);
        orangeColor = getResources().getColor(R.color.orange);
        bluetoothColor = getResources().getColor(R.color.bluetooth);

        // Update peer status LEDs...
        IntentFilter statusIntentFilter = new IntentFilter();
        // The same action string is matched in statusReceiver.onReceive.
        statusIntentFilter.addAction("LogcatService.broadcast_statusChange");
        App.broadcasts.register(statusReceiver, statusIntentFilter);

        // Each collector receives this activity; the jobs run on the main dispatcher, so the
        // collectors may touch views directly.
        subscriptions = new ArrayList<>();
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        subscriptions.add(Flows.collect(Channels.bike, mainDispatcher, new BikeCollector(this)));
        subscriptions.add(Flows.collect(Channels.gps, mainDispatcher, new GpsCollector(this)));
        subscriptions.add(Flows.collect(Channels.alerts, mainDispatcher, new AlertCollector(this)));
        subscriptions.add(Flows.collect(Channels.nav, mainDispatcher, new NavCollector(this)));
        subscriptions.add(Flows.collect(Channels.tpms, mainDispatcher, new TpmsCollector(this)));

        // Runs last so the dialog or the startup checks see a fully built screen.
        this.showDisclaimer();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reset so updateScreenOn writes the window flag afresh on every resume.
        screenOnState = null; // 1st run
        // Immersive sticky full-screen hides the status and navigation bars; they reappear briefly
        // on an edge swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        updateLeds();
        refreshReadouts();
        // Cleared first because applyAlertState posts the blinker only when limitBlinking is
        // false; without this an over-limit state restored after a pause would never start
        // blinking again.
        limitBlinking = false;
        // Re-applies the cached alert state, which sets the badge text and size, restarts blinking
        // if over the limit and shows or hides the camera icon.
        applyAlertState(overSpeedLimit, speedLimit, cameraActive);
        // Passing the cached packets back through applyGpsPackets also restarts the speed
        // animation when GPS drives the gauge.
        applyGpsPackets(gpsPacket, gpsPacketMax);
        updateTitle();

        // Start the animators far enough in the past that they jump straight to the current reading.
        speedAnimStart = SystemClock.elapsedRealtime() - 10000L;
        // A start 10 s in the past makes animTime clamp to its end, so each gauge jumps to the
        // current reading in a single frame.
        speedAnimator.run();

        rpmAnimStart = SystemClock.elapsedRealtime() - 10000L;
        rpmAnimator.run();

        if (Settings.debug)
        {
            debugView.setVisibility(View.VISIBLE);
        }

        updateScreenOn();

        // The switch is hidden when auto start is on; setChecked calls onCheckedChanged, which
        // writes the same value back to BackgroundService.manualStart.
        manualStartSwitch.setVisibility(Settings.autoStart ? View.GONE : View.VISIBLE);
        manualStartSwitch.setChecked(BackgroundService.manualStart);
    }

    /**
     * Each LED is tinted from the current link state and hidden when its setting is off; views
     * missing from the layout are skipped.
     */
    public final void updateLeds()
    {
        // Update peer status LEDs...
        if (null != ledBluetooth)
        {
            // Bluetooth LED uses the bluetooth colour when connected or while a simulation runs,
            // grey otherwise.
            ledBluetooth.setBackgroundTintList(ColorStateList.valueOf(BTreceiver.connected || Simulation.running ? bluetoothColor : greyColor));
        }
        if (null != ledBike)
        {
            if (Settings.showBikeLed)
            {
                ledBike.setVisibility(View.VISIBLE);
                // State indexes the link's colour array; during a simulation the last entry is
                // used whatever the state.
                ledBike.setImageTintList(ColorStateList.valueOf(getResources().getColor(Simulation.running ? BikeLink.colors[BikeLink.colors.length - 1] : BikeLink.colors[BikeLink.state])));
            }
            else
            {
                ledBike.setVisibility(View.GONE);
            }
        }
        if (null != ledSnoop)
        {
            if (Settings.showSnoopLed)
            {
                ledSnoop.setVisibility(View.VISIBLE);
                // For the snoop link a simulation always uses colour index 1.
                ledSnoop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(Simulation.running ? SnoopLink.colors[1] : SnoopLink.colors[SnoopLink.state])));
            }
            else
            {
                ledSnoop.setVisibility(View.GONE);
            }
        }
        if (null != ledGps)
        {
            if (Settings.showGpsLed)
            {
                ledGps.setVisibility(View.VISIBLE);
                ledGps.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(Simulation.running ? GpsLink.colors[GpsLink.colors.length - 1] : GpsLink.colors[GpsLink.state])));
            }
            else
            {
                ledGps.setVisibility(View.GONE);
            }
        }
        if (null != ledHelmet)
        {
            // The helmet LED appears only once a helmet address is configured, blue when connected
            // and grey otherwise.
            if (!TextUtils.isEmpty(Settings.helmetAddress))
            {
                ledHelmet.setVisibility(View.VISIBLE);
                ledHelmet.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(BTreceiver.helmetConnected ? R.color.bluetooth : R.color.grey_40)));
            }
            else
            {
                ledHelmet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the odometer, small gauges and indicator icons from the latest bike packet, falling
     * back to saved settings or zeros when none has arrived.
     */
    @SuppressLint("DefaultLocale")
    public final void refreshReadouts()
    {
        if (null != odometerView)
        {
            // Round to nearest whole for display.
            odometerView.setTextInteger(Math.round(null == bikePacket ? Settings.odometer : bikePacket.getOdometer()));
        }

        // Temp.
        if (null != tempGauge)
        {
            // The third value marks the maximum temperature from the max packet, or 0 when none
            // has arrived.
            tempGauge.setValue(null == bikePacket ? 0 : bikePacket.getTemperature());
            tempGauge.setValue3(null == bikePacketMax ? 0 : bikePacketMax.getTemperature());
        }

        // Volt.
        if (null != voltGauge)
        {
            // Voltage is read by key with 0 as the second argument; the gauge shows one decimal
            // place as set in onCreate.
            voltGauge.setValue(null == bikePacket ? 0 : bikePacket.getValue(BikeKeys.VOLTAGE, 0));
        }

        // Fuel
        if (null != fuelGauge)
        {
            // Before any bike packet, the fuel and odometer fall back to the values held in
            // Settings.
            fuelGauge.setValue(null == bikePacket ? Settings.fuel : bikePacket.getFuel());
        }

        // Turn signals
        if (null != turnView)
        {
            turnView.setTextColor(null != bikePacket && bikePacket.isTurnSignalOn() ? greenColor : greyColor);
        }

        // High-Beam
        if (null != highbeamIcon)
        {
            // Each indicator lights when its key's value is non-zero: yellow for high beam, orange
            // for the engine and oil warnings, grey otherwise.
            highbeamIcon.setImageTintList(ColorStateList.valueOf((null != bikePacket && 0 != bikePacket.getValue(BikeKeys.HIGH_BEAM, 0)) ? yellowColor : greyColor));
        }

        // Engine warning
        if (null != engineIcon)
        {
            engineIcon.setImageTintList(ColorStateList.valueOf((null != bikePacket && 0 != bikePacket.getValue(BikeKeys.ENGINE_WARNING, 0)) ? orangeColor : greyColor));
        }

        // Oil warning
        if (null != oilIcon)
        {
            oilIcon.setImageTintList(ColorStateList.valueOf((null != bikePacket && 0 != bikePacket.getValue(BikeKeys.OIL_WARNING, 0)) ? orangeColor : greyColor));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Keys must match those read in onCreate; the TPMS readings are static and so are not
        // written here.
        outState.putFloat("oldSpeed", oldSpeedValue);
        outState.putFloat("oldRpm", oldRpmValue);
        outState.putParcelable("packetBike", bikePacket);
        outState.putParcelable("packetBikeMax", bikePacketMax);
        outState.putParcelable("packetGps", gpsPacket);
        outState.putParcelable("packetGpsMax", gpsPacketMax);
        outState.putBoolean("over", overSpeedLimit);
        outState.putBoolean("camera", cameraActive);
        outState.putInt("limit", speedLimit);
        outState.putParcelable("packetNav", navPacket);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Unregistering and cancelling first stops any new broadcast or collected value from
        // reaching the views cleared below.
        App.broadcasts.unregister(statusReceiver);
        statusReceiver = null;
        for (Job subscription : subscriptions)
        {
            subscription.cancel(null);
        }
        subscriptions.clear();

        // Runnables and callbacks that still fire check these fields for null: applyAlertState
        // checks limitBlinker, and the animators and blinker check their views, so they stop
        // quietly after destroy.
        speedAnimator = rpmAnimator = null;
        limitBlinker = null;
        speedGauge = rpmGauge = null;
        odometerView = null;
        tempGauge = voltGauge = fuelGauge = null;
        limitView = null;
        debugView = null;
        manualStartSwitch = null;
        ledBluetooth = ledSnoop = ledGps = ledHelmet = null;
        ledBike = null;
        turnView = null;
        highbeamIcon = engineIcon = oilIcon = null;
        titleView = null;
        cameraIcon = null;
        super.onDestroy();
    }

    /**
     * Parameters shadow the fields of the same names; the this. prefix marks the cached copies.
     */
    public final void applyGpsPackets(RecGps gpsPacket, RecGps gpsPacketMax)
    {
        if (null != gpsPacket)
        {
            double newLocationLatitude = gpsPacket.latitude, newLocationLongitude = gpsPacket.longitude;

            // A fix of exactly 0,0 is treated as no fix and never stored.
            if (newLocationLatitude != 0 || newLocationLongitude != 0)
            {
                // Store the location when it is the first fix or has moved noticeably.
                if (null == this.gpsPacket || Math.abs(newLocationLatitude - Settings.latitude) > 0.001 || Math.abs(newLocationLongitude - Settings.longitude) > 0.001)
                {
                    Settings.latitude = gpsPacket.latitude;
                    Settings.longitude = gpsPacket.longitude;
                    Settings.save();
                }
            }
        }

        // The latest packet is always replaced, even by null, which makes GPS speed read 0 in the
        // animator.
        this.gpsPacket = gpsPacket;
        // A null maximum keeps the previous one, so the gauge's max marker persists between
        // updates.
        if (null!= gpsPacketMax)
        {
            this.gpsPacketMax = gpsPacketMax;
        }

        // GPS only drives the speed gauge in speed mode 2 or before any bike packet; otherwise
        // bike updates start the animation.
        if (2 == Settings.speedMode || null == bikePacket)
        {
            startSpeedAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Menu
            case 10:
                // Request code 10 is the menu started from onClick; a missing result intent counts
                // as no recreate needed.
                boolean needRecreate = false;
                if (null != data)
                {
                    needRecreate = data.getBooleanExtra("need_recreate", false);
                }
                if (needRecreate)
                {
                    // recreate goes through onSaveInstanceState and onCreate, so the cached
                    // readings survive a layout or setting change made in the menu.
                    recreate();
                }
                else
                {
                    this.showDisclaimer();
                }
                break;
        }
    }

    /**
     * The first parameter is the over-limit flag; the second is the limit value shown in the
     * badge, with 0 meaning no limit.
     */
    public final void applyAlertState(boolean _speedLimit, int speedLimit, boolean cameraActive)
    {
        overSpeedLimit = _speedLimit;
        this.speedLimit = speedLimit;
        this.cameraActive = cameraActive;

        // Badge text is only rewritten for a positive limit; a limit of 0 leaves the old text, but
        // limitBlinker then hides the badge.
        if (speedLimit > 0 && null != limitView)
        {
            limitView.setTextInteger(speedLimit);
            // Text size follows the view width, smaller for three digits.
            int height = limitView.getLayoutParams().width;
            // For a 184 px badge, a limit of 120 gets 184 * 0.45 = 82.8 px text and a limit of 50
            // gets 184 * 0.55 = 101.2 px, so three digits still fit.
            limitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * (this.speedLimit >= 100 ? 0.45f : 0.55f));
        }

        if (overSpeedLimit)
        {
            // Blinking is started only on the change to over-limit; later calls while still over
            // leave the running chain alone. The first toggle comes after 300 ms.
            if (!limitBlinking)
            {
                limitBlinking = true;

                if (null != limitView && null != limitBlinker)
                {
                    limitView.postDelayed(limitBlinker, 300);
                }
            }
        }
        else
        {
            // Clearing the flag stops the chain, because limitBlinker reposts itself only while
            // limitBlinking is true.
            limitBlinking = false;

            if (null != limitBlinker)
            {
                // One run without blinking sets the final visibility: shown if a limit is set,
                // hidden if it is 0.
                limitBlinker.run();
            }
        }

        if (null != cameraIcon)
        {
            // GONE rather than INVISIBLE, so the icon takes no space when no camera alert is
            // active.
            cameraIcon.setVisibility(this.cameraActive ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.manual_started:
                // The value written here is read by updateScreenOn and restored into the switch by
                // onResume.
                BackgroundService.manualStart = isChecked;
                break;
        }
    }
}
