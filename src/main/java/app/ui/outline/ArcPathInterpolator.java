/*
 * Scales the radius by the interpolation, adds a 90-degree arc starting at 180 degrees, then draws
 * a line to (radius, 0).
 */
package app.ui.outline;

public final class ArcPathInterpolator extends com.bumptech.glide.e_2 {
    @Override
    public final void i(ShapePath path, float interpolation, float radius) {
        radius *= interpolation;
        path.addArc(radius, 180.0F, 90.0F);
        float endX = (float)(Math.sin(Math.toRadians(90.0F)) * (double)radius);
        float endY = (float)(Math.sin(Math.toRadians(0.0F)) * (double)radius);
        path.lineTo(endX, endY);
    }
}
