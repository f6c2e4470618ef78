/*
 * Provides NotifyCenterViewModel to Dagger from a stored host. No constructor here sets
 * fragmentActivity, so the activity branch of the provider is never taken. The view model is
 * therefore scoped to the fragment itself, unlike the other modules, which resolve through the
 * host activity.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.NotifyCenterViewModel

import dagger.Module
import dagger.Provides

@Module
class NotifyCenterViewModelModule {

    private var fragmentActivity: FragmentActivity? = null

    private var fragment: Fragment? = null

    constructor()

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    @Provides
    fun provideFragment(): Fragment? {
        return fragment
    }

    @Provides
    fun provideFragmentActivity(): FragmentActivity? {
        return fragmentActivity
    }

    @Provides
    fun provideNotifyCenterViewModel(fragment: Fragment?, activity: FragmentActivity?): NotifyCenterViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(NotifyCenterViewModel::class.java)
        } else {
            // Throws when the module is built with the no-arg constructor, since fragment is then
            // null.
            ViewModelProviders.of(fragment!!).get(NotifyCenterViewModel::class.java)
        }
    }
}
