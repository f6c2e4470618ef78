/*
 * Shows the second step of a user-defined training plan by rendering the stage list from the plan
 * config held by the injected view model. initView first builds the Dagger component, which fills
 * viewModel. It then observes the plan config. Entry 0 of the stage list becomes the current
 * stage, and every later entry is inflated as a row under parent_stage_content. The next button
 * hands control back to the view model through setIndex.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerUserDefinedPlanComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanModule;

import com.cyrorio.lib.base.ui.base.BaseFragment;

import javax.inject.Inject;

/**
 * 用户自定义训练计划
 */
public class UserDefinedPlanTwoFragment extends BaseFragment {

    /**
     * Null until the component in initView injects it, so nothing may read it before that point.
     */
    @Inject
    UserDefinedPlanViewModel viewModel;

    @BindView(R.id.ll_tv_next)
    LinearLayout ll_tv_next;

    @BindView(R.id.parent_stage_content)
    LinearLayout parent_stage_content;

    @BindView(R.id.tv_title_stage)
    TextView tv_title_stage;

    @BindView(R.id.tv_cur_stage)
    TextView tv_cur_stage;

    public static UserDefinedPlanTwoFragment newInstance() {
        return new UserDefinedPlanTwoFragment();
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_user_defined_plan_two;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        DaggerUserDefinedPlanComponent.Builder b = DaggerUserDefinedPlanComponent.builder();
        b.setModule(new UserDefinedPlanModule(getActivity()));
        b.build().injectUserDefinedPlanTwoFragment(this);
        // Tied to the fragment's lifecycle, so updates arrive only while it is active, and each
        // new config redraws the whole stage section.
        viewModel.getPlanConfig().observe(this, planConfigResponse -> {
            // 阶段列表分配
            int stageListCount = planConfigResponse.getStageListCount();

            // An empty list shows a toast and returns early, leaving whatever rows an earlier
            // config drew in place.
            if (stageListCount == 0) {
                showToast(getString(R.string.parameter_abnormal));
                return;
            }

            // The count passed to the title leaves out entry 0, because that entry is shown
            // separately; for example, 4 stages gives 3.
            tv_title_stage.setText(getString(R.string.user_defined_plan_two_text, stageListCount - 1));

            String curStage = planConfigResponse.getStageList(0);
            tv_cur_stage.setText(curStage);

            // Clearing first keeps a repeated config from stacking a second copy of every row.
            parent_stage_content.removeAllViews();
            // Starts at 1 because entry 0 already went into tv_cur_stage.
            for (int index = 1; index < stageListCount; index++) {
                // Inflated with attachToRoot false so the row can be added below with explicit
                // full-width, wrap-height params.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_stage_ll, parent_stage_content, false);
                tv_stage = view.findViewById(R.id.tv_stage);
                tv_stage.setText(planConfigResponse.getStageList(index));
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parent_stage_content.addView(view, p);
            }

        });
    }

    /**
     * Reassigned on each loop pass, so it ends up pointing only at the last row's text view.
     */
    private TextView tv_stage;

    @OnClick({R.id.ll_tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tv_next:
                // Passes index 1 to the view model; what that changes is decided there.
                viewModel.setIndex(1);
                break;
        }
    }

}
