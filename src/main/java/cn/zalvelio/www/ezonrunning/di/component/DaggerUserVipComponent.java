/*
 * Fills the UserVipModel field of the VIP main, buy and privilege activities. The Builder holds an
 * optional UserVipModule and creates a default in build when none was set. The private constructor
 * copies the module into the component through initialize. A caller invokes injectMembers with one
 * of the three activity types, and overload resolution picks the matching public method. That
 * method forwards to a private helper, which obtains a model through userVipModel and passes it to
 * that activity's MembersInjector.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipBuyActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipBuyActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipPrivilegeAvtivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipPrivilegeAvtivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserVipModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserVipModule;

import dagger.internal.Preconditions;

/**
 * Every target is injected with UserVipModel; all three overloads share the name injectMembers and
 * are chosen by argument type.
 */
public final class DaggerUserVipComponent implements UserVipComponent {
    /**
     * Set only by initialize and read by userVipModel on every injection.
     */
    private UserVipModule module;

    private DaggerUserVipComponent(Builder builder) {
        this.initialize(builder);
    }

    public static DaggerUserVipComponent.Builder builder() {
        return new DaggerUserVipComponent.Builder();
    }

    /**
     * Each call makes a new UserVipModel from the module and its fragment and activity.
     */
    private UserVipModel userVipModel() {
        return UserVipModelFactory
                .provideUserVipModel(module, module.provideFragment(), module.provideFragmentActivity());
    }

    /**
     * Runs once from the constructor; by then build has ensured the module is non-null.
     */
    private void initialize(final DaggerUserVipComponent.Builder builder) {
        this.module = builder.module;
    }

    /**
     * The private helpers here carry no 2 suffix, because the public methods are all named
     * injectMembers and cannot clash with them.
     */
    private UserVipBuyActivity injectUserVipBuyActivity(UserVipBuyActivity instance) {
        UserVipBuyActivity_MembersInjector.injectUserVipModel(instance, userVipModel());
        return instance;
    }

    @Override
    public void injectMembers(UserVipBuyActivity instance) {
        injectUserVipBuyActivity(instance);
    }

    /**
     * The class name UserVipPrivilegeAvtivity is kept as spelled, because the injector class name
     * must match it.
     */
    private UserVipPrivilegeAvtivity injectUserVipPrivilegeActivity(UserVipPrivilegeAvtivity instance) {
        UserVipPrivilegeAvtivity_MembersInjector.injectUserVipModel(instance, userVipModel());
        return instance;
    }

    @Override
    public void injectMembers(UserVipPrivilegeAvtivity instance) {
        injectUserVipPrivilegeActivity(instance);
    }

    /**
     * Returns the activity after setting its model; the injectMembers wrapper discards the return
     * value.
     */
    private UserVipActivity injectUserVipActivity(UserVipActivity instance) {
        UserVipActivity_MembersInjector.injectUserVipModel(instance, userVipModel());
        return instance;
    }

    @Override
    public void injectMembers(UserVipActivity instance) {
        injectUserVipActivity(instance);
    }

    public static final class Builder {
        /**
         * Stays null until setModule is called; build replaces null with a default module.
         */
        private UserVipModule module;

        private Builder() {
        }

        /**
         * Creates a default UserVipModule when setModule was never called.
         */
        public UserVipComponent build() {
            if (module == null) {
                this.module = new UserVipModule();
            }
            return new DaggerUserVipComponent(this);
        }

        /**
         * Null is rejected here instead of falling back to the default module.
         */
        public DaggerUserVipComponent.Builder setModule(UserVipModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
