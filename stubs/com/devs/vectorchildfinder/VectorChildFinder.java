// Stand-in for VectorChildFinder (com.devs.vectorchildfinder, github.com/devsideal/VectorChildFinder),
// which no Maven registry serves. It has only the members the project calls: it shows a vector
// drawable in an image view and finds its paths by name, so that their fill colour can change.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

public class VectorChildFinder {

    private final VectorDrawableCompat vectorDrawable;

    /**
     * Inflates the vector drawable vectorRes and sets it on imageView. After a path's colour
     * changes, the image view must be invalidated to show it.
     */
    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        vectorDrawable = VectorDrawableCompat.create(context.getResources(), vectorRes, null);
        imageView.setImageDrawable(vectorDrawable);
    }

    /**
     * The path whose android:name is pathName, or null when there is none.
     */
    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return (VectorDrawableCompat.VFullPath) vectorDrawable.getTargetByName(pathName);
    }
}
