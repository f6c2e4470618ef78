/*
 * Hands the marathon-post ViewModels to Dagger, all owned by one activity so the fragments of that
 * screen share them. The module keeps either a Fragment or a FragmentActivity, picked by
 * constructor, and the two getters publish both as nullable bindings that every provider receives.
 * Each provider uses the activity when present and otherwise the fragment's host activity.
 * ViewModelProviders then returns the existing instance for that owner or builds one.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostAnimGPSLocationViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostDetailViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostLikeListViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel
import dagger.Module
import dagger.Provides

@Module
class MaraPostViewModelModule {
    private var fragment: Fragment? = null
    private var fragmentActivity: FragmentActivity? = null
    /**
     * With neither host set, every provider throws NullPointerException at fragment!!.
     */
    constructor()
    constructor(fragment: Fragment):this(){
        this.fragment = fragment
    }
    constructor(fragmentActivity: FragmentActivity):this(){
      this.fragmentActivity = fragmentActivity
    }

    @Provides
    fun getFragment(): Fragment? {
        return fragment
    }

    @Provides
    fun getFragmentActivity(): FragmentActivity? {
       return fragmentActivity
    }


    @Provides
    fun provideMaraPostAnimGPSLocationViewModel(fragment: Fragment?, activity: FragmentActivity?): MaraPostAnimGPSLocationViewModel {
        // Example: for a module built with a Fragment attached to activity A, activity is null
        // here. The ViewModel is therefore A's, the same one a module built directly with A would
        // return.
        return if (activity != null) {
            ViewModelProviders.of(activity).get(MaraPostAnimGPSLocationViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!.activity!!).get(MaraPostAnimGPSLocationViewModel::class.java)
    }

    @Provides
    fun provideMaraPostDetailViewModel(fragment: Fragment?, activity: FragmentActivity?): MaraPostDetailViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(MaraPostDetailViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!.activity!!).get(MaraPostDetailViewModel::class.java)
    }

    @Provides
    fun provideMaraPostLikeListViewModel(fragment: Fragment?, activity: FragmentActivity?): MaraPostLikeListViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(MaraPostLikeListViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!.activity!!).get(MaraPostLikeListViewModel::class.java)
    }

    /**
     * Same owner rule as above. A fragment whose activity is null, as before attach or after
     * detach, makes the !! throw.
     */
    @Provides
    fun provideMaraPostListViewModel(fragment: Fragment?, activity: FragmentActivity?): MaraPostListViewModel {
        return if (activity != null) {
            ViewModelProviders.of(activity).get(MaraPostListViewModel::class.java)
        } else
            ViewModelProviders.of(fragment!!.activity!!).get(MaraPostListViewModel::class.java)
    }
}
