/*
 * Builds three device-settings ViewModels for Dagger from whichever activity or fragment the
 * module was created with. The two nullable bindings feed back into each provider method. Each
 * method resolves a ViewModelProvider for an activity and fetches its class there, so all three
 * live in that activity's ViewModelStore and are shared by every screen hosted in it.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceDialViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceSetViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel
import dagger.Module
import dagger.Provides

@Module
class DeviceViewModelModule {
    /**
     * A constructor sets at most one of activity and fragment. The no-arg constructor leaves both
     * null, and every ViewModel provider below then throws at the !!.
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

    @Provides
    fun provideFragmentActivity(): FragmentActivity? {
        return activity
    }

    @Provides
    fun provideFragment(): Fragment? {
        return fragment
    }

    @Provides
    fun provideDeviceSetViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): DeviceSetViewModel {
        // ViewModelProviders.of(...).get returns the instance already stored for this class in the
        // activity and creates it only on first request, so repeated injections give the same
        // object.
        val viewModelProviders =  if (fragmentActivity != null) ViewModelProviders.of(fragmentActivity)  else fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(DeviceSetViewModel::class.java)
    }

    @Provides
    fun provideSingleDeviceSetViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): SingleDeviceSetViewModel {
        // Same resolution as above: the activity first, else the fragment's host activity; a
        // detached fragment yields null and !! throws.
        val viewModelProviders =  if (fragmentActivity != null) ViewModelProviders.of(fragmentActivity)  else fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(SingleDeviceSetViewModel::class.java)
    }

    @Provides
    fun provideDeviceDialViewModel(fragment: Fragment?, fragmentActivity: FragmentActivity?): DeviceDialViewModel {
        // A fragment-built module still lands in the host activity's store, so this ViewModel
        // outlives the fragment for as long as the activity's store is kept.
        val viewModelProviders =  if (fragmentActivity != null) ViewModelProviders.of(fragmentActivity)  else fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(DeviceDialViewModel::class.java)
    }
}
