/*
 * Shows the end-of-workout result as a dialog that cannot be cancelled, with a swipeable sequence
 * of pages. Callers drive it through a main-thread Handler: startLoading, onLoadFailed and setData
 * send states 0, -1 and 1. refreshPages turns these into a spinner, a tap-to-retry panel, or
 * attaching the pager adapter. setData builds two parallel lists, page types and icon types. The
 * adapter uses them to inflate each page, and onPageSelected uses them to draw the icon strips
 * beside the middle icon. When the card first lays out, a snapshot of it is flipped in before the
 * real card reappears.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.animation.FlipAnimation;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostListActivity;
import cn.zalvelio.www.ezonrunning.common.SimpleAnimationListener;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper;
import cn.zalvelio.www.ezonrunning.utils.RadarChartBinder;
import cn.zalvelio.www.ezonrunning.view.CompleteCircleProgressView;
import cn.zalvelio.www.ezonrunning.view.DelayTimer;
import cn.zalvelio.www.ezonrunning.view.PieView;
import cn.zalvelio.www.ezonrunning.view.RadarView;
import cn.zalvelio.www.ezonrunning.view.chart.AppRouter;
import cn.zalvelio.www.http.EzonHttpApi;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.utils.BitmapUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.List;

public class SportEndDialog extends BaseDialog implements ViewPager.OnPageChangeListener {
    private TextView failStatusText;
    private TextView detailTitleText;
    private View ll_fail;
    private ViewPager viewPager;
    private ImageView iv_result_mid, iv_card, iv_fail;
    private LinearLayout parentLeftIcon;
    private LinearLayout parentRightIcon;
    private CardView cardView;
    private CompleteCircleProgressView progressView;
    private ImageView iv_hr_holder;
    private TextView tv_no_data;
    private RadarView radarView;
    private TextView tv_distance;
    private PieView pieView;

    private ResultListener resultListener;
    private String distanceValue;
    private int sportType;
    private int distanceTextSize;
    private Movement.TrainingPlanPopup trainingPlanPopup;
    private Movement.RacePopup racePopup;
    private Movement.RaceCalendarPopup raceCalendarPopup;

    /**
     * Last state delivered through uiHandler: 0 loading, -1 failed, 1 loaded; only refreshPages
     * reads it.
     */
    private int pageState = 0;
    /** Set once the dialog has left its window. */
    private boolean destroyed;
    /**
     * Page kind for each pager position, in the order setData builds: 0 race, 1 once per medal, 2
     * sport result, 3 training plan, 4 race calendar.
     */
    private List<Integer> pageTypes = new ArrayList<Integer>();
    /**
     * Parallel to pageTypes with the same length; each entry indexes iconResIds and
     * nightIconResIds, so values stay within 0..3.
     */
    private List<Integer> pageIconTypes = new ArrayList<Integer>();
    /**
     * Medals in page order; createMedalPage indexes it by pager position minus the race-page
     * offset.
     */
    private List<Movement.Medal> medals = new ArrayList<Movement.Medal>();
    private Movement.MovementData movementData;

    private ResultPagerAdapter pagerAdapter = new ResultPagerAdapter();
    private SportMovementEntity sportEntity;
    private View rootView;
    private Handler uiHandler;
    private Animation rotateAnim;
    private AnimationSet animationSet;

    /**
     * Dimmed icons for the side strips, indexed by icon type 0..3.
     */
    private final int[] iconResIds = new int[]{
            R.mipmap.icon_flag,
            R.mipmap.icon_gray_medal,
            R.mipmap.ic_result_data_gray,
            R.mipmap.icon_ai_gray
    };

    /**
     * Icons for the middle image of the selected page, indexed the same way as iconResIds.
     */
    private int[] nightIconResIds = new int[]{
            R.mipmap.night_ic_result_flag,
            R.mipmap.night_ic_result_medal,
            R.mipmap.night_ic_result_data,
            R.mipmap.night_ic_result_ai
    };
    /**
     * True for sport types 03 and 06; picks the radar chart instead of the heart-rate pie when the
     * result page is created.
     */
    private boolean useRadar;

    /**
     * Fired from onClick; onClose and onDetail are followed by dismiss, onRetry is not.
     */
    public interface ResultListener {
        void onRetry(SportEndDialog dialog);

        void onClose(SportEndDialog dialog);

        void onDetail(SportEndDialog dialog);
    }

    /**
     * Back press and outside taps cannot close it, so only the close or detail buttons end it. The
     * handler exists before initView, so a state sent early is recorded in pageState but drawn
     * only when a later message arrives after the pager exists.
     */
    public SportEndDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initHandler();
    }

    private int getPageType(int index) {
        // Throws IndexOutOfBoundsException for a position beyond the list built by setData.
        return pageTypes.get(index);
    }

    private void initHandler() {
        // Bound to the main looper, so view updates run on the UI thread whichever thread sends
        // the message.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Recorded before the guard; after detach the refresh is skipped so detached views
                // are never touched.
                pageState = msg.what;
                if (viewPager != null && !destroyed) {
                    refreshPages();
                }
            }
        };
    }

    /**
     * Turns the status panel into a retry button whose clicks reach onClick as parent_fail_status,
     * and stops the spinner rotation.
     */
    private void showFailView() {
        if (ll_fail == null) return;
        ll_fail.setOnClickListener(this);
        ll_fail.setVisibility(View.VISIBLE);
        failStatusText.setText(getString(R.string.hp_error_net_retry));
        iv_fail.clearAnimation();
    }

    /**
     * Fills the pie with heart-rate zones from movementData, or shows a placeholder when the zone
     * list is empty; it runs while the result page is built.
     */
    private void showHrPie() {
        if (pieView == null || movementData == null) return;
        iv_fail.clearAnimation();
        ll_fail.setVisibility(View.GONE);
        ll_fail.setOnClickListener(null);
        radarView.setVisibility(View.GONE);
        List<Movement.MovementPie> hrPieList = movementData.getHrPieList();

        List<PieView.PieEntry> appRouterList = new ArrayList<>();
        int size = hrPieList.size();
        if (size > 0) {
            pieView.setVisibility(View.VISIBLE);
            new DelayTimer().delay(2000);
            String centerBpmString = getContext().getResources().getString(R.string.text_hr);
            pieView.setCenterBgColor(Color.WHITE);
            pieView.setNeedDefaultText(false);
            pieView.setCenterText(centerBpmString, pieView.getResources().getDimensionPixelSize(R.dimen.dp24));
            pieView.setRatatingDegress(-90);
            int total = 0;
            List<AppRouter> appRouterSort = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Movement.MovementPie data = hrPieList.get(i);
                // Scales each fraction to whole thousandths, truncating, and drops slices below
                // 0.001. For example, 0.3334, 0.3333 and 0.3333 give 333 each, a total of 999.
                int value = (int) (data.getValue() * 1000f);
                if (value >= 1) {
                    total += value;
                    // The colour arrives as hex without a leading #, which parseColor requires.
                    int color = Color.parseColor("#" + data.getColor());
                    appRouterSort.add(new AppRouter(value, color, data.getSections(), data.getTitle()));
                }
            }

            // 将取整误差补到最后一项，使总和为 1000
            AppRouter appRouter = appRouterSort.get(appRouterSort.size() - 1);
            // In that example the last slice becomes 334, so the slices reach 1000.
            appRouter.setValue(appRouter.getValue() + (1000 - total));
            for (int i = 0; i < appRouterSort.size(); i++) {
                AppRouter point = appRouterSort.get(i);
                PieView.PieEntry pieEntry = new PieView.PieEntry(point.getValue(), point.getColor(), point.getSections(), point.getTitle(), "bpm");
                appRouterList.add(pieEntry);
            }

            pieView.setPieEntryList(appRouterList);
            pieView.startShowAnimation();
        } else {
            // With no zones, type 07 shows the heart-rate placeholder image instead of the no-data
            // text.
            if (sportType == SportConstants.SPORT_INDEX_07) {
                iv_hr_holder.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
            } else {
                iv_hr_holder.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the result page to the radar chart and hides the pie; the last binder argument
     * tells it whether heart-rate zone data exists.
     */
    private void showRadar() {
        if (movementData == null || radarView == null) return;
        iv_fail.clearAnimation();
        ll_fail.setVisibility(View.GONE);
        ll_fail.setOnClickListener(null);
        radarView.setVisibility(View.VISIBLE);
        pieView.setVisibility(View.GONE);
        RadarChartBinder binder = new RadarChartBinder(radarView, movementData.getRadarList(), Color.WHITE, getContext().getResources().getColor(R.color.bg_gray)
                , movementData.getHrPieList() != null && movementData.getHrPieCount() > 0);
        binder.refresh();
    }


    /**
     * Raises the snapshot from 0.8 to full opacity over 300 ms after a 100 ms delay, started as
     * the flip begins.
     */
    private void fadeInCard() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_card, "alpha", 0.8f, 1.0f);
        animator.setDuration(300);
        animator.setStartDelay(100);
        animator.start();
    }

    /**
     * Removes the click listener so the panel cannot start another retry while loading. It then
     * spins the status icon with the endlessly repeating rotation from initView.
     */
    private void showLoadingView() {
        if (ll_fail == null) return;
        failStatusText.setText(getString(R.string.loadding));
        ll_fail.setOnClickListener(null);
        ll_fail.setVisibility(View.VISIBLE);
        iv_fail.setAnimation(rotateAnim);
        rotateAnim.startNow();
    }


    /**
     * Reached only from uiHandler on the main thread, after the viewPager and destroyed checks.
     */
    private void refreshPages() {
        if (pageState == 0) {
            // 加载中
            showLoadingView();
        } else if (pageState == -1) {
            // 加载失败
            showFailView();
        } else if (pageState == 1) {
            // 加载完成
            viewPager.setAdapter(pagerAdapter);
            if (medals.size() != 0) pagerAdapter.notifyDataSetChanged();
            // Called directly so the icon strips and the button title are drawn for the first page
            // after the adapter is set.
            onPageSelected(0);
        }
    }

    /**
     * Animates the snapshot image: the set holds the card-in animation from initView plus a
     * two-turn flip (0 to 720 degrees) around the card's centre, all over 1500 ms. The real card
     * stays hidden while it runs and returns at full opacity at the end.
     */
    private void playCardFlip() {
        FlipAnimation anim = new FlipAnimation(0, 720, cardView.getMeasuredWidth() / 2, cardView.getMeasuredHeight() / 2);
        animationSet.addAnimation(anim);
        animationSet.setDuration(1500);
        animationSet.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                iv_card.setVisibility(View.GONE);
                cardView.setAlpha(1f);
                cardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                cardView.setVisibility(View.GONE);
                iv_card.setVisibility(View.VISIBLE);
                fadeInCard();
            }
        });
        iv_card.startAnimation(animationSet);
    }


    /**
     * Can be called from any thread; the handler carries the failed state to the main thread.
     */
    public void onLoadFailed() {
        uiHandler.sendEmptyMessage(-1);
    }


    /**
     * Rebuilds the page lists from the movement data, then sends the loaded state. Off the main
     * thread it reposts itself, so the lists change only on the UI thread. For example, a race
     * popup, two medals and a training plan give types [0,1,1,2,3]. Type 2 is always added, so the
     * list is never empty.
     */
    public void setData(Movement.MovementData data, SportMovementEntity entity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            uiHandler.post(() -> setData(data, entity));
            return;
        }
        movementData = data;
        sportEntity = entity;
        pageTypes.clear();
        pageIconTypes.clear();
        if (movementData.hasRPopup()) {
            this.racePopup = movementData.getRPopup();
            pageTypes.add(0);
            pageIconTypes.add(0);
        }
        if (movementData.getMedallistCount() > 0) {
            // The medal list is replaced only when the new data has medals; otherwise the previous
            // entries stay.
            medals.clear();
            medals.addAll(movementData.getMedallistList());
            for (int i = 0; i < movementData.getMedallistCount(); i++) {
                pageTypes.add(1);
                pageIconTypes.add(1);
            }
        }
        pageTypes.add(2);
        pageIconTypes.add(2);
        if (movementData.hasTpPopup()) {
            trainingPlanPopup = movementData.getTpPopup();
            pageTypes.add(3);
            pageIconTypes.add(3);
        }
        if (movementData.hasRcPopup()) {
            raceCalendarPopup = movementData.getRcPopup();
            pageTypes.add(4);
            // 与训练计划页共用同一图标
            pageIconTypes.add(3);
        }
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Sends the loading state; it is drawn once the pager exists.
     */
    public void startLoading() {
        uiHandler.sendEmptyMessage(0);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.dialog_sport_end, null);
        return rootView;
    }

    @Override
    protected void initView(View contentView) {
        // This rotation is reused by every loading display and cancelled on detach.
        rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotato);
        // Shares one interpolator across its children; playCardFlip adds the flip to this set
        // later.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_card_in));
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setRepeatMode(Animation.RESTART);
        viewPager = contentView.findViewById(R.id.mViewPager);
        iv_result_mid = contentView.findViewById(R.id.iv_result_mid);
        parentLeftIcon = contentView.findViewById(R.id.parentLeftIcon);
        parentRightIcon = contentView.findViewById(R.id.parentRightIcon);
        cardView = contentView.findViewById(R.id.cardview);
        iv_card = contentView.findViewById(R.id.iv_card);
        ll_fail = contentView.findViewById(R.id.parent_fail_status);
        iv_fail = contentView.findViewById(R.id.iv_fail_status);
        failStatusText = contentView.findViewById(R.id.tv_loading_status);
        detailTitleText = contentView.findViewById(R.id.tv_result_detail_title);
        setClickListeners(contentView, R.id.parent_result_detail);
        setClickListeners(contentView, R.id.iv_close);
        viewPager.addOnPageChangeListener(this);
        // Waits for the first layout so the card has a size and a drawing cache to snapshot; the
        // flip pivot uses the measured width and height.
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cardView.buildDrawingCache();
                iv_card.setVisibility(View.INVISIBLE);
                // The rounded snapshot stands in for the card during the flip; the card's own
                // corner radius is passed so the shapes match.
                iv_card.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(context, cardView.getDrawingCache(), 400, cardView.getRadius()));
                cardView.setVisibility(View.GONE);
                cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);   // 防止多次执行
                playCardFlip();
            }
        });

    }


    public void setResultListener(ResultListener listener) {
        resultListener = listener;

    }

    /**
     * Call it before the result page is inflated, because useRadar is read only when that page is
     * created. If the pie already exists, types 03 and 07 hide it.
     */
    public void setSportType(int type) {
        sportType = type;
        useRadar = type == SportConstants.SPORT_INDEX_03 || type == SportConstants.SPORT_INDEX_06;
        if (type == SportConstants.SPORT_INDEX_03 || type == SportConstants.SPORT_INDEX_07) {
            if (pieView != null) pieView.setVisibility(View.GONE);
        }

    }

    /**
     * Stored for pages created later, and applied now if the result page already exists.
     */
    public void setDistance(String value) {
        distanceValue = value;
        if (tv_distance != null) tv_distance.setText(value);
    }


    /**
     * Size is in pixels; zero keeps the layout default, because the result page applies it only
     * when non-zero.
     */
    public void setDistanceTextSize(int distanceTextSize) {
        this.distanceTextSize = distanceTextSize;
        if (tv_distance != null) tv_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, distanceTextSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (resultListener != null) resultListener.onClose(this);
                break;
            case R.id.parent_fail_status:
                showLoadingView();
                if (resultListener != null) resultListener.onRetry(this);
                return;
            case R.id.parent_result_detail:
                // Ignored until data has arrived, and again after detach clears movementData.
                if (movementData == null) return;
                if (viewPager.getCurrentItem() != pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    return;
                }
                if (resultListener != null) resultListener.onDetail(this);
                break;
            default:
                return;
        }
        dismiss();
    }


    @Override
    public void onDetachedFromWindow() {
        uiHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        if (ll_fail != null) {
            iv_fail.clearAnimation();
            rotateAnim.cancel();
        }
        movementData = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        super.show();
        setHorizontalMargin(R.dimen.dp14);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPageSelected(int position) {
        int iconType = pageIconTypes.get(position);
        iv_result_mid.setImageResource(nightIconResIds[iconType]);
        int type = -1;
        parentLeftIcon.removeAllViews();
        int iconWidth = LibApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.dp20);
        int interval = LibApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.dp3);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        for (int i = 0; i < position; i++) {
            int currentIconType = pageIconTypes.get(i);
            if (currentIconType == type || iconType == currentIconType) continue;
            type = currentIconType;
            ImageView iv = new ImageView(context);
            iv.setImageResource(iconResIds[currentIconType]);
            iconParam.rightMargin = interval;
            parentLeftIcon.addView(iv, iconParam);
        }

        parentRightIcon.removeAllViews();
        type = -1;
        iconParam = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        for (int i = position + 1; i < pageIconTypes.size(); i++) {
            int currentIconType = pageIconTypes.get(i);
            if (currentIconType == type || iconType == currentIconType) continue;
            type = currentIconType;
            ImageView iv = new ImageView(context);
            iv.setImageResource(iconResIds[currentIconType]);
            iconParam.leftMargin = interval;
            parentRightIcon.addView(iv, iconParam);
        }
        // Matches onClick: the last page finishes with details, and every other page advances.
        detailTitleText.setText(position == pagerAdapter.getCount() - 1 ? getString(R.string.com_details) : getString(R.string.title_next));
    }

    /**
     * Inflates each page fresh in instantiateItem from pageTypes. The result page also points the
     * dialog fields at its views, so the setters and chart methods act on the newest copy.
     */
    private class ResultPagerAdapter extends PagerAdapter {

        /**
         * Reads trainingPlanPopup, which setData assigns whenever type 3 is listed; the gradient
         * runs from red to blue at five even stops.
         */
        private View createProgressPage(ViewGroup container, int position) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_result_complete_progress, container, false);
            progressView = v.findViewById(R.id.iv_result_progress);
            progressView.setGradient(new int[]{
                            Color.rgb(236, 50, 81),
                            Color.rgb(206, 72, 117),
                            Color.rgb(164, 103, 168),
                            Color.rgb(123, 133, 219),
                            Color.rgb(93, 154, 255)
                    }
                    , new float[]{0, 0.25f, 0.5f, 0.75f, 1.0f});
            TextView progressPct = v.findViewById(R.id.tv_complete_pct_des);
            progressPct.setText(trainingPlanPopup.getSmallComment());
            return v;
        }

        private View createRacePage(ViewGroup container, int position) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_result_race_complete, container, false);
            TextView tvRaceName = v.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_race_name);
            String format = "“%s”" + getString(R.string.com_race);
            SpannableString spannableString = new SpannableString(String.format(format, racePopup.getRaceTitle()));
            // The span covers the title plus its two quote marks. For an 8-character title it
            // colours characters 0 to 10, leaving the appended race label uncoloured.
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColorFromAttr(context, R.attr.sport_color_run)), 0, racePopup.getRaceTitle().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvRaceName.setText(spannableString);
            return v;
        }

        private View createMaraPostPage(ViewGroup container, int position) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_result_mara_post, container, false);
            TextView tvRaceName = v.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_race_name);
            ImageView postPic = v.findViewById(R.id.iv_post_pic);
            tvRaceName.setText(raceCalendarPopup.getRaceCalendarTitle());
            // Tapping the poster opens the post list for this race calendar id.
            postPic.setOnClickListener(v1 -> MaraPostListActivity.show(context, raceCalendarPopup.getRaceCalendarId()));
            return v;
        }


        private View createMedalPage(ViewGroup container, int position) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_result_medal, container, false);
            ImageView iv_medal = v.findViewById(R.id.iv_result_medal);
            TextView tv_medal_tilte = v.findViewById(R.id.tv_medal_title);
            // The position has already been shifted by createPage, so it indexes medals directly.
            EzonHttpApi.loadMedalIcon(medals.get(position).getBigPath(), iv_medal, R.mipmap.icon_medal_default_big, false);
            tv_medal_tilte.setText(medals.get(position).getTitle());
            return v;
        }


        private View createSportResultPage(ViewGroup container, int position) {
            View itemRoot = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_sport_result, container, false);
            iv_hr_holder = itemRoot.findViewById(R.id.iv_hr_holder);
            TextView distanceUnitText = itemRoot.findViewById(R.id.tv_distance_unit);
            tv_no_data = itemRoot.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_no_data);
            radarView = itemRoot.findViewById(R.id.radar_view);
            tv_distance = itemRoot.findViewById(R.id.tv_distance);
            pieView = itemRoot.findViewById(R.id.pieView);
            tv_distance.setText(distanceValue);
            TypeFaceUtils.loadTypeface(tv_distance, "font/text_main.otf");
            if (distanceTextSize != 0) {
                setDistanceTextSize(distanceTextSize);
            }
            // Supported sport types show no unit; all others show km.
            String unit = SportTypeHelper.isSupportedType(sportType) ? "" : "km";
            distanceUnitText.setText(unit);
            // Chooses the chart from the sport type set earlier; both helpers return early if
            // movementData is null.
            if (useRadar) {
                showRadar();
            } else {
                showHrPie();
            }
            return itemRoot;
        }

        private View createPage(ViewGroup container, int position) {
            // Any type other than 0, 2, 3 and 4 falls through to the medal branch. With a race
            // page at 0, medal pages at positions 1 and 2 read medals 0 and 1.
            int type = getPageType(position);
            if (4 == type) {
                return createMaraPostPage(container, position);
            } else if (3 == type) {
                return createProgressPage(container, position);
            } else if (2 == type) {
                return createSportResultPage(container, position);
            } else if (0 == type) {
                return createRacePage(container, position);
            } else {
                // 有赛事页时勋章下标需前移一位
                return createMedalPage(container, position - (pageTypes.contains(0) ? 1 : 0));
            }
        }

        @Override
        public int getCount() {
            return pageTypes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPage(container, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


}
