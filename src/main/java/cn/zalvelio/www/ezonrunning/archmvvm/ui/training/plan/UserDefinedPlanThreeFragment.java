/*
 * Offers two buttons that drive the shared view model: one submits a plan straight away, the other
 * moves the pager on to the day-picking page.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerUserDefinedPlanComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanModule;

import com.cyrorio.lib.base.ui.base.BaseFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 用户自定义训练计划: the third step. The plan is made on the recommended run days (a schedule that
 * is not seven days long is sent as the default one), or the user goes on to pick the days (step
 * index 2, UserDefinedPlanFourFragment).
 */
public class UserDefinedPlanThreeFragment extends BaseFragment {

    @Inject
    UserDefinedPlanViewModel viewModel;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_user_defined_plan_three;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Injection must precede the listeners, which read viewModel when tapped.
        DaggerUserDefinedPlanComponent.Builder b = DaggerUserDefinedPlanComponent.builder();
        b.setModule(new UserDefinedPlanModule(getActivity()));
        b.build().injectUserDefinedPlanThreeFragment(this);

        // The empty list stands for the recommended days; it differs from the fourth page's list
        // only by its length.
        getRoot().findViewById(R.id.tv_recommend_days).setOnClickListener(v -> viewModel.submitCustomPlan(new ArrayList<>()));
        // Index 2 is the third page of UserDefinedPlanActivity's pager, the fourth fragment.
        getRoot().findViewById(R.id.tv_choose_days).setOnClickListener(v -> viewModel.setIndex(2));
    }
}
