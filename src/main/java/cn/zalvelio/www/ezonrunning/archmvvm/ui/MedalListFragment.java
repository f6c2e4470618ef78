/*
 * Medal list screen shown through FragmentLoaderActivity under the key "FRAGMENT_MEDAL",
 * optionally for a given user or for one medal. initView reads those arguments, injects the view
 * model through a Dagger component, builds a tabbed pager and observes the medal load, switching
 * the loading view by status. On success it hands the list to the view model and, if a medal id
 * was requested, opens that medal's detail screen and closes this one. Screenshot listening runs
 * from onStart to onStop, while the tracking callback exists only between onResume and onPause.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MedalViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerMedalComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MedalViewModelModule;
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager;
import cn.zalvelio.www.ezonrunning.ui.MedalActivity;
import cn.zalvelio.www.ezonrunning.view.CustomTabLayout;
import cn.zalvelio.www.ezonrunning.view.LoadingView;

import com.zalvelio.protocbuf.entity.Medal;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class MedalListFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback {
    /**
     * Null until initView runs the Dagger injection; both the retry click and the medal observer
     * dereference it.
     */
    @Inject
    MedalViewModel viewModel;
    @BindView(R.id.medal_viewpager)
    ViewPager medal_viewpager;
    @BindView(R.id.tab_layout)
    CustomTabLayout tab_layout;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    /**
     * medalId above zero marks a medal still to open once the list arrives; userId stays 0 unless
     * passed in and goes to both load and refresh.
     */
    private long medalId = 0;
    private long userId = 0;

    /**
     * One entry, so the pager shows a single tab; the string is resolved when the fragment
     * instance is created.
     */
    private String[] titles = new String[]{
            LibApplication.getString(R.string.text_medal_sport)
    };

    public static void show(Context context) {
        FragmentLoaderActivity.show(context, "FRAGMENT_MEDAL");
    }

    public static void show(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("medalId", id);
        FragmentLoaderActivity.show(context, "FRAGMENT_MEDAL", bundle);
    }

    public static void showForUserId(Context context, long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        FragmentLoaderActivity.show(context, "FRAGMENT_MEDAL", bundle);
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        topBar.setTitle(getString(R.string.medal));

        ((LinearLayout.LayoutParams) topBar.getTitleTextView().getLayoutParams()).width =  ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dimension is read in pixels, so the size is set with the pixel unit to avoid scaling
        // it twice.
        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));

        topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_medal;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // If both keys are present userId wins and medalId stays 0, so no detail screen opens.
        if (getArguments() != null) {
            if (getArguments().containsKey("userId")) {
                userId = getArguments().getLong("userId", 0);
            } else if (getArguments().containsKey("medalId")) {
                medalId = getArguments().getLong("medalId", -1);
            }
        }

        DaggerMedalComponent.Builder builder = DaggerMedalComponent.builder();
        builder.setMedalModule(new MedalViewModelModule(this));
        builder.build().inject(this);
        loadingView.setOnRetryClickListener(view -> viewModel.refreshMedals(userId));
        loadData();
        // LOADING shows both spinners; ERROR shows the loading view after reporting failure, where
        // its retry click reloads; SUCCESS hides it and passes the data on.
        viewModel.loadMedals(userId).observe(this, resDataResource -> {
            if (resDataResource.getStatus() == Status.LOADING) {
                    showLoading();
                    loadingView.showLoading();
            } else if (resDataResource.getStatus() == Status.ERROR) {
                hideLoading();
                loadingView.notifyLoadFinished(false);
                loadingView.setVisibility(View.VISIBLE);

            } else if (resDataResource.getStatus() == Status.SUCCESS) {
                hideLoading();
                loadingView.notifyLoadFinished(true);
                loadingView.setVisibility(View.GONE);
                viewModel.updateMedalList(resDataResource.getData());
                // Runs after updateMedalList, so the list already reached the view model when this
                // fragment may finish.
                findMedalId(resDataResource.getData());
            }
        });


    }

    /**
     * Linear scan for the requested id; e.g. medalId 7 with ids [3, 7] opens the second medal,
     * resets medalId to 0 so a later emission cannot reopen it, and finishes. Otherwise nothing
     * happens.
     */
    private void findMedalId(List<Medal.MedalInfo> medals) {
        if (medalId > 0) {
            for (int i = 0; i < medals.size(); i++) {
                if (medalId == medals.get(i).getId()) {
                    MedalActivity.start(getContext(), medals.get(i));
                    medalId = 0;
                    finish();
                    break;
                }
            }
        }
    }


    private void loadData() {
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        medal_viewpager.setOffscreenPageLimit(3);
        // The child fragment manager ties the sub-list fragments to this fragment's lifecycle.
        medal_viewpager.setAdapter(new MedalSubFragmentAdapter(getChildFragmentManager()));
        tab_layout.setupWithViewPagerNew(medal_viewpager);

    }

    private class MedalSubFragmentAdapter extends FragmentPagerAdapter {

        public MedalSubFragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * Maps page 0 to type 0 and page 1 to type 1; any other position, including 2, yields -1.
         */
        private int getType(int postion){
            int type= -1;
            switch (postion){
                case 0:
                    type= 0;
                    break;
                case 1:
                    type= 1;
                    break;
                case 2:
                    break;
            }
            return type;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            return MedalSubListFragment.newInstance(getType(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < titles.length) {
                return titles[position];
            }
            // Positions past the titles array fall back to the default PagerAdapter title, which
            // is null.
            return super.getPageTitle(position);
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the listener on pause means screenshots are tracked only while this screen is
        // resumed.
        ScreenShotManager.getInstance().setScreenShotListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenShotManager.getInstance().setScreenShotListener(screenshot -> {
            // Each of pages 0, 1 and 2 maps to its own tracking call; other indexes track nothing.
            if (medal_viewpager.getCurrentItem() == 0) {
                EventTracker.trackMedalRunScreenshot();
            } else if (medal_viewpager.getCurrentItem() == 1) {
                EventTracker.trackMedalDailyScreenshot();
            } else if (medal_viewpager.getCurrentItem() == 2) {
                EventTracker.trackMedalRideScreenshot();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenShotManager.getInstance().startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        ScreenShotManager.getInstance().stopListening();
    }
}
