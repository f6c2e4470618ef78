/*
 * Runtime annotation listing command ids to preload for an activity class.
 */
package com.cyrorio.lib.base.ui.base.preload

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Preload(val preloadCmdId: IntArray)
