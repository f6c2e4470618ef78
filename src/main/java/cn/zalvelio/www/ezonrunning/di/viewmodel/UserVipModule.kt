/*
 * Provides UserVipModel from an activity's ViewModelStore and calls init() on it before handing it
 * out. The activity comes from the constructor and flows through the nullable activity binding
 * into the provider method.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel
import dagger.Module
import dagger.Provides

@Module
class UserVipModule {
    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null

    constructor()

    constructor(fragmentActivity: FragmentActivity) {
        this.activity = fragmentActivity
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
    fun provideUserVipModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): UserVipModel {
        val viewModelProviders =  if (fragmentActivity != null) ViewModelProviders.of(fragmentActivity)  else fragment?.activity?.let { ViewModelProviders.of(it) }
        val viewModel = viewModelProviders!!.get(UserVipModel::class.java)
        // On later requests get returns the already stored instance, so init() runs again on that
        // same object each time this unscoped binding is injected.
        viewModel.init()
        return viewModel
    }

}
