/*
 * Gives Dagger ten team view models, each looked up in an activity's ViewModelStore. The module
 * keeps either a Fragment or a FragmentActivity, depending on the constructor used.
 * provideFragment and provideFragmentActivity hand those back, so every view model provider
 * receives both as parameters. Each provider prefers the activity and otherwise walks from the
 * fragment to its host activity. A fragment and its activity, or sibling fragments, therefore get
 * the same instance for a given class. A module built with the no-arg constructor has neither
 * host, so every view model provider fails on its first `!!`.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActCreateViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActInfoViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamCheckinSetViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamEditViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamManagerViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTraingCampEditViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampRecordViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel

import dagger.Module
import dagger.Provides

@Module
class EzonTeamViewModelModule {

    /**
     * Set only by the Fragment constructor; it stays null when the module is built around an
     * activity.
     */
    private var fragment: Fragment? = null

    /**
     * Set only by the FragmentActivity constructor; when non-null it takes priority in every view
     * model provider below.
     */
    private var fragmentActivity: FragmentActivity? = null

    /**
     * Leaves both hosts null, so any view model provided from this module throws when it is
     * resolved.
     */
    constructor()

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    constructor(fragmentActivity: FragmentActivity) {
        this.fragmentActivity = fragmentActivity
    }

    /**
     * ViewModelProviders.of(...).get returns the instance already stored for this class in the
     * activity's ViewModelStore, or creates one with the default factory and stores it. Repeated
     * injections within one activity therefore yield one object, and that object survives
     * configuration changes.
     */
    @Provides
    fun provideActCreateViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamActCreateViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamActCreateViewModel::class.java)
        } else {
            // `fragment!!.activity!!` throws if the module has no fragment, or if the fragment is
            // not yet attached to an activity, for example when injection runs before onAttach.
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamActCreateViewModel::class.java)
        }
    }

    @Provides
    fun provideActInfoViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamActInfoViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamActInfoViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamActInfoViewModel::class.java)
        }
    }

    @Provides
    fun provideCheckinSetViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamCheckinSetViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamCheckinSetViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamCheckinSetViewModel::class.java)
        }
    }

    @Provides
    fun provideEditViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamEditViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamEditViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamEditViewModel::class.java)
        }
    }

    /**
     * The lookup is the same as above. With a fragment host, the home view model requested from
     * two fragments of one activity is the same instance.
     */
    @Provides
    fun provideHomeViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamHomeViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamHomeViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamHomeViewModel::class.java)
        }
    }

    @Provides
    fun provideManagerViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamManagerViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamManagerViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamManagerViewModel::class.java)
        }
    }

    @Provides
    fun provideSearchViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamSearchViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamSearchViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamSearchViewModel::class.java)
        }
    }

    /**
     * The class is spelled EzonTeamTraingCampEditViewModel while the method says TrainingCamp.
     * Dagger keys the binding on the return type, not the method name.
     */
    @Provides
    fun provideTrainingCampEditViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamTraingCampEditViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamTraingCampEditViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamTraingCampEditViewModel::class.java)
        }
    }

    @Provides
    fun provideTrainingCampRecordViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamTrainingCampRecordViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamTrainingCampRecordViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamTrainingCampRecordViewModel::class.java)
        }
    }

    @Provides
    fun provideTrainingCampViewModel(fragment: Fragment?, activity: FragmentActivity?): EzonTeamTrainingCampViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(EzonTeamTrainingCampViewModel::class.java)
        } else {
            ViewModelProviders.of(fragment!!.activity!!).get(EzonTeamTrainingCampViewModel::class.java)
        }
    }

    /**
     * Returns null for an activity-built module. The providers above check the activity first, so
     * this null is never dereferenced in that case.
     */
    @Provides
    fun provideFragment(): Fragment? {
        return fragment
    }

    /**
     * Returns null for a fragment-built module, which sends each provider into its fragment
     * branch.
     */
    @Provides
    fun provideFragmentActivity(): FragmentActivity? {
        return fragmentActivity
    }
}
