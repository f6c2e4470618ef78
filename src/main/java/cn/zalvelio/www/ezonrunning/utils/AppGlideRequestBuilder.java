/*
 * Typed request builder that AppGlideRequests hands out from as(), so each call in a load chain
 * keeps returning AppGlideRequestBuilder rather than Glide's RequestBuilder. Options, listeners,
 * the model to load and the transition all pass straight to RequestBuilder, which holds the state;
 * this class only narrows return types. TranscodeType is the class the request finally delivers,
 * such as Bitmap, Drawable, GifDrawable or File, as chosen by the asX methods of AppGlideRequests.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Every override forwards to RequestBuilder; the casts hold because the superclass returns this
 * builder or a copy of it.
 */
public class AppGlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so code outside this package gets instances through AppGlideRequests.as and
     * its asX and load methods rather than by constructing one.
     */
    AppGlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // addListener adds to the listeners already attached, whereas listener() replaces them;
        // the builder itself is returned to keep the chain going.
        super.addListener(requestListener);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // apply merges the given options into this request and accepts options of any
        // BaseRequestOptions subtype.
        return (AppGlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> centerCrop() {
        // The crop, inside and fit methods choose the bitmap transformation that runs after
        // decoding, sized to the target.
        return (AppGlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> centerInside() {
        return (AppGlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> circleCrop() {
        return (AppGlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> clone() {
        // clone copies the builder, so one configured request can be loaded into several targets
        // independently.
        return (AppGlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // decode restricts which resource class Glide decodes before transcoding to TranscodeType.
        return (AppGlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // diskCacheStrategy picks whether source data, transformed results, both or neither are
        // written to the disk cache.
        return (AppGlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> dontAnimate() {
        // dontAnimate turns off the transition that would otherwise play when the resource
        // arrives.
        return (AppGlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (AppGlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> fitCenter() {
        return (AppGlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // listener replaces any listener set so far; passing null clears them.
        return (AppGlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Each load overload sets the model the request reads from; the returned builder still
        // needs into() or submit() before anything is loaded.
        return (AppGlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        super.load(uri);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> load(@Nullable File file) {
        super.load(file);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // The Integer is a raw or drawable resource ID, as the two annotations allow.
        return (AppGlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // load(Object) accepts any model type for which Glide has a registered loader.
        super.load(model);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppGlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppGlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppGlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are in pixels and replace the size measured from the target view.
        return (AppGlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (AppGlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (AppGlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        // priority orders this load against others waiting in Glide's queues.
        return (AppGlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> AppGlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppGlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        // format chooses the bitmap decode format, trading memory against color precision.
        return (AppGlideRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the requested size by a factor from 0 to 1; 0.25 on a 400 pixel wide view
        // requests 100 pixels.
        return (AppGlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppGlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // transform replaces the default transformations with the given Bitmap transformation.
        return (AppGlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // transition sets the animation that runs when the resource is shown; its options must
        // accept TranscodeType or a supertype of it.
        super.transition(transitionOptions);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<TranscodeType> skipMemoryCache(boolean isModelCacheable) {
        // The boolean is forwarded unchanged to the superclass.
        return (AppGlideRequestBuilder<TranscodeType>) super.skipMemoryCache(isModelCacheable);
    }
}
