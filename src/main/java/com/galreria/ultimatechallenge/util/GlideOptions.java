/*
 * Adds static factories and overrides with a covariant return type on top of Glide's
 * RequestOptions. Each no-argument factory builds its object on the first call, stores it in a
 * static field and returns that same object on later calls. Because autoClone is enabled on it, a
 * later change returns a modified copy and leaves the cached object as it was. The remaining
 * factories build a new object on every call. Most overrides call super and cast the result;
 * several instead go through a method ending in Internal or Typed, which calls super itself.
 */
package com.galreria.ultimatechallenge.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;

/**
 * Subclass of RequestOptions whose chainable methods return GlideOptions, so options chain without casts.
 * Each cast assumes the base call returns this object or another GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * One cached object per no-argument factory below, each null until its factory is first
     * called.
     */
    private static GlideOptions fitCenterOptions;
    private static GlideOptions circleCropOptions;
    private static GlideOptions centerCropOptions;
    private static GlideOptions noTransformationOptions;
    private static GlideOptions noAnimationOptions;
    private static GlideOptions centerInsideOptions;

    public static GlideOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            // The transform is set before autoClone. After autoClone, any change returns a copy,
            // so reversing the two calls would cache the copy made by fitCenter instead of the
            // protected object built here.
            fitCenterOptions = new GlideOptions()
                    .fitCenter()
                    .autoClone();
        }
        return fitCenterOptions;
    }

    public static GlideOptions circleCropTransform() {
        if (circleCropOptions == null) {
            circleCropOptions = new GlideOptions()
                    .circleCrop()
                    .autoClone();
        }
        return circleCropOptions;
    }

    public static GlideOptions centerCropTransform() {
        if (centerCropOptions == null) {
            centerCropOptions = new GlideOptions()
                    .centerCrop()
                    .autoClone();
        }
        return centerCropOptions;
    }

    public static GlideOptions noTransformation() {
        if (noTransformationOptions == null) {
            noTransformationOptions = new GlideOptions()
                    .dontTransform()
                    .autoClone();
        }
        return noTransformationOptions;
    }

    public static GlideOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new GlideOptions()
                    .dontAnimate()
                    .autoClone();
        }
        return noAnimationOptions;
    }

    public static GlideOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideOptions()
                    .centerInside()
                    .autoClone();
        }
        return centerInsideOptions;
    }

    /**
     * Unlike the cached factories above, this factory and every one below it build a new object on
     * each call and do not enable autoClone, so the caller may keep changing the result in place.
     */
    public static GlideOptions sizeMultiplierOf(float multiplier) {
        return new GlideOptions()
                .sizeMultiplier(multiplier);
    }

    public static GlideOptions decodeTypeOf(Class<?> resourceClass) {
        return new GlideOptions()
                .decode(resourceClass);
    }

    public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        return new GlideOptions()
                .diskCacheStrategy(strategy);
    }

    /**
     * Goes through encodeFormatInternal, so the format is stored under the BitmapEncoder option
     * with set and is checked for null first.
     */
    public static GlideOptions encodeFormatOf(Bitmap.CompressFormat format) {
        return new GlideOptions()
                .encodeFormatInternal(format);
    }

    public static GlideOptions encodeQualityOf(int quality) {
        return new GlideOptions()
                .encodeQualityInternal(quality);
    }

    public static GlideOptions errorOf(Drawable drawable) {
        return new GlideOptions()
                .error(drawable);
    }

    public static GlideOptions errorOf(int resourceId) {
        return new GlideOptions()
                .error(resourceId);
    }

    public static GlideOptions downsampleOf(DownsampleStrategy strategy) {
        return new GlideOptions()
                .downsample(strategy);
    }

    public static GlideOptions priorityOf(Priority priority) {
        return new GlideOptions()
                .priority(priority);
    }

    public static GlideOptions placeholderOf(Drawable drawable) {
        return new GlideOptions()
                .placeholder(drawable);
    }

    public static GlideOptions placeholderOf(int resourceId) {
        return new GlideOptions()
                .placeholder(resourceId);
    }

    public static GlideOptions signatureOf(Key signature) {
        return new GlideOptions()
                .signature(signature);
    }

    public static GlideOptions skipMemoryCacheOf(boolean skip) {
        return new GlideOptions()
                .skipMemoryCache(skip);
    }

    /**
     * Stores the value under VideoDecoder.TARGET_FRAME through frameInternal.
     */
    public static GlideOptions frameOf(long frame) {
        return new GlideOptions()
                .frameInternal(frame);
    }

    public static GlideOptions formatOf(DecodeFormat format) {
        return new GlideOptions()
                .format(format);
    }

    /**
     * Goes through override(int) below, so the target is square: overrideOf(100) requests 100 by
     * 100.
     */
    public static GlideOptions overrideOf(int size) {
        return new GlideOptions()
                .override(size);
    }

    public static GlideOptions overrideOf(int width, int height) {
        return new GlideOptions()
                .override(width, height);
    }

    public static GlideOptions timeoutOf(int timeout) {
        return new GlideOptions()
                .timeout(timeout);
    }

    public static GlideOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new GlideOptions()
                .transform(transformation);
    }

    /**
     * The value's type must match the option's type parameter. For example,
     * option(Downsampler.ALLOW_HARDWARE_CONFIG, false) gives the same settings as calling
     * disallowHardwareConfig on a new object.
     */
    public static <T> GlideOptions option(Option<T> option, T value) {
        return new GlideOptions().set(option, value);
    }

    /**
     * Calls super.centerCrop and not centerCrop. The centerCrop override below delegates to this
     * method, so calling the overridden name here would recurse until the stack overflows. The
     * same holds for every Internal method that calls super.
     */
    public GlideOptions centerCropInternal() {
        return (GlideOptions) super.centerCrop();
    }

    public GlideOptions centerInsideInternal() {
        return (GlideOptions) super.centerInside();
    }

    /**
     * No cast is needed because set is overridden below to return GlideOptions.
     */
    public GlideOptions disallowHardwareConfigInternal() {
        return set(Downsampler.ALLOW_HARDWARE_CONFIG, false);
    }

    public GlideOptions encodeFormatInternal(Bitmap.CompressFormat format) {
        // The null check runs before set, so a null format throws NullPointerException with this
        // message and nothing is stored.
        Preconditions.checkNotNull(format, "Argument must not be null");
        return set(BitmapEncoder.COMPRESSION_FORMAT, format);
    }

    /**
     * The quality is stored as given; this method checks no range.
     */
    public GlideOptions encodeQualityInternal(int quality) {
        return set(BitmapEncoder.COMPRESSION_QUALITY, quality);
    }

    public GlideOptions frameInternal(long frame) {
        return set(VideoDecoder.TARGET_FRAME, frame);
    }

    public GlideOptions optionalCircleCropInternal() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    public GlideOptions optionalTransformInternal(Transformation<Bitmap> transformation) {
        // Passes false where transform(Transformation) passes true.
        return (GlideOptions) super.optionalTransform(transformation);
    }

    /**
     * One transformation behaves like transform(Transformation). Several are wrapped in one
     * MultiTransformation and passed with the flag true.
     */
    @SafeVarargs
    public final GlideOptions transformInternal(Transformation<Bitmap>... transformations) {
        // Several transformations are combined into one; a single one is applied as it is;
        // with none, these options are returned.
        return (GlideOptions) super.transform(transformations);
    }

    /**
     * Unlike transformInternal, this always wraps the array in a MultiTransformation, even when it holds one
     * transformation or none.
     */
    @Deprecated
    @SafeVarargs
    public final GlideOptions transformsInternal(Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transforms(transformations);
    }

    /**
     * Both Typed methods tie the transformation's type to resourceClass through Y, so a mismatch
     * fails at compile time when they are called directly.
     */
    public <Y> GlideOptions optionalTransformTyped(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    public <Y> GlideOptions transformTyped(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    /**
     * Each override from here to the varargs transform only forwards to its Internal or Typed
     * counterpart, which does the work.
     */
    @Override
    public GlideOptions centerCrop() {
        return centerCropInternal();
    }

    @Override
    public GlideOptions centerInside() {
        return centerInsideInternal();
    }

    @Override
    public GlideOptions disallowHardwareConfig() {
        return disallowHardwareConfigInternal();
    }

    @Override
    public GlideOptions encodeFormat(Bitmap.CompressFormat format) {
        return encodeFormatInternal(format);
    }

    @Override
    public GlideOptions encodeQuality(int quality) {
        return encodeQualityInternal(quality);
    }

    @Override
    public GlideOptions frame(long frame) {
        return frameInternal(frame);
    }

    @Override
    public GlideOptions optionalCircleCrop() {
        return optionalCircleCropInternal();
    }

    @Override
    public GlideOptions optionalTransform(Transformation<Bitmap> transformation) {
        return optionalTransformInternal(transformation);
    }

    /**
     * The raw Class and Transformation parameters are passed on unchecked, so through this
     * signature a transformation for a type other than resourceClass is not caught at compile
     * time.
     */
    @Override
    public GlideOptions optionalTransform(Class resourceClass, Transformation transformation) {
        return optionalTransformTyped(resourceClass, transformation);
    }

    @Override
    public GlideOptions transform(Class resourceClass, Transformation transformation) {
        return transformTyped(resourceClass, transformation);
    }

    @Override
    @SafeVarargs
    public final GlideOptions transform(Transformation<Bitmap>... transformations) {
        return transformInternal(transformations);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final GlideOptions transforms(Transformation<Bitmap>... transformations) {
        return transformsInternal(transformations);
    }

    /**
     * Unlike the varargs and typed forms, this single-transformation override calls super directly
     * and not through a method ending in Internal.
     */
    @Override
    public GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * lock marks this object itself, so the base call's result is dropped and this is returned
     * without a cast.
     */
    @Override
    public GlideOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public GlideOptions error(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    public GlideOptions error(Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    public GlideOptions fallback(int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    @Override
    public GlideOptions fallback(Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    /**
     * Repeats size for both dimensions; override(64) gives the same settings as override(64, 64).
     */
    @Override
    public GlideOptions override(int size) {
        return override(size, size);
    }

    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    public GlideOptions apply(BaseRequestOptions<?> options) {
        // Merges the other options into this one. The cast depends on the same rule as the other
        // setters: the base call returns this object or, after autoClone, a clone of it.
        return (GlideOptions) super.apply(options);
    }

    /**
     * After this call, every setter here returns the copy that the base class makes. Each cast in
     * this class therefore relies on that copy being a GlideOptions.
     */
    @Override
    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    @Override
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    /**
     * The casts after autoClone depend on this method: the base clone must yield an object of this
     * runtime class, as Object.clone does.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    public GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public GlideOptions format(DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    public GlideOptions onlyRetrieveFromCache(boolean enabled) {
        return (GlideOptions) super.onlyRetrieveFromCache(enabled);
    }

    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideOptions set(Option<Y> option, Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public GlideOptions signature(Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    @Override
    public GlideOptions sizeMultiplier(float multiplier) {
        return (GlideOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideOptions theme(Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    public GlideOptions timeout(int timeout) {
        return (GlideOptions) super.timeout(timeout);
    }

    @Override
    public GlideOptions useAnimationPool(boolean enabled) {
        return (GlideOptions) super.useAnimationPool(enabled);
    }

    @Override
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean enabled) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(enabled);
    }
}
