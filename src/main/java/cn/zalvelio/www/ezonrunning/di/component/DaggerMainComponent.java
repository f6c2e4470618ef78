/*
 * Fills the view-model fields of the main activities and fragments. A caller gets a Builder from
 * builder(), may set a ViewModelModule, and calls build(); the component then keeps that one
 * module for its whole life. Each public inject method passes its target to a private
 * injectXMembers method. That method asks a private provider for every view model the target needs
 * and hands each to the target's members injector. Each provider calls a static factory with the
 * module and the fragment and activity the module supplies at call time, so the module is the only
 * state the targets share.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.FindFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.FindFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.HomeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.HomeFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.RunDataFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.RunDataFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.UserCenterFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.UserCenterFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.RunSportItemFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.RunSportItemFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.PersonInfoViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.SupportInfoViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule_ProvideAgreeRunUserViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule_ProvideEzonTeamSearchViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule_ProvideMainViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule_ProvideMaraPostListViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule_ProvideMensesViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.PersonInfoViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SupportInfoViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanViewModelScopedFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivityInjector;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivityInjector;
import cn.zalvelio.www.ezonrunning.ui.supportinfo.SupportInfoFragment;
import cn.zalvelio.www.ezonrunning.ui.supportinfo.SupportInfoInjector;

import dagger.internal.Preconditions;

/**
 * Dagger component that fills view-model fields on the main screens. It keeps one module, which
 * supplies the fragment and activity every view model is built against.
 */
