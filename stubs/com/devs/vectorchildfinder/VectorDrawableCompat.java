// Stand-in for the copy of VectorDrawableCompat that VectorChildFinder (com.devs.vectorchildfinder)
// ships, which no Maven registry serves. It draws a <vector> drawable: its <path> elements, filled
// and stroked, inside nested <group> transforms. Only what VectorChildFinder and the project use is
// here: inflating from XML, finding a path by name and changing a path's fill colour.
package com.devs.vectorchildfinder;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VectorDrawableCompat extends Drawable {

    private static final String LOGTAG = "VectorDrawableCompat";

    /** Paths in drawing order. */
    private final List<VFullPath> mPaths = new ArrayList<>();
    /** Named paths, by android:name. */
    private final Map<String, Object> mTargets = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;
    private float mViewportWidth;
    private float mViewportHeight;
    private int mAlpha = 255;

    VectorDrawableCompat() {
    }

    /**
     * Inflates the drawable resource resId, or returns null when its XML can't be read.
     */
    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        try {
            XmlPullParser parser = res.getXml(resId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
                // Skip to the root element.
            }
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            VectorDrawableCompat drawable = new VectorDrawableCompat();
            // The theme argument goes no further than this call: attributes are read without it,
            // so a colour given as a theme attribute does not resolve here, while the library
            // resolves it against the theme.
            drawable.inflate(res, parser, attrs, theme);
            return drawable;
        } catch (XmlPullParserException | IOException e) {
            Log.e(LOGTAG, "parser error", e);
        }
        return null;
    }

    /**
     * Reads the <vector> element the parser stands on and everything inside it.
     */
    public void inflate(Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        mWidth = (int) dimension(res, attrs, android.R.attr.width);
        mHeight = (int) dimension(res, attrs, android.R.attr.height);
        // A missing or zero viewport size falls back to the width or height in pixels here, and
        // draw skips a viewport of zero; the library instead throws XmlPullParserException when
        // viewportWidth or viewportHeight is not above zero.
        mViewportWidth = number(res, attrs, android.R.attr.viewportWidth, mWidth);
        mViewportHeight = number(res, attrs, android.R.attr.viewportHeight, mHeight);

        Deque<Matrix> groups = new ArrayDeque<>();
        groups.push(new Matrix());
        int outerDepth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > outerDepth)) {
            // Only group and path elements are read: clip-path and other children are passed over,
            // and attributes such as fillAlpha, strokeAlpha or fillType are not read, though the
            // library honours them.
            if (type == XmlPullParser.START_TAG && "group".equals(parser.getName())) {
                groups.push(groupMatrix(res, attrs, groups.peek()));
            } else if (type == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                groups.pop();
            } else if (type == XmlPullParser.START_TAG && "path".equals(parser.getName())) {
                VFullPath path = new VFullPath(res, attrs, groups.peek());
                mPaths.add(path);
                if (path.mPathName != null) {
                    mTargets.put(path.mPathName, path);
                }
            }
        }
    }

    /**
     * Only named paths are found here; the library's lookup also gives named groups.
     */
    Object getTargetByName(String name) {
        return mTargets.get(name);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || mViewportWidth <= 0 || mViewportHeight <= 0) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / mViewportWidth, bounds.height() / mViewportHeight);
        for (VFullPath path : mPaths) {
            path.draw(canvas, mPaint, mAlpha);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The group's transform (pivot, scale, rotation, translation) after its parent's. */
    private static Matrix groupMatrix(Resources res, AttributeSet attrs, Matrix parent) {
        float pivotX = number(res, attrs, android.R.attr.pivotX, 0f);
        float pivotY = number(res, attrs, android.R.attr.pivotY, 0f);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-pivotX, -pivotY);
        matrix.postScale(number(res, attrs, android.R.attr.scaleX, 1f),
                number(res, attrs, android.R.attr.scaleY, 1f));
        matrix.postRotate(number(res, attrs, android.R.attr.rotation, 0f), 0f, 0f);
        matrix.postTranslate(number(res, attrs, android.R.attr.translateX, 0f) + pivotX,
                number(res, attrs, android.R.attr.translateY, 0f) + pivotY);
        matrix.postConcat(parent);
        return matrix;
    }

    private static float number(Resources res, AttributeSet attrs, int attr, float defValue) {
        TypedArray a = res.obtainAttributes(attrs, new int[] {attr});
        try {
            return a.getFloat(0, defValue);
        } finally {
            a.recycle();
        }
    }

    private static float dimension(Resources res, AttributeSet attrs, int attr) {
        TypedArray a = res.obtainAttributes(attrs, new int[] {attr});
        try {
            return a.getDimension(0, 0f);
        } finally {
            a.recycle();
        }
    }

    private static int color(Resources res, AttributeSet attrs, int attr) {
        TypedArray a = res.obtainAttributes(attrs, new int[] {attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    private static String string(Resources res, AttributeSet attrs, int attr) {
        TypedArray a = res.obtainAttributes(attrs, new int[] {attr});
        try {
            return a.getString(0);
        } finally {
            a.recycle();
        }
    }

    /**
     * One <path>: its outline in viewport coordinates, its fill and its stroke.
     */
    public static class VFullPath {
        final String mPathName;
        private final Path mPath;
        private int mFillColor;
        private final int mStrokeColor;
        private final float mStrokeWidth;

        VFullPath(Resources res, AttributeSet attrs, Matrix groupMatrix) {
            mPathName = string(res, attrs, android.R.attr.name);
            String pathData = string(res, attrs, android.R.attr.pathData);
            mPath = pathData == null ? new Path() : PathParser.createPathFromPathData(pathData);
            mPath.transform(groupMatrix);
            mFillColor = color(res, attrs, android.R.attr.fillColor);
            mStrokeColor = color(res, attrs, android.R.attr.strokeColor);
            mStrokeWidth = number(res, attrs, android.R.attr.strokeWidth, 0f);
        }

        /** The colour the path is filled with from the next draw on. */
        public void setFillColor(int fillColor) {
            mFillColor = fillColor;
        }

        void draw(Canvas canvas, Paint paint, int alpha) {
            if (mFillColor != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mFillColor);
                paint.setAlpha(paint.getAlpha() * alpha / 255);
                canvas.drawPath(mPath, paint);
            }
            if (mStrokeColor != 0 && mStrokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                // The stroke width is scaled only by the canvas's viewport scale, not by the group
                // transforms baked into the path, while the library also multiplies it by the
                // group matrix's scale.
                paint.setStrokeWidth(mStrokeWidth);
                paint.setColor(mStrokeColor);
                paint.setAlpha(paint.getAlpha() * alpha / 255);
                canvas.drawPath(mPath, paint);
            }
        }
    }
}
