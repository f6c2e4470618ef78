/*
 * Wires view models into the summary activity and the summary item fragment. A Builder collects an
 * optional AuxiliaryViewModelModule and substitutes a default when none was set. It hands the
 * module to the private constructor, where it becomes the component's only state. Each public
 * inject method forwards to a private helper. The helper asks SportSummaryViewModelFactory for a
 * view model, passing the module with the fragment and activity that the module provides, and
 * hands the result to the target's MembersInjector. Nothing is cached, so every injection makes a
 * new request to the factory.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.summary.SummaryActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.summary.SummaryActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.summary.SummaryItemFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.summary.SummaryItemFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.IntValueViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AuxiliaryViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportSummaryViewModelFactory;

import dagger.internal.Preconditions;

/**
 * Backed by AuxiliaryViewModelModule; both targets share the one summary view model provider, and
 * each call returns a new instance.
 */
public final class DaggerSummaryComponent implements SummaryComponent {
    /**
     * Set once in initialize and read on every injection; the component keeps no other state.
     */
    private AuxiliaryViewModelModule module;

    private DaggerSummaryComponent(Builder builder) {
        this.initialize(builder);
    }

    public static DaggerSummaryComponent.Builder builder() {
        return new DaggerSummaryComponent.Builder();
    }

    /**
     * Called once per injection with no caching, so an activity and a fragment injected one after
     * the other each get the result of a separate factory request.
     */
    private IntValueViewModel summaryViewModel() {
        return SportSummaryViewModelFactory.provideSportSummaryViewModel(module,
                module.provideFragment(), module.provideFragmentActivity());
    }

    /**
     * Stores the builder's module, which build has already made non-null.
     */
    private void initialize(final DaggerSummaryComponent.Builder builder) {
        this.module = builder.module;
    }

    /**
     * Returns the same instance it was given, after its view model field is set.
     */
    private SummaryActivity injectSummaryActivity2(SummaryActivity instance) {
        SummaryActivity_MembersInjector.injectViewModel(instance, summaryViewModel());
        return instance;
    }

    /**
     * The public interface name lacks the "2" suffix; the private helper carries it only to avoid
     * a clash with this name.
     */
    @Override
    public void injectSummaryActivity(SummaryActivity instance) {
        injectSummaryActivity2(instance);
    }

    private SummaryItemFragment injectSummaryItemFragment2(SummaryItemFragment instance) {
        SummaryItemFragment_MembersInjector.injectViewModel(instance, summaryViewModel());
        return instance;
    }

    @Override
    public void injectSummaryItemFragment(SummaryItemFragment instance) {
        injectSummaryItemFragment2(instance);
    }

    public static final class Builder {
        private AuxiliaryViewModelModule module;

        private Builder() {
        }

        /**
         * A missing module is replaced by a default AuxiliaryViewModelModule rather than raising
         * an error.
         */
        public SummaryComponent build() {
            if (module == null) {
                this.module = new AuxiliaryViewModelModule();
            }
            return new DaggerSummaryComponent(this);
        }

        public DaggerSummaryComponent.Builder setModule(
                AuxiliaryViewModelModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
