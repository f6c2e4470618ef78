/*
 * At construction it looks up three required views in the fragment's layout. It gives each view a
 * debouncing click listener that forwards the clicked view to the fragment's onClick. The view
 * references are kept only so that unbind can remove those listeners and drop the fragment
 * reference.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

/**
 * Connects the views of the @OnClick annotation of EzonTeamHomePageFragment to its onClick and undoes this in unbind.
 */
public final class EzonTeamHomePageFragment_ViewBinding implements Unbinder {
  private EzonTeamHomePageFragment target;

  private View viewTvTeamHomeAllRank;
  private View viewTvTeamHomeJoin;
  private View viewIvCreateTrainingCamp;

  @UiThread
  public EzonTeamHomePageFragment_ViewBinding(final EzonTeamHomePageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the id and this description, when the
    // layout lacks the view, so all three ids must exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.tv_team_home_all_rank, "method 'onClick'");
    viewTvTeamHomeAllRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three views call the same onClick; only the view passed in differs.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_team_home_join, "method 'onClick'");
    viewTvTeamHomeJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create_training_camp, "method 'onClick'");
    viewIvCreateTrainingCamp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EzonTeamHomePageFragment target = this.target;
    // target is cleared before the listeners, so a second unbind call fails here instead of
    // reaching the view fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewTvTeamHomeAllRank.setOnClickListener(null);
    viewTvTeamHomeAllRank = null;
    viewTvTeamHomeJoin.setOnClickListener(null);
    viewTvTeamHomeJoin = null;
    viewIvCreateTrainingCamp.setOnClickListener(null);
    viewIvCreateTrainingCamp = null;
  }
}
