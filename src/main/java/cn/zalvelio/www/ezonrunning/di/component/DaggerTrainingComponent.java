/*
 * Supplies view models to six training screens: the all-training, direct, detail, history and
 * recommend-list activities, and the sub-training fragment. The Builder takes an optional
 * TrainingViewModelModule and creates a default one if none was set. It passes the module through
 * the private constructor into initialize, after which the module is the component's only state.
 * Each public inject method forwards to a private helper. The helper builds a view model through
 * TrainingViewModelFactory or TrainingRecommendViewModelFactory, giving it the module plus the
 * fragment and activity the module provides, then hands it to the target's MembersInjector. No
 * result is kept between calls.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.AllTrainingActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.AllTrainingActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.SubTrainingFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.SubTrainingFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDetailActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDirectActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDirectActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingHistoryActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingHistoryActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingRecommendListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingRecommendListActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingRecommendViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingRecommendViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule;

import dagger.internal.Preconditions;

/**
 * Uses the training-specific provideTrainingFragment and provideTrainingFragmentActivity instead
 * of the generic provider names used by the other components.
 */
public final class DaggerTrainingComponent implements TrainingComponent {
    /**
     * Shared by both view model helpers and read again on every injection rather than captured
     * into providers.
     */
    private TrainingViewModelModule module;

    /**
     * Only reached from Builder.build, so the module has already been defaulted before initialize
     * runs.
     */
    private DaggerTrainingComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Each call starts a new Builder; components built from separate builders hold separate
     * modules unless the same module is passed to both.
     */
    public static DaggerTrainingComponent.Builder builder() {
        return new DaggerTrainingComponent.Builder();
    }

    /**
     * The recommendation list gets its own view model type; all other training screens get
     * TrainingViewModel.
     */
    private TrainingRecommendViewModel trainingRecommendViewModel() {
        // The module is passed along with values it provides itself, so swapping the module in the
        // Builder changes both the factory input and the fragment and activity the factory sees.
        return TrainingRecommendViewModelFactory
                .provideTrainingRecommendViewModel(module, module.provideTrainingFragment(),
                        module.provideTrainingFragmentActivity());
    }

    /**
     * A new TrainingViewModel comes from every call, so two screens injected separately do not
     * share one instance through this component.
     */
    private TrainingViewModel trainingViewModel() {
        // Five of the six injection helpers call this, each once per injection.
        return TrainingViewModelFactory
                .provideTrainingViewModel(module, module.provideTrainingFragment(),
                        module.provideTrainingFragmentActivity());
    }

    /**
     * The module is always non-null here because build supplies a default.
     */
    private void initialize(final DaggerTrainingComponent.Builder builder) {
        this.module = builder.module;
    }

    /**
     * Sets the training view model field, then returns the same instance; the public wrapper drops
     * the return value.
     */
    private AllTrainingActivity injectAllTrainingActivity2(AllTrainingActivity instance) {
        AllTrainingActivity_MembersInjector.injectTrainingViewModel(instance, trainingViewModel());
        return instance;
    }

    @Override
    public void injectAllTrainingActivity(AllTrainingActivity instance) {
        injectAllTrainingActivity2(instance);
    }

    /**
     * Same path as the all-training helper, with a different MembersInjector.
     */
    private TrainingDirectActivity injectTrainingDirectActivity2(TrainingDirectActivity instance) {
        TrainingDirectActivity_MembersInjector.injectTrainingViewModel(instance, trainingViewModel());
        return instance;
    }

    @Override
    public void injectTrainingDirectActivity(TrainingDirectActivity instance) {
        injectTrainingDirectActivity2(instance);
    }

    /**
     * The fragment goes through the same trainingViewModel call as the activities; nothing here
     * differs for a fragment target.
     */
    private SubTrainingFragment injectSubTrainingFragment2(SubTrainingFragment instance) {
        SubTrainingFragment_MembersInjector.injectTrainingViewModel(instance, trainingViewModel());
        return instance;
    }

    @Override
    public void injectSubTrainingFragment(SubTrainingFragment instance) {
        injectSubTrainingFragment2(instance);
    }

    /**
     * The only target in this component that receives the recommend view model rather than the
     * training view model.
     */
    private TrainingRecommendListActivity injectTrainingRecommendListActivity2(
            TrainingRecommendListActivity instance) {
        TrainingRecommendListActivity_MembersInjector.injectViewModel(instance,
                trainingRecommendViewModel());
        return instance;
    }

    @Override
    public void injectTrainingRecommendListActivity(TrainingRecommendListActivity instance) {
        injectTrainingRecommendListActivity2(instance);
    }

    /**
     * Like the other TrainingViewModel targets, the view model is built at the moment of
     * injection, so it reflects the module's fragment and activity at that time.
     */
    private TrainingDetailActivity injectTrainingDetailActivity2(TrainingDetailActivity instance) {
        TrainingDetailActivity_MembersInjector.injectTrainingViewModel(instance, trainingViewModel());
        return instance;
    }

    @Override
    public void injectTrainingDetailActivity(TrainingDetailActivity instance) {
        injectTrainingDetailActivity2(instance);
    }

    /**
     * Last of the TrainingViewModel targets; adding another screen needs a helper like this plus a
     * matching public method declared on TrainingComponent.
     */
    private TrainingHistoryActivity injectTrainingHistoryActivity2(TrainingHistoryActivity instance) {
        TrainingHistoryActivity_MembersInjector.injectTrainingViewModel(instance, trainingViewModel());
        return instance;
    }

    @Override
    public void injectTrainingHistoryActivity(TrainingHistoryActivity instance) {
        injectTrainingHistoryActivity2(instance);
    }

    /**
     * Collects the single optional module before build; the Builder can only be reached through
     * DaggerTrainingComponent.builder because its constructor is private.
     */
    public static final class Builder {
        private TrainingViewModelModule module;

        private Builder() {
        }

        /**
         * Without setModule, a default TrainingViewModelModule is created so build always
         * succeeds.
         */
        public TrainingComponent build() {
            if (module == null) {
                this.module = new TrainingViewModelModule();
            }
            return new DaggerTrainingComponent(this);
        }

        /**
         * Null is refused at once; to get the default module, leave setModule uncalled.
         */
        public DaggerTrainingComponent.Builder setModule(
                TrainingViewModelModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
