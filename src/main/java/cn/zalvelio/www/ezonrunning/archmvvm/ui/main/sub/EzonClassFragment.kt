/*
 * Shows the course list inside a child container and asks the shared FindSubViewModel to expand
 * whenever this page is un-hidden. initView first injects subViewModel through a component built
 * on the parent fragment, then adds EZONSpeakListFragment. onHiddenChanged depends on that
 * injection having already run.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import android.os.Bundle
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.course.EZONSpeakListFragment
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import com.cyrorio.lib.base.ui.base.BaseFragment
import javax.inject.Inject

/**
 * The class (course) page among the find sub pages (with MallFragment and RaceFragment): it hosts
 * the course list, EZONSpeakListFragment, and keeps the parent's header expanded while shown.
 */
class EzonClassFragment : BaseFragment() {

    @Inject
    lateinit var subViewModel: FindSubViewModel

    override fun fragmentResId(): Int = R.layout.fragment_ezon_class

    companion object {
        fun newInstance(): EzonClassFragment {
            return EzonClassFragment()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The module is given the parent fragment, so this fragment must sit inside a parent
        // fragment before initView runs, or the !! throws.
        MarathonComponentImpl
            .builder()
            .setModule(FragmentModule(parentFragment!!))
            .build()
            .injectEzonClassFragment(this)
        // After a state restore, the container already holds the list, so skipping the add keeps a
        // second copy from stacking on top.
        if (childFragmentManager.findFragmentById(R.id.fl_ezon_class) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_ezon_class, EZONSpeakListFragment())
                .commit()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            subViewModel.setSwitchExpand(true)
        }
    }
}
