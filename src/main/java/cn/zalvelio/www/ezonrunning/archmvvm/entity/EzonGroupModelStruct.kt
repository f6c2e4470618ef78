package cn.zalvelio.www.ezonrunning.archmvvm.entity

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 描述 快跑会群用户实体包装
 */
data class EzonGroupModelStruct(val model: EzonGroup.EzonGroupSummaryModel, val isSearch: Boolean=false, val searchText: String="")
