/*
 * Fills the view model of the notification center's list and sub-list fragments. Callers build the
 * component through its Builder and may pass a NotifyCenterViewModelModule; the component keeps
 * that module. Both inject overloads route to one provider, which hands the module and its
 * fragment and activity to a static factory. Each injection makes its own factory call, and the
 * component keeps no view model of its own.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.NotifyCenterListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.NotifyCenterListFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.NotifyCenterSubListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.NotifyCenterSubListFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.NotifyCenterViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.NotifyCenterViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.NotifyCenterViewModelModule;

import dagger.internal.Preconditions;

/**
 * Dagger component for the notification list screens; both fragments take the same view model type
 * from one module.
 */
public final class DaggerNotifyCenterComponent
  implements NotifyCenterComponent
{
  /**
   * Never null once built, because build() puts in a default module.
   */
  private NotifyCenterViewModelModule notifyModule;
  
  private DaggerNotifyCenterComponent(DaggerNotifyCenterComponent.Builder builder)
  {
    initialize(builder);
  }
  
  public static DaggerNotifyCenterComponent.Builder builder()
  {
    return new DaggerNotifyCenterComponent.Builder();
  }
  
  private NotifyCenterViewModel notifyCenterViewModel()
  {
    // The module is asked for its fragment and activity on each call, so the view model is
    // resolved against whatever they are at injection time.
    return NotifyCenterViewModelFactory.provideNotifyCenterViewModel(notifyModule, notifyModule.provideFragment(), notifyModule.provideFragmentActivity());
  }
  
  /**
   * Runs once from the constructor, after the builder has replaced a missing module.
   */
  private void initialize(DaggerNotifyCenterComponent.Builder builder)
  {
    notifyModule = builder.notifyModule;
  }
  
  private NotifyCenterListFragment injectNotifyCenterListFragmentMembers(NotifyCenterListFragment fragment)
  {
    // The list and sub-list fragments go through the same provider; only the injector class
    // differs.
    NotifyCenterListFragment_MembersInjector.injectViewModel(fragment, notifyCenterViewModel());
    return fragment;
  }
  
  private NotifyCenterSubListFragment injectNotifyCenterSubListFragmentMembers(NotifyCenterSubListFragment fragment)
  {
    NotifyCenterSubListFragment_MembersInjector.injectViewModel(fragment, notifyCenterViewModel());
    return fragment;
  }
  
  /**
   * These inject methods are overloads chosen by the declared type of the argument at compile
   * time.
   */
  @Override
  public void inject(NotifyCenterListFragment fragment)
  {
    injectNotifyCenterListFragmentMembers(fragment);
  }
  
  @Override
  public void inject(NotifyCenterSubListFragment fragment)
  {
    injectNotifyCenterSubListFragmentMembers(fragment);
  }
  
  /**
   * build() writes the default into this builder, so building twice from one builder gives
   * components that share one module.
   */
  public static final class Builder
  {
    private NotifyCenterViewModelModule notifyModule;
    
    private Builder() {}
    
    /**
     * With no module set, a default NotifyCenterViewModelModule is used, so building without the
     * setter still works.
     */
    public NotifyCenterComponent build()
    {
      if (notifyModule == null) {
        notifyModule = new NotifyCenterViewModelModule();
      }
      return new DaggerNotifyCenterComponent(this);
    }
    
    /**
     * Null is rejected here, so only a never-set module reaches the default in build().
     */
    public Builder setNotifyModule(NotifyCenterViewModelModule module)
    {
      notifyModule = Preconditions.checkNotNull(module);
      // Returns this so the setter can be chained with build().
      return this;
    }
  }
}
