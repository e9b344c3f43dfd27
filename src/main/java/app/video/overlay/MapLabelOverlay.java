/*
 * Renders a map-label frame by registering itself as the MapView's labelOverlay, filling an
 * altitude label and a street-name label, and then measuring and laying out the container at a
 * fixed size. drawContent removes that registration, so the two calls form a pair around drawing.
 * Values are interpolated between previousPoint and nextPoint by routeProgress. When previousPoint
 * has id 0, the labels stay hidden unless the overlay's processState is 0, in which case sample
 * values appear instead. The street name comes from the static lastMapElement shared on
 * OverlayRenderer.
 */
package app.video.overlay;

import kotlin.Lazy;
import app.graphics.AppUtils;
import app.util.AppSettings;
import app.util.DeviceUtils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.vespasnoop.openmaps.OpenMapsElement;
import com.pelderex.vespasnoop.openmaps.OpenMapsTags;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;
import com.pelderex.vespasnoop.ui.video.MapView;

public final class MapLabelOverlay extends OverlayRenderer {
    /**
     * Serves as both the exact width and the base height when the container is measured.
     */
    public int contentHeight;

    @Override
    public final void prepareCanvas() {
        String streetName;
        Bitmap bmp = this.frameBitmap;
        if (bmp != null) {
            bmp.eraseColor(Color.TRANSPARENT);
        }
        ViewGroup viewGroup = this.container;
        ((MapView) viewGroup.findViewById(2131362304)).labelOverlay = this;
        TextView touchMap = (TextView) viewGroup.findViewById(2131361873);
        CharSequence touchMapText = null;
        long pointId = this.previousPoint.id;
        ActVideoOverlay ctx = this.overlay;
        // without a track point only the preview shows sample values
        boolean demo = pointId == 0L && ctx != null && ctx.processState == 0;
        if (pointId != 0L || demo) {
            float altitude;
            if (demo) {
                altitude = 123.0F;
            } else {
                float h1 = this.previousPoint.altitude;
                float h2 = this.nextPoint.altitude;
                // Linear interpolation: 100 m and 120 m at progress 0.5 give 110.
                altitude = h1 + ((h2 - h1) * this.routeProgress);
            }
            SpannableStringBuilder sb = new SpannableStringBuilder();
            Lazy primary = DeviceUtils.primaryLazy;
            SharedPreferences prefs = AppSettings.prefs;
            double value = altitude;
            if (AppSettings.useMiles) {
                // Converts metres to feet, so 110 m becomes about 360.9, which is rounded to 361
                // and labelled ft.
                value *= 3.2808398948160002;
            }
            // Rounding saturates at the int limits instead of overflowing.
            int num = value > 2147483647.0d ? Integer.MAX_VALUE : value < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(value);
            String altitudeUnit = !AppSettings.useMiles ? "m" : "ft";
            touchMapText = sb.append(String.valueOf(num)).append(" ".concat(altitudeUnit));
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty label takes up no space.
        touchMap.setVisibility(touchMapText == null || touchMapText.length() == 0 ? 8 : 0);
        touchMap.setText(touchMapText);
        TextView touchName = (TextView) viewGroup.findViewById(2131362668);
        CharSequence streetText = null;
        long pointId2 = this.previousPoint.id;
        ActVideoOverlay ctx2 = this.overlay;
        boolean demo2 = pointId2 == 0L && ctx2 != null && ctx2.processState == 0;
        if (pointId2 != 0L || demo2) {
            if (demo2) {
                streetName = "Main Street";
            } else {
                // With no map element the name is null, which later hides the street label; an
                // element without tags gives Unnamed.
                OpenMapsElement element = OverlayRenderer.lastMapElement;
                if (element != null) {
                    OpenMapsTags tags = element.tags;
                    if (tags != null) {
                        streetName = tags.displayName;
                        // When no label is cached, the order tried is speed camera, then the name
                        // tag, then a service-road description, then Unnamed.
                        if (streetName == null) {
                            Boolean speedCamera = tags.speedCamera;
                            if (speedCamera == null) {
                                // The speed-camera flag is worked out once from highway equal to
                                // speed_camera and then stored on the tags for later frames.
                                speedCamera = kotlin.jvm.internal.Intrinsics.areEqual(tags.highway, "speed_camera");
                                tags.speedCamera = speedCamera;
                            }
                            if (speedCamera) {
                                streetName = "Speed Camera";
                            } else {
                                String name = tags.name;
                                if (name != null && name.length() != 0) {
                                    streetName = tags.name;
                                } else if (kotlin.jvm.internal.Intrinsics.areEqual(tags.highway, "service")) {
                                    String service = tags.service;
                                    if (service != null && service.length() != 0) {
                                        String serviceType = tags.service;
                                        // Underscores become spaces, so a service tag of
                                        // parking_aisle gives "Unnamed parking aisle".
                                        streetName = "Unnamed " + (serviceType != null ? kotlin.text.StringsKt.replace(serviceType, "_", " ", false) : null);
                                    } else {
                                        streetName = "Unnamed service";
                                    }
                                } else {
                                    streetName = "Unnamed";
                                }
                            }
                            // cache the computed label on the tags
                            tags.displayName = streetName;
                        }
                        if (streetName == null) {
                            streetName = "Unnamed";
                        }
                    } else {
                        streetName = "Unnamed";
                    }
                } else {
                    streetName = null;
                }
            }
            if (streetName != null && streetName.length() != 0) {
                String formatted = AppUtils.normalizeRoadName(streetName);
                streetText = new SpannableStringBuilder(formatted);
            }
        }
        touchName.setVisibility(streetText != null && streetText.length() != 0 ? 0 : 8);
        touchName.setText(streetText);
        // 1073741824 is MeasureSpec.EXACTLY. Width is fixed to contentHeight and height to
        // contentHeight plus top and bottom padding, so 200 with padding of 10 and 10 gives 220.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.contentHeight, 1073741824);
        int paddingDimension = this.contentHeight + viewGroup.getPaddingTop();
        int totalPadding = viewGroup.getPaddingBottom() + paddingDimension;
        int heightSpec = View.MeasureSpec.makeMeasureSpec(totalPadding, 1073741824);
        viewGroup.measure(widthSpec, heightSpec);
        // Places the container at the origin with its measured size so its children receive final
        // positions.
        viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());
    }

    @Override
    public final void drawContent() {
        ((MapView) this.container.findViewById(2131362304)).labelOverlay = null;
    }

    public MapLabelOverlay(ActVideoOverlay overlay) {
        super(overlay);
    }
}
