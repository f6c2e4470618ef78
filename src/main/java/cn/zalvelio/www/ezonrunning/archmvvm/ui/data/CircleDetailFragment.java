/*
 * Shows the chart cards for one recorded sport session. initView reads the session entity from the
 * fragment arguments and injects a view model. Each time the view model emits movement data,
 * showData decides which charts apply, records them in infoList as title plus integer type
 * entries, and stacks one holder per entry in a scroll view. The inner adapter only maps types to
 * holders and binds them; its holders go straight into a LinearLayout. Scrolling and the first
 * showPage call start each card's animation once, tracked by position in animVHPosList.
 * getShareBitmap later draws the placed cards into one bitmap.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.ViewExtKtKt;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DataComponent;
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.ui.LandscapeSportDataActivity;
import cn.zalvelio.www.ezonrunning.ui.WebActivity;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.AlitPieViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.ChartViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.DefaultBgViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.EmptyChartViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.HrFaqViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.HrPieViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.LactateViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.NullChartViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.PacePieViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.SportLoadViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.StaminaViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.StepPieViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.TEViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.VO2MaxViewHolder;
import cn.zalvelio.www.ezonrunning.ui.entity.SportChartFillInfo;
import cn.zalvelio.www.ezonrunning.ui.fragment.IntroduceDialogFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.ShareablePageFragment;
import cn.zalvelio.www.ezonrunning.view.HeightScrollView;
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;
import cn.zalvelio.www.http.CommentManager;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * showPage and getShareBitmap override the shareable page base class, so that class decides when
 * they are called.
 */
