/*
 * Supplies FindRunnerChatActivity with its AgreeRunChatViewModel through a Dagger provider.
 * Storing the provider does nothing until injectMembers runs. That call asks the provider once and
 * assigns the result to the activity's chatViewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunChatViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindRunnerChatActivity_MembersInjector implements MembersInjector<FindRunnerChatActivity> {
  private final Provider<AgreeRunChatViewModel> chatViewModelProvider;

  public FindRunnerChatActivity_MembersInjector(Provider<AgreeRunChatViewModel> chatViewModelProvider) {
    this.chatViewModelProvider = chatViewModelProvider;
  }

  public static MembersInjector<FindRunnerChatActivity> create(
      Provider<AgreeRunChatViewModel> chatViewModelProvider) {
    return new FindRunnerChatActivity_MembersInjector(chatViewModelProvider);
  }

  @Override
  public void injectMembers(FindRunnerChatActivity instance) {
    injectChatViewModel(instance, chatViewModelProvider.get());
  }

  /**
   * Assigns directly, so chatViewModel must be reachable from this package; the value replaces any
   * earlier one.
   */
  public static void injectChatViewModel(FindRunnerChatActivity instance,
      AgreeRunChatViewModel chatViewModel) {
    instance.chatViewModel = chatViewModel;
  }
}
