/*
 * Injects the user-defined plan activity and its four numbered step fragments with a
 * UserDefinedPlanViewModel. A Builder holds an optional UserDefinedPlanModule and defaults it in
 * build. It passes the module through the private constructor to initialize, where it becomes the
 * component's only field. Every public inject method delegates to a private helper, which calls
 * userDefinedPlanViewModel and passes the result to that target's MembersInjector before returning
 * the target. The module is both the factory's first argument and the source of the fragment and
 * activity the factory is given.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanFourFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanFourFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanOneFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanOneFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanThreeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanThreeFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanTwoFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanTwoFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanViewModelFactory;

import dagger.internal.Preconditions;

/**
 * The activity and the four step fragments all use one view model type from one module, but each
 * injection builds its own instance.
 */
public final class DaggerUserDefinedPlanComponent implements UserDefinedPlanComponent {
    /**
     * Never reassigned after initialize; every view model request reads it.
     */
    private UserDefinedPlanModule module;

    private DaggerUserDefinedPlanComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * The only way to obtain a Builder, since its constructor is private; builder().build() alone
     * yields a component on a default module.
     */
    public static DaggerUserDefinedPlanComponent.Builder builder() {
        return new DaggerUserDefinedPlanComponent.Builder();
    }

    /**
     * Reads the fragment and activity from the module on every call, so results depend on the
     * module's state at injection time.
     */
    private UserDefinedPlanViewModel userDefinedPlanViewModel() {
        return UserDefinedPlanViewModelFactory.provideUserDefinedPlanViewModel(module,
                module.provideFragment(), module.provideFragmentActivity());
    }

    /**
     * Keeps a reference to the builder's module; it is never null after build.
     */
    private void initialize(final DaggerUserDefinedPlanComponent.Builder builder) {
        this.module = builder.module;
    }

    /**
     * Injects the same way as the other step fragments; only the MembersInjector class differs.
     */
    private UserDefinedPlanOneFragment injectUserDefinedPlanOneFragment2(
            UserDefinedPlanOneFragment instance) {
        UserDefinedPlanOneFragment_MembersInjector.injectViewModel(instance,
                userDefinedPlanViewModel());
        return instance;
    }

    @Override
    public void injectUserDefinedPlanOneFragment(UserDefinedPlanOneFragment instance) {
        injectUserDefinedPlanOneFragment2(instance);
    }

    /**
     * The activity takes the same path as the step fragments: one separate call to
     * userDefinedPlanViewModel, then the field assignment.
     */
    private UserDefinedPlanActivity injectUserDefinedPlanActivity2(UserDefinedPlanActivity instance) {
        UserDefinedPlanActivity_MembersInjector.injectViewModel(instance, userDefinedPlanViewModel());
        return instance;
    }

    @Override
    public void injectUserDefinedPlanActivity(UserDefinedPlanActivity instance) {
        injectUserDefinedPlanActivity2(instance);
    }

    /**
     * The helpers are declared in the order one, activity, four, two, three; that order has no
     * effect, since each is reached only through its own public method.
     */
    private UserDefinedPlanFourFragment injectUserDefinedPlanFourFragment2(
            UserDefinedPlanFourFragment instance) {
        UserDefinedPlanFourFragment_MembersInjector.injectViewModel(instance,
                userDefinedPlanViewModel());
        return instance;
    }

    @Override
    public void injectUserDefinedPlanFourFragment(UserDefinedPlanFourFragment instance) {
        injectUserDefinedPlanFourFragment2(instance);
    }

    /**
     * Returns the instance so the helper can be chained, though the public wrapper ignores the
     * value.
     */
    private UserDefinedPlanTwoFragment injectUserDefinedPlanTwoFragment2(
            UserDefinedPlanTwoFragment instance) {
        UserDefinedPlanTwoFragment_MembersInjector.injectViewModel(instance,
                userDefinedPlanViewModel());
        return instance;
    }

    @Override
    public void injectUserDefinedPlanTwoFragment(UserDefinedPlanTwoFragment instance) {
        injectUserDefinedPlanTwoFragment2(instance);
    }

    /**
     * Nothing links the step fragments to one another here; each gets its view model from a
     * separate call.
     */
    private UserDefinedPlanThreeFragment injectUserDefinedPlanThreeFragment2(
            UserDefinedPlanThreeFragment instance) {
        UserDefinedPlanThreeFragment_MembersInjector.injectViewModel(instance,
                userDefinedPlanViewModel());
        return instance;
    }

    @Override
    public void injectUserDefinedPlanThreeFragment(UserDefinedPlanThreeFragment instance) {
        injectUserDefinedPlanThreeFragment2(instance);
    }

    /**
     * Holds the module between setModule and build; calling setModule twice keeps only the last
     * module.
     */
    public static final class Builder {
        private UserDefinedPlanModule module;

        private Builder() {
        }

        /**
         * Falls back to a new UserDefinedPlanModule if none was set.
         */
        public UserDefinedPlanComponent build() {
            // Checked at build time, not in the constructor, so a Builder left without setModule
            // still produces a usable component.
            if (module == null) {
                this.module = new UserDefinedPlanModule();
            }
            return new DaggerUserDefinedPlanComponent(this);
        }

        /**
         * Throws on null, so a caller cannot ask for the default module by passing null.
         */
        public DaggerUserDefinedPlanComponent.Builder setModule(
                UserDefinedPlanModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
