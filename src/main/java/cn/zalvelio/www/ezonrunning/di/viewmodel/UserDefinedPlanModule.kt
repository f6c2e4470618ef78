/*
 * Supplies UserDefinedPlanViewModel from an activity's ViewModelStore, reaching the activity
 * either directly or through a fragment passed to the constructor. ViewModelModule provides this
 * class too; both fetch it from the activity's store, so for one activity they return the same
 * instance.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel
import dagger.Module
import dagger.Provides

@Module
class UserDefinedPlanModule {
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
    fun provideUserDefinedPlanViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): UserDefinedPlanViewModel {
        // A fragment-built module still scopes the ViewModel to the host activity, not the
        // fragment, so sibling fragments see the same state.
        val viewModelProviders =  if (fragmentActivity != null)
             ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let {  ViewModelProviders.of(it) }
        // With no activity and no attached fragment the provider is null and !! throws
        // NullPointerException.
        return viewModelProviders!!.get(UserDefinedPlanViewModel::class.java)
    }
}
