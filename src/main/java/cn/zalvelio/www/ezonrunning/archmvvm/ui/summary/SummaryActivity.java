/*
 * Shows a paged summary of the user's workouts for one of three sport types, grouped by week,
 * month, year or all time. On entry it clears the summary cache, adds four tabs and asks the
 * database for the user's earliest workout time. From that time it stores in timeMap how many
 * pages each tab needs, and a main-looper Handler then binds the tab and page listeners and
 * selects the month tab. Each tab selection installs a pager adapter whose page count comes from
 * timeMap; the last page stands for the current period and earlier pages for older ones. The
 * arrows, the time label and the title popup all work through the same ViewPager and sportType
 * state.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.summary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.IntValueViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerSummaryComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AuxiliaryViewModelModule;
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager;
import cn.zalvelio.www.ezonrunning.manager.data.SummaryCacheManager;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.ui.fragment.IntroduceDialogFragment;
import cn.zalvelio.www.ezonrunning.utils.DateRangeUtils;
import cn.zalvelio.www.ezonrunning.view.EasyPopup;
import cn.zalvelio.www.http.UserCacheManager;

import com.google.android.material.tabs.TabLayout;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.data.DateHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 汇总页
 */

public class SummaryActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    @Inject
    IntValueViewModel viewModel;

    @BindView(R.id.tl_summary)
    TabLayout tlSummary;
    @BindView(R.id.ll_summary_time)
    LinearLayout llSummaryTime;

    @BindView(R.id.vp_summary)
    ViewPager vpSummary;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.iv_summary_left)
    ImageView ivLeft;

    @BindView(R.id.iv_summary_right)
    ImageView ivRight;

    /**
     * Page count per tab position (0 week, 1 month, 2 year, 3 total), filled by queryTime and read
     * by the adapter's getCount and getPosition; it is wrapped so the query callback and the UI
     * can both touch it.
     */
    private Map<Integer, Integer> timeMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Replaced on every switch to a different tab; created in initView but attached to the pager
     * only in onTabSelected, once timeMap holds counts.
     */
    private ViewPagerAdapter adapter;

    /**
     * Bound to the main looper, so the listener binding in handleMessage runs on the UI thread
     * whatever thread the query callback uses.
     */
    private Handler handler;
    private static final int CURRENT_TIME = 0;
    public static final String KEY_SPORT_TYPE = "KEY_SPORT_TYPE";
    private int top;
    private int dp240;
    /**
     * 标题弹框
     */
    private EasyPopup mTitlePop;

    /**
     * Defaults to SPORT_INDEX_03; setupPage and the title popup keep it to one of SPORT_INDEX_03,
     * SPORT_INDEX_07 or SPORT_INDEX_04.
     */
    private int sportType = cn.zalvelio.www.ezonrunning.manager.sport.SportConstants.SPORT_INDEX_03;
    /**
     * Tab position from the last onTabSelected call, used to tell a real tab switch from a repeat
     * selection of the same tab.
     */
    private int oldPosition = 0;

    /**
     * setupPage falls back to SPORT_INDEX_03 if the passed type is not one of the three this page
     * handles.
     */
    public static void show(Context context, int sportType) {
        Intent intent = new Intent(context, SummaryActivity.class);
        intent.putExtra(KEY_SPORT_TYPE, sportType);
        context.startActivity(intent);
    }

    /**
     * 获取跟当前时间间隔的个数
     */
    private int getAdapterSize(int position, Date date) throws ParseException {
        // Counts the periods between the earliest workout date and now for tabs 0 to 2; the total
        // tab always has one page, and an unknown tab gives 0.
        int temp = 0;
        switch (position) {
            case 0: // 按周
                temp = DateRangeUtils.weeksBetween(date, new Date());
                break;
            case 1: // 按月
                temp = DateRangeUtils.monthsBetween(date, new Date());
                break;
            case 2: // 按年
                temp = DateRangeUtils.yearsBetween(date, new Date());
                break;
            case 3: // 总
                temp = 1;
                break;
            default:
                break;
        }
        return temp;
    }

    /**
     * 获取当前标签列表的数据
     */
    private List<DateHolder> getDateHolder(int tabPosition, int position) {
        // Maps a tab and a page offset (0 for the current period, negative for earlier ones, see
        // getPosition) to that period's days; the total tab ignores the offset, and an unknown tab
        // returns an empty list.
        List<DateHolder> list = new ArrayList<>();
        switch (tabPosition) {
            case 0://周
                list = DateUtils.getWeek(position);
                break;
            case 1://月
                list = DateUtils.getMonth(position);
                break;
            case 2://年
                list = DateUtils.getYear(position);
                break;
            case 3://总
                list = DateUtils.getTotal();
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_summary;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
        // Injection has to come before anything uses viewModel, which the title popup's rows call.
        DaggerSummaryComponent.builder().setModule(new AuxiliaryViewModelModule(this)).build().injectSummaryActivity(this);
        if (getIntent().hasExtra(KEY_SPORT_TYPE)) {
            sportType = getIntent().getIntExtra(KEY_SPORT_TYPE, SportConstants.SPORT_INDEX_03);
        }

        // Any other sport type is reset to SPORT_INDEX_03 so that updateTitle always finds a
        // matching branch.
        if (sportType != SportConstants.SPORT_INDEX_03 && sportType != SportConstants.SPORT_INDEX_07 && sportType != SportConstants.SPORT_INDEX_04) {
            sportType = SportConstants.SPORT_INDEX_03;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        updateTitle();
        getTitleTopBar().setTitleClickable(true);
        getTitleTopBar().setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        getTitleTopBar().getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        getTitleTopBar().getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        // 清楚缓存数据
        SummaryCacheManager.getInstance().clearCache();

        // 设置标签栏数据
        tlSummary.addTab(tlSummary.newTab().setText(getString(R.string.week)));
        // Tab order fixes the positions 0 to 3 that every switch in this class and both text
        // arrays index by.
        tlSummary.addTab(tlSummary.newTab().setText(getString(R.string.month)));
        tlSummary.addTab(tlSummary.newTab().setText(getString(R.string.year)));
        tlSummary.addTab(tlSummary.newTab().setText(getString(R.string.all)));

        // 数据加载到具体的fragment中
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // 时间查询完成后绑定监听并选中月份标签
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 设置缓存的范围
                vpSummary.setOffscreenPageLimit(1);

                // Listeners are bound only here, after timeMap is filled, because getCount unboxes
                // timeMap's entry for the selected tab and cannot work on a missing one.
                tlSummary.addOnTabSelectedListener(SummaryActivity.this);

                vpSummary.addOnPageChangeListener(SummaryActivity.this);

                // Tab 0 was selected when the tabs were added and oldPosition starts at 0, so
                // selecting tab 1 here reaches onTabSelected with a changed position, which
                // attaches the first adapter.
                tlSummary.getTabAt(1).select();
                hideLoading();
            }
        };
        // Started only after the Handler exists, since the query callback posts to it.
        queryTime();


        // Runs once after the first layout pass and then unregisters itself; it reads the time
        // bar's distance from the screen bottom and 240dp in pixels.
        llSummaryTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llSummaryTime.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                top = DeviceUtils.getScreenHeigth(SummaryActivity.this) - llSummaryTime.getTop() - llSummaryTime.getMeasuredHeight();
                dp240 = DeviceUtils.dip2px(SummaryActivity.this, ResourceUtil.getDimens(SummaryActivity.this, R.dimen.dp240));
            }
        });
        initTitlePop();
    }

    /**
     * 初始化title pop
     */
    private void initTitlePop() {
        // Each of the three rows sets sportType, shows only its own check icon, retitles the page,
        // pushes the new type into viewModel and closes the popup; the pager and adapter are left
        // as they are.
        mTitlePop = EasyPopup.newInstance().setContext(SummaryActivity.this)
                .setContentView(SummaryActivity.this, R.layout.layout_popup_title)
                .setOnInitViewsListener((view, basePopup) -> {
                    View linear1 = view.findViewById(R.id.lineartitle1);
                    linear1.setOnClickListener(v -> {
                        sportType = cn.zalvelio.www.ezonrunning.manager.sport.SportConstants.SPORT_INDEX_03;
                        view.findViewById(R.id.popup_selected_icc1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.popup_selected_icc2).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.popup_selected_icc3).setVisibility(View.INVISIBLE);
                        updateTitle();
                        viewModel.setIntValue(sportType);
                        basePopup.dismiss();
                    });
                    View linear2 = view.findViewById(R.id.lineartitle2);
                    linear2.setOnClickListener(v -> {
                        sportType = cn.zalvelio.www.ezonrunning.manager.sport.SportConstants.SPORT_INDEX_07;
                        view.findViewById(R.id.popup_selected_icc1).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.popup_selected_icc2).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.popup_selected_icc3).setVisibility(View.INVISIBLE);
                        updateTitle();
                        viewModel.setIntValue(sportType);
                        basePopup.dismiss();
                    });
                    View linear3 = view.findViewById(R.id.lineartitle3);
                    linear3.setOnClickListener(v -> {
                        sportType = cn.zalvelio.www.ezonrunning.manager.sport.SportConstants.SPORT_INDEX_04;
                        view.findViewById(R.id.popup_selected_icc1).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.popup_selected_icc2).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.popup_selected_icc3).setVisibility(View.VISIBLE);
                        updateTitle();
                        viewModel.setIntValue(sportType);
                        basePopup.dismiss();
                    });
                })
                .setFocusable(true)
                .createPopup();
    }

    private void updateTitle() {
        // Only outdoor sport gets the right-hand icon, which onRightClick answers with the outdoor
        // description; the other two types pass 0 as the image.
        if (sportType == cn.zalvelio.www.ezonrunning.manager.sport.SportConstants.SPORT_INDEX_03) {
            getTitleTopBar().setTitle(getString(R.string.outdoor_sport));
            getTitleTopBar().setRightImage(getColorResIdFromAttr(R.attr.icon_ask_selector));
        } else if (sportType == cn.zalvelio.www.ezonrunning.manager.sport.SportConstants.SPORT_INDEX_07) {
            getTitleTopBar().setTitle(getString(R.string.outdoor_ride));
            getTitleTopBar().setRightImage(0);
        } else if (sportType == cn.zalvelio.www.ezonrunning.manager.sport.SportConstants.SPORT_INDEX_04) {
            getTitleTopBar().setTitle(getString(R.string.indoor_sport));
            getTitleTopBar().setRightImage(0);
        }
    }

    private void queryTime() {
        // The loading view stays up until handleMessage calls hideLoading.
        showLoading();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // s is the user's earliest workout time as yyyyMMddHHmmss text; when it is empty, now is
        // used as the start.
        DBDaoFactory.getSportMovementEntityDao().queryEarliestTime(UserCacheManager.getInstance().getUserId(), s -> {
            try {
                Date date = new Date();
                if (!TextUtils.isEmpty(s)) {
                    date = sdf.parse(s);
                }
                // Week, month and year counts are measured from the earliest date, and the total
                // tab is fixed at one page.
                int weekSize = getAdapterSize(0, date);
                int monthSize = getAdapterSize(1, date);
                int yearSize = getAdapterSize(2, date);
                timeMap.put(0, weekSize);
                timeMap.put(1, monthSize);
                timeMap.put(2, yearSize);
                timeMap.put(3, 1);
                // Sent only when parsing succeeds; a ParseException is just printed.
                handler.sendEmptyMessage(CURRENT_TIME);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
    }

    @OnClick({R.id.iv_summary_left, R.id.iv_summary_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_summary_left:
                // Moves one page either way; ViewPager clamps an index past either end, and a real
                // change of page reaches onPageSelected, which refreshes the label and arrows.
                vpSummary.setCurrentItem(vpSummary.getCurrentItem() - 1);
                break;
            case R.id.iv_summary_right:
                vpSummary.setCurrentItem(vpSummary.getCurrentItem() + 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the page index to a period offset so that the label matches the page.
        updateTime(adapter.getPosition(position));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A different tab needs a new adapter because getCount now reads another timeMap entry; a
        // repeat of the same tab only asks the pager to refresh.
        if (oldPosition != tab.getPosition()) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            vpSummary.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Labels the current period, since the pager is moved to the last page next and that page
        // is the current one.
        updateTime(0);
        // Index getCount is one past the end, and ViewPager clamps it to the last page, which
        // getPosition maps to offset 0. Example: a month tab with 5 pages lands on page 4, offset
        // -(5-4-1) = 0.
        vpSummary.setCurrentItem(adapter.getCount(), true);

        oldPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 更新时间
     */
    private void updateTime(int position) {
        // Rebuilds the selected tab's days for this offset, with the same mapping as
        // getDateHolder.
        List<DateHolder> list = new ArrayList<>();
        int tabposition = tlSummary.getSelectedTabPosition();
        switch (tabposition) {
            case 0://周
                list = DateUtils.getWeek(position);
                break;
            case 1://月
                list = DateUtils.getMonth(position);
                break;
            case 2://年
                list = DateUtils.getYear(position);
                break;
            case 3://总
                list = DateUtils.getTotal();
                break;
            default:
                break;
        }
        // With one page (the total tab, or any tab whose count is 1) both arrows are hidden;
        // otherwise right is hidden on the last page and left on the first.
        if (adapter.getCount() == 1) {
            ivRight.setVisibility(View.INVISIBLE);
            ivLeft.setVisibility(View.INVISIBLE);
        } else {
            if (adapter.getCount() - 1 == vpSummary.getCurrentItem()) {
                ivRight.setVisibility(View.INVISIBLE);
            } else {
                ivRight.setVisibility(View.VISIBLE);
            }
            if (vpSummary.getCurrentItem() != 0) {
                ivLeft.setVisibility(View.VISIBLE);
            } else {
                ivLeft.setVisibility(View.INVISIBLE);
            }
        }
        tvTime.setText(formatText(list, tabposition, position));
    }

    /**
     * Labels for the current period, indexed by tab position 0 to 3.
     */
    private String[] CURR_TEXT = new String[]{LibApplication.getResString(R.string.this_week), LibApplication.getResString(R.string.this_month), LibApplication.getResString(R.string.this_year), LibApplication.getResString(R.string.my_sport_career)};
    /**
     * Date patterns per tab for earlier periods; index 3 holds the plain career text, not a
     * pattern.
     */
    private String[] CURR_TEXT_FORMAT = new String[]{"MM/dd", "yyyy/MM", "yyyy", LibApplication.getResString(R.string.my_sport_career)};

    /**
     * Page count follows timeMap for the selected tab, so the adapter has to be replaced or
     * refreshed whenever the tab changes.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return timeMap.get(tlSummary.getSelectedTabPosition());
        }

        @Override
        public Fragment getItem(int position) {
            // Only builds an empty fragment; its data arrives in instantiateItem.
            return new SummaryItemFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the fragment manager still holds for this position, if
            // any, so updateData runs here every time to push the current tab, sport type and
            // dates into it.
            final SummaryItemFragment fragment = (SummaryItemFragment) super.instantiateItem(container, position);
            int tabposition = tlSummary.getSelectedTabPosition();
            EZLog.d("setProgress :instantiateItem updateData");

            fragment.updateData(tabposition, sportType, getDateHolder(tabposition, getPosition(position)));
            return fragment;
        }

        public int getPosition(int position) {
            // Turns a page index into a period offset: with count pages, the last page is 0 and
            // page 0 is -(count-1). Example: count 5 and position 2 give -(5-2-1) = -2, two
            // periods back.
            return -(timeMap.get(tlSummary.getSelectedTabPosition()) - position - 1);
        }
    }

    public String formatText(List<DateHolder> list, int position, int offset) {
        // Offset 0 shows the fixed current-period label, except on the year tab, which always
        // shows the year number.
        if ((offset != 0 || position == 2)) {
            DateHolder beginDate = list.get(0);
            DateHolder endDate = list.get(list.size() - 1);
            Date bDate = null;
            Date eDate = null;
            // DateHolder dates are read as yyyyMMdd; the first and last entries bound the period.
            SimpleDateFormat oldformat = new SimpleDateFormat("yyyyMMdd");
            try {
                bDate = oldformat.parse(beginDate.date);
                eDate = oldformat.parse(endDate.date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            StringBuilder builder = new StringBuilder();
            if (bDate != null && eDate != null) {
                SimpleDateFormat sdf;
                // Week prints both ends as MM/dd-MM/dd; month and year print only the first day,
                // as yyyy/MM or yyyy; total prints the career text.
                switch (position) {
                    case 0:
                        sdf = new SimpleDateFormat(CURR_TEXT_FORMAT[position]);
                        builder.append(sdf.format(bDate));
                        builder.append("-");
                        builder.append(sdf.format(eDate));
                        break;
                    case 1:
                    case 2:
                        sdf = new SimpleDateFormat(CURR_TEXT_FORMAT[position]);
                        builder.append(sdf.format(bDate));
                        break;
                    case 3:
                        builder.append(CURR_TEXT_FORMAT[position]);
                        break;
                    default:
                        break;
                }
            } else {
                // If either date fails to parse, the raw strings are joined with a dash instead.
                builder.append(beginDate.date);
                builder.append("-");
                builder.append(endDate.date);
            }
            return builder.toString();
        } else {
            // position here is the tab position, so this picks that tab's current-period label.
            return CURR_TEXT[position];
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onTitileClick() {
        View rootView = getWindow().getDecorView();
        int height = getTitleTopBar().getHeight() - rootView.getHeight();
        // Shows the popup against the decor view with a y offset of title bar height minus root
        // height, which is negative whenever the window is taller than the bar.
        mTitlePop.showAtAnchorView(rootView, 2, 0, 0, height);
    }

    @Override
    public void onRightClick() {
        IntroduceDialogFragment.showExplain(this, R.string.outdoor_description);
    }

    // 截屏监听
    @Override
    protected void onStart() {
        super.onStart();
        // Listening spans onStart to onStop, while the counting listener is set only between
        // onResume and onPause.
        ScreenShotManager.getInstance().startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenShotManager.getInstance().setScreenShotListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenShotManager.getInstance().setScreenShotListener(uri -> {
            // 统计截屏次数
            EventTracker.trackSummaryDataScreenshot();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenShotManager.getInstance().stopListening();
    }

    @Override
    protected int topBarId() {
        // The title bar id comes from the http module's resources, not this module's R.
        return cn.zalvelio.www.http.R.id.title_bar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared again so cached summaries do not outlive the page; initView also clears it on
        // entry.
        SummaryCacheManager.getInstance().clearCache();
    }
}
