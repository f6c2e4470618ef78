/*
 * Gives Glide's RequestOptions covariant return types, so a chain of option calls stays typed as
 * AppGlideOptions; AppGlideRequests relies on this when it stores default options. Every override
 * calls the superclass method and only narrows the returned type, and no option state lives here.
 * The casts hold because Glide's option methods return this object or, once auto-cloning is on, a
 * clone of it, and a clone keeps the runtime class.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Has no fields of its own, so every setting lives in the inherited RequestOptions state.
 */
public final class AppGlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions fitCenter() {
        // fitCenter scales the image to fit inside the target while keeping its aspect ratio; the
        // cast restores the subclass type.
        return (AppGlideOptions) super.fitCenter();
    }

    @NonNull
    @Override
    public AppGlideOptions lock() {
        // lock freezes the options so later changes are rejected unless autoClone is enabled. The
        // superclass result is dropped and this instance is returned, so no cast is needed.
        super.lock();
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions optionalCenterCrop() {
        // The optional variants apply the crop only where a matching transformation is registered
        // for the resource type, instead of failing for other types.
        return (AppGlideOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions optionalCenterInside() {
        return (AppGlideOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions optionalCircleCrop() {
        return (AppGlideOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions override(int width, int height) {
        // override sets a fixed target size in pixels instead of using the view's measured size.
        return (AppGlideOptions) super.override(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions placeholder(@DrawableRes int resourceId) {
        // Both placeholder overloads set what is shown while the load runs; the drawable form
        // accepts null.
        return (AppGlideOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions placeholder(@Nullable Drawable drawable) {
        return (AppGlideOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions priority(@NonNull Priority priority) {
        return (AppGlideOptions) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> AppGlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // The type parameter Y ties the value to the Option's type, so a mismatched pair fails to
        // compile.
        return (AppGlideOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (AppGlideOptions) super.format(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the factor to 0 through 1; 0.5 on a 200 by 100 target asks for 100
        // by 50.
        return (AppGlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppGlideOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppGlideOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions skipMemoryCache(boolean isModelCacheable) {
        return (AppGlideOptions) super.skipMemoryCache(isModelCacheable);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // apply copies another options object's settings onto this one; AppGlideRequests uses it
        // to turn plain RequestOptions into this type.
        return (AppGlideOptions) super.apply(requestOptions);
    }

    @NonNull
    @Override
    public AppGlideOptions autoClone() {
        // After autoClone, later changes act on clones, so a locked shared instance can still
        // serve as a template.
        return (AppGlideOptions) super.autoClone();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions centerCrop() {
        return (AppGlideOptions) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions centerInside() {
        return (AppGlideOptions) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions circleCrop() {
        return (AppGlideOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    public AppGlideOptions clone() {
        // clone gives an unlocked copy that can be changed without affecting this instance.
        return (AppGlideOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions decode(@NonNull Class<?> resourceClass) {
        return (AppGlideOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppGlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions dontAnimate() {
        return (AppGlideOptions) super.dontAnimate();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppGlideOptions) super.downsample(strategy);
    }
}
