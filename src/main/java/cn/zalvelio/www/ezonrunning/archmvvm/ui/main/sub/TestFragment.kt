/*
 * Inflates a sport list layout, injects its view model, starts a data load and logs each non-null
 * summary value it observes.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import android.os.Bundle
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel
import cn.zalvelio.www.ezonrunning.di.component.ComponentFactory
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import javax.inject.Inject

class TestFragment: BaseFragment() {
    override fun fragmentResId(): Int = R.layout.fragment_sport_two_recyclerview

    @Inject
    lateinit var subAllSportDataViewModel: SubAllSportDataViewModel

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to run first, because reading the lateinit view model before it is set
        // throws.
        ComponentFactory
            .builder()
            .fragmentModule(FragmentModule(this))
            .build()
            .inject(this)
        subAllSportDataViewModel.loadData()
        // The fragment is passed as the lifecycle owner, and null values are skipped before
        // logging.
        subAllSportDataViewModel.getSumData().observe(this) {
            it?.let {
                EZLog.d("xyz subAllSportDataViewModel:$it")
            }
        }
    }
}
