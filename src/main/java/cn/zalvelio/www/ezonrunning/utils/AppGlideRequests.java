/*
 * Glide request manager that makes every request it starts an AppGlideRequestBuilder and every
 * default option set an AppGlideOptions. Its as() is the one place builders are created. The
 * asBitmap, asDrawable, asGif and asFile methods, the load overloads and the download methods of
 * RequestManager all reach it through as(), which is why their results can be cast here.
 * GlideHelper.with casts Glide.with to this class.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppGlideRequests extends RequestManager {
    /**
     * The arguments go straight to RequestManager, which ties the requests to the given lifecycle.
     */
    public AppGlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);

    }

    /**
     * Wraps plain options in {@link AppGlideOptions} before passing them on.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // The instance check avoids wrapping twice; a plain object is copied onto a fresh
        // AppGlideOptions through apply, so later casts to that type hold.
        RequestOptions retVal = (requestOptions instanceof AppGlideOptions)
                ? requestOptions
                : new AppGlideOptions().apply(requestOptions);
        super.setRequestOptions(retVal);
    }


    @NonNull
    @Override
    @CheckResult
    public <ResourceType> AppGlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder this manager returns starts here, with this manager and its inherited
        // glide and context fields.
        return new AppGlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<Bitmap> asBitmap() {
        // asBitmap calls as(Bitmap.class) and then adds bitmap-decode options, so the cast holds.
        return (AppGlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<Drawable> asDrawable() {
        return (AppGlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<GifDrawable> asGif() {
        return (AppGlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<File> asFile() {
        return (AppGlideRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        // The load overloads go through asDrawable, so their results deliver Drawables; call
        // asBitmap or as first for another type.
        return (AppGlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (AppGlideRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (AppGlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<Drawable> load(@Nullable Object model) {
        return (AppGlideRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppGlideRequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<File> download(@Nullable Object model) {
        // download fetches the model's source data into Glide's cache and delivers the cached
        // File.
        return (AppGlideRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @Override
    @CheckResult
    public AppGlideRequestBuilder<File> downloadOnly() {
        // downloadOnly builds a File request with download-only options and no model set yet.
        return (AppGlideRequestBuilder<File>) super.downloadOnly();
    }
}
