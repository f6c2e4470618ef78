/*
 * Fills the SportViewModel field of the sport activity and three sport fragments. The Builder
 * takes an optional SportViewModelModule and falls back to a new one. The component stores the
 * module, and each inject overload calls a private injector. That injector asks sportViewModel()
 * for a view model and hands it to the target's members injector. The module is the only shared
 * state, and no view model is kept between injections.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportAnalyzeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportAnalyzeFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportDataFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportDataFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportLogFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportLogFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.sport.SportActivity;

import dagger.internal.Preconditions;

/**
 * Every target here gets a SportViewModel built from the same module; each provider call makes a
 * new one.
 */
public final class DaggerSportComponent implements SportComponent {
    /**
     * sportViewModel() reads this field on every injection. It is set once in initialize().
     */
    private SportViewModelModule module;

    /**
     * This constructor is private, so instances come only from Builder.build(), which has already
     * filled the module.
     */
    private DaggerSportComponent(Builder builder) {
        this.initialize(builder);
    }

    public static DaggerSportComponent.Builder builder() {
        return new DaggerSportComponent.Builder();
    }

    /**
     * Passes the module along with its fragment and activity; these are read again on every
     * injection.
     */
    private SportViewModel sportViewModel() {
        return SportViewModelFactory.provideSportViewModel(module, module.provideFragment(),
                module.provideFragmentActivity());
    }

    /**
     * Copies the builder's already-defaulted module, so module is non-null for every later
     * provider call.
     */
    private void initialize(final DaggerSportComponent.Builder builder) {
        this.module = builder.module;
    }

    private SportActivity injectSportActivity(SportActivity instance) {
        // The activity's injector is in the ui.sport package and is named here by its full name,
        // not imported.
        cn.zalvelio.www.ezonrunning.ui.sport.SportActivityMembersInjector.injectViewModel(instance, sportViewModel());
        return instance;
    }

    @Override
    public void inject(SportActivity instance) {
        injectSportActivity(instance);
    }

    /**
     * This injector method is injectModel, not injectViewModel; the name follows the field on that
     * fragment.
     */
    private SportAnalyzeFragment injectSportAnalyzeFragment(SportAnalyzeFragment instance) {
        SportAnalyzeFragment_MembersInjector.injectModel(instance, sportViewModel());
        return instance;
    }

    @Override
    public void inject(SportAnalyzeFragment instance) {
        injectSportAnalyzeFragment(instance);
    }

    private SportDataFragment injectSportDataFragment(SportDataFragment instance) {
        SportDataFragment_MembersInjector.injectViewModel(instance, sportViewModel());
        return instance;
    }

    @Override
    public void inject(SportDataFragment instance) {
        injectSportDataFragment(instance);
    }

    private SportLogFragment injectSportLogFragment(SportLogFragment instance) {
        // SportLogFragment also uses injectModel; SportDataFragment is the only fragment here that
        // uses injectViewModel.
        SportLogFragment_MembersInjector.injectModel(instance, sportViewModel());
        return instance;
    }

    @Override
    public void inject(SportLogFragment instance) {
        injectSportLogFragment(instance);
    }

    /**
     * build() stores its default module in this builder, so one builder used twice gives
     * components that share a module.
     */
    public static final class Builder {
        private SportViewModelModule module;

        private Builder() {
        }

        /**
         * Falls back to a new default SportViewModelModule when setModule was never called.
         */
        public SportComponent build() {
            if (module == null) {
                // The default is written back into the builder's field, not only passed to the
                // component.
                this.module = new SportViewModelModule();
            }
            return new DaggerSportComponent(this);
        }

        /**
         * Null is rejected here instead of being taken as "use the default".
         */
        public DaggerSportComponent.Builder setModule(SportViewModelModule module) {
            this.module = Preconditions.checkNotNull(module);
            // Returns the builder so the setter and build() can be chained.
            return this;
        }
    }
}
