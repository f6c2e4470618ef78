/*
 * Hosts the later plan steps as three fragment pages in a ViewPager whose current page follows the
 * view model's index LiveData. The activity injects its own UserDefinedPlanViewModel through a
 * component built on this activity. It then registers the observers and triggers the first config
 * load. Any submit result ends the activity.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.adapter.PlanPagerAdapter;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerUserDefinedPlanComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanModule;

import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.BaseFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 用户自定义训练计划: the steps after the first, in a pager that follows the view model's step
 * index (UserDefinedPlanViewModel.setIndex): 0 the plan stages (two), 1 recommended or own run
 * days (three), 2 the own run days (four). The fragments share this activity's view model. The
 * plan config for the stage page is loaded here; the page closes once the plan is submitted (the
 * view model then has the training page opened).
 */
public class UserDefinedPlanActivity extends BaseActivity {

    @Inject
    UserDefinedPlanViewModel viewModel;

    public static void show(Context context) {
        context.startActivity(new Intent(context, UserDefinedPlanActivity.class));
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_user_defined_plan;
    }

    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Injection comes first: observeToastAndLoading and the observers below dereference
        // viewModel.
        DaggerUserDefinedPlanComponent.Builder b = DaggerUserDefinedPlanComponent.builder();
        b.setModule(new UserDefinedPlanModule(this));
        b.build().injectUserDefinedPlanActivity(this);
        getTitleTopBar().setTitle(getString(R.string.define_plan));

        // List order is the page index. Positions 0, 1 and 2 must match the values the view model
        // emits, e.g. setIndex(2) from the third step shows the fourth fragment.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(UserDefinedPlanTwoFragment.newInstance());
        fragments.add(new UserDefinedPlanThreeFragment());
        fragments.add(new UserDefinedPlanFourFragment());
        PlanPagerAdapter adapter = new PlanPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        ViewPager vpPlan = findViewById(R.id.vp_plan);
        vpPlan.setAdapter(adapter);

        observeToastAndLoading(viewModel);
        // Each index emission moves the pager. An index outside 0 to 2 is left to ViewPager, which
        // clamps it to the page range.
        viewModel.getIndexStatus().observe(this, vpPlan::setCurrentItem);
        // Any submit result, whatever its value, closes the activity.
        viewModel.getSubmitPlanResult().observe(this, result -> finish());
        viewModel.refreshPrePlanLiveData();
    }
}
