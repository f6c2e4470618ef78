/*
 * Fills the single view-model field on each post screen: the anim, detail, edit, like-list, list,
 * square-list and comment targets. Callers get a Builder, may set a MaraPostViewModelModule, and
 * call build(); the component keeps that module. Each overloaded inject method sends its target to
 * a private injectXMembers method, which calls one provider. The provider passes the module, with
 * the results of its getFragment() and getFragmentActivity(), to a static factory. Four providers
 * serve seven targets, and each injection is a separate factory call.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostAnimActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostAnimActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostDetailActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostEditActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostLikeListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostLikeListFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostListActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostSquareListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostSquareListFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.PostAllCommentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.PostAllCommentActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostAnimGPSLocationViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostDetailViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostLikeListViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostAnimGpsLocationViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostDetailViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostLikeListViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostListViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule;

import dagger.internal.Preconditions;

/**
 * Dagger component for the post screens; all view models are built from one
 * MaraPostViewModelModule and its fragment and activity.
 */
public final class DaggerMaraPostComponent
  implements MaraPostComponent
{
  /**
   * This field is set once from the builder. It is never null after build(), because the builder
   * puts in a default.
   */
  private MaraPostViewModelModule maraModule;
  
  /**
   * Reached only through Builder.build().
   */
  private DaggerMaraPostComponent(DaggerMaraPostComponent.Builder builder)
  {
    initialize(builder);
  }
  
  /**
   * Returns a new Builder on each call.
   */
  public static DaggerMaraPostComponent.Builder builder()
  {
    return new DaggerMaraPostComponent.Builder();
  }
  
  private MaraPostAnimGPSLocationViewModel maraPostAnimGpsLocationViewModel()
  {
    // Factories are called on every request, so no instance is kept in this component between
    // injections.
    return MaraPostAnimGpsLocationViewModelFactory.provideMaraPostAnimGPSLocationViewModel(maraModule, maraModule.getFragment(), maraModule.getFragmentActivity());
  }
  
  /**
   * Each call makes its own factory request. Whether the detail, edit and comment screens end up
   * with the same instance depends only on the factory.
   */
  private MaraPostDetailViewModel maraPostDetailViewModel()
  {
    return MaraPostDetailViewModelFactory.provideMaraPostDetailViewModel(maraModule, maraModule.getFragment(), maraModule.getFragmentActivity());
  }
  
  /**
   * The like-list fragment is the only target of this provider.
   */
  private MaraPostLikeListViewModel maraPostLikeListViewModel()
  {
    return MaraPostLikeListViewModelFactory.provideMaraPostLikeListViewModel(maraModule, maraModule.getFragment(), maraModule.getFragmentActivity());
  }
  
  /**
   * The list activity and the square-list fragment share this provider.
   */
  private MaraPostListViewModel maraPostListViewModel()
  {
    return MaraPostListViewModelFactory.provideMaraPostListViewModel(maraModule, maraModule.getFragment(), maraModule.getFragmentActivity());
  }
  
  /**
   * Copies a module the builder has already defaulted, so every provider can use maraModule
   * without a null check.
   */
  private void initialize(DaggerMaraPostComponent.Builder builder)
  {
    maraModule = builder.maraModule;
  }
  
  private MaraPostAnimActivity injectMaraPostAnimActivityMembers(MaraPostAnimActivity activity)
  {
    // The view model type is MaraPostAnimGPSLocationViewModel, provided by the factory whose class
    // name spells it Gps.
    MaraPostAnimActivity_MembersInjector.injectViewModel(activity, maraPostAnimGpsLocationViewModel());
    return activity;
  }
  
  private MaraPostDetailActivity injectMaraPostDetailActivityMembers(MaraPostDetailActivity activity)
  {
    MaraPostDetailActivity_MembersInjector.injectViewModel(activity, maraPostDetailViewModel());
    return activity;
  }
  
  /**
   * The edit screen reuses the detail view model type rather than having its own.
   */
  private MaraPostEditActivity injectMaraPostEditActivityMembers(MaraPostEditActivity activity)
  {
    MaraPostEditActivity_MembersInjector.injectViewModel(activity, maraPostDetailViewModel());
    return activity;
  }
  
  private MaraPostLikeListFragment injectMaraPostLikeListFragmentMembers(MaraPostLikeListFragment fragment)
  {
    MaraPostLikeListFragment_MembersInjector.injectViewModel(fragment, maraPostLikeListViewModel());
    return fragment;
  }
  
  private MaraPostListActivity injectMaraPostListActivityMembers(MaraPostListActivity activity)
  {
    MaraPostListActivity_MembersInjector.injectViewModel(activity, maraPostListViewModel());
    return activity;
  }
  
  private MaraPostSquareListFragment injectMaraPostSquareListFragmentMembers(MaraPostSquareListFragment fragment)
  {
    // The square list fragment shares the list view model type with the list activity; each still
    // gets its own provider call.
    MaraPostSquareListFragment_MembersInjector.injectViewModel(fragment, maraPostListViewModel());
    return fragment;
  }
  
  private PostAllCommentActivity injectPostAllCommentActivityMembers(PostAllCommentActivity activity)
  {
    // The comment screen also takes the detail view model, so three targets depend on
    // MaraPostDetailViewModelFactory.
    PostAllCommentActivity_MembersInjector.injectViewModel(activity, maraPostDetailViewModel());
    return activity;
  }
  
  /**
   * The inject methods are overloads on the target type. The declared type of the argument at the
   * call site picks which one runs, so a subclass passed as its parent type is injected as the
   * parent.
   */
  @Override
  public void inject(MaraPostAnimActivity activity)
  {
    injectMaraPostAnimActivityMembers(activity);
  }
  
  @Override
  public void inject(MaraPostDetailActivity activity)
  {
    injectMaraPostDetailActivityMembers(activity);
  }
  
  @Override
  public void inject(MaraPostEditActivity activity)
  {
    injectMaraPostEditActivityMembers(activity);
  }
  
  @Override
  public void inject(MaraPostLikeListFragment fragment)
  {
    injectMaraPostLikeListFragmentMembers(fragment);
  }
  
  @Override
  public void inject(MaraPostListActivity activity)
  {
    injectMaraPostListActivityMembers(activity);
  }
  
  @Override
  public void inject(MaraPostSquareListFragment fragment)
  {
    injectMaraPostSquareListFragmentMembers(fragment);
  }
  
  @Override
  public void inject(PostAllCommentActivity activity)
  {
    injectPostAllCommentActivityMembers(activity);
  }
  
  /**
   * build() stores the default module in this builder, so a second build() reuses that same
   * module.
   */
  public static final class Builder
  {
    private MaraPostViewModelModule maraModule;
    
    private Builder() {}
    
    /**
     * With no module set, a default MaraPostViewModelModule is created, so build() never fails for
     * a missing module.
     */
    public MaraPostComponent build()
    {
      if (maraModule == null) {
        maraModule = new MaraPostViewModelModule();
      }
      return new DaggerMaraPostComponent(this);
    }
    
    /**
     * Null is refused here; only an unset module reaches the default in build().
     */
    public Builder setMaraModule(MaraPostViewModelModule module)
    {
      maraModule = Preconditions.checkNotNull(module);
      // Returns the builder so the setter and build() can be chained.
      return this;
    }
  }
}
