/*
 * Runs GPS tracking as a message loop on the GPS thread. Message 1 starts a 100 ms tick (3), and
 * each tick starts or stops a location provider, counts a start timeout and restarts a provider
 * whose fixes have stopped. Fixes arrive directly or as message 4 through postLocation and pass
 * through handleLocation into updateRecord, which posts record snapshots to HandlerHolder's
 * handler as message 3. Speed-limit and camera results from cameraFinder go out as message 13.
 * Message 5 runs queued tasks, and message 2 tears everything down and quits the looper.
 */
package app.gps;

import app.dalritec.HandlerHolder;

import app.camera2.CameraFinder;
import app.camera2.CameraListener;

import app.location.LocationCallbacks;

import app.logcat.LogcatReader;

import app.status.GpsStatus;

import app.storage.WorkerHandler;

import app.util.AppSettings;
import app.util.AppState;
import app.util.AppUtil;
import app.util.GpsInjectJob;
import app.util.Permissions;



import kotlin.jvm.internal.Intrinsics;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.pmp.PacketNav;
import com.pelderex.vespasnoop.openmaps.OpenMapsElement;
import com.pelderex.vespasnoop.openmaps.OpenMapsTags;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;

import java.util.List;

/**
 * Handler running on the GPS thread.
 */
public final class GpsLocationHandler extends WorkerHandler implements GpsHost, CameraListener {

	/**
	 * Holds the elapsedRealtime of the last delivered location, or 0 after a stop. The tick
	 * compares it with the clock to find stale fixes.
	 */
	public volatile long lastFixTime = 0;
	/**
	 * 0 means no countdown is running. While it is above 0 each tick adds one, and once it passes
	 * 50 (about 5 s of 100 ms ticks) tracking stops.
	 */
	public volatile int pendingTicks = 0;

	public Location lastLocation = null;
	public RecGpsFull gpsRecord = null;

	/**
	 * Set when a GoogleGpsProvider reports a start. Once set, later ticks no longer take the
	 * Google branch.
	 */
	public boolean skipGoogle = false;

	public GpsProvider provider = null;

	/**
	 * True while the tick's tracking conditions fail, and isBusy reports it.
	 */
	public boolean paused = false;
	public final CameraFinder cameraFinder = new CameraFinder(this);
	public PacketNav navPacket;

	public GpsLocationHandler(GpsThread gpsThread) {
		super(gpsThread);
	}

	@Override
	public final boolean isBusy() {
		return stopped || paused;
	}

	/**
	 * A nav packet is posted only when one exists, and clearing it sends message 13 with a null
	 * obj. This is the same message onCameraFound uses to deliver a packet.
	 */
	@Override
	public final void clear() {
		cameraFinder.element = null;
		if (navPacket != null) {
			navPacket = null;
			Handler handler = HandlerHolder.getHandler();
			if (handler != null) {
				Message message = handler.obtainMessage(13);
				message.arg1 = 3;
				message.obj = null;
				handler.sendMessageAtTime(message, SystemClock.uptimeMillis());
			}
		}
	}

	@Override
	public final void onProviderStarted(GpsProvider gpsProvider) {
		if (gpsProvider instanceof GoogleGpsProvider) {
			skipGoogle = true;
		}
		pendingTicks++;
	}

	@Override
	public final void onLocation(Location location) {
		LocationCallbacks.onLocation(this, location);
	}

	/**
	 * The task runs later on this handler's thread, through case 5 of handleMessage.
	 */
	@Override
	public final void enqueue(kotlin.jvm.functions.Function0 task) {
		Message message = this.obtainMessage(5);
		message.obj = task;
		this.sendMessage(message);
	}

	public final void handleLocation(Location location) {
		// This is stamped before any check, so even a rejected or null location counts as a
		// delivery for the stale-fix test in the tick.
		lastFixTime = SystemClock.elapsedRealtime();

		if (location != null) {
			if (location.getLatitude() < -90.0 || location.getLatitude() > 90.0) {
				return;
			}
			if (location.getLongitude() < -180.0 || location.getLongitude() > 180.0) {
				return;
			}
		}

		// A fix whose time equals the previous fix time is dropped, which keeps repeated
		// deliveries of one fix from reaching the record twice.
		Location previous = lastLocation;
		if (previous != null && location != null) {
			if (previous.getTime() == location.getTime()) {
				// same fix as before
				return;
			}
		}

		lastLocation = location;

		int level = GpsThread.accuracyLevel;
		// A fix raises the level to at least 3, and a null location lowers it to at most 2. For
		// example, level 1 becomes 3 on a fix, while level 4 becomes 2 when the fix is lost.
		GpsStatus.setLevel(location != null ? Math.max(level, 3) : Math.min(level, 2));

		if (AppSettings.openMaps) {
			String bikeName = AppSettings.currentBike.getBtName();
			// The camera lookup runs only when openMaps is on and the current bike has a non-empty
			// bt name.
			if (bikeName != null && bikeName.length() != 0) {
				cameraFinder.refresh();
			}
		}

		updateRecord(location);
	}

