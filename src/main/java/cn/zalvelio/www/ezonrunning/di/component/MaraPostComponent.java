/*
 * Dagger component interface that injects seven mara-post screens with view models from
 * MaraPostViewModelModule: the square and like-list fragments, plus the list, detail, edit,
 * animation and all-comments activities.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostAnimActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostLikeListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostSquareListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.PostAllCommentActivity;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = {MaraPostViewModelModule.class})
public interface MaraPostComponent {
    // No value is returned, because each call writes into the passed screen, so the call must run
    // before that screen uses its injected fields.
    void inject(@NotNull MaraPostAnimActivity activity);
    void inject(@NotNull MaraPostSquareListFragment fragment);
    void inject(@NotNull MaraPostLikeListFragment fragment);
    void inject(@NotNull PostAllCommentActivity activity);
    void inject(@NotNull MaraPostDetailActivity activity);
    void inject(@NotNull MaraPostEditActivity activity);
    void inject(@NotNull MaraPostListActivity activity);
}
