/*
 * Entry point that returns this app's request manager type; the cast throws ClassCastException
 * unless Glide was set up to create AppGlideRequests.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    @NonNull
    public static AppGlideRequests with(@NonNull Context context) {
        return (AppGlideRequests) Glide.with(context);
    }
}
