/*
 * Supplies view models to Dagger for fragments and activities, and always scopes each one to an
 * activity rather than to a fragment. A module instance is built around a fragment, a
 * FragmentActivity or nothing. The two getter providers expose whichever was passed as nullable
 * bindings, and Dagger feeds both into every view-model provider. Each provider then asks
 * ViewModelProvider on that activity, or on the fragment's host activity, for its class, so all
 * fragments in one activity share one cached instance. Only the main view model gets an extra
 * initialisation call after lookup.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.AccountViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ChartViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceMainViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.Fit829DialViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.GrowthViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MiniAppCommonViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.OxygenBPViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ScaleSetViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.WeighingViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.WeightRecordViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.DaySportInfoViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.WarmupViewModel

import dagger.Module
import dagger.Provides

/**
 * Dagger matches these providers by return type, not by method name, so a component that installs
 * this module cannot also bind any of these view-model classes elsewhere.
 */
@Module
class FragmentViewModelModule {

    /**
     * Set only by the Fragment constructor; it stays null when the module is built for an activity
     * or with no argument.
     */
    private var fragment: Fragment? = null
    /**
     * Set only by the FragmentActivity constructor; when non-null it takes precedence over the
     * fragment in every provider below.
     */
    private var fragmentActivity: FragmentActivity? = null

    /**
     * Leaves both fields null, so any view-model provider called on such a module reaches
     * fragment!! and throws a NullPointerException; only the two getters return without throwing
     * then.
     */
    constructor() {

    }

    /**
     * View models from this module then live in this activity's ViewModelStore and last as long as
     * the activity.
     */
    constructor(fragmentActivity: FragmentActivity) {
        this.fragmentActivity = fragmentActivity
    }

    /**
     * Nothing is scoped to the fragment itself; each lookup resolves the fragment's host activity
     * at provision time.
     */
    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * Bound as a nullable Fragment, so providers receive null here when the module was built from
     * an activity.
     */
    @Provides
    fun getFragment(): Fragment? {
        return fragment
    }

    @Provides
    fun getFragmentActivity(): FragmentActivity? {
        return fragmentActivity
    }

    /**
     * Prefers the activity and otherwise falls back to the fragment's host activity, so the
     * fragment's own store is never used; for example, two fragments in one activity each get the
     * same SleepViewModel object. Every provider below follows this pattern.
     */
    @Provides
    fun provideSleepViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): SleepViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(SleepViewModel::class.java)
        } else {
            // If the fragment is not attached, its activity is null and this throws a
            // NullPointerException, so injection must happen only while the fragment is attached.
            ViewModelProvider(fragment!!.activity!!).get(
                SleepViewModel::class.java
            )
        }
    }

    @Provides
    fun provideAccountViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): AccountViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(AccountViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                AccountViewModel::class.java
            )
        }
    }

    @Provides
    fun provideCommonViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): CommonViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(CommonViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                CommonViewModel::class.java
            )
        }
    }

    /**
     * The method name says detail, but this binds ChartViewModel, because Dagger uses only the
     * return type.
     */
    @Provides
    fun provideDetailViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): ChartViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(ChartViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                ChartViewModel::class.java
            )
        }
    }

    @Provides
    fun provideWeightRecordViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): WeightRecordViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(WeightRecordViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                WeightRecordViewModel::class.java
            )
        }
    }

    @Provides
    fun provideWeighingViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): WeighingViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(WeighingViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                WeighingViewModel::class.java
            )
        }
    }

    @Provides
    fun provideScaleSetViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): ScaleSetViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(ScaleSetViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                ScaleSetViewModel::class.java
            )
        }
    }

    @Provides
    fun provideGrowthViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): GrowthViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(GrowthViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                GrowthViewModel::class.java
            )
        }
    }

    @Provides
    fun provideFit829DialViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): Fit829DialViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(Fit829DialViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                Fit829DialViewModel::class.java
            )
        }
    }

    @Provides
    fun provideDaySportInfoViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): DaySportInfoViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(DaySportInfoViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                DaySportInfoViewModel::class.java
            )
        }
    }

    @Provides
    fun provideWarmUpViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): WarmupViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(WarmupViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                WarmupViewModel::class.java
            )
        }
    }

    @Provides
    fun provideSingleDeviceSetViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): SingleDeviceSetViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(SingleDeviceSetViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                SingleDeviceSetViewModel::class.java
            )
        }
    }

    @Provides
    fun provideDeviceMainViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): DeviceMainViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(DeviceMainViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                DeviceMainViewModel::class.java
            )
        }
    }

    @Provides
    fun provideOxygenBPViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): OxygenBPViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(OxygenBPViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(
                OxygenBPViewModel::class.java
            )
        }
    }

    @Provides
    fun provideMiniAppCommonViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): MiniAppCommonViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(MiniAppCommonViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(MiniAppCommonViewModel::class.java)
        }
    }

    /**
     * Looks up the view model as the others do, then runs initViewModel before returning it.
     */
    @Provides
    fun provideMainViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): MainViewModel {
        val result = if (activity != null) {
             ViewModelProvider(activity).get(MainViewModel::class.java)
        } else {
            ViewModelProvider(fragment!!.activity!!).get(MainViewModel::class.java)
        }
        // Runs on every provision, including when ViewModelProvider hands back an instance already
        // created for the activity, so initViewModel is called once per injection, not once per
        // view model.
        result.initViewModel()
        return result
    }

    @Provides
    fun provideMensesViewModel(
        fragment: Fragment?,
        activity: FragmentActivity?
    ): MensesViewModel {
        return if (activity != null) {
            ViewModelProvider(activity).get(MensesViewModel::class.java)
        } else {
            // Uses the same activity-scoped lookup as above, so two injections within one activity
            // return the same MensesViewModel.
            ViewModelProvider(fragment!!.activity!!).get(MensesViewModel::class.java)
        }
    }
}
