/*
 * Immutable loading flag paired with an optional status message.
 */
package com.cyrorio.lib.base.ui.base.mvvm

data class LoadingStatus(val isLoading: Boolean, val msg: String = "")
