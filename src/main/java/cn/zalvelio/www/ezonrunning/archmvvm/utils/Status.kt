/*
 * Plain Int constants, so the when branches in the view models compare against them directly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

/**
 * The values of [Resource.status].
 */
object Status {
    const val ERROR = -1
    const val SUCCESS = 0
    const val LOADING = 1
}
