/*
 * Builds a scrolling page of chart cards for one sport record. initView injects the view model and
 * observes its movement data. Each emission stores the record and runs showData, which appends
 * card specs to infoList according to the data present and the sport type, then uses PieAdapter
 * directly to create, add and bind one holder per spec into scrollView_content. Scrolling and the
 * first showPage start each card's entry animation once, tracked by position. getShareBitmap later
 * draws the same children, identified by the pieType tag each bind sets, into one bitmap for
 * sharing.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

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
 * Needs arguments carrying a SportMovementEntity under KEY_SPORT_MOVEMENT_ENTITY. Both entity and
 * data must be set before showData, the share path or any adapter callback runs.
 */
public class CirclePageFragment extends ShareablePageFragment {
    @Inject
    SportDataViewModel viewModel;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(com.crrepa.ble.R.id.scrollView)
    HeightScrollView scrollView;
    @BindView(R.id.scrollView_content)
    LinearLayout scrollView_content;
    @BindView(R.id.parent_nodata)
    FrameLayout parent_nodata;

    /**
     * Latest movement record from the view model, replaced on each LiveData emission and read by
     * showData, the adapter callbacks and getShareBitmap.
     */
    private Movement.MovementData data;
    /**
     * Record taken from the arguments; its sport type chooses which cards appear, and its server
     * id keys the comment lookup and read marking.
     */
    private SportMovementEntity entity;

    /**
     * Card specs in display order; an entry's index is its adapter position, and its pieType picks
     * the holder class, the click target and the introduction text.
     */
    private List<SportChartFillInfo> infoList = new ArrayList<>();
    /**
     * Set by showData when the matching card is added; for sport types 07 and 08 these flags
     * decide whether the no-data panel is shown.
     */
    private boolean haveHr = false;
    private boolean havePace = false;
    private boolean haveStep = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holders in the same order as infoList, so index i here is card i.
     */
    private List<cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder> viewHolderList = new ArrayList<>();
    /**
     * Positions whose holder has already been reset and bound for its entry animation; a recorded
     * position is never animated again.
     */
    private List<Integer> animVHPosList = new ArrayList<>();
    /**
     * Limits showPage to doing its work on the first call only.
     */
    private boolean isDraw = false;

    private void addLineDivider() {
        infoList.add(new SportChartFillInfo("", 15));
    }

    private void addLineDividerSmall() {
        infoList.add(new SportChartFillInfo("", 14));
    }

    /**
     * Walks every holder and, for each position not yet in animVHPosList, calls reset then
     * ensureBound and records the position. Once position 0 is recorded, a holder whose itemView
     * ViewExtKtKt.isCover reports true is skipped and tried again on the next scroll. Example: on
     * the first pass position 0 is always animated because 0 is not yet recorded; from position 1
     * on, the isCover check already applies.
     */
    private void checkAnimationScrollView() {
        for (int i = 0; i < viewHolderList.size(); i++) {
            cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder bcvh = viewHolderList.get(i);
            if (bcvh != null && !animVHPosList.contains(i) && !(animVHPosList.contains(0) && ViewExtKtKt.isCover(bcvh.itemView))) {
                bcvh.reset();
                bcvh.ensureBound();
                animVHPosList.add(i);

            }

        }
    }


