/*
 * Installs a ClipOutlineProvider in mode 1 on the navigation view and, on each update, chooses
 * between hardware outline clipping and compat clipping using only forceCompatClipping.
 */
package app.ui.outline;

import android.view.View;

import com.google.android.material.navigation.NavigationView;

public final class PlainOutline extends ShapeDelegate {
    public PlainOutline(NavigationView view) {
        super();
        this.setupOutlineProvider(view);
    }

    private void setupOutlineProvider(final View view) {
        view.setOutlineProvider(new ClipOutlineProvider(this, 1));
    }

    @Override
    public final void updateOutline(NavigationView view) {
        // The view clips to its outline only when compat clipping is off. Compat mode needs a full
        // redraw, while outline mode only refreshes the outline.
        view.setClipToOutline(this.forceCompatClipping ^ true);
        if (this.forceCompatClipping) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    public final boolean shouldClip() {
        return this.forceCompatClipping;
    }
}
