/*
 * An animatable float property bound to one slot of a CornerDrawable's cornerRadii array, picked
 * by index. Reads return 0 when the drawable has no radii array. Writes store the value only when
 * it differs. After storing, it derives a size from all four radii and pushes a scaled integer
 * into the MaterialButton held by the drawable's corner listener. It then invalidates the drawable
 * so it redraws.
 */
package app.ui.outline;

import android.graphics.RectF;

import app.camera2.CornerChangeListener;

import com.google.android.material.button.MaterialButton;

public final class CornerProperty extends android.support.v4.media.session.a_2 {
    public final int index;

    public CornerProperty(int index) {
        super();
        this.index = index;
    }

    @Override
    public final float g(final Object target) {
        // A null array means the drawable has no per-corner radii, so the property reads as 0.
        float[] radii = ((CornerDrawable)target).cornerRadii;
        if (radii != null) {
            return radii[this.index];
        } else {
            return 0.0F;
        }
    }

    @Override
    public final void l(final CornerDrawable drawable, float value) {
        float[] radii = drawable.cornerRadii;
        if (radii != null) {
            int index = this.index;
            // Equal values return early, which skips the listener update and the invalidation.
            if (radii[index] != value) {
                radii[index] = value;
                CornerChangeListener listener = drawable.cornerListener;
                if (listener != null) {
                    OutlinePathProvider pathProvider = drawable.pathProvider;
                    float averageSize;
                    if (radii != null) {
                        // The size is half of (radii[3] + radii[2]) minus (radii[1] + radii[0]),
                        // for example radii {1, 2, 3, 4} give (4 + 3 - 2 - 1) / 2 = 2.
                        averageSize = (radii[3] + radii[2] - radii[1] - radii[0]) / 2.0F;
                    } else {
                        RectF rect = drawable.getBoundsAsRectF();
                        ShapeAppearanceModel model = drawable.drawableState.shapeAppearance;
                        pathProvider.getClass();
                        float topSize = model.topEdge.getEdgeSize(rect);
                        averageSize = (drawable.drawableState.shapeAppearance.bottomEdge.getEdgeSize(rect) + topSize - drawable.drawableState.shapeAppearance.rightEdge.getEdgeSize(rect) - drawable.drawableState.shapeAppearance.leftEdge.getEdgeSize(rect)) / 2.0F;
                    }

                    MaterialButton button = (MaterialButton)listener.target;
                    // The cast truncates toward zero, so a size of 20 gives 2.2 and is stored as
                    // 2.
                    int scaled = (int)(averageSize * 0.11F);
                    // The button is refreshed and invalidated only when the truncated value
                    // actually changes.
                    if (button.z0 != scaled) {
                        button.z0 = scaled;
                        button.i();
                        button.invalidate();
                    }
                }

                // The drawable is redrawn on every changed value, whether or not a listener is
                // attached.
                drawable.invalidateSelf();
            }
        }

    }
}