public final class DaggerMainComponent
  implements MainComponent
{
  /**
   * Every provider method reads this field. It is set once in initialize() and never reassigned,
   * so all targets injected through one component resolve against the same module.
   */
  private ViewModelModule appModule;
  
  /**
   * This constructor is private, so instances come only from Builder.build(), which has made sure
   * the module is present before initialize copies it.
   */
  private DaggerMainComponent(DaggerMainComponent.Builder builder)
  {
    initialize(builder);
  }
  
  /**
   * Each call returns a new Builder with no module set. Two components share a module only if the
   * caller passes the same one to both builders.
   */
  public static Builder builder()
  {
    return new DaggerMainComponent.Builder();
  }
  
  private AgreeRunUserViewModel agreeRunUserViewModel()
  {
    // Each call asks the factory again, so every injection target gets whatever the factory
    // returns for this module's current fragment and activity; nothing is cached here.
    return ViewModelModule_ProvideAgreeRunUserViewModelFactory.provideAgreeRunUserViewModel(appModule, appModule.provideFragment(), appModule.provideFragmentActivity());
  }
  
  /**
   * FindFragment is the only target that uses this provider. The module's fragment and activity
   * are read just before the factory call.
   */
  private EzonTeamSearchViewModel ezonTeamSearchViewModel()
  {
    return ViewModelModule_ProvideEzonTeamSearchViewModelFactory.provideEzonTeamSearchViewModel(appModule, appModule.provideFragment(), appModule.provideFragmentActivity());
  }
  
  /**
   * Six targets request this provider: FindFragment, HomeFragment, MainActivity, RunDataFragment,
   * RunSportItemFragment and UserCenterFragment. Each makes its own call, so injecting all six
   * means six separate factory calls.
   */
  private MainViewModel mainViewModel()
  {
    return ViewModelModule_ProvideMainViewModelFactory.provideMainViewModel(appModule, appModule.provideFragment(), appModule.provideFragmentActivity());
  }
  
  /**
   * Only FindFragment asks for this view model, and it arrives through that fragment's
   * injectMaraPostViewModel setter.
   */
  private MaraPostListViewModel maraPostListViewModel()
  {
    return ViewModelModule_ProvideMaraPostListViewModelFactory.provideMaraPostListViewModel(appModule, appModule.provideFragment(), appModule.provideFragmentActivity());
  }
  
  /**
   * HomeFragment is the only target of this provider.
   */
  private MensesViewModel mensesViewModel()
  {
    return ViewModelModule_ProvideMensesViewModelFactory.provideMensesViewModel(appModule, appModule.provideFragment(), appModule.provideFragmentActivity());
  }
  
  /**
   * PersonInfoActivity is the only target of this provider.
   */
  private PersonInfoViewModel personInfoViewModel()
  {
    return PersonInfoViewModelFactory.providePersonInfoViewModel(appModule, appModule.provideFragment(), appModule.provideFragmentActivity());
  }
  
  private SupportInfoViewModel supportInfoViewModel()
  {
    // Only the support-info fragment, reached through injectMainUiTarget, uses this provider.
    return SupportInfoViewModelFactory.provideSupportInfoViewModel(appModule, appModule.provideFragment(), appModule.provideFragmentActivity());
  }
  
  private UserDefinedPlanViewModel userDefinedPlanViewModel()
  {
    // Unlike the other providers this goes through the scoped factory, so the plan view model is
    // resolved with the same fragment and activity arguments but by a different provider.
    return UserDefinedPlanViewModelScopedFactory.provideScopedUserDefinedPlanViewModel(appModule, appModule.provideFragment(), appModule.provideFragmentActivity());
  }
  
  private void initialize(DaggerMainComponent.Builder builder)
  {
    // The builder has already replaced a missing module with a default, so this field is never
    // null after construction.
    appModule = builder.appModule;
  }
  
  /**
   * Three view models are set in a fixed order; each provider call runs separately, so the main
   * view model here is asked for apart from any other target's request.
   */
  private FindFragment injectFindFragmentMembers(FindFragment fragment)
  {
    // If a provider throws, the exception leaves inject, and the fields after it stay unset. The
    // order therefore decides which fields are already filled when a factory fails.
    FindFragment_MembersInjector.injectMainViewModel(fragment, mainViewModel());
    FindFragment_MembersInjector.injectEzonTeamSearchViewModel(fragment, ezonTeamSearchViewModel());
    FindFragment_MembersInjector.injectMaraPostViewModel(fragment, maraPostListViewModel());
    return fragment;
  }
  
  private HomeFragment injectHomeFragmentMembers(HomeFragment fragment)
  {
    // The plan view model is set first, so it is in place before the main and menses view models
    // are requested.
    HomeFragment_MembersInjector.injectUserDefinedPlanViewModel(fragment, userDefinedPlanViewModel());
    // The main view model is requested again for every target that takes one, so the fragment gets
    // whatever the factory resolves for the module at this moment.
    HomeFragment_MembersInjector.injectMainViewModel(fragment, mainViewModel());
    HomeFragment_MembersInjector.injectMensesViewModel(fragment, mensesViewModel());
    return fragment;
  }
  
  private MainActivity injectMainActivityMembers(MainActivity activity)
  {
    // MainActivity has a single view-model field, and it gets its own fresh mainViewModel() call.
    MainActivityInjector.injectViewModel(activity, mainViewModel());
    return activity;
  }
  
  private PersonInfoActivity injectPersonInfoActivityMembers(PersonInfoActivity activity)
  {
    PersonInfoActivityInjector.injectViewModel(activity, personInfoViewModel());
    return activity;
  }
  
  private RunDataFragment injectRunDataFragmentMembers(RunDataFragment fragment)
  {
    RunDataFragment_MembersInjector.injectMainViewModel(fragment, mainViewModel());
    return fragment;
  }
  
  private RunSportItemFragment injectRunSportItemFragmentMembers(RunSportItemFragment fragment)
  {
    RunSportItemFragment_MembersInjector.injectMainViewModel(fragment, mainViewModel());
    return fragment;
  }
  
  /**
   * Despite the name, this injects a SupportInfoFragment, not an activity.
   */
  private SupportInfoFragment injectSupportInfoActivityMembers(SupportInfoFragment fragment)
  {
    SupportInfoInjector.injectViewModel(fragment, supportInfoViewModel());
    return fragment;
  }
  
  private UserCenterFragment injectUserCenterFragmentMembers(UserCenterFragment fragment)
  {
    UserCenterFragment_MembersInjector.injectMainViewModel(fragment, mainViewModel());
    // UserCenterFragment's user field takes an AgreeRunUserViewModel. This is the only target that
    // uses that provider.
    UserCenterFragment_MembersInjector.injectUserViewModel(fragment, agreeRunUserViewModel());
    return fragment;
  }
  
  @Override
  public void injectFindFragment(FindFragment fragment)
  {
    // The returned fragment is ignored, because injection changes the passed object in place.
    injectFindFragmentMembers(fragment);
  }
  
  @Override
  public void injectHomeFragment(HomeFragment fragment)
  {
    injectHomeFragmentMembers(fragment);
  }
  
  @Override
  public void injectMainActivity(MainActivity activity)
  {
    injectMainActivityMembers(activity);
  }
  
  /**
   * This interface method routes the support-info fragment; its name does not follow the injectX
   * pattern of the others.
   */
  @Override
  public void injectMainUiTarget(SupportInfoFragment fragment)
  {
    injectSupportInfoActivityMembers(fragment);
  }
  
  @Override
  public void injectPersonInfoActivity(PersonInfoActivity activity)
  {
    injectPersonInfoActivityMembers(activity);
  }
  
  @Override
  public void injectRunDataFragment(RunDataFragment fragment)
  {
    injectRunDataFragmentMembers(fragment);
  }
  
  @Override
  public void injectRunSportItemFragment(RunSportItemFragment fragment)
  {
    injectRunSportItemFragmentMembers(fragment);
  }
  
  @Override
  public void injectUserCenterFragment(UserCenterFragment fragment)
  {
    injectUserCenterFragmentMembers(fragment);
  }
  
  /**
   * build() writes the default module back into this builder, so calling build() twice on one
   * Builder gives two components that share the same ViewModelModule.
   */
  public static final class Builder
  {
    private ViewModelModule appModule;
    
    private Builder() {}
    
    /**
     * Returns the interface type, so callers never see this class's private providers. A module
     * left unset falls back to a new default ViewModelModule rather than failing.
     */
    public MainComponent build()
    {
      if (appModule == null) {
        appModule = new ViewModelModule();
      }
      // The builder passes itself, and the constructor reads only appModule from it.
      return new DaggerMainComponent(this);
    }
    
    /**
     * A null module is rejected at once by checkNotNull, so build() can only see null when the
     * setter was never called.
     */
    public Builder setAppModule(ViewModelModule module)
    {
      appModule = Preconditions.checkNotNull(module);
      // Returning this allows builder().setAppModule(m).build() as one chain.
      return this;
    }
  }
}
