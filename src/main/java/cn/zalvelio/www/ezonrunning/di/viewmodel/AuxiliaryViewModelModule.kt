/*
 * Supplies an IntValueViewModel to Dagger from whichever host the module was built with. Both
 * stored hosts are exposed as providers and fed back into the view model provider. That provider
 * always scopes the instance to an activity, so fragments of one activity share it.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.IntValueViewModel

import dagger.Module
import dagger.Provides

@Module
class AuxiliaryViewModelModule {

	private var fragment: Fragment? = null

	private var fragmentActivity: FragmentActivity? = null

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
	fun provideAuxiliaryViewModel(fragment: Fragment?, activity: FragmentActivity?): IntValueViewModel {
		return if (activity != null) {
			ViewModelProviders.of(activity).get(IntValueViewModel::class.java)
		} else {
			// With the no-arg constructor both hosts are null and this `!!` throws. A fragment not
			// yet attached to an activity also throws here.
			ViewModelProviders.of(fragment!!.activity!!).get(IntValueViewModel::class.java)
		}
	}
}
