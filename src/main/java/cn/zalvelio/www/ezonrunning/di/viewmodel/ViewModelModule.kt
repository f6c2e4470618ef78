/*
 * Central Dagger module that hands out eight feature ViewModels, all taken from one activity's
 * ViewModelStore. The module holds either an activity or a fragment and exposes both as nullable
 * bindings. Every provider method takes both back, prefers the activity, falls back to the
 * fragment's host activity, and fetches its class from that provider. Because the store belongs to
 * the activity, fragments built with their own module instance share the ViewModels the activity
 * sees. MainViewModel is the only one initialised here before it is returned.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.PersonInfoViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.SupportInfoViewModel
import dagger.Module
import dagger.Provides

@Module
class ViewModelModule {
    /**
     * A constructor sets at most one of these two fields. With the no-arg constructor both stay
     * null, and every ViewModel provider here throws at its !!.
     */
    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null

    constructor()

    constructor(fragmentActivity: FragmentActivity) {
        this.activity = fragmentActivity
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * These two nullable bindings are the inputs Dagger passes to each provider method below.
     * Their unqualified keys may be bound only once per component.
     */
    @Provides
    fun provideFragmentActivity(): FragmentActivity? {
        return activity
    }

    @Provides
    fun provideFragment(): Fragment? {
        return fragment
    }

    @Provides
    fun provideAgreeRunUserViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): AgreeRunUserViewModel {
        // Example: built with a fragment attached to activity A, fragmentActivity is null, so the
        // else branch yields ViewModelProviders.of(A), the same provider an activity-built module
        // for A would use.
        val viewModelProviders =  if (fragmentActivity != null)
            ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let { ViewModelProviders.of(it) }
        // get returns the AgreeRunUserViewModel already stored for this activity and creates it
        // only on the first request.
        return viewModelProviders!!.get(AgreeRunUserViewModel::class.java)
    }

    @Provides
    fun provideEzonTeamSearchViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): EzonTeamSearchViewModel {
        val viewModelProviders =  if (fragmentActivity != null)
            ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(EzonTeamSearchViewModel::class.java)
    }

    @Provides
    fun provideMainViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): MainViewModel {
        val viewModelProviders =  if (fragmentActivity != null)
            ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let { ViewModelProviders.of(it) }
        // The same instance comes back on each request for this activity, so initViewModel runs on
        // every injection, not only the first, and must cope with being called more than once.
        val viewModel = viewModelProviders!!.get(MainViewModel::class.java)
        viewModel.initViewModel()
        return viewModel
    }

    @Provides
    fun provideMaraPostListViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): MaraPostListViewModel {
        val viewModelProviders =  if (fragmentActivity != null)
            ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(MaraPostListViewModel::class.java)
    }

    @Provides
    fun provideMensesViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): MensesViewModel {
        val viewModelProviders =  if (fragmentActivity != null)
            ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let { ViewModelProviders.of(it) }
        // The same activity-first rule applies, so a fragment-built module reaches this ViewModel
        // through the fragment's host activity.
        return viewModelProviders!!.get(MensesViewModel::class.java)
    }

    @Provides
    fun providePersonInfoViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): PersonInfoViewModel {
        val viewModelProviders =  if (fragmentActivity != null)
            ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(PersonInfoViewModel::class.java)
    }

    @Provides
    fun provideSupportInfoViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): SupportInfoViewModel {
        val viewModelProviders =  if (fragmentActivity != null)
            ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(SupportInfoViewModel::class.java)
    }

    /**
     * UserDefinedPlanModule binds this same type without a qualifier, so Dagger rejects a
     * component that installs both modules together.
     */
    @Provides
    fun provideUserDefinedPlanViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): UserDefinedPlanViewModel {
        val viewModelProviders =  if (fragmentActivity != null)
            ViewModelProviders.of(fragmentActivity)
        else
            fragment?.activity?.let { ViewModelProviders.of(it) }
        // When both modules resolve to the same activity, this returns the very instance
        // UserDefinedPlanModule provides.
        return viewModelProviders!!.get(UserDefinedPlanViewModel::class.java)
    }
}
