/*
 * Connects RadarPageFragment's view fields to views found under the layout root passed in, and
 * sends taps on four views to the fragment's one onClick. All lookups run in the constructor, and
 * the first missing id or mismatched type throws and stops the binding there. The clickable views
 * are kept in view1 to view4 (training camp comment, map full, more runners, all comments), so
 * that unbind can clear their listeners. unbind nulls every field it set and may be called only
 * once; a second call throws IllegalStateException.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import cn.zalvelio.www.ezonrunning.view.LoadingView;

/**
 * Binds the @BindView fields and @OnClick methods of RadarPageFragment from its inflated layout; each lookup
 * throws if the id is missing or the view has another type.
 */
public final class RadarPageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind uses the null it leaves to refuse a
   * repeated call.
   */
  private RadarPageFragment target;
  /**
   * Kept only so unbind can detach the listener; the view fields below follow the same rule.
   */
  private View view1;
  private View view2;
  private View view3;
  private View view4;

  /**
   * Runs on the main thread, since it reads the view tree; every id is searched under source.
   */
  @UiThread
  public RadarPageFragment_ViewBinding(final RadarPageFragment target, View source) {
    this.target = target;

    View view;
    // tv_training_camp_comment is both a field and a click target, so it is found once as a View,
    // cast for the field, and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_training_camp_comment, "field 'tvTrainingCampComment' and method 'onClick'");
    target.tvTrainingCampComment = Utils.castView(view, R.id.tv_training_camp_comment, "field 'tvTrainingCampComment'", TextView.class);
    view1 = view;
    // Every listener here calls the same target.onClick, which has to branch on the tapped view;
    // debouncing drops a tap that comes before clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Several fields are typed ViewGroup or View, so those views can change their concrete class
    // in the layout without failing the cast.
    target.parentTrainingCampComment = Utils.findRequiredViewAsType(source, R.id.parent_training_camp_comment, "field 'parentTrainingCampComment'", ViewGroup.class);
    target.iv_recommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'iv_recommend'", ImageView.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    target.parent_recommend = Utils.findRequiredViewAsType(source, R.id.parent_recommend, "field 'parent_recommend'", ViewGroup.class);
    target.card_recommend = Utils.findRequiredViewAsType(source, R.id.card_recommend, "field 'card_recommend'", CardView.class);
    target.parent_findRunner = Utils.findRequiredViewAsType(source, R.id.parent_findRunner, "field 'parent_findRunner'", ViewGroup.class);
    target.findRunnerRecycleView = Utils.findRequiredViewAsType(source, R.id.findRunnerRecycleView, "field 'findRunnerRecycleView'", RecyclerView.class);
    target.parentDataInfo = Utils.findRequiredViewAsType(source, R.id.parentDataInfo, "field 'parentDataInfo'", ConstraintLayout.class);
    target.commentRecycleView = Utils.findRequiredViewAsType(source, R.id.commentRecycleView, "field 'commentRecycleView'", RecyclerView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", ImageView.class);
    target.parent_invalid_data = Utils.findRequiredViewAsType(source, R.id.parent_invalid_data, "field 'parent_invalid_data'", LinearLayout.class);
    // The lookup uses the id iv_from; the quoted field name serves only in the error message if
    // the id is missing.
    target.iv_from = Utils.findRequiredViewAsType(source, R.id.iv_from, "field 'iv_from'", ImageView.class);
    // iv_map_full is both a field and a click target, so one lookup feeds both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_map_full, "field 'iv_map_full' and method 'onClick'");
    target.iv_map_full = Utils.castView(view, R.id.iv_map_full, "field 'iv_map_full'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    // The field tvLocation is filled from the id tv_location; only the id decides which view is
    // taken.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // Taken without a cast, so any view type with this id is accepted.
    target.parentPost = Utils.findRequiredView(source, R.id.parentPost, "field 'parentPost'");
    target.iv_indoor_place = Utils.findRequiredViewAsType(source, R.id.iv_indoor_place, "field 'iv_indoor_place'", ImageView.class);
    target.dataParent = Utils.findRequiredViewAsType(source, R.id.parent_radar_info, "field 'dataParent'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    // tv_more_runner has a click but no field, so view3 is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_more_runner, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_comment, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared, so the fragment's fields can still
    // be nulled below.
    RadarPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so any later unbind call fails the null check above.
    this.target = null;

    // Removing each listener before dropping its reference stops taps after unbind from reaching
    // the fragment.
    view1.setOnClickListener(null);
    view1 = null;
    target.tvTrainingCampComment = null;
    target.parentTrainingCampComment = null;
    target.iv_recommend = null;
    target.tv_recommend = null;
    target.parent_recommend = null;
    target.card_recommend = null;
    target.parent_findRunner = null;
    target.findRunnerRecycleView = null;
    target.parentDataInfo = null;
    target.commentRecycleView = null;
    // After unbind the fragment holds none of the bound views; code reading them later gets null.
    target.llData = null;
    target.flContainer = null;
    target.tvUser = null;
    target.ivUser = null;
    target.parent_invalid_data = null;
    target.iv_from = null;
    view2.setOnClickListener(null);
    view2 = null;
    target.iv_map_full = null;
    target.tv_from = null;
    target.tvLocation = null;
    target.parentPost = null;
    target.iv_indoor_place = null;
    target.dataParent = null;
    target.loadingView = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
