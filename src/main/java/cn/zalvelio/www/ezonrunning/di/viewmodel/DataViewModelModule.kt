/*
 * Supplies DayDataViewModel to Dagger from an activity's ViewModelStore. A module instance holds
 * either an activity or a fragment and exposes both as nullable bindings. The provider method
 * takes them back as parameters to choose a ViewModelProvider.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DayDataViewModel
import dagger.Module
import dagger.Provides

@Module
class DataViewModelModule {

    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null

    constructor()

    constructor(fragmentActivity: FragmentActivity) {
        this.activity = fragmentActivity
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    @Provides
    fun provideFragmentActivity(): FragmentActivity? {
        return activity
    }

    @Provides
    fun provideFragment(): Fragment? {
        return fragment
    }

    @Provides
    fun provideDataViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): DayDataViewModel {
        // The activity wins when set; otherwise the fragment's host activity is used, so a
        // fragment shares the activity's instance rather than getting its own.
        val viewModelProviders =  if (fragmentActivity != null) ViewModelProviders.of(fragmentActivity)  else fragment?.activity?.let { ViewModelProviders.of(it) }
        // If neither was passed in, or the fragment is not attached to an activity, the provider
        // is null and !! throws NullPointerException.
        return viewModelProviders!!.get(DayDataViewModel::class.java)
    }
}
