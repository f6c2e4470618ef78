/*
 * Injects the shared view model, observes its indicator and no-plan result, wires the two buttons,
 * and then asks for the indicator. The indicator response fills two text views from its total
 * VO2max entry. The define button only opens the next screen, while the no-plan button goes
 * through the view model.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerUserDefinedPlanComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanModule;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.zalvelio.protocbuf.entity.Movement;

import javax.inject.Inject;

/**
 * 用户自定义训练计划: the first step. It shows the user's current level (VO2max and the estimated
 * marathon time of the total indicators), then either opens the plan steps
 * (UserDefinedPlanActivity) or records that the user wants no plan and closes the page.
 * TrainingDirectActivity closes this page once a plan exists.
 */
public class UserDefinedPlanOneFragment extends BaseFragment {

    @Inject
    UserDefinedPlanViewModel viewModel;

    public static UserDefinedPlanOneFragment newInstance() {
        return new UserDefinedPlanOneFragment();
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_user_defined_plan_one;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        DaggerUserDefinedPlanComponent.Builder b = DaggerUserDefinedPlanComponent.builder();
        b.setModule(new UserDefinedPlanModule(getActivity()));
        b.build().injectUserDefinedPlanOneFragment(this);
        // Lets the view model's toasts and loading state show on this page, including those of the
        // indicator load and the no-plan request.
        observeToastAndLoading(viewModel);

        TextView tvVo2max = getRoot().findViewById(R.id.tv_vo2max);
        TextView tvMarathon = getRoot().findViewById(R.id.tv_marathon);
        viewModel.getIndicator().observe(this, response -> {
            // Both texts come from the same total VO2max entry: its value with one decimal kept,
            // and its estimated marathon duration formatted by PaceUtils.formatTime.
            Movement.UserTotalVo2Max vo2Max = response.getData().getTotalVo2Max();
            tvVo2max.setText(getString(R.string.user_defined_plan_one_vo2max, NumberUtils.keepOneNumber(vo2Max.getValue())));
            tvMarathon.setText(getString(R.string.user_defined_plan_one_marathon, PaceUtils.formatTime(vo2Max.getEstimateMarathonDuration())));
        });
        // The no-plan choice is only emitted on success; the page then has nothing left to do.
        viewModel.getSubmitNoPlanResult().observe(this, done -> requireActivity().finish());

        // Opening the plan steps leaves this page in place; it is not finished here.
        getRoot().findViewById(R.id.tv_define_plan).setOnClickListener(v -> UserDefinedPlanActivity.show(requireContext()));
        getRoot().findViewById(R.id.tv_no_plan).setOnClickListener(v -> viewModel.submitNoPlan());

        // First indicator load, issued after the observer is attached.
        viewModel.refreshIndicator();
    }
}
