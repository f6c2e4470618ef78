package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 * 描述 记录首页fragment下标
 *
 */
data class FragmentIndexData(val isFirstFragment:Boolean,val isPaying:Boolean)
