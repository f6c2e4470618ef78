/*
 * Provides four sport-related view models to Dagger, all scoped to an activity's ViewModelStore.
 * The module is built around either a Fragment or a FragmentActivity. The two host providers pass
 * these back into each view model provider. Each one uses the activity if it is set and otherwise
 * the fragment's host activity, so screens in one activity share the same instance of each class.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportCompoundDataViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataAboutViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel

import dagger.Module
import dagger.Provides

@Module
class SportViewModelModule {

    private var fragment: Fragment? = null

    private var fragmentActivity: FragmentActivity? = null

	/**
	 * Leaves both hosts null; every view model provider then throws on `fragment!!`.
	 */
	constructor()

    constructor(fragment: Fragment) {
		this.fragment = fragment
	}

	constructor(fragmentActivity: FragmentActivity) {
		this.fragmentActivity = fragmentActivity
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
    fun provideSportCompoundDataViewModel(fragment: Fragment?, activity: FragmentActivity?): SportCompoundDataViewModel {
		return if (activity != null) {
			ViewModelProviders.of(activity).get(SportCompoundDataViewModel::class.java)
		} else {
			// For example, a fragment-built module whose fragment is attached to activity A
			// resolves the same SportCompoundDataViewModel as an activity-built module for A.
			ViewModelProviders.of(fragment!!.activity!!).get(SportCompoundDataViewModel::class.java)
		}
	}

	@Provides
    fun provideSportDataAboutViewModel(fragment: Fragment?, activity: FragmentActivity?): SportDataAboutViewModel {
		return if (activity != null) {
			ViewModelProviders.of(activity).get(SportDataAboutViewModel::class.java)
		} else {
			ViewModelProviders.of(fragment!!.activity!!).get(SportDataAboutViewModel::class.java)
		}
	}

	@Provides
    fun provideSportDataViewModel(fragment: Fragment?, activity: FragmentActivity?): SportDataViewModel {
		return if (activity != null) {
			ViewModelProviders.of(activity).get(SportDataViewModel::class.java)
		} else {
			ViewModelProviders.of(fragment!!.activity!!).get(SportDataViewModel::class.java)
		}
	}

    @Provides
    fun provideSportViewModel(fragment: Fragment?, activity: FragmentActivity?): SportViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(SportViewModel::class.java)
        } else {
            // Throws if the fragment is detached, since its activity is then null.
            ViewModelProviders.of(fragment!!.activity!!).get(SportViewModel::class.java)
        }
    }
}
