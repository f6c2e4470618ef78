/*
 * Gives Dagger a medal ViewModel owned by the constructor's fragment, with a repository attached.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MedalRepository
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MedalViewModel
import dagger.Module
import dagger.Provides

@Module
class MedalViewModelModule(private val fragment: Fragment) {

    @Provides
    fun getFragment(): Fragment {
       return fragment
    }

    @Provides
    fun provideMedalRepository(): MedalRepository {
      return MedalRepository()
    }

    @Provides
    fun provideMedalViewModel(fragment: Fragment,medalRepo: MedalRepository): MedalViewModel{
        val model = ViewModelProviders.of(fragment).get(MedalViewModel::class.java)
        // Runs on every injection, and provideMedalRepository builds a new repository each time. A
        // ViewModel the fragment already holds therefore gets its repository replaced.
        model.setMedalRepo(medalRepo)
        return model
    }

}
