/*
 * Base for media3 texture overlays that draw an Android view hierarchy into an OpenGL texture for
 * each video frame. getTextureId sizes a bitmap to the container and maps the frame time onto the
 * trip's records and route points. It then lets the subclass draw and uploads the bitmap;
 * getTextureSize and release work on the bitmap and texture it keeps. overlay, container and
 * surface must be set from outside before frames arrive. Interpolated positions go through the
 * CameraFinder and the static lastLocation, which every instance shares.
 */
package app.video.overlay;

import app.camera2.CameraFinder;
import app.camera2.CameraListener;
import app.threads.ThreadNamer;
import app.trips.TripViewModel;
import app.util.DeviceUtils;
import app.util.DurationFormat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.media3.common.OverlaySettings;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.GlUtil;
import androidx.media3.common.util.Size;
import androidx.media3.effect.StaticOverlaySettings;
import androidx.media3.effect.TextureOverlay;

import com.pelderex.vespasnoop.openmaps.OpenMapsElement;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class OverlayRenderer extends TextureOverlay {

    /**
     * Single-threaded scope built in the static block and shared by all renderers.
     */
    public static final kotlinx.coroutines.CoroutineScope ioScope;
    public static Location lastLocation;
    public static OpenMapsElement lastMapElement;

    public final CameraFinder cameraFinder;

    public ActVideoOverlay overlay;
    public ViewGroup container;
    public StaticOverlaySettings surface;

    /**
     * -1 marks that no texture exists; getTextureId creates one, and release or a resize deletes
     * it.
     */
    public int textureId = -1;
    /**
     * Cached texture size, cleared whenever the bitmap is replaced so that getTextureSize measures
     * the new one.
     */
    public Size frameBuffer;
    public Bitmap frameBitmap;
    public Canvas frameCanvas;

    /**
     * Per-frame results of the trip lookup: the record pair around the frame time and how far
     * between them it lies, then the same for route points. When no pair applies, previous and
     * next share one empty object.
     */
    public int segmentIndex;
    public float segmentProgress = 1;
    public RecBikeLite previousRecord = new RecBikeLite();
    public RecBikeLite nextRecord = previousRecord;
    public float routeProgress = 1;
    public int previousIndex;
    public com.pelderex.vespasnoop.repos.entities.GeoPoint previousPoint = new com.pelderex.vespasnoop.repos.entities.GeoPoint();
    public com.pelderex.vespasnoop.repos.entities.GeoPoint nextPoint = previousPoint;
    public int nextIndex;

    public OverlayRenderer(ActVideoOverlay act) {
        overlay = act;
        // The finder reports through an OverlayCameraListener tied to this renderer.
        cameraFinder = new CameraFinder(new OverlayCameraListener(this));
        if (cameraFinder.location != null) {
            cameraFinder.reset();
            cameraFinder.retries = 0;
        }
    }

    public abstract void drawContent();

    public abstract void prepareCanvas();

    @Override
    public final OverlaySettings getOverlaySettings(long presentationTimeUs) {
        // Returns surface for every frame time, so it must be set before the first frame.
        return surface;
    }

    @Override
    public final int getTextureId(long presentationTime) throws VideoFrameProcessingException {
        try {
            ActVideoOverlay act = overlay;
            ViewGroup view = container;
            // Without an activity or container nothing is drawn, and the current texture id,
            // possibly -1, is returned.
            if (act == null || view == null) {
                return textureId;
            }

            int texture = textureId;
            Canvas canvas = frameCanvas;
            Bitmap bitmap = frameBitmap;
            // A change in the container's measured size forces a new bitmap, canvas and texture.
            // E.g. a 1080x1920 bitmap is recycled, and its texture deleted, once the view measures
            // 720x1280.
            if (bitmap != null && (bitmap.getWidth() != view.getMeasuredWidth()
                    || bitmap.getHeight() != view.getMeasuredHeight())) {
                bitmap = null;
                frameCanvas = null;
                if (frameBitmap != null) {
                    frameBitmap.recycle();
                    frameBitmap = null;
                }
                if (textureId != -1) {
                    GlUtil.deleteTexture(textureId);
                    textureId = -1;
                }

                texture = -1;
                canvas = null;
            }

            // Runs on the first frame and after a resize; frameBuffer is cleared so getTextureSize
            // reports the new size.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                frameBitmap = bitmap;
                frameBuffer = null;
                canvas = new Canvas(bitmap);
                frameCanvas = canvas;
            }

            if (texture == -1) {
                // false selects GL_RGBA with GL_UNSIGNED_BYTE, matching the ARGB_8888 bitmap.
                texture = GlUtil.createTexture(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), false);
                textureId = texture;
            }

            if (presentationTime >= 1000000000000L) {
                presentationTime -= 1000000000000L;
            }

            // Microseconds to milliseconds, rounded
            long position = (presentationTime + 500L) / 1000L;
            long seek = act.seekPosition;
            // A negative frame time or seek position falls through to the AssertionError below,
            // which reaches the caller as a VideoFrameProcessingException.
            if (position >= 0L && seek >= 0L) {
                // While playState is nonzero, the frame time counts from the seek position; e.g.
                // frame 2000 with seek 60000 gives 62000.
                if (act.playState != 0) {
                    position += seek;
                }

                // Only the gauge overlay records playback position and frame statistics.
                // rangeStart is taken on its first frame only, while rangeEnd and frameCount
                // advance on every frame.
                if (this instanceof GaugeOverlay) {
                    act.playbackPosition = position;
                    if (act.rangeStart == 0L) {
                        act.rangeStart = SystemClock.elapsedRealtime();
                    }

                    act.rangeEnd = SystemClock.elapsedRealtime();
                    act.frameCount++;
                }

                TripViewModel tripHolder = act.tripHolder;
                if (tripHolder.trip != null) {
                    // Adding settings.time puts the key on the scale of the record timestamps and
                    // point ids it is searched against.
                    long time = act.settings.time + position;
                    List records = tripHolder.activeBikes;
                    Long key = time;
                    int recordCount = records.size();
                    int low = 0;
                    int high = recordCount - 1;
                    int searchResult;

                    // Binary search of activeBikes by timestamp, which must be sorted ascending. A
                    // miss yields -(insertion point + 1), as Collections.binarySearch does.
                    while (true) {
                        if (low > high) {
                            searchResult = -(low + 1);
                            break;
                        }
                        int mid = low + high >>> 1;
                        int comparison = kotlin.comparisons.ComparisonsKt.compareValues(((RecBikeLite) records.get(mid)).timestamp, key);
                        if (comparison < 0) {
                            low = mid + 1;
                        } else if (comparison > 0) {
                            high = mid - 1;
                        } else {
                            searchResult = mid;
                            break;
                        }
                    }

                    // E.g. with timestamps 1000, 2000 and 3000, time 2500 returns -3, so
                    // segmentIndex is 2, the pair is 2000 and 3000, and progress is 0.5. Time 500
                    // gives index 0, where both sides are the first record and progress is 0. Time
                    // 4000 gives 3, which is out of range, so the empty record is used.
                    segmentIndex = searchResult < 0 ? Math.max(0, -searchResult - 1) : searchResult;
                    int size = records.size();
                    int index = segmentIndex;
                    if (index >= 0 && index < size) {
                        previousRecord = (RecBikeLite) records.get(index <= 0 ? 0 : index - 1);
                        nextRecord = (RecBikeLite) records.get(segmentIndex);
                        // Records more than 5000 ms apart count as a gap, and no segment is used.
                        if (nextRecord.timestamp - previousRecord.timestamp > 5000L) {
                            segmentIndex = 0;
                            previousRecord = new RecBikeLite();
                            nextRecord = previousRecord;
                        }
                    } else {
                        segmentIndex = 0;
                        previousRecord = new RecBikeLite();
                        nextRecord = previousRecord;
                    }

                    long previousTime = previousRecord.timestamp;
                    long nextTime = nextRecord.timestamp;
                    // Equal times, including both sides being the same record, give 0 so that the
                    // division never has a zero divisor.
                    if (previousTime == nextTime) {
                        segmentProgress = 0.0F;
                    } else {
                        segmentProgress = (float) (time - previousTime) / (nextTime - previousTime);
                    }

                    List points = act.tripHolder.points;
                    int pointCount = points.size();
                    low = 0;
                    high = pointCount - 1;

                    // The same search over route points, comparing each point's id with the frame
                    // time.
                    while (true) {
                        if (low > high) {
                            searchResult = -(low + 1);
                            break;
                        }
                        int mid = low + high >>> 1;
                        int comparison = kotlin.comparisons.ComparisonsKt.compareValues(
                                ((com.pelderex.vespasnoop.repos.entities.GeoPoint) points.get(mid)).id, key);
                        if (comparison < 0) {
                            low = mid + 1;
                        } else if (comparison > 0) {
                            high = mid - 1;
                        } else {
                            searchResult = mid;
                            break;
                        }
                    }

                    nextIndex = searchResult < 0 ? Math.max(0, -searchResult - 1) : searchResult;
                    size = points.size();
                    index = nextIndex;
                    if (index >= 0 && index < size) {
                        // The previous point is the one before nextIndex, or nextIndex itself when
                        // it is 0.
                        if (index <= 0) {
                            index = 0;
                        } else {
                            index--;
                        }

                        previousIndex = index;
                        previousPoint = (com.pelderex.vespasnoop.repos.entities.GeoPoint) points.get(index);
                        nextPoint = (com.pelderex.vespasnoop.repos.entities.GeoPoint) points.get(nextIndex);
                        if (previousPoint.latitude == nextPoint.latitude
                                && previousPoint.longitude == nextPoint.longitude) {
                            // Skip ahead past consecutive points at the same position
                            int scan;
                            for (scan = nextIndex; scan < points.size() - 1
                                    && nextPoint.latitude
                                    == ((com.pelderex.vespasnoop.repos.entities.GeoPoint) points.get(scan)).latitude
                                    && nextPoint.longitude
                                    == ((com.pelderex.vespasnoop.repos.entities.GeoPoint) points.get(scan)).longitude;
                                    scan++) {
                            }

                            // The run of equal points is skipped only if the point reached is less
                            // than 60000 ms after previous. E.g. previous at 10000 qualifies with
                            // a run ending at 50000 but not with one ending at 80000. The scan
                            // stops at the last index even if that point still shares the
                            // position.
                            if (scan != nextIndex
                                    && ((com.pelderex.vespasnoop.repos.entities.GeoPoint) points.get(scan)).id
                                    - previousPoint.id < 60000L) {
                                nextIndex = scan;
                                nextPoint = (com.pelderex.vespasnoop.repos.entities.GeoPoint) points.get(scan);
                            }
                        }

                        // Points more than 3600000 ms apart are treated as unrelated, and both are
                        // reset to the empty point.
                        if (nextPoint.id - previousPoint.id > 3600000L) {
                            previousIndex = 0;
                            nextIndex = 0;
                            previousPoint = new com.pelderex.vespasnoop.repos.entities.GeoPoint();
                            nextPoint = previousPoint;
                        }
                    } else {
                        previousIndex = 0;
                        nextIndex = 0;
                        previousPoint = new com.pelderex.vespasnoop.repos.entities.GeoPoint();
                        nextPoint = previousPoint;
                    }

                    com.pelderex.vespasnoop.repos.entities.GeoPoint from = previousPoint;
                    long fromTime = from.id;
                    com.pelderex.vespasnoop.repos.entities.GeoPoint to = nextPoint;
                    long toTime = to.id;
                    if (fromTime == toTime) {
                        routeProgress = 0.0F;
                    } else {
                        // Same scale as segmentProgress: 0 at the earlier point, 1 at the later.
                        routeProgress = (float) (time - fromTime) / (toTime - fromTime);
                    }

                    // Only MapLabelOverlay feeds positions to the camera finder. A start point
                    // with id 0 clears the finder's listener instead of interpolating.
                    if (this instanceof MapLabelOverlay) {
                        if (fromTime != 0L) {
                            interpolateLocation(from, to, routeProgress);
                        } else {
                            CameraListener listener = cameraFinder.listener;
                            if (listener != null) {
                                listener.clear();
                            }
                        }
                    }
                }

                // prepareCanvas runs before the container is drawn and drawContent after it, so
                // subclass drawing lands on top of the views.
                this.prepareCanvas();
                view.draw(canvas);
                this.drawContent();
                // The bitmap is uploaded only after all drawing. checkGlError turns a pending GL
                // error into an exception, which the catch below wraps.
                GLES20.glBindTexture(3553, texture);
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                GlUtil.checkGlError();
                return textureId;
            }

            StringBuilder message = new StringBuilder("VideoOverlay ");
            message.append(" layout fuck ");
            message.append(" play=");
            message.append(DurationFormat.format(3, position, true));
            message.append("  seek=");
            message.append(DurationFormat.format(3, act.seekPosition, true));
            throw new AssertionError(message.toString());
        } catch (Throwable e) {
            throw new VideoFrameProcessingException(e);
        }
    }

    @Override
    public final Size getTextureSize(long presentationTimeUs) {
        // Requires getTextureId to have created frameBitmap first; the size is then computed once
        // per bitmap.
        if (frameBuffer == null) {
            frameBuffer = new Size(frameBitmap.getWidth(), frameBitmap.getHeight());
        }

        return frameBuffer;
    }

    @Override
    public final void release() throws VideoFrameProcessingException {
        try {
            // A second call finds -1 and null here and does nothing.
            if (textureId != -1) {
                GlUtil.deleteTexture(textureId);
                textureId = -1;
            }

            frameCanvas = null;
            if (frameBitmap != null) {
                Bitmap bitmap = frameBitmap;

                bitmap.recycle();
                frameBitmap = null;
            }

        } catch (Throwable e) {
            throw new VideoFrameProcessingException(e);
        }
    }

    /**
     * Linearly interpolates latitude, longitude, time and altitude between two points, publishes
     * the result as lastLocation, and waits for the camera finder to take it. E.g. fraction 0.25
     * between latitudes 10 and 20 gives 12.5, and between ids 1000 and 2000 gives a time of 1250.
     */
    public final void interpolateLocation(com.pelderex.vespasnoop.repos.entities.GeoPoint from,
            com.pelderex.vespasnoop.repos.entities.GeoPoint to, float fraction) {
        Location location = new Location("gps");
        double fromLatitude = from.latitude;
        double weight = fraction;
        location.setLatitude((to.latitude - fromLatitude) * weight + fromLatitude);
        double fromLongitude = from.longitude;
        location.setLongitude((to.longitude - fromLongitude) * weight + fromLongitude);
        kotlin.Lazy lazyValue = DeviceUtils.primaryLazy;
        long fromTime = from.id;
        location.setTime(Math.round((to.id - fromTime) * weight + fromTime));
        float fromAltitude = from.altitude;
        location.setAltitude((to.altitude - fromAltitude) * fraction + fromAltitude);
        lastLocation = location;
        // refresh is called only after lastLocation is set. The loop below then holds the calling
        // thread until cameraFinder.location is null.
        cameraFinder.refresh();

        // Busy-wait until the finder has cleared its pending location
        while (true) {
            if (cameraFinder.location == null) {
                return;
            }

            Thread.yield();
        }
    }

    static {
        // The executor's single thread runs all work launched on ioScope one task at a time.
        ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadNamer(2));
        ioScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.ExecutorsKt.from(executor));
    }
}
