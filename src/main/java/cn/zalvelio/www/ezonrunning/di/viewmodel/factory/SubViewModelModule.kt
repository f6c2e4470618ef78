/*
 * Exposes the non-null page given to the constructor as a Fragment binding, and
 * provideRunSportViewModel looks up the RunSportViewModel in that page's own store, creating it on
 * first request and returning the same instance while the page lives.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel.factory

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.RunSportViewModel
import dagger.Module
import dagger.Provides

/**
 * Built with the run data page; its sport item pages pass that page too, so they share one
 * RunSportViewModel.
 */
@Module
class SubViewModelModule(private val fragment: Fragment) {

    @Provides
    fun provideFragment(): Fragment = fragment

    @Provides
    fun provideRunSportViewModel(fragment: Fragment): RunSportViewModel {
        return ViewModelProviders.of(fragment).get(RunSportViewModel::class.java)
    }
}