	/** Updates the GPS record and posts a copy of it, with the bearing, to the service handler. */
	public final void updateRecord(Location location) {
		RecGpsFull previous = gpsRecord;
		// The record id holds its fix time, so a fix older than the stored record is ignored.
		if (location != null && previous != null && location.getTime() < previous.id) {
			return;
		}
		RecGpsFull snapshot = null;
		RecGpsFull record;

		if (location == null) {
			gpsRecord = null;
			record = null;
		} else {
			if (previous == null) {
				record = new RecGpsFull();
				gpsRecord = record;
			} else {
				record = previous;
			}
			record.id = location.getTime();
			record.latitude = location.getLatitude();
			record.longitude = location.getLongitude();
			// m/s to km/h
			record.accuracy = Math.abs(location.getSpeed()) * 3600.0f / 1000.0f;
			record.altitude = (float) location.getAltitude();
		}
		// A message goes out when there is a record now or there was one before. A null location
		// after a record therefore posts one message with a null obj and bearing -1, and a null
		// after a null posts nothing.
		if (previous != null || record != null) {
			if (record != null) {
				snapshot = record.duplicate();
			}
			int bearing = -1;
			if (location != null) {
				// Rounds to whole degrees, so 179.6 becomes 180.
				bearing = Math.round(location.getBearing());
			}
			Handler handler = HandlerHolder.getHandler();
			if (handler != null) {
				Message message = handler.obtainMessage(3);
				message.arg1 = 3;
				message.arg2 = bearing;
				message.obj = snapshot;
				handler.sendMessageAtTime(message, SystemClock.uptimeMillis());
			}
		}
	}

	public final void stopTracking() {
		GpsProvider current = provider;
		if (current != null) {
			current.stop();
		}
		if (cameraFinder.call != null) {
			cameraFinder.reset();
			cameraFinder.retries = 0;
		}
		clear();
		// This must run while gpsRecord still holds the old record, so that the null snapshot is
		// posted. Resetting gpsRecord first would skip that message.
		updateRecord(null);
		lastFixTime = 0;
		pendingTicks = 0;
		lastLocation = null;
		gpsRecord = null;
		GpsStatus.setLevel(0);
	}

	@Override
	public final void setActive(boolean active) {
		// An active state shows level 4, and an inactive one shows level 3.
		GpsStatus.setLevel(active ? 4 : 3);
	}

	@Override
	public final Handler getHandler() {
		return this;
	}

