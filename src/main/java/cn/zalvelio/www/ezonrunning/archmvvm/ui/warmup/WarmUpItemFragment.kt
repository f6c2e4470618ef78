/*
 * Fragment used for each pager page; its layout comes from InitLayoutRes, and initView does no
 * further setup.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup

import android.os.Bundle
import cn.zalvelio.www.ezonrunning.R
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.InitLayoutRes

@InitLayoutRes(layoutId = R.layout.fragment_warmup_item)
class WarmUpItemFragment: BaseFragment() {
    override fun initView(savedInstanceState: Bundle?) {
    }

}
