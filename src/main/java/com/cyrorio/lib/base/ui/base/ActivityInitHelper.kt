/*
 * Sets up base screens from an optional InitLayoutRes annotation, falling back to the screen's own
 * id methods. Activities get their layout, status bar, title bar and background wired up.
 * Fragments get an inflated root view. setCustomDensity rescales display metrics by screen width.
 */
package com.cyrorio.lib.base.ui.base

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyrorio.lib.base.utils.ActivityWindowUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar

object ActivityInitHelper {
    @JvmStatic
    fun injectActivity(activity: BaseActivity) {
        val time =System.currentTimeMillis()
        // The reflection lookup is timed and logged, and when present its values replace
        // activityResId and topBarId.
        val annotation = activity.javaClass.getAnnotation(InitLayoutRes::class.java)
        val end =System.currentTimeMillis()
        EZLog.d("injectActivity initLayoutRes$annotation, time :${end - time}")

        val layoutId = if (annotation != null) annotation.layoutId else activity.activityResId()
        val topBarId = if (annotation != null) annotation.titleBarId else activity.topBarId()
        // translucentStatusBar defaults to true, so an annotated activity goes transparent unless
        // it sets false; isTranslucentStatus() can still turn it on either way.
        if (annotation?.translucentStatusBar == true || activity.isTranslucentStatus()) {
            ActivityWindowUtils.transparentStatusBar(activity)
        }
        // Content must be set before the title bar lookup below, which searches the inflated
        // layout; a zero id skips both setContentView and setBackground.
        if (layoutId != 0) {
            activity.setContentView(layoutId)
        }
        if (topBarId != 0) {
            // The id must resolve to a TitleTopBar in the layout or this lookup fails at runtime;
            // the activity then receives the bar's clicks.
            val topBar: TitleTopBar = activity.findViewById(topBarId)
            activity.titleTopBar = topBar
            topBar.setOnTopBarClickCallback(activity)
        }
        if (layoutId != 0) {
            activity.setBackground()
        }
    }

    @JvmStatic
    fun injectFragment(fragment: BaseFragment, inflater: LayoutInflater, container: ViewGroup?) {
        val time =System.currentTimeMillis()
        val annotation = fragment.javaClass.getAnnotation(InitLayoutRes::class.java)
        val end =System.currentTimeMillis()
        EZLog.d("injectFragment initLayoutRes$annotation, time :${end -time}")
        val layoutId = if (annotation != null) annotation.layoutId else fragment.fragmentResId()
        if (layoutId != 0) {
            // With attachToRoot false the container only supplies layout params; a zero id leaves
            // root as it was.
            fragment.root = inflater.inflate(layoutId, container, false)
        }
    }

    @JvmStatic
    fun setCustomDensity(activity: Activity) {
        val appDisplayMetrics = activity.application.resources.displayMetrics
        // Example: 1080 px wide gives density 2.88 and densityDpi 460, since toInt truncates
        // 460.8; scaledDensity is made equal so sp and dp resolve alike.
        val targetDensity = appDisplayMetrics.widthPixels / 375f
        val targetDensityDpi = (160 * targetDensity).toInt()
        appDisplayMetrics.density = targetDensity
        appDisplayMetrics.densityDpi = targetDensityDpi
        appDisplayMetrics.scaledDensity = targetDensity
        val activityDisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.densityDpi = targetDensityDpi
        activityDisplayMetrics.scaledDensity = targetDensity
    }
}