public class CircleDetailFragment extends ShareablePageFragment {
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * Session record taken from the arguments. Its sport type picks which charts appear and how
     * some of them behave, and its server id keys the comment lookup and read marking.
     */
    private SportMovementEntity entity;
    /**
     * Latest movement data from the view model. It is null until the first emission, and every
     * holder bind and the share snapshot read it.
     */
    private Movement.MovementData data;
    /**
     * Ordered chart entries. Each pieType selects the holder class in onCreateViewHolder, and the
     * list index is the card's position in scrollView_content and in viewHolderList.
     */
    private List<SportChartFillInfo> infoList = new ArrayList<>();
    /**
     * These three flags are set in showData when the matching series passes its checks. They are
     * read only to decide whether the no-data panel shows for SPORT_INDEX_07 and SPORT_INDEX_08.
     */
    private boolean haveHr = false;
    private boolean havePace = false;
    private boolean haveStep = false;
    /**
     * checkAnimation does nothing while this is null, which holds until showData has run.
     */
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.scrollView)
    HeightScrollView scrollView;
    @BindView(R.id.scrollView_content)
    LinearLayout scrollView_content;
    /**
     * Holders in the same order as infoList and as the children of scrollView_content, so index i
     * names the same card in all three.
     */
    private List<BaseChartViewHolder> viewHolderList = new ArrayList<>();
    /**
     * Positions whose holder has already been reset and bound for its animation. A position is
     * added once and never removed, so these paths animate each card once per fragment instance.
     */
    private List<Integer> animVHPosList = new ArrayList<>();
    @BindView(R.id.parent_nodata)
    FrameLayout parent_nodata;
    /**
     * Guards showPage so that only its first call runs the visible-card check and marks comments
     * read.
     */
    private boolean isDraw = false;

    @Inject
    SportDataViewModel viewModel;


    @Override
    protected int fragmentResId() {
        return R.layout.fragment_circle_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The arguments must carry this parcelable before the fragment starts. A fragment without
        // arguments would throw here, because getArguments() returns null.
        entity = getArguments().getParcelable("KEY_SPORT_MOVEMENT_ENTITY");
        // The component is built with the hosting activity in its module and injects viewModel.
        // This has to happen before the observe call below, which reads that field.
        DaggerDataComponent.Builder builder = DaggerDataComponent.newBuilder();
        builder.setModule(new SportViewModelModule(requireActivity()));
        DataComponent dataComponent2 = builder.build();
        dataComponent2.inject(this);
        // The fragment is the lifecycle owner, so the callback runs on the main thread and only
        // while the fragment is at least started. Each emission stores the data and runs showData.
        viewModel.getMovementLiveData().observe(this,movementData -> {
            this.data = movementData;
            showData();
        });

    }
    /**
     * Adds a type 15 entry, which onCreateViewHolder builds from the full divider layout.
     */
    private void addLineDivider() {
        infoList.add(new SportChartFillInfo("", 15));
    }

    /**
     * Adds a type 14 entry, which onCreateViewHolder builds from the small divider layout.
     */
    private void addLineDividerSmall() {
        infoList.add(new SportChartFillInfo("", 14));
    }

    /**
     * Maps pieType codes to holder classes and binds them. showData uses it as a factory for
     * holders placed in the scroll view, with positions matching infoList.
     */
    private class PieAdapter extends RecyclerView.Adapter<BaseChartViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The view type is the entry's pieType, so the same codes drive holder creation, click
            // routing and the introduce text.
            return infoList.get(position).pieType;
        }

        @Override
        public BaseChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each case inflates its own item layout with attachToRoot false, leaving the caller
            // to add the view to a parent.
            switch (viewType) {
                case 0: {
                    PacePieViewHolder holder = new PacePieViewHolder(LayoutInflater
                            .from(getActivity())
                            .inflate(R.layout.item_layout_sport_pace,
                                    parent, false));
                    return holder;
                }
                case 1: {
                    HrPieViewHolder holder = new HrPieViewHolder(LayoutInflater
                            .from(getActivity())
                            .inflate(R.layout.item_layout_sport_hr,
                                    parent, false));
                    return holder;
                }
                // The line charts for heart rate (2), step (9) and altitude (20) share one layout.
                // The holder receives the view type to tell them apart, and true as its third
                // argument.
                case 2:
                case 9:
                case 20: {
                    ChartViewHolder holder = new ChartViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_hr_chart, parent, false),
                            viewType, true);
                    return holder;
                }
                // Type 8 is the pace or speed chart. Its third argument is false only for
                // SPORT_INDEX_07, the sport type for which showData titles it as speed.
                case 8: {
                    ChartViewHolder holder = new ChartViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_hr_chart, parent, false),
                            viewType, entity.getSportType() != SportConstants.SPORT_INDEX_07);
                    return holder;
                }
                case 3: {
                    HrFaqViewHolder holder = new HrFaqViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_hr_faq,
                                            parent, false));
                    return holder;
                }
                case 5: {
                    StepPieViewHolder holder = new StepPieViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_step, parent, false));
                    return holder;
                }
                case 6: {
                    AlitPieViewHolder holder = new AlitPieViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_alit, parent, false));
                    return holder;
                }
                case 7: {
                    DefaultBgViewHolder holder = new DefaultBgViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_default_bg, parent, false));
                    return holder;
                }
                case 10: {
                    StaminaViewHolder holder = new StaminaViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_stamina,
                                            parent, false));
                    return holder;
                }
                case 11: {
                    TEViewHolder holder = new TEViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_te,
                                            parent, false));
                    return holder;
                }
                case 12: {
                    LactateViewHolder holder = new LactateViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_rusuan,
                                            parent, false));
                    return holder;
                }
                case 13: {
                    VO2MaxViewHolder holder = new VO2MaxViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_vo2max,
                                            parent, false));
                    return holder;
                }
                case 14: {
                    NullChartViewHolder holder = new NullChartViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_divider_small,
                                            parent, false));
                    return holder;
                }
                case 15: {
                    NullChartViewHolder holder = new NullChartViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_divider,
                                            parent, false));
                    return holder;
                }
                case 16: {
                    EmptyChartViewHolder holder = new EmptyChartViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.home_card_more,
                                            parent, false));
                    return holder;
                }
                case 19: {
                    SportLoadViewHolder holder = new SportLoadViewHolder(
                            LayoutInflater.from(getActivity())
                                    .inflate(R.layout.item_layout_sport_load,
                                            parent, false));
                    return holder;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public void onBindViewHolder(final BaseChartViewHolder holder, int position) {
            final SportChartFillInfo info = infoList.get(position);
            // The tag stores the pieType so getShareBitmap can recognise card types from the child
            // views alone. reset runs before bindData so each bind starts from a cleared holder.
            holder.itemView.setTag(info.pieType);
            holder.reset();
            holder.bindData(position, info, entity, data);
            // Type 1 is only ever created as an HrPieViewHolder, so this cast holds. The indicator
            // shows only for SPORT_INDEX_07.
            if (info.pieType == 1) {
                ((HrPieViewHolder) holder).setIndicatorVisible(entity.getSportType() == SportConstants.SPORT_INDEX_07);
            }
            // Taps route by type. Type 7 opens the equipment list web page. Types 2, 8, 9, 20 and
            // 6 open the landscape view for that type. Type 16 opens UserVipActivity. For any
            // other type, a user without cached user info is sent to UserVipActivity unless the
            // card is type 0, 1 or 5.
            holder.setItemClickListener(v -> {
                if (info.pieType == 7) {
                    WebActivity.show(getContext(), WebActivity.EQUIPMENT_LIST_URL);
                } else if (info.pieType == 2 || info.pieType == 8
                        || info.pieType == 9 || info.pieType == 20|| info.pieType == 6) {
                    LandscapeSportDataActivity.start(getActivity(), entity, info.pieType);
                } else if (info.pieType == 16) {
                    UserVipActivity.show(getActivity());
                } else {
                    if (!UserCacheManager.getInstance().hasUserInfo()) {
                        if (info.pieType != 1 && info.pieType != 0 && info.pieType != 5) {
                            UserVipActivity.show(getActivity());
                            return;
                        }
                    }
                    // Past the user info check, only type 10 has a destination; taps on other
                    // types do nothing.
                    if (info.pieType == 10) {
                        EzonSystemAxisActivity.show(requireActivity(), EzonSystemAxisActivity.ID_ITEM_STAMINA, false);
                    }
                }
            });

            holder.setIntroduceClickListener(v -> showIntroduceFragment(info));
        }

        @Override
        public void onViewDetachedFromWindow(BaseChartViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Clears any running animation on the item view once it leaves the window.
            holder.itemView.clearAnimation();
        }


        private void showIntroduceFragment(SportChartFillInfo info) {
            // textId stays 0 for types without a case, such as 10 to 13 and 16, and is passed on
            // unchanged. appendText stays empty except for types 0 and 8.
            int textId = 0;
            String appendText = "";
            switch (info.pieType) {
                case 0:
                case 8:
                    textId = R.string.pace_explain;
                    appendText = appendPaceStr();
                    break;
                case 1:
                case 2:
                case 3:
                    // hr_explain is used only for SPORT_INDEX_03; every other sport type gets
                    // hr_explain_indoor.
                    if (entity.getSportType() == SportConstants.SPORT_INDEX_03) {
                        textId = R.string.hr_explain;
                    } else {
                        textId = R.string.hr_explain_indoor;
                    }
                    break;
                case 5:
                case 9:
                    textId = R.string.step_explain;
                    break;
                case 20:
                case 6:
                    textId = R.string.alti_explain;
                    break;
                case 7:
                    textId = entity.getSportType() == SportConstants.SPORT_INDEX_03
                            ? R.string.hr_explain : R.string.hr_explain_indoor;
                    break;
            }
            IntroduceDialogFragment.showExplainWithText(getActivity(), textId, appendText);
        }

        /**
         * Puts each pace pie's sections value on its own tab-indented line, after a leading break.
         * With pies a, b and c the result is "\n\t" a "\n\t" b "\n\t" c "\n\t". data is set by the
         * time any card exists, because cards are only built from showData.
         */
        private String appendPaceStr() {
            StringBuilder sb = new StringBuilder();
            List<Movement.MovementPie> list = data.getPacePieList();
            sb.append("\n\t");
            for (int i = 0; i < list.size(); i++) {
                sb.append( list.get(i).getSections());
				sb.append("\n\t");
            }
            return sb.toString();
        }

        @Override
        public int getItemCount() {
            return infoList.size();
        }
    }

    /**
     * Animates each on-screen RecyclerView card once. It checks positions from the first partly
     * visible to the last fully visible one, and resets and rebinds any holder that is found and
     * not yet recorded. Math.max guards against the -1 returned when nothing is laid out.
     */
    private void checkAnimation() {
        if (linearLayoutManager != null) {
            int firstShowItem = linearLayoutManager.findFirstVisibleItemPosition();
            int endShowItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            for (int i = Math.max(0, firstShowItem); i <= endShowItem; i++) {
                BaseChartViewHolder holder = (BaseChartViewHolder) recycleview.findViewHolderForLayoutPosition(i);
                if (holder != null && !animVHPosList.contains(i)) {
                    holder.reset();
                    holder.ensureBound();
                    animVHPosList.add(i);
                }
            }
        }
    }

    /**
     * Scroll-view counterpart: walks every placed holder and starts its animation once. Card 0 is
     * never skipped, so the first call always starts it. After that, any card for which
     * ViewExtKtKt.isCover returns true is left for a later scroll to retry.
     */
    private void checkAnimationScrollView() {
        for (int i = 0; i < viewHolderList.size(); i++) {
            BaseChartViewHolder holder = viewHolderList.get(i);
            if (holder != null && !animVHPosList.contains(i)) {
                if(animVHPosList.contains(0)&&ViewExtKtKt.isCover(holder.itemView)){
                    continue;
                }
                holder.reset();
                holder.ensureBound();
                animVHPosList.add(i);
            }
        }
    }

    /**
     * Fills infoList in display order: heart-rate cards, then pace or speed, step, altitude and
     * analysis cards. It then decides the no-data panel, wires the scroll listener and creates one
     * holder per entry inside scrollView_content.
     */
    private void showData() {
        PieAdapter pieAdapter = new PieAdapter();

        // The heart-rate line chart (2) needs every heart-rate series present and a list that is
        // not all zeros. The pie (1) needs only a non-empty pie list. The comment card (3) is
        // added when CommentManager holds a comment for this session's server id.
        if (data.getHrPieList() != null && data.getHrPieCount() > 0) {
            haveHr = true;
            if (data.getHrRealCountListList() != null &&
                    data.getHrCountListList() != null &&
                    data.getHrDistribution() != null &&
                    data.getHrRangeList() != null &&
                    !NumberUtils.checkListIsAllZero(data.getHrListList())) {
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_hr), 2));
            }
            infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_hr), 1));
            if (CommentManager.getInstance().hasComment(entity.getServerIdd())) {
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_hr), 3, entity));
            }
        }

        // SPORT_INDEX_07 gets a speed chart and SPORT_INDEX_08 a pace chart, both type 8. Other
        // sport types also need pace pie data. For those, SPORT_INDEX_03 and SPORT_INDEX_06 add
        // the pace pie (0) after the chart.
        if (entity.getSportType() == SportConstants.SPORT_INDEX_07) {
            if (data.getSpeedListCount() > 0 && data.getSpeedRangeCount() > 0) {
                havePace = true;
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_speed), 8));
            }
        } else if (entity.getSportType() == SportConstants.SPORT_INDEX_08) {
            if (data.getPaceListCount() > 0
                    && data.getPaceRangeCount() > 0
                    && !NumberUtils.checkListIsAllZero(data.getPaceListList())) {
                havePace = true;
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_pace), 8));
            }
        } else {
            if (data.getPaceListCount() > 0 &&
                    data.getPaceRangeCount() > 0 &&
                    data.getPacePieList() != null &&
                    data.getPacePieCount() > 0 &&
                    !NumberUtils.checkListIsAllZero(data.getPaceListList())) {
                havePace = true;
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_pace), 8));
                if (entity.getSportType() == SportConstants.SPORT_INDEX_03 || entity.getSportType() == SportConstants.SPORT_INDEX_06) {
                    infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_pace), 0));
                }
            }
        }

        // A step chart is possible only for SPORT_INDEX_03, SPORT_INDEX_06 and SPORT_INDEX_08. It
        // requires a step list that is not all zeros and a non-empty step range.
        if (entity.getSportType() == SportConstants.SPORT_INDEX_03
                || entity.getSportType() == SportConstants.SPORT_INDEX_06
                || entity.getSportType() == SportConstants.SPORT_INDEX_08) {
            if (data.getStepListCount() > 0
                    && !NumberUtils.checkListIsAllZero(data.getStepListList())
                    && data.getStepRangeCount() > 0) {
                haveStep = true;
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_step_num), 9));
            }
        }

        // The altitude chart needs a real spread. For example, max 120 and min 120 fail the check,
        // so no card is added.
        if (data.getAltitudeListCount() > 0
                && data.getAltitudeMax() > data.getAltitudeMin()
                && data.getAltitudeRangeCount() > 0) {
            infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_altitude), 20));
        }

        if (data.getAltitudePieList() != null) {
            data.getAltitudePieCount();
        }

        // With full analysis data, SPORT_INDEX_03 and SPORT_INDEX_06 get VO2max, lactate and TE
        // cards. Without it, at most one card comes from the partial data, chosen in the order
        // vdot, stamina, training effect, lactate heart rate. The type 16 card then follows.
        if (entity.getSportType() == SportConstants.SPORT_INDEX_03 || entity.getSportType() == SportConstants.SPORT_INDEX_06) {

            if (data.hasAnalyzeData()) {
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_vo2max), 13));
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_rusuan), 12));
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_te), 11));
            } else {
                if (data.hasUnVipAnalyzeData()) {
                    Movement.EzonAnalyzeData analyzeData = data.getUnVipAnalyzeData();
                    if (analyzeData.hasVdot()) {
                        infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_vo2max), 13));
                    } else if (analyzeData.hasStamina()) {
                        infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_stamina), 10));
                    } else if (analyzeData.hasTrainingEffectData()) {
                        infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_te), 11));
                    } else if (analyzeData.hasLtHeartRate()) {
                        infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_rusuan), 12));
                    }
                }
                infoList.add(new SportChartFillInfo("", 16));
            }
        }

        // This code only shows the panel, never hides it. For SPORT_INDEX_07 it shows when neither
        // heart rate nor speed passed; for SPORT_INDEX_08 it shows when step also failed.
        if (entity.getSportType() == SportConstants.SPORT_INDEX_07 && !haveHr && !havePace) {
            parent_nodata.setVisibility(View.VISIBLE);
        }
        if (entity.getSportType() == SportConstants.SPORT_INDEX_08 && !haveHr && !havePace && !haveStep) {
            parent_nodata.setVisibility(View.VISIBLE);
        }

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Every scroll change reruns checkAnimationScrollView, so cards that come into view start
        // their animation.
        scrollView.setOnScrollHeightListener(new HeightScrollView.OnScrollHeightListener() {
            @Override
            public void onScroll(int y) {
                checkAnimationScrollView();
            }

            @Override
            public void onScrollStop() {

            }
        });

        // charts are laid out directly in the scroll view, using the adapter only to create and bind them
        for (int i = 0; i < pieAdapter.getItemCount(); i++) {
            // Each holder lands at the same index in viewHolderList as its entry in infoList and
            // as its child view in scrollView_content.
            BaseChartViewHolder holder = pieAdapter.onCreateViewHolder(scrollView_content, pieAdapter.getItemViewType(i));
            scrollView_content.addView(holder.itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pieAdapter.onBindViewHolder(holder, i);
            viewHolderList.add(holder);
        }

    }

    /**
     * A null listener makes the posted task do nothing. Otherwise the cards are measured and drawn
     * in child order into one ARGB_8888 bitmap as wide as scrollView_content.
     */
    @Override
    public void getShareBitmap(@Nullable final ScreenShotListener listener) {

        EZLog.d( "CircleDetail getShareBitmap listener :" + listener);

        // Posted to the UI thread so the views' measured sizes and drawing caches are read there;
        // the listener is also called on that thread.
        scrollView_content.post(new Runnable() {
            @Override
            public void run() {
                EZLog.d( "CircleDetail submit run listener :" + listener);
                if (listener != null) {
                    int width = scrollView_content.getMeasuredWidth();
                    // Starting at 1 keeps the height positive even when no card counts, since
                    // Bitmap.createBitmap rejects zero. Children of 300 and 500 px give a bitmap
                    // height of 801.
                    int height = 1;
                    for (int i = 0; i < scrollView_content.getChildCount(); i++) {
                        View childView = scrollView_content.getChildAt(i);
                        // Every child was tagged with its pieType in onBindViewHolder, so the cast
                        // reads that code back.
                        int type = (int) childView.getTag();
                        // the VIP card and the divider before it are left out of the screenshot
                        if (type == 16) {
                            continue;
                        }
                        if (data.hasUnVipAnalyzeData() && i == scrollView_content.getChildCount() - 2 &&
                                type == 15) {
                            continue;
                        }
                        height += childView.getMeasuredHeight();
                    }

                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    int h = 0;
                    // This loop applies the same skips as the measuring loop, so the drawn cards
                    // fit the height summed there.
                    for (int i = 0; i < scrollView_content.getChildCount(); i++) {
                        View childView = scrollView_content.getChildAt(i);
                        int type = (int) childView.getTag();
                        if (type == 16) {
                            continue;
                        }
                        if (data.hasUnVipAnalyzeData() && i == scrollView_content.getChildCount() - 2 &&
                                type == 15) {
                            continue;
                        }
                        // Each child's drawing cache is built, drawn at the running offset h and
                        // released at once, so only one child cache is held at a time. h advances
                        // by that cache's height.
                        childView.buildDrawingCache(true);
                        Bitmap childViewBitmap = childView.getDrawingCache(true);
                        canvas.drawBitmap(childViewBitmap, 0, h, null);
                        h += childViewBitmap.getHeight();
                        childView.destroyDrawingCache();
                    }
                    listener.onScrennShotEnd(bitmap);
                }
            }
        });

    }

    @Override
    public void showPage() {
        // Only the first call acts. Cards that showData places after that call start only through
        // later scroll events.
        if (!isDraw) {
            isDraw = true;
            checkAnimationScrollView();
            if (entity != null) {
                // Guarded on entity because this can run before initView has read the arguments.
                CommentManager.getInstance().readComment(entity.getServerIdd());
            }
        }
    }
}
