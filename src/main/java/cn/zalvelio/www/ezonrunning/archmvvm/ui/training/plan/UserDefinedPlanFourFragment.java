/*
 * Collects the seven day check boxes into a Boolean list when submit is tapped and passes it to
 * the shared view model's submitCustomPlan. The view model is injected in initView before the
 * click listener is set, so it is in place by the time a tap can arrive.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerUserDefinedPlanComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanModule;

import com.cyrorio.lib.base.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 用户自定义训练计划: the last step. The user ticks the days they run, Monday to Sunday, and the
 * plan is made on those seven entries.
 */
public class UserDefinedPlanFourFragment extends BaseFragment {

    /** The day boxes, Monday first, in the order the schedule is sent. */
    private static final int[] DAY_IDS = {R.id.cb_day_1, R.id.cb_day_2, R.id.cb_day_3, R.id.cb_day_4,
            R.id.cb_day_5, R.id.cb_day_6, R.id.cb_day_7};

    @Inject
    UserDefinedPlanViewModel viewModel;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_user_defined_plan_four;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        DaggerUserDefinedPlanComponent.Builder b = DaggerUserDefinedPlanComponent.builder();
        b.setModule(new UserDefinedPlanModule(getActivity()));
        b.build().injectUserDefinedPlanFourFragment(this);

        getRoot().findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Read at tap time, not at setup, so the latest ticks are sent. The list is always
            // seven long, in DAY_IDS order, e.g. only Monday and Sunday ticked gives true, false,
            // false, false, false, false, true.
            List<Boolean> scheduling = new ArrayList<>();
            for (int id : DAY_IDS) {
                scheduling.add(((CheckBox) getRoot().findViewById(id)).isChecked());
            }
            viewModel.submitCustomPlan(scheduling);
        });
    }
}
