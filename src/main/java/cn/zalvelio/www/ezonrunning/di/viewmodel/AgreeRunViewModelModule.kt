/*
 * Supplies the agree-run ViewModels to Dagger from the host the module was built with, either a
 * Fragment or a FragmentActivity. The two getters expose that host as nullable bindings, and
 * Dagger passes them into every provide method. When an activity is set it always wins; otherwise
 * the fragment decides the owner. ViewModelProviders returns the existing instance for an owner,
 * so repeated injections against one owner share a ViewModel.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunChatViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunFindViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunMyViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel
import dagger.Module
import dagger.Provides

@Module
class AgreeRunViewModelModule {
    /**
     * Set only by the Fragment constructor. It stays null for the other two, so providers take the
     * activity branch or fail.
     */
    private var fragment: Fragment? = null
    private var fragmentActivity: FragmentActivity? = null

    /**
     * Leaves both hosts null, so any provider then throws NullPointerException at fragment!!.
     */
    constructor()

    constructor(fragment: Fragment) : this() {
        this.fragment = fragment
    }

    constructor(fragmentActivity: FragmentActivity) : this() {
        this.fragmentActivity = fragmentActivity
    }

    @Provides
    fun provideAgreeRunChatViewModel(fragment: Fragment?, activity: FragmentActivity?): AgreeRunChatViewModel {

        // Owned by the fragment's host activity, so every fragment in that activity gets the same
        // chat ViewModel. It throws if the fragment is not attached and its activity is null.
        return if (activity != null) {
            ViewModelProviders.of(activity).get(AgreeRunChatViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!.activity!!).get(AgreeRunChatViewModel::class.java)
    }

    @Provides
    fun provideAgreeRunFindViewModel(fragment: Fragment?, activity: FragmentActivity?): AgreeRunFindViewModel {
        // Unlike the other three, the fragment branch here makes the fragment itself the owner, so
        // each fragment gets its own find ViewModel.
        return if (activity != null) {
            ViewModelProviders.of(activity).get(AgreeRunFindViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!).get(AgreeRunFindViewModel::class.java)
    }

    @Provides
    fun provideAgreeRunMyViewModel(fragment: Fragment?, activity: FragmentActivity?): AgreeRunMyViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(AgreeRunMyViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!.activity!!).get(AgreeRunMyViewModel::class.java)
    }

    @Provides
    fun provideAgreeRunUserViewModel(fragment: Fragment?, activity: FragmentActivity?): AgreeRunUserViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(AgreeRunUserViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(AgreeRunUserViewModel::class.java)
        }
    }

    /**
     * Nullable bindings let Dagger inject whichever host is absent as null into the providers
     * above.
     */
    @Provides
    fun getFragment(): Fragment? = fragment


    @Provides
    fun getFragmentActivity(): FragmentActivity? = fragmentActivity

}