    /**
     * Draws the visible cards one below another into a single ARGB_8888 bitmap on the UI thread
     * and passes it to the listener on a cached pool thread. A null listener makes this do nothing. Every child
     * must carry an Integer tag, which onBindViewHolder sets, or the unboxing throws.
     */
    @Override
    public void getShareBitmap(@Nullable ScreenShotListener listener) {
        EZLog.d("CircleDetail getShareBitmap listener :" + listener);

        // The measuring and drawing run later on the UI thread, through the content view's message
        // queue.
        scrollView_content.post(new Runnable() {
            @Override
            public void run() {
                EZLog.d("CircleDetail submit run listener :" + listener);
                if (listener != null) {
                    int width = scrollView_content.getMeasuredWidth();
                    // Starting at 1 keeps the bitmap height above zero even when every child is
                    // skipped, since Bitmap.createBitmap rejects a zero height. Example: children
                    // typed 1 (300 px), 15 (20 px) and 16 (150 px), with non-VIP analysis data,
                    // give 1 + 300 = 301, because the divider sits at count - 2 and a type 16 card
                    // is always dropped.
                    int height = 1;
                    // the "more" card and, for non-VIP data, the divider right before the last child are left out
                    for (int i = 0; i < scrollView_content.getChildCount(); i++) {
                        View child = scrollView_content.getChildAt(i);
                        int type = (Integer) child.getTag();
                        if (type != 16 && !(data.hasUnVipAnalyzeData() && i == scrollView_content.getChildCount() - 2 && type == 15)) {
                            height += child.getMeasuredHeight();
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);

                    int offset = 0;
                    for (int i = 0; i < scrollView_content.getChildCount(); i++) {
                        View child = scrollView_content.getChildAt(i);
                        int type = (Integer) child.getTag();
                        // This test must match the one in the sizing loop, or the stacked strips
                        // would not line up with the bitmap height computed above.
                        if (type != 16 && !(data.hasUnVipAnalyzeData() && i == scrollView_content.getChildCount() - 2 && type == 15)) {
                            // Each kept child is drawn from its own drawing cache at the running
                            // offset, stacking cards top to bottom with no gap; the cache is
                            // destroyed right after drawing.
                            child.buildDrawingCache(true);
                            Bitmap childBm = child.getDrawingCache(true);
                            int top = offset;
                            float left = 0;
                            canvas.drawBitmap(childBm, left, top, null);
                            offset += childBm.getHeight();
                            child.destroyDrawingCache();
                        }
                    }
                    // Only the finished bitmap is handed to the pool thread, so the listener runs
                    // off the UI thread and must not touch views.
                    ThreadPoolManager.getInstance().submitCached(() -> listener.onScrennShotEnd(bitmap));
                }
            }

        });

    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_circle_page;
    }

    @Override
    protected void initView(Bundle bundle) {
        // getArguments() must hold the parcelable entity; the movement data itself arrives later
        // through the view model.
        entity = getArguments().getParcelable("KEY_SPORT_MOVEMENT_ENTITY");
        // The component is built with a module given the host activity and then injects viewModel,
        // which must happen before the observe call below.
        DaggerDataComponent.Builder builder = DaggerDataComponent.newBuilder();
        builder.setModule(new SportViewModelModule(requireActivity()));
        builder.build().inject(this);
        // Observes with the fragment as owner; each emission replaces data and runs showData
        // again.
        viewModel.getMovementLiveData().observe(this, data -> {
            this.data = data;
            showData();
        });
    }


    /**
     * Chooses the cards and their order, then inflates them: heart rate first, then speed or pace,
     * then steps, then altitude. Example: for SPORT_INDEX_03 with heart-rate pie and chart data, a
     * comment on the record, nonzero pace and step lists and a varying altitude, infoList receives
     * types 2, 1, 3, 8, 0, 9, 20 in that order.
     */
    private void showData() {

        PieAdapter pieAdapter = new PieAdapter();
        if (data.getHrPieList() != null && data.getHrPieCount() > 0) {
            haveHr = true;
            // The heart-rate chart card needs every listed series present and a heart-rate list
            // that is not all zeros; the pie card added below needs only the pie data.
            if (data.getHrRealCountListList() != null
                    && data.getHrCountListList() != null
                    && data.getHrDistribution() != null
                    && data.getHrRangeList() != null && !NumberUtils.checkListIsAllZero(data.getHrListList())) {
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_hr), 2));
            }
            infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_hr), 1));
            // The comment card is added only when CommentManager reports a comment for this
            // record's server id.
            boolean hasComment = CommentManager.getInstance().hasComment(entity.getServerIdd());
            if (hasComment) {
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_hr), 3, entity));
            }
        }
        if (entity.getSportType() == SportConstants.SPORT_INDEX_07) {
            // speed shown as line chart
            if (data.getSpeedListCount() > 0 && data.getSpeedRangeCount() > 0) {
                havePace = true;
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_speed), 8));
            }
        } else if (entity.getSportType() == SportConstants.SPORT_INDEX_08) {
            // pace shown as line chart
            if (data.getPaceListCount() > 0 && data.getPaceRangeCount() > 0 && !NumberUtils.checkListIsAllZero(data.getPaceListList())) {
                havePace = true;
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_pace), 8));
            }
        } else {
            // Other sport types also need pie data for the pace line, and only SPORT_INDEX_03 and
            // SPORT_INDEX_06 add the pace pie card (type 0) after it.
            if (data.getPaceListCount() > 0 && data.getPaceRangeCount() > 0 && data.getPacePieList() != null && data.getPacePieCount() > 0 && !NumberUtils.checkListIsAllZero(data.getPaceListList())) {
                havePace = true;
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_pace), 8));
                if (entity.getSportType() == SportConstants.SPORT_INDEX_03 || entity.getSportType() == SportConstants.SPORT_INDEX_06) {
                    infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_pace), 0));
                }
            }
        }
        // The step chart appears only for sport types 03, 06 and 08, and only when the step list
        // is not all zeros.
        if (entity.getSportType() == SportConstants.SPORT_INDEX_03 || entity.getSportType() == SportConstants.SPORT_INDEX_06 || entity.getSportType() == SportConstants.SPORT_INDEX_08) {
            if (data.getStepListCount() > 0 && !NumberUtils.checkListIsAllZero(data.getStepListList()) && data.getStepRangeCount() > 0) {
                haveStep = true;
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_step_num), 9));
            }
        }


        // The altitude chart needs a positive spread, so a flat track whose max equals its min
        // adds no card.
        if (data.getAltitudeListCount() > 0 && data.getAltitudeMax() > data.getAltitudeMin() && data.getAltitudeRangeCount() > 0) {
            infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_altitude), 20));
        }

        if (data.getAltitudePieList() != null && data.getAltitudePieCount() > 0) {
        }
        // Type 07 shows the no-data panel when neither heart rate nor speed was found, and type 08
        // when steps are also missing; no other sport type shows it here.
        if (entity.getSportType() == SportConstants.SPORT_INDEX_07 && !haveHr && !havePace) {
            parent_nodata.setVisibility(View.VISIBLE);
        }
        if (entity.getSportType() == SportConstants.SPORT_INDEX_08 && !haveHr && !havePace && !haveStep) {
            parent_nodata.setVisibility(View.VISIBLE);
        }
        linearLayoutManager = new LinearLayoutManager(getActivity());

        // Every scroll of the outer HeightScrollView rechecks which cards still need their entry
        // animation; scroll stop does nothing.
        scrollView.setOnScrollHeightListener(new HeightScrollView.OnScrollHeightListener() {
            @Override
            public void onScroll(int scrollHeight) {
                checkAnimationScrollView();
            }

            @Override
            public void onScrollStop() {

            }
        });
        // Holders are created and bound directly into scrollView_content, one per infoList entry,
        // and kept in viewHolderList at the same index, which checkAnimationScrollView relies on.
        for (int i = 0; i < pieAdapter.getItemCount(); i++) {
            int type = pieAdapter.getItemViewType(i);
            cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder viewHolder = pieAdapter.onCreateViewHolder(scrollView_content, type);
            // Each card takes full width and wraps its content; these measured heights are what
            // getShareBitmap adds up.
            scrollView_content.addView(viewHolder.itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            pieAdapter.onBindViewHolder(viewHolder, i);
            viewHolderList.add(viewHolder);
        }
    }


    @Override
    public void showPage() {
        // Only the first call runs the initial animation pass and marks this record's comment as
        // read; later calls do nothing.
        if (!isDraw) {
            isDraw = true;
            checkAnimationScrollView();
            if (entity != null) CommentManager.getInstance().readComment(entity.getServerIdd());
        }
    }

    /**
     * Applies the same once-per-position animation as checkAnimationScrollView, driven by the
     * RecyclerView's visible range. The lower bound is clamped to 0 because
     * findFirstVisibleItemPosition returns -1 when nothing is laid out. The upper bound is the
     * last fully visible position, so partly shown items wait. A position with no holder found is
     * skipped and stays unrecorded.
     */
    private void checkAnimation() {
        if (linearLayoutManager != null) {
            int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            for (int i = Math.max(0, firstPos); i <= lastPos; i++) {
                cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder bcvh = (cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder) recycleview.findViewHolderForLayoutPosition(i);
                if (bcvh == null) continue;
                if (!animVHPosList.contains(i)) {
                    bcvh.reset();
                    bcvh.ensureBound();
                    animVHPosList.add(i);
                }
            }

        }
    }

    /**
     * Adapter whose view type is the card's pieType; showData calls its count, type, create and
     * bind methods directly against scrollView_content.
     */
    private class PieAdapter extends RecyclerView.Adapter<cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder> {

        @Override
        public int getItemCount() {
            return infoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return infoList.get(position).pieType;
        }

        @Override
        public cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 2, 9 and 20 share the chart layout with the third argument true, while type 8
            // passes true for every sport type except SPORT_INDEX_07. Any type not listed yields
            // null.
            switch (viewType) {
                case 1:
                    return new HrPieViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_hr, parent, false));
                case 2:
                case 9:
                case 20:
                    return new ChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_hr_chart, parent, false), viewType, true);
                case 8:
                    return new ChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_hr_chart, parent, false), viewType, entity.getSportType() != SportConstants.SPORT_INDEX_07);
                case 0:
                    return new PacePieViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_pace, parent, false));
                case 3:
                    return new HrFaqViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_hr_faq, parent, false));
                case 7:
                    return new DefaultBgViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_default_bg, parent, false));
                case 15:
                    return new NullChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_divider, parent, false));
                case 14:
                    return new NullChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_divider_small, parent, false));
                case 5:
                    return new StepPieViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_step, parent, false));
                case 10:
                    return new StaminaViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_stamina, parent, false));
                case 11:
                    return new TEViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_te, parent, false));
                case 12:
                    return new LactateViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_rusuan, parent, false));
                case 16:
                    return new EmptyChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_card_more, parent, false));
                case 19:
                    return new SportLoadViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_load, parent, false));
                case 13:
                    return new VO2MaxViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_vo2max, parent, false));
                case 6:
                    return new AlitPieViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_alit, parent, false));

            }
            return null;
        }

        /**
         * Lists the pace pie sections one per line, each followed by a newline and a tab. Example:
         * sections "A" and "B" give "\n\tA\n\tB\n\t".
         */
        private String appendPaceStr() {
            StringBuilder sb = new StringBuilder();
            List<Movement.MovementPie> pacePieList = data.getPacePieList();
            sb.append("\n\t");
            for (int i = 0; i < pacePieList.size(); i++) {
                sb.append(pacePieList.get(i).getSections());
                sb.append("\n\t");
            }
            return sb.toString();
        }
        /**
         * Maps the card type to its explanation. Heart-rate types use the first text only for
         * SPORT_INDEX_03, and pace types add the section list. A type without a case passes
         * resource id 0 and an empty string on to IntroduceDialogFragment.
         */
        private void showIntroduceFragment(SportChartFillInfo info) {
            int pieType = info.pieType;
            int introduceContentResId = 0;
            String explainWithText = "";
            switch (pieType) {
                case 1:
                case 2:
                case 3:
                case 7:
                    introduceContentResId = entity.getSportType() == SportConstants.SPORT_INDEX_03 ? R.string.hr_explain : R.string.hr_explain_indoor;
                    break;

                case 0:
                    introduceContentResId = R.string.pace_explain;
                    explainWithText = appendPaceStr();
                    break;
                case 8:
                    introduceContentResId = R.string.pace_explain;
                    explainWithText = appendPaceStr();
                    break;

                case 9:
                case 5:
                    introduceContentResId = R.string.step_explain;
                    break;
                case 20:
                case 6:
                    introduceContentResId = R.string.alti_explain;
                    break;
            }
            IntroduceDialogFragment.showExplainWithText(getActivity(),introduceContentResId,explainWithText);
        }

        @Override
        public void onBindViewHolder(cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder holder, int position) {
            // The tag holds the pieType, which getShareBitmap unboxes as an Integer for every
            // child.
            SportChartFillInfo chartFillInfo = infoList.get(position);
            holder.itemView.setTag(chartFillInfo.pieType);
            // reset comes before bindData, the same reset-first order the animation checks use
            // before ensureBound.
            holder.reset();
            holder.bindData(position, chartFillInfo, entity, data);

            switch (chartFillInfo.pieType) {
                case 1:
                    HrPieViewHolder hrPieViewHolder = (HrPieViewHolder) holder;
                    // The heart-rate pie shows its indicator only for SPORT_INDEX_07.
                    hrPieViewHolder.setIndicatorVisible(entity.getSportType() == SportConstants.SPORT_INDEX_07);
                    break;
            }
            // Routes clicks by card type. Type 7 opens the equipment list page, chart types 2, 8,
            // 9, 20 and 6 open the landscape view for that type, and 16 opens the VIP page. For
            // any other type, a user without cached user info goes to the VIP page unless the type
            // is 1, 0 or 5. Type 10 then opens the stamina axis screen.
            holder.setItemClickListener(v -> {
                if (chartFillInfo.pieType == 7) {
                    WebActivity.show(getContext(), WebActivity.EQUIPMENT_LIST_URL);
                } else {
                    switch (chartFillInfo.pieType) {
                        case 2:
                        case 8:
                        case 9:
                        case 20:
                        case 6:
                            LandscapeSportDataActivity.start(getActivity(), entity, chartFillInfo.pieType);
                            break;
                        case 16:
                            UserVipActivity.show(getActivity());
                            break;
                        default:
                            if (!UserCacheManager.getInstance().hasUserInfo() && (chartFillInfo.pieType != 1 && chartFillInfo.pieType != 0 && chartFillInfo.pieType != 5)) {
                                UserVipActivity.show(getActivity());
                                return;
                            }
                            if (chartFillInfo.pieType == 10) {
                                EzonSystemAxisActivity.show(requireActivity(), EzonSystemAxisActivity.ID_ITEM_STAMINA, false);
                            }
                            break;
                    }
                }
            });
            // An introduction click opens the explanation for this card's type.
            holder.setIntroduceClickListener(v -> {
                showIntroduceFragment(chartFillInfo);
            });


        }

        @Override
        public void onViewDetachedFromWindow(cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.BaseChartViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any running animation on the item view once it leaves the window.
            holder.itemView.clearAnimation();

        }
    }
}
