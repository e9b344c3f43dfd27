/*
 * Adds an arc and then a straight line to the path, both scaled by size times interpolation.
 */
package app.graphics;

import app.shape.AppUpdateHolder;

public final class ArcPathEffect extends AppUpdateHolder {

    @Override
    public final void drawArcSine(PathBuilder pathBuilder, float interpolation, float size) {
        pathBuilder.addArc(size * interpolation, 180.0f, 90.0f);
        // sin(90°) is 1 and sin(0°) is 0, so the line ends at (size × interpolation, 0); size 10
        // and interpolation 0.5 give (5, 0).
        double sin = Math.sin(Math.toRadians(90.0f));
        double sizeValue = size;
        double interpolationValue = interpolation;
        pathBuilder.lineTo((float) (sin * sizeValue * interpolationValue), (float) (Math.sin(Math.toRadians(0.0f)) * sizeValue * interpolationValue));
    }
}
