/*
 * Gives PostAllCommentActivity a MaraPostDetailViewModel, the type the post detail and edit
 * screens also take. injectMembers reads the stored provider, and injectViewModel writes the
 * result into viewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostDetailViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of PostAllCommentActivity.
 */
public final class PostAllCommentActivity_MembersInjector implements MembersInjector<PostAllCommentActivity> {
  private final Provider<MaraPostDetailViewModel> viewModelProvider;

  public PostAllCommentActivity_MembersInjector(Provider<MaraPostDetailViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(PostAllCommentActivity instance) {
    // Each call asks the provider again rather than reusing an earlier instance.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(PostAllCommentActivity instance, MaraPostDetailViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
