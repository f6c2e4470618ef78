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
 * Overrides of RequestOptions that only narrow the return type to AppGlideOptions so chained calls
 * keep this type.
 */
public final class AppGlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions l() {
        return (AppGlideOptions) super.l();
    }

    @NonNull
    @Override
    public AppGlideOptions O() {
        // Returns this rather than the super result; the super call changes this same instance.
        super.O();
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions P() {
        return (AppGlideOptions) super.P();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions Q() {
        return (AppGlideOptions) super.Q();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions R() {
        return (AppGlideOptions) super.R();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions override(int width, int height) {
        return (AppGlideOptions) super.override(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions V(@DrawableRes int resourceId) {
        return (AppGlideOptions) super.V(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions W(@Nullable Drawable drawable) {
        return (AppGlideOptions) super.W(drawable);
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
        return (AppGlideOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions d0(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (AppGlideOptions) super.d0(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppGlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions f0(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppGlideOptions) super.f0(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions g0(@NonNull Transformation<Bitmap> transformation) {
        return (AppGlideOptions) super.g0(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions k0(boolean isModelCacheable) {
        return (AppGlideOptions) super.k0(isModelCacheable);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // The super result is cast, so it must be this instance or another AppGlideOptions.
        return (AppGlideOptions) super.apply(requestOptions);
    }

    @NonNull
    @Override
    public AppGlideOptions b() {
        return (AppGlideOptions) super.b();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions c() {
        return (AppGlideOptions) super.c();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions d() {
        return (AppGlideOptions) super.d();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions e() {
        return (AppGlideOptions) super.e();
    }

    @Override
    @CheckResult
    public AppGlideOptions clone() {
        // Relies on super.clone() keeping the runtime class, so the copy is an AppGlideOptions
        // too.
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
    public AppGlideOptions i() {
        return (AppGlideOptions) super.i();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppGlideOptions) super.downsample(strategy);
    }
}
