/*
 * Dagger binds the nullable page from the constructor, and provideSubAllSportDataViewModel takes
 * it back to look up the view model in that page's own store, creating it on first request.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel.factory

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel
import dagger.Module
import dagger.Provides

/**
 * Built with the all-sport page; its sub item pages pass that page too, so all of them share one
 * SubAllSportDataViewModel.
 */
@Module
class AllSportModule(private val fragment: Fragment?) {

    @Provides
    fun provideFragment(): Fragment? = fragment

    @Provides
    fun provideSubAllSportDataViewModel(fragment: Fragment?): SubAllSportDataViewModel {
        // A module built with null throws a NullPointerException here at the first request.
        return ViewModelProviders.of(fragment!!).get(SubAllSportDataViewModel::class.java)
    }
}
