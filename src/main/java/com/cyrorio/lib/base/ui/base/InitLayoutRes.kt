/*
 * Runtime annotation giving a screen's layout, optional title bar id and translucency.
 */
package com.cyrorio.lib.base.ui.base

import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InitLayoutRes(
    val layoutId: Int,
    val titleBarId: Int = 0,
    val translucentStatusBar: Boolean = true)
