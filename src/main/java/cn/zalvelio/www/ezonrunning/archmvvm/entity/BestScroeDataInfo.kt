/*
 * Holds an optional user performance model and a new-data flag.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import com.zalvelio.protocbuf.entity.User

data class BestScroeDataInfo(
    var model: User.UserPerformanceModel? = null,
    var haveNewData: Boolean,
    )
