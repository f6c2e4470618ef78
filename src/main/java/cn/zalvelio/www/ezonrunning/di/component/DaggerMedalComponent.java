/*
 * Fills the view model of the medal list and sub-list fragments. A caller must set a
 * MedalViewModelModule on the Builder before build(). On every inject call, the component asks the
 * module's fragment and repository factories for their values, then hands them with the module to
 * the view-model factory. No view model is kept, so the two fragments each get their own factory
 * result.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.MedalListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.MedalListFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.MedalSubListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.MedalSubListFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MedalViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MedalRepositoryFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MedalViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MedalViewModelModule;

import dagger.internal.Preconditions;

/**
 * Dagger component for the medal list screens; both targets use one view model type built from
 * this module.
 */
public final class DaggerMedalComponent
  implements MedalComponent
{
  /**
   * This module is required: build() throws rather than leave this field null.
   */
  private MedalViewModelModule medalModule;
  
  private DaggerMedalComponent(DaggerMedalComponent.Builder builder)
  {
    initialize(builder);
  }
  
  public static DaggerMedalComponent.Builder builder()
  {
    return new DaggerMedalComponent.Builder();
  }
  
  /**
   * Java evaluates arguments left to right, so the fragment factory runs before the repository
   * factory, and both finish before the view-model factory is called.
   */
  private MedalViewModel medalViewModel()
  {
    // The fragment and repository are taken from the module through their own factories before the
    // view model factory runs, so all three share the same module.
    return MedalViewModelFactory.provideMedalViewModel(medalModule, FragmentFactory.provideFragment(medalModule), MedalRepositoryFactory.provideMedalRepository(medalModule));
  }
  
  private void initialize(DaggerMedalComponent.Builder builder)
  {
    medalModule = builder.medalModule;
  }
  
  private MedalListFragment injectMedalListFragmentMembers(MedalListFragment fragment)
  {
    // Each fragment injection runs the full chain of three factory calls again.
    MedalListFragment_MembersInjector.injectViewModel(fragment, medalViewModel());
    return fragment;
  }
  
  private MedalSubListFragment injectMedalSubListFragmentMembers(MedalSubListFragment fragment)
  {
    MedalSubListFragment_MembersInjector.injectViewModel(fragment, medalViewModel());
    return fragment;
  }
  
  @Override
  public void inject(MedalListFragment fragment)
  {
    injectMedalListFragmentMembers(fragment);
  }
  
  @Override
  public void inject(MedalSubListFragment fragment)
  {
    injectMedalSubListFragmentMembers(fragment);
  }
  
  public static final class Builder
  {
    private MedalViewModelModule medalModule;
    
    private Builder() {}
    
    /**
     * Unlike the sibling components, a missing module is an error here: the module has no default
     * and must be set before building.
     */
    public MedalComponent build()
    {
      if (medalModule == null) {
        // The message names the module class so the missing setter call is clear from the
        // exception alone.
        throw new IllegalStateException(MedalViewModelModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMedalComponent(this);
    }
    
    /**
     * checkNotNull rejects null, so the exception in build() is reached only when this setter was
     * never called.
     */
    public Builder setMedalModule(MedalViewModelModule module)
    {
      medalModule = Preconditions.checkNotNull(module);
      // Returns this so the setter and build() can be chained.
      return this;
    }
  }
}
