/*
 * Shows each emitted string as a toast through ToastUtils.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import androidx.lifecycle.Observer
import com.cyrorio.lib.base.widget.ToastUtils

/**
 * 显示提示信息
 */
open class ToastObserver: Observer<String> {
    override fun onChanged(it: String?) {
        ToastUtils.show(it)
    }
}
