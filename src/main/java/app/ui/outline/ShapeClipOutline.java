/*
 * Installs a ClipOutlineProvider in mode 0 on the navigation view and, on each update, decides
 * whether the shape can be drawn as a hardware outline. A round-rect shape always can. When edge
 * offsets are enabled, a shape rounded on one side only can too, after the bounds are stretched
 * past that side. The amount stretched is stored as insetAmount. shouldClip then picks outline
 * clipping or compat clipping, and the view is refreshed to match.
 */
package app.ui.outline;

import android.graphics.RectF;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

public final class ShapeClipOutline extends ShapeDelegate {
    /**
     * This is true when the shape can use the outline. shouldClip reads it inverted.
     */
    public boolean clipRequired = false;
    /**
     * This holds the edge size the bounds were stretched by, or the left edge size when no stretch
     * applies.
     */
    public float insetAmount = 0.0F;

    public ShapeClipOutline(NavigationView view) {
        super();
        this.setupOutlineProvider(view);
    }

    private void setupOutlineProvider(final View view) {
        view.setOutlineProvider(new ClipOutlineProvider(this, 0));
    }

    @Override
    public final void updateOutline(NavigationView view) {
        // The left edge size is the default inset whenever a shape and bounds exist, and it is 0
        // otherwise.
        float inset = 0.0F;
        if (this.shapeAppearance != null && this.bounds != null) {
            inset = this.shapeAppearance.leftEdge.getEdgeSize(this.bounds);
        }

        this.insetAmount = inset;
        boolean outlineUsable = false;
        ShapeAppearanceModel model = this.shapeAppearance;
        // Empty bounds never allow the outline, and a round-rect shape allows it directly.
        if (!this.bounds.isEmpty() && model != null && model.isRoundRect(this.bounds)) {
            outlineUsable = true;
        } else if (!this.bounds.isEmpty()) {
            ShapeAppearanceModel current = this.shapeAppearance;
            if (current != null && this.offsetEdgesEnabled && !current.isRoundRect(this.bounds)) {
                current = this.shapeAppearance;
                // A shape rounded on one edge only can still use the outline once the bounds are stretched past that edge.
                if (current.topLeftCorner instanceof CornerTreatment && current.topRightCorner instanceof CornerTreatment && current.bottomRightCorner instanceof CornerTreatment && current.bottomLeftCorner instanceof CornerTreatment) {
                    float topSize = current.topEdge.getEdgeSize(this.bounds);
                    float leftSize = this.shapeAppearance.leftEdge.getEdgeSize(this.bounds);
                    float bottomSize = this.shapeAppearance.bottomEdge.getEdgeSize(this.bounds);
                    float rightSize = this.shapeAppearance.rightEdge.getEdgeSize(this.bounds);
                    RectF rect = this.bounds;
                    // The edge sizes are compared with exact float equality. For example, top 0,
                    // bottom 0 and left = right = 8 moves the left bound 8 outward and sets the
                    // inset to 8.
                    if (topSize == 0.0F && bottomSize == 0.0F && leftSize == rightSize) {
                        rect.set(rect.left - leftSize, rect.top, rect.right, rect.bottom);
                        this.insetAmount = leftSize;
                        outlineUsable = true;
                    } else if (topSize == 0.0F && leftSize == 0.0F && bottomSize == rightSize) {
                        rect.set(rect.left, rect.top - bottomSize, rect.right, rect.bottom);
                        this.insetAmount = bottomSize;
                        outlineUsable = true;
                    } else if (leftSize == 0.0F && rightSize == 0.0F && topSize == bottomSize) {
                        rect.set(rect.left, rect.top, rect.right + topSize, rect.bottom);
                        this.insetAmount = topSize;
                        outlineUsable = true;
                    } else if (bottomSize == 0.0F && rightSize == 0.0F && topSize == leftSize) {
                        rect.set(rect.left, rect.top, rect.right, rect.bottom + topSize);
                        this.insetAmount = topSize;
                        outlineUsable = true;
                    }
                }
            }
        }

        this.clipRequired = outlineUsable;
        // The view clips to its outline only when shouldClip is false. Compat clipping needs a
        // full redraw, while outline clipping only refreshes the outline.
        view.setClipToOutline(this.shouldClip() ^ true);
        if (this.shouldClip()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    public final boolean shouldClip() {
        // Compat clipping applies when the outline is unusable or when it is forced, for example
        // forced compat clipping wins even for a round rect.
        return !this.clipRequired || this.forceCompatClipping;
    }
}
