/*
 * Provides the system ViewModel owned by the activity passed to the constructor. Dagger feeds
 * getFragmentActivity's binding into provideEzonSystemViewModel, so one activity always yields the
 * same instance.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.EzonSystemViewModel
import dagger.Module
import dagger.Provides

@Module
class EzonSystemViewModelModule {
    private lateinit var fragmentActivity: FragmentActivity

    /**
     * Leaves the lateinit activity unset, so getFragmentActivity then throws
     * UninitializedPropertyAccessException.
     */
    constructor()

    constructor(fragmentActivity: FragmentActivity) : this() {
        this.fragmentActivity = fragmentActivity
    }

    @Provides
    fun getFragmentActivity(): FragmentActivity {
        return fragmentActivity
    }

    @Provides
    fun provideEzonSystemViewModel(fragmentActivity: FragmentActivity):EzonSystemViewModel
    {
        return ViewModelProviders.of(fragmentActivity).get(EzonSystemViewModel::class.java)
    }
}
