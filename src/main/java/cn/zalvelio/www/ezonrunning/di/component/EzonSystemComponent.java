/*
 * Provides the single injector behind SystemAxisComponent, which sets an EzonSystemViewModel on an
 * EzonSystemAxisActivity. Creation runs builder(), then an optional setModule, then build(); the
 * constructor copies the builder's EzonSystemViewModelModule into the field the provider reads. On
 * each injection the view model is produced anew by EzonSystemViewModelFactory, from the module
 * and an activity obtained from it.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.EzonSystemViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonSystemViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonSystemViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentActivityFactory;

import dagger.internal.Preconditions;

public final class EzonSystemComponent implements SystemAxisComponent {
    private EzonSystemViewModelModule module;

    private EzonSystemComponent(EzonSystemComponentBuilder builder) {
        initialize(builder);
    }

    public static EzonSystemComponentBuilder builder() {
        return new EzonSystemComponentBuilder();
    }

    /**
     * The activity comes from FragmentActivityFactory.provideFragmentActivity(module) rather than
     * from a module getter, and no fragment is passed. Nothing is cached, so each injection calls
     * the factory again.
     */
    private EzonSystemViewModel getEzonSystemViewModel() {
        EzonSystemViewModelModule viewModelModule = module;
        return EzonSystemViewModelFactory.provideEzonSystemViewModel(viewModelModule, FragmentActivityFactory.provideFragmentActivity(viewModelModule));
    }

    private void initialize(EzonSystemComponentBuilder builder) {
        module = builder.module;
    }

    private EzonSystemAxisActivity injectEzonSystemAxisActivityMembers(EzonSystemAxisActivity activity) {
        EzonSystemAxisActivity_MembersInjector.injectEzonSystemViewModel(activity, getEzonSystemViewModel());
        return activity;
    }

    @Override
    public void injectSystemAxisActivity(EzonSystemAxisActivity activity) {
        injectEzonSystemAxisActivityMembers(activity);
    }

    public static final class EzonSystemComponentBuilder {
        private EzonSystemViewModelModule module;

        private EzonSystemComponentBuilder() {
        }

        public SystemAxisComponent build() {
            // A default module is created only when none was set. It is stored back into the
            // builder, so repeated build() calls share it.
            if (this.module == null) {
                this.module = new EzonSystemViewModelModule();
            }
            return new EzonSystemComponent(this);
        }

        public EzonSystemComponentBuilder setModule(EzonSystemViewModelModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