	@Override
	public final void handleMessage(Message message) {
		// GpsThread.shutdown marks the handler stopped before its coroutine sends 2. This case
		// therefore has to come before the stopped check below, or the teardown would never run.
		if (message.what == 2) {
			stopTracking();
			if (provider != null) {
				provider.release();
			}
			provider = null;
			if (cameraFinder.call != null) {
				cameraFinder.reset();
				cameraFinder.retries = 0;
			}
			// The shared OkHttp session is changed under the AppUtil.class lock. Its calls are
			// cancelled and its cache closed before the field is cleared.
			synchronized (AppUtil.class) {
				okhttp3.OkHttpClient session = AppUtil.session;
				if (session != null) {
					session.dispatcher().cancelAll();
					okhttp3.Cache closeable = session.cache();
					if (closeable != null) {
						kotlin.io.CloseableKt.closeFinally(closeable, null);
					}
					AppUtil.session = null;
				}
			}
			cameraFinder.listener = null;
			stopped = true;
			if (thread != null) {
				thread.stopped = true;
			}
			// Quitting the looper ends this thread's message loop, so no later message is handled.
			Looper.myLooper().quit();
			return;
		}

		if (stopped) {
			return;
		}

		switch (message.what) {
			// initialize
			case 1:
				if (AppSettings.gpsRefresh) {
					kotlinx.coroutines.BuildersKt.launch(AppState.backgroundScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GpsInjectJob(2, null));
				}
				// The first tick is queued 1 ms later, and each tick then schedules the next one.
				this.sendEmptyMessageDelayed(3, 1);
				break;

			// callback
			case 5: {
				Object task = message.obj;
				// A message 5 without a task throws here instead of being skipped.
				kotlin.jvm.internal.Intrinsics.checkNotNull(task);
				((kotlin.jvm.functions.Function0) task).invoke();
				break;
			}

			// location update
			case 4:
				handleLocation((Location) message.obj);
				break;

			// tick
			case 3:
				// Tracking needs GPS enabled, the session not paused, and either no bike (GPS only)
				// or a service request.
				if (AppSettings.gpsEnabled && !HandlerHolder.isPaused() && (android.text.TextUtils.isEmpty(AppSettings.currentBike.getMac()) || BackgroundService.gpsRequested)) {
					paused = false;
					// Missing location permission or a disabled location service stops tracking on
					// every tick until both are present.
					if (Permissions.hasPermissions(Permissions.locationPermissions) && Permissions.isLocationEnabled()) {
						// A provider is started only when accuracyLevel is at most 0. Level 1 is
						// set before the start, and the counters are zeroed so an old countdown or
						// fix time can't carry over.
						if (GpsThread.accuracyLevel <= 0) {
							lastFixTime = 0;
							pendingTicks = 0;
							GpsStatus.setLevel(1);
							boolean useSystemProvider = true;
							if (Intrinsics.areEqual(AppSettings.gpsProvider, "google")) {
								com.google.android.gms.common.GoogleApiAvailability availability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
								MyApp app = AppState.app;
								int status = availability.isGooglePlayServicesAvailable(app, com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
								// Google Play Services status 0 is SUCCESS and 18 is
								// SERVICE_UPDATING, and both allow the Google provider unless
								// skipGoogle is set.
								if ((status == 0 || status == 18) && !skipGoogle) {
									useSystemProvider = false;
									if (provider == null) {
										provider = new GoogleGpsProvider(this);
									}
									provider.start();
								}
							}
							// This path runs when the setting is not "google", when Play Services
							// is unavailable or when skipGoogle is set. If a provider object
							// already exists, that object is started again.
							if (useSystemProvider) {
								if (provider == null) {
									provider = new PlatformGpsProvider(this);
								}
								provider.start();
							}
						}
					} else {
						stopTracking();
					}
				} else {
					if (!paused) {
						paused = true;
					}
					// While paused, tracking stops only if no camera lookup call is in progress.
					if (cameraFinder.call == null) {
						stopTracking();
					}
				}

				// check for timeout...
				if (pendingTicks > 0) {
					pendingTicks++;
					if (pendingTicks > 50) {
						stopTracking();
					}
				}

				// check last location update
				if (GpsThread.accuracyLevel >= 2 && SystemClock.elapsedRealtime() - lastFixTime > 2000) {
					GpsProvider current = provider;
					if (current != null && current.isRunning()) {
						current.restart();
					}
				}

				this.sendEmptyMessageDelayed(3, 100);
				break;
		}
	}

	@Override
	public final Location getLocation() {
		return lastLocation;
	}

	@Override
	public final kotlin.Pair getRange() {
		// Both street distances come straight from AppSettings, so the range follows the current
		// settings on each call.
		return new kotlin.Pair(AppSettings.gpsStreetDist, AppSettings.gpsStreetDist2);
	}

	@Override
	public final String getLabel() {
		PacketNav nav = navPacket;
		// Returns the text of the last posted nav packet, or null after clear has dropped it.
		return nav != null ? nav.text : null;
	}

	@Override
	public final void postLocation(Location location) {
		if (stopped) {
			return;
		}
		// Calls from other threads are queued as message 4, so handleLocation always runs on this
		// handler's thread.
		if (!Intrinsics.areEqual(Looper.myLooper(), getLooper())) {
			try {
				Message message = this.obtainMessage(4);
				message.obj = location;
				this.sendMessage(message);
			} catch (Throwable ignored) {

			}
		} else {
			handleLocation(location);
		}
	}

	@Override
	public final void onCameraFound(OpenMapsElement element, String name, boolean camera) {
		PacketNav nav = navPacket;
		if (nav == null) {
			nav = new PacketNav();
			navPacket = nav;
		}
		float speedLimit = 0.0f;
		if (element != null) {
			OpenMapsTags tags = element.tags;
			if (tags != null) {
				// parse the max speed tag once and cache it, 0 when it can't be read
				if (tags.maxSpeed < 0.0f) {
					try {
						String text = tags.maxSpeedText;
						List list;
						if (text != null) {
							list = kotlin.text.StringsKt.split(text, new char[]{' '}, false, 0);
						} else {
							list = null;
						}
						if (list != null && !list.isEmpty()) {
							float parsed = Float.parseFloat((String) list.get(0));
							// Only a two-word value ending in "mph" is converted, and any other
							// unit is taken as km/h.
							if (list.size() == 2 && Intrinsics.areEqual(list.get(1), "mph")) {
								// mph to km/h
								parsed = (float) (parsed / 0.6213711922);
							}
							speedLimit = parsed;
						}
					} catch (Throwable e) {

					}
					tags.maxSpeed = speedLimit;
				}
				speedLimit = tags.maxSpeed;
			}
		}
		nav.limit = speedLimit;
		nav.text = name;
		nav.alert = camera;
		// Without an element, the element id is 0 and the limit stays 0.
		long elementId = element != null ? element.id : 0L;
		nav.elementId = elementId;
		// The packet is posted as a separate PacketNav built by copy, and navPacket stays in use
		// for the next result.
		PacketNav copy = nav.copy(nav.source, speedLimit, name, camera, elementId);
		Handler handler = HandlerHolder.getHandler();
		if (handler != null) {
			Message message = handler.obtainMessage(13);
			message.arg1 = 3;
			message.obj = copy;
			handler.sendMessageAtTime(message, SystemClock.uptimeMillis());
		}
	}

	@Override
	public final boolean isEnabled() {
		// Reports enabled once LogcatReader has recorded an activity time other than 0.
		return LogcatReader.lastActivityTime != 0L;
	}
}
