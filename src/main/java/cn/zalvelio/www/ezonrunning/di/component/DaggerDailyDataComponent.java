/*
 * Hands a DayDataViewModel to DailyDataFragment and LandscapeStepHrDataActivity. The builder
 * supplies the DataViewModelModule, or a default one if none was set, and initialize copies it
 * into the component. Each public inject method forwards to a private helper that calls
 * DayDataViewModelFactory and passes the result to the screen's MembersInjector.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.LandscapeStepHrDataActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.LandscapeStepHrDataActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DailyDataFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DailyDataFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DayDataViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DataViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DayDataViewModelFactory;

import dagger.internal.Preconditions;

/**
 * Component for the daily data screens. The fragment and the landscape step/heart-rate activity
 * both draw a DayDataViewModel from one DataViewModelModule.
 */
public final class DaggerDailyDataComponent implements DailyDataComponent {
    /**
     * Never null after construction, because build fills in a default before calling the
     * constructor.
     */
    private DataViewModelModule module;

    private DaggerDailyDataComponent(DailyDataComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * The builder's constructor is private, so this is the only way to get one. Chain setModule if
     * needed, then call build.
     */
    public static DailyDataComponentBuilder builder() {
        return new DailyDataComponentBuilder();
    }

    /**
     * A new factory call is made on every inject, with the module's activity and fragment passed
     * in that order.
     */
    private DayDataViewModel getDayDataViewModel() {
        DataViewModelModule viewModelModule = module;
        // The local holds the same module as the field, so the activity and the fragment both come
        // from one module object.
        return DayDataViewModelFactory.provideDayDataViewModel(viewModelModule, viewModelModule.provideFragmentActivity(), module.provideFragment());
    }

    private void initialize(DailyDataComponentBuilder builder) {
        module = builder.module;
    }

    /**
     * The fragment and the activity below use the same getter, so both go through
     * DayDataViewModelFactory.
     */
    private DailyDataFragment injectDailyDataFragmentMembers(DailyDataFragment fragment) {
        DailyDataFragment_MembersInjector.injectViewModel(fragment, getDayDataViewModel());
        return fragment;
    }

    private LandscapeStepHrDataActivity injectLandscapeStepHrDataActivityMembers(LandscapeStepHrDataActivity activity) {
        LandscapeStepHrDataActivity_MembersInjector.injectViewModel(activity, getDayDataViewModel());
        return activity;
    }

    /**
     * Public entry point required by DailyDataComponent. Each call makes a new factory call for
     * the fragment.
     */
    @Override
    public void injectDailyDataFragment(DailyDataFragment fragment) {
        injectDailyDataFragmentMembers(fragment);
    }

    /**
     * Same for the activity, which gets the result of its own factory call.
     */
    @Override
    public void injectLandscapeStepHrDataActivity(LandscapeStepHrDataActivity activity) {
        injectLandscapeStepHrDataActivityMembers(activity);
    }

    public static final class DailyDataComponentBuilder {
        private DataViewModelModule module;

        private DailyDataComponentBuilder() {
        }

        /**
         * If no module was set, a default DataViewModelModule is created. setModule rejects null
         * with checkNotNull.
         */
        public DailyDataComponent build() {
            if (this.module == null) {
                this.module = new DataViewModelModule();
            }
            return new DaggerDailyDataComponent(this);
        }

        /**
         * Calling this twice keeps the last module. It returns the builder for chaining.
         */
        public DailyDataComponentBuilder setModule(DataViewModelModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
