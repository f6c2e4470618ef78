/*
 * Each constructor sets at most one of the two fields, and the providers pick a store from
 * whichever field is set. FindSubViewModel and MarathonRaceViewModel prefer the fragment's own
 * store. CommonViewModel and DeviceMainViewModel always come from an activity's store, so every
 * fragment of one activity shares them. SubAllSportDataViewModel requires a fragment.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel.factory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceMainViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel
import dagger.Module
import dagger.Provides

/**
 * Built with the fragment or the activity whose store holds the view models; the sub view models
 * live in the given fragment's own store, the shared ones in its activity's.
 */
@Module
class FragmentModule {
    private var fragment: Fragment? = null
    private var fragmentActivity: FragmentActivity? = null

    /**
     * With this constructor both fields stay null, so every view-model provider below throws a
     * NullPointerException when called, while the two plain providers return null.
     */
    constructor()

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    constructor(fragmentActivity: FragmentActivity) {
        this.fragmentActivity = fragmentActivity
    }

    @Provides
    fun provideFragment(): Fragment? = fragment

    @Provides
    fun provideFragmentActivity(): FragmentActivity? = fragmentActivity

    /**
     * When a fragment is set it wins, and the view model then belongs to that fragment and is
     * cleared with it. Only a module built with an activity falls back to the activity's store.
     */
    @Provides
    fun provideFindSubViewModel(fragment: Fragment?, activity: FragmentActivity?): FindSubViewModel {
        return if (fragment != null) {
            ViewModelProviders.of(fragment).get(FindSubViewModel::class.java)
        } else
            ViewModelProviders.of(activity!!).get(FindSubViewModel::class.java)
    }

    @Provides
    fun provideMarathonRaceViewModel(fragment: Fragment?, activity: FragmentActivity?): MarathonRaceViewModel {
        return if (fragment != null) {
            ViewModelProviders.of(fragment).get(MarathonRaceViewModel::class.java)
        } else
            ViewModelProviders.of(activity!!).get(MarathonRaceViewModel::class.java)
    }

    /**
     * Unlike the two providers above, this one has no activity fallback, so a module built with an
     * activity fails here with a NullPointerException.
     */
    @Provides
    fun provideSubAllSportDataViewModel(fragment: Fragment?): SubAllSportDataViewModel {
        return ViewModelProviders.of(fragment!!).get(SubAllSportDataViewModel::class.java)
    }

    /**
     * The opposite preference: a module built with an activity uses that activity directly, and
     * one built with a fragment reaches the fragment's host activity. A fragment that is not
     * attached has no activity yet, so the second branch throws for it.
     */
    @Provides
    fun provideCommonViewModel(fragment: Fragment?, activity: FragmentActivity?): CommonViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(CommonViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!.activity!!).get(CommonViewModel::class.java)
    }

    @Provides
    fun provideDeviceMainViewModel(fragment: Fragment?, activity: FragmentActivity?): DeviceMainViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(DeviceMainViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!.activity!!).get(DeviceMainViewModel::class.java)
    }
}
