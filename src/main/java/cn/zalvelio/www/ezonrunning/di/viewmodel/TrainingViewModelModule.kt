/*
 * Provides the training and training-recommendation ViewModels, both bound to an activity's
 * ViewModelStore. The activity and fragment bindings carry the "TrainingModule" qualifier, and the
 * two provider methods ask for that qualifier. They therefore read this module's values and not
 * unqualified FragmentActivity?/Fragment? bindings another module may add to the same component.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingRecommendViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class TrainingViewModelModule {
    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null

    constructor()

    constructor(fragmentActivity: FragmentActivity) {
        this.activity = fragmentActivity
    }

    /**
     * Dagger treats a qualified binding as a distinct key, so this does not clash with an
     * unqualified FragmentActivity? provider in the same graph.
     */
    @Provides
    @Named("TrainingModule")
    fun provideTrainingFragmentActivity(): FragmentActivity? {
        return activity
    }

    @Provides
    @Named("TrainingModule")
    fun provideTrainingFragment(): Fragment? {
        return fragment
    }


    @Provides
    fun provideTrainingViewModel(@Named("TrainingModule") fragment: Fragment?, @Named("TrainingModule") fragmentActivity: FragmentActivity?): TrainingViewModel {
        // With an activity set it is used directly; otherwise the fragment's host activity is
        // tried, and a null result makes !! throw NullPointerException.
        val viewModelProviders =  if (fragmentActivity != null) ViewModelProviders.of(fragmentActivity)  else fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(TrainingViewModel::class.java)
    }

    @Provides
    fun provideTrainingRecommendViewModel(@Named("TrainingModule") fragment: Fragment?, @Named("TrainingModule") fragmentActivity: FragmentActivity?): TrainingRecommendViewModel {
        // Both ViewModels come from the same activity store, so they share that activity's
        // lifetime.
        val viewModelProviders =  if (fragmentActivity != null) ViewModelProviders.of(fragmentActivity)  else fragment?.activity?.let { ViewModelProviders.of(it) }
        return viewModelProviders!!.get(TrainingRecommendViewModel::class.java)
    }

}
