/*
 * Wraps a reassignable TypeInfo that stays null unless one is passed in.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.ezonrunning.archmvvm.utils.TypeInfo

data class EmptyableTypeInfo(var typeInfo: TypeInfo? = null)
