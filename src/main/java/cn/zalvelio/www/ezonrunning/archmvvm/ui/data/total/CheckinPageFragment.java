/*
 * Shows one workout's lap pace table and a column of chart cards, and can render both into one
 * tall bitmap for sharing. When the view model delivers movement data, the observer builds the
 * auto/manual tabs, fills the lap lists and their pace statistics, then inflates the chart cards
 * into a plain LinearLayout. Selecting a tab copies that tab's list and its average, fastest and
 * slowest pace into shared fields. The lap adapter reads those fields on every bind, so they must
 * be filled before a tab is selected. getShareBitmap measures fresh lap rows and the existing
 * chart cards offscreen, then stitches their images together on a pool thread.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.ui.LandscapeSportDataActivity;
import cn.zalvelio.www.ezonrunning.ui.WebActivity;
import cn.zalvelio.www.ezonrunning.ui.adapter.SportLapViewHolder;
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
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity;
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Tab callbacks arrive through OnTabSelectListener: position 0 is the auto-lap tab and position 1
 * is the manual-lap tab.
 */
public class CheckinPageFragment extends ShareablePageFragment implements OnTabSelectListener {

    /**
     * Holds the two tabs built in initTabSelect; showData makes it visible only when manual laps
     * exist alongside some other lap list.
     */
    @BindView(R.id.checkin_indicator_parent)
    CommonTabLayout checkin_indicator_parent;

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @BindView(R.id.scrollView_content)
    LinearLayout scrollView_content;

    /**
     * Filled by the Dagger component in initView, which must happen before the LiveData is
     * observed there.
     */
    @Inject
    SportDataViewModel viewModel;

    private SportMovementEntity entity;
    private Movement.MovementData data;
    /**
     * In segmenting mode showData writes this directly; otherwise onTabSelect overwrites it from
     * the auto or manual copy.
     */
    private int maxPaceSecond;//分钟配速集合中最大秒值
    private int fastPaceSecond;//分钟配速集合中最快秒值
    /**
     * Average pace handed to every lap row; set by showData in segmenting mode, else copied from
     * avgAutoPace or avgManualPace on tab selection.
     */
    private float avgPace;

    private int maxAutoPaceSecond;//组合配速集合中最大秒值（自动分圈）
    private int fastAutoPaceSecond;//组合配速集合中最快秒值（自动分圈）
    private float avgAutoPace;//（自动分圈）

    private int maxManualPaceSecond;//组合配速集合中最大秒值（手动分圈）
    private int fastManualPaceSecond;//组合配速集合中最快秒值（手动分圈）
    private float avgManualPace;//（手动分圈）


    /**
     * The adapter reads this list; onTabSelect clears and refills it, so it always mirrors exactly
     * one of the two source lists or is empty.
     */
    private List<Movement.MovementLap> lapList = new ArrayList<Movement.MovementLap>();//当前页面显示的数据集合
    private List<Movement.MovementLap> autoLapList = new ArrayList<Movement.MovementLap>();//组合配速集合（自动分圈）
    /**
     * Holds either the recorded manual laps or, when no auto or silent laps exist, the
     * fixed-distance segments synthesized in showData.
     */
    private List<Movement.MovementLap> manualLapList = new ArrayList<Movement.MovementLap>();//组合配速集合（手动分圈）
    private CheckinAdapter adapter;
    private boolean hasAuto = false;//是否有自动分圈数据
    /**
     * Also stops onTabSelect from overwriting the pace statistics, since in this mode showData
     * already wrote them into the shared fields.
     */
    private boolean needSectionManual = false;//是否自动把手动分布分圈,没有自动分圈数据时为true
    /**
     * Lets showPage replay the row animations only once.
     */
    private boolean isDraw = false;//是否绘制，不用重复绘制

    /**
     * Keys are row positions as strings; a missing key makes the row animate on its next bind.
     */
    private Map<String, Boolean> animMap = new HashMap<>();//区别是否进行动画：（true：已经显示过动画）
    /**
     * Collects the chart holders that showDataI creates by hand, because those cards never live in
     * a RecyclerView.
     */
    private List<BaseChartViewHolder> viewHolderList = new ArrayList<>();
    /**
     * One entry per chart card; each entry's pieType doubles as the view type and as the tag later
     * read by getShareBitmap.
     */
    private List<SportChartFillInfo> infoList = new ArrayList<>();
    /**
     * Updated only when the lap list settles after a scroll.
     */
    private int scrollPosition;

    /**
     * Scans the laps once for sum, slowest and fastest pace, then writes the results into the auto
     * or manual field set chosen by isAuto. The list must be non-empty, because the single-lap
     * branch reads element 0; both callers check the count first.
     */
    private void calAvgAndFastest(List<Movement.MovementLap> movementLapList, boolean isAuto) {
        float avg = 0;
        int totalPace = 0;
        int fastSecond = 0;
        int maxSecond = 0;
        for (int i = 0, size = movementLapList.size(); i < size; i++) {
            int pace = movementLapList.get(i).getPace();
            totalPace += pace;
            maxSecond = Math.max(pace, maxSecond);
            // The first pace is taken even if it is zero, and later zero paces are skipped. For
            // example, paces 0, 300, 280 give fastest 300, then 280, and slowest 300.
            if (fastSecond == 0) {
                fastSecond = pace;
            } else if (pace != 0) {
                fastSecond = Math.min(pace, fastSecond);
            }
        }
        if (isAuto) {
            maxAutoPaceSecond = maxSecond;
            fastAutoPaceSecond = fastSecond;
        } else {
            maxManualPaceSecond = maxSecond;
            fastManualPaceSecond = fastSecond;
        }
        // With one lap, the average is simply that lap's pace.
        if (movementLapList.size() > 1) {
            // The sum is divided by the lap count. For example, paces 300, 310 and 320 give
            // 930 / 3 = 310.
            avg = (float) totalPace / movementLapList.size();
            if (isAuto) {
                avgAutoPace = avg * 1.0f;
            } else {
                avgManualPace = avg * 1.0f;
            }
        } else {
            avg = movementLapList.get(0).getPace();
            if (isAuto) {
                avgAutoPace = avg;
            } else {
                avgManualPace = avg;
            }
        }
    }

    /**
     * Builds the auto and manual tabs in that order, so tab indices match the positions
     * onTabSelect expects.
     */
    private void initTabSelect() {
        final ArrayList<ITabEntity> tabEntities = new ArrayList<>();
        checkin_indicator_parent.setOnTabSelectListener(this);
        for (CharSequence tab : new String[]{getString(R.string.com_lap_auto), getString(R.string.com_lap_manual)}) {
            tabEntities.add(new TabEntity(tab.toString(), 0, 0));
        }

        checkin_indicator_parent.setTabData(tabEntities);
        checkin_indicator_parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so tab 0 is set only after the first layout
                // pass and not on every later layout.
                checkin_indicator_parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int normalCnt = 0;
                checkin_indicator_parent.setCurrentTab(normalCnt);
            }
        });
    }

    /**
     * Picks one of two modes. With no auto or silent laps, it splits the distance into fixed
     * segments. Otherwise it copies the recorded manual, auto or silent laps and computes their
     * statistics. It then creates the lap adapter and selects the initial tab.
     */
    private void showData() {
        int totalLength = entity.getTotalMetres();
        int singlePace = 0;

        //  分为手动分圈跟自动分圈
        // 如果没有，则按1000米每公里的规则进行分段

        needSectionManual = data.getAutoLapListCount() == 0 && data.getSlientLapListCount() == 0;
        // The tab strip is revealed only when manual laps exist and at least one auto, silent or
        // plain lap list is non-empty.
        if (data.getAutoLapListCount() != 0 || data.getSlientLapListCount() != 0 || data.getLapListCount() != 0) {
            if (data.getManuLapListCount() != 0) {
                checkin_indicator_parent.setVisibility(View.VISIBLE);
            }
        }

        // Segmenting mode: the plain lap list is cut into segments of fixed length, and the
        // results land in manualLapList.
        if (needSectionManual) {//自动分圈
            // This local copy hides the field of the same name; the field is filled later by
            // onTabSelect.
            List<Movement.MovementLap> lapList = new ArrayList<>(data.getLapListList());
            // With no laps, this returns before the adapter exists, so no lap rows ever appear and
            // getShareBitmap captures no rows.
            if (lapList.size() == 0) {
                return;
            }
            // 自动分圈
            int distance = 1000;
            // SPORT_INDEX_07 uses 2000 m segments; every other sport type uses 1000 m.
            if (entity.getSportType() == SportConstants.SPORT_INDEX_07) {
                distance = 2000;
            }
            int size = 0;
            int totalPace = 0;
            int keptCount = 0;

            if (needSectionManual) {
                // This is a ceiling division. For example, 5300 m with 1000 m segments gives 5
                // plus 1 for the remainder, so 6 segments.
                if (totalLength % distance == 0) {
                    size = totalLength / distance;
                } else {
                    size = totalLength / distance + 1;
                }
            } else {
                size = lapList.size();
            }
            for (int i = 0; i < size; i++) {
                // If there are more segments than recorded laps, the last recorded lap's pace is
                // reused for the extra segments.
                Movement.MovementLap movementLap = lapList.get(Math.min(i, lapList.size() - 1));
                singlePace = movementLap.getPace();
                maxPaceSecond = Math.max(singlePace, maxPaceSecond);
                if (fastPaceSecond == 0) {
                    fastPaceSecond = singlePace;
                } else if (singlePace != 0) {
                    fastPaceSecond = Math.min(singlePace, fastPaceSecond);
                }
                // Holds the cumulative distance at the end of the segment, capped at the total.
                // For 5300 m, segment 5 ends at 6000, which is capped to 5300.
                int lapMetres = (i + 1) * distance;
                if (lapMetres > totalLength) {
                    lapMetres = totalLength;
                }
                // A trailing segment is dropped unless more than 100 m of it was covered. With
                // 5300 m, segment 5 is kept because 5300 > 5100; with 5050 m it is dropped.
                if (totalLength > i * distance + 100) {
                    manualLapList.add(movementLap.toBuilder().setMetres(lapMetres).build());
                    totalPace += singlePace;
                    keptCount++;
                }
            }
            // Dropped segments add nothing to totalPace, so the average divides by keptCount
            // rather than size. With size above 1, segment 0 is always kept, so keptCount is at
            // least 1.
            if (size > 1) {
                // The sum over the kept segments is divided by the number of kept segments.
                avgPace = (float) totalPace / keptCount;
            } else {
                // This branch also covers a zero total distance, where no segment was produced;
                // the first recorded lap's pace then serves as the average.
                avgPace = lapList.get(0).getPace();
            }
        } else {
            //手动分圈
            if (data.getManuLapListCount() != 0) {
                // Recorded manual laps are copied as they are, and their statistics go into the
                // manual field set.
                manualLapList.addAll(data.getManuLapListList());
                calAvgAndFastest(data.getManuLapListList(), false);
            }

            // Auto laps take precedence. Silent laps are used only when there are no auto laps,
            // and either one fills the same auto list and statistics.
            if (data.getAutoLapListCount() != 0) {
                hasAuto = true;
                autoLapList.addAll(data.getAutoLapListList());
                calAvgAndFastest(data.getAutoLapListList(), true);
            } else if (data.getSlientLapListCount() != 0) {
                // 静默自动分圈
                hasAuto = true;
                autoLapList.addAll(data.getSlientLapListList());
                calAvgAndFastest(data.getSlientLapListList(), true);
            }
        }
        // The adapter is created only after the lists are filled, so any earlier onTabSelect call
        // skips the notify.
        adapter = new CheckinAdapter();
        recycleview.setAdapter(adapter);
        // Selects the auto tab when auto or silent laps exist; otherwise the manual tab, which in
        // segmenting mode shows the synthesized segments.
        onTabSelect(hasAuto ? 0 : 1);//没有自动分圈时用手动的
    }

    /**
     * Fills infoList, then creates, attaches and binds one card per entry directly into
     * scrollView_content. Only sport types 03 and 06 add entries here, so other types produce no
     * cards.
     */
    private void showDataI() {
        PieAdapter pieAdapter = new PieAdapter();
        // Within this method, cards are added only for sport types 03 and 06.
        if (entity.getSportType() == SportConstants.SPORT_INDEX_03 || entity.getSportType() == SportConstants.SPORT_INDEX_06) {
            if (data.hasAnalyzeData()) {
                // Full analysis data yields three cards in a fixed order: type 13, then 12, then
                // 11.
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_vo2max), 13));
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_rusuan), 12));
                infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_te), 11));
            } else {
                if (data.hasUnVipAnalyzeData()) {
                    Movement.EzonAnalyzeData ezonAnalyzeData = data.getUnVipAnalyzeData();
                    // Without full analysis, at most one card is added, taken from the first field
                    // present in the order vdot, stamina, training effect, lactate heart rate.
                    if (ezonAnalyzeData.hasVdot()) {
                        infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_vo2max), 13));
                    } else if (ezonAnalyzeData.hasStamina()) {
                        infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_stamina), 10));
                    } else if (ezonAnalyzeData.hasTrainingEffectData()) {
                        infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_te), 11));
                    } else if (ezonAnalyzeData.hasLtHeartRate()) {
                        infoList.add(new SportChartFillInfo(getResources().getString(R.string.text_rusuan), 12));
                    }
                }
                // The type 16 card is appended whenever full analysis data is absent, even when no
                // partial card was added.
                infoList.add(new SportChartFillInfo("", 16));
            }
        }
        // PieAdapter is driven by hand: each view type is created, added to the layout and bound
        // in list order, so cards appear in the order of infoList.
        for (int i = 0, size = pieAdapter.getItemCount(); i < size; i++) {
            BaseChartViewHolder pieViewHolder = pieAdapter.onCreateViewHolder(scrollView_content, pieAdapter.getItemViewType(i));
            // Cards take the full parent width and their own height.
            scrollView_content.addView(pieViewHolder.itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pieAdapter.onBindViewHolder(pieViewHolder, i);
            viewHolderList.add(pieViewHolder);
        }
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_check_in_page;
    }


    /**
     * Captures the whole page, including lap rows that are not on screen, by binding fresh
     * holders. It then composes the captured images on a background thread and hands the result to
     * the listener.
     */
    @Override
    public void getShareBitmap(final ScreenShotListener listener) {
        EZLog.d("Checkin getShareBitmap");
        // The capture work is posted with zero delay, so it runs after the current message rather
        // than inline.
        postRunable(new Runnable() {
            @Override
            public void run() {

                final List<Bitmap> bitmapCache = new ArrayList<>();

                // Both height sums start at 1, so the final bitmap height is at least 2 even with
                // no rows or cards; Bitmap.createBitmap rejects a zero height.
                int height = 1;
                for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                    // These are new holders, separate from the ones on screen. Binding them also
                    // marks each position in animMap, so those rows will not animate on their next
                    // bind.
                    SportLapViewHolder holder = adapter.createViewHolder(recycleview, adapter.getItemViewType(i));
                    adapter.onBindViewHolder(holder, i);
                    // The width is fixed to the list's width and the height is left unspecified,
                    // so each row measures to its natural height.
                    holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recycleview.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(),
                            holder.itemView.getMeasuredHeight());
                    holder.itemView.setDrawingCacheEnabled(true);
                    holder.itemView.buildDrawingCache();
                    Bitmap bitmap = holder.itemView.getDrawingCache();
                    if (bitmap != null) {
                        bitmapCache.add(bitmap);
                    }
                    height += holder.itemView.getMeasuredHeight();
                }

                int scrollViewHeight = 1;

                // Chart cards are captured after all lap rows, which puts them below the rows in
                // the composed image.
                for (int i = 0; i < scrollView_content.getChildCount(); ++i) {
                    View view = scrollView_content.getChildAt(i);

                    // Relies on PieAdapter.onBindViewHolder having set an Integer tag on every
                    // card; a child without one would fail this cast.
                    final int tag = (int) view.getTag();
                    // The type 16 card is always excluded from the capture. When partial analysis
                    // data exists, a type 15 card in the second-to-last slot is excluded too.
                    // Skipped cards add nothing to the height.
                    if (tag == 16 || (data.hasUnVipAnalyzeData() &&
                            i == (scrollView_content.getChildCount() - 2) &&
                            tag == 15)) {
                        continue;
                    }
                    view.measure(View.MeasureSpec.makeMeasureSpec(recycleview.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    view.layout(0, 0, view.getMeasuredWidth(),
                            view.getMeasuredHeight());


                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();
                    if (bitmap != null) {
                        // The image is copied because disabling the drawing cache on the next line
                        // releases the cached bitmap.
                        bitmapCache.add(bitmap.copy(bitmap.getConfig(), false));
                    }
                    view.setDrawingCacheEnabled(false);
                    scrollViewHeight += view.getMeasuredHeight();
                }
                final int finalHeight = height;
                final int finalScrollViewHeight = scrollViewHeight;
                EZLog.d("Checkin getShareBitmap heigth :" + finalHeight);
                // The bitmap is built on a pool thread, so the listener is called on that thread,
                // not the main thread.
                ThreadPoolManager.getInstance().submitCached(new Runnable() {
                    @Override
                    public void run() {
                        // A new ARGB_8888 bitmap starts fully transparent, so a captured view that
                        // produced no cache image leaves a transparent band of its measured
                        // height.
                        Bitmap bitmap = Bitmap.createBitmap(recycleview.getMeasuredWidth(),
                                finalHeight + finalScrollViewHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);

                        // Images are stacked top to bottom in capture order, each starting where
                        // the previous one ended.
                        float scrollY = 0;
                        for (int i = 0; i < bitmapCache.size(); i++) {
                            Bitmap bitmapItem = bitmapCache.get(i);
                            canvas.drawBitmap(bitmapItem, 0f, scrollY, null);
                            scrollY += bitmapItem.getHeight();
                            // Each piece is recycled right after it is drawn. The pieces
                            // cannot be drawn again after this.
                            bitmapItem.recycle();
                        }
                        bitmapCache.clear();

                        // With a null listener, the composed bitmap is built and then not handed
                        // to anyone.
                        if (listener != null) {
                            listener.onScrennShotEnd(bitmap);
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Reads the workout from the arguments under its key, so the fragment must be created with
     * that argument set. It then injects the view model, prepares the list, and wires the data
     * observer.
     */
    @Override
    protected void initView(final Bundle savedInstanceState) {
        entity = getArguments().getParcelable("KEY_SPORT_MOVEMENT_ENTITY");

        DaggerDataComponent.Builder builder = DaggerDataComponent.newBuilder();
        builder.setModule(new SportViewModelModule(requireActivity()));
        builder.build().inject(this);

        // Vertical scrolling is disabled on the list itself, so touch gestures do not scroll the
        // rows.
        linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        checkin_indicator_parent.setOnTabSelectListener(this);

        recycleview.setLayoutManager(linearLayoutManager);
        // When scrolling comes to rest, records the first fully visible row.
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
            }
        });
        // Each emission reruns tab setup, lap building and card inflation in that order, because
        // showData needs the tab strip and showDataI needs data.
        viewModel.getMovementLiveData().observe(this, new Observer<Movement.MovementData>() {
            @Override
            public void onChanged(@Nullable Movement.MovementData movementData) {
                data = movementData;
                initTabSelect();
                showData();
                showDataI();
            }
        });
    }

    /**
     * Refills lapList from the chosen source and copies that source's statistics into the shared
     * fields. If the chosen tab's list is empty, lapList stays empty and the previous statistics
     * remain.
     */
    @Override
    public void onTabSelect(int position) {
        lapList.clear();
        if (position == 0 && autoLapList.size() != 0) {
            lapList.addAll(autoLapList);
            avgPace = avgAutoPace;
            maxPaceSecond = maxAutoPaceSecond;
            fastPaceSecond = fastAutoPaceSecond;
        } else if (position == 1 && manualLapList.size() != 0) {
            lapList.addAll(manualLapList);
            // In segmenting mode the manual field set is never computed, so the values showData
            // wrote directly are kept.
            if (!needSectionManual) {
                avgPace = avgManualPace;
                maxPaceSecond = maxManualPaceSecond;
                fastPaceSecond = fastManualPaceSecond;
            }
        }
        // The adapter is null until showData creates it; a tab chosen before then only prepares
        // lapList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    private LinearLayoutManager linearLayoutManager;

    /**
     * Shows lapList one row per lap. Every row also gets the shared average, fastest and slowest
     * pace, so rows can be drawn relative to one another.
     */
    private class CheckinAdapter extends RecyclerView.Adapter<SportLapViewHolder> {

        @Override
        public int getItemCount() {
            return lapList.size();
        }

        @Override
        public void onBindViewHolder(SportLapViewHolder holder, int position) {
            // A row animates only on its first bind after animMap was last cleared, and the last
            // row is flagged so its holder can tell it apart.
            holder.bind(position, lapList.get(position), avgPace, fastPaceSecond, maxPaceSecond,
                    !animMap.containsKey(position + ""), position == getItemCount() - 1);
            // Marks the position immediately, so rebinding it, for example after a tab switch,
            // shows it without animation.
            animMap.put(position + "", true);
        }

        @Override
        public SportLapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The sport type is passed into every row holder.
            return new SportLapViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_checkin_list, parent, false), entity.getSportType());
        }
    }


    /**
     * Maps each infoList entry to a chart card type; cards are created and bound manually by
     * showDataI, not by a RecyclerView.
     */
    private class PieAdapter extends RecyclerView.Adapter<BaseChartViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The entry's pieType is used directly as the view type.
            return infoList.get(position).pieType;
        }

        @Override
        public BaseChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseChartViewHolder vh = null;
            // Maps each pieType to its holder class and layout. Any type not listed leaves vh as
            // null.
            switch (viewType) {
                case 5:
                    vh = new StepPieViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_step, parent, false));
                    break;
                case 0:
                    vh = new PacePieViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_pace, parent, false));
                    break;
                case 1:
                    vh = new HrPieViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_hr, parent, false));
                    break;
                case 3:
                    vh = new HrFaqViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_hr_faq, parent, false));
                    break;
                case 2:
                case 9:
                case 20:
                    vh = new ChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_hr_chart, parent, false), viewType, true);
                    break;
                case 8:
                    // The final flag is false only for SPORT_INDEX_07; types 2, 9 and 20 always
                    // pass true.
                    vh = new ChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_hr_chart, parent, false), viewType,
                            entity.getSportType() == SportConstants.SPORT_INDEX_07 ? false : true);
                    break;
                case 13:
                    vh = new VO2MaxViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_vo2max, parent, false));
                    break;
                case 6:
                    vh = new AlitPieViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_alit, parent, false));
                    break;
                case 7:
                    vh = new DefaultBgViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_default_bg, parent, false));
                    break;
                case 10:
                    vh = new StaminaViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_stamina, parent, false));
                    break;
                case 11:
                    vh = new TEViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_te, parent, false));
                    break;
                case 12:
                    vh = new LactateViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_rusuan, parent, false));
                    break;
                case 14:
                    vh = new NullChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_divider_small, parent, false));
                    break;
                case 15:
                    vh = new NullChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_divider, parent, false));
                    break;
                case 16:
                    vh = new EmptyChartViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_card_more, parent, false));
                    break;
                case 19://负荷
                    vh = new SportLoadViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_sport_load, parent, false));
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(BaseChartViewHolder holder, int position) {
            final SportChartFillInfo pieInfo = infoList.get(position);

            // The tag records the card type so getShareBitmap can decide which cards to leave out.
            holder.itemView.setTag(pieInfo.pieType);
            holder.reset();
            holder.bindData(position, pieInfo, entity, data);
            // Type 1 is created as an HrPieViewHolder in onCreateViewHolder, so this cast matches.
            // The indicator is shown only for SPORT_INDEX_07.
            if (pieInfo.pieType == 1) {
                ((HrPieViewHolder) holder).setIndicatorVisible(entity.getSportType() == SportConstants.SPORT_INDEX_07);
            }
            // Routes taps by card type: 7 opens the equipment list page, 2, 8, 9, 20 and 6 open
            // the landscape chart, and 16 opens the membership page. Any other type goes through
            // the user check below.
            holder.setItemClickListener(view -> {
                if (pieInfo.pieType == 7) {
                    WebActivity.show(getContext(), WebActivity.EQUIPMENT_LIST_URL);
                } else if (pieInfo.pieType == 2 || pieInfo.pieType == 8 || pieInfo.pieType == 9 || pieInfo.pieType == 20 || pieInfo.pieType == 6) {
                    LandscapeSportDataActivity.start(getActivity(), entity, pieInfo.pieType);
                } else if (pieInfo.pieType == 16) {
                    UserVipActivity.show(getActivity());//更多
                } else {
                    // Without cached user info, tapping any card other than 0, 1 or 5 opens the
                    // membership page. With user info, only type 10 opens the stamina axis screen.
                    if (!UserCacheManager.getInstance().hasUserInfo() && pieInfo.pieType != 1 && pieInfo.pieType != 0 && pieInfo.pieType != 5) {
                        UserVipActivity.show(getActivity());//vip
                    } else {
                        if (pieInfo.pieType == 10) {
                            EzonSystemAxisActivity.show(requireActivity(), EzonSystemAxisActivity.ID_ITEM_STAMINA, false);
                        }
                    }
                }
            });
            // Shows an explanation text for the card type. Types 0 and 8 also append the pace
            // sections; types not listed pass string id 0 and an empty message.
            holder.setIntroduceClickListener(view -> {
                int strId = 0;
                String message = "";
                switch (pieInfo.pieType) {
                    case 9:
                    case 5:
                        strId = R.string.step_explain;
                        break;
                    case 0:
                    case 8:
                        strId = R.string.pace_explain;
                        message = appendPaceStr();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 7:
                        // Heart-rate cards use the outdoor text for SPORT_INDEX_03 and the indoor
                        // text for every other sport type.
                        strId = entity.getSportType() == SportConstants.SPORT_INDEX_03 ? R.string.hr_explain : R.string.hr_explain_indoor;
                        break;
                    case 20:
                    case 6:
                        strId = R.string.alti_explain;
                        break;
                }
                IntroduceDialogFragment.showExplainWithText(getActivity(), strId, message);
            });
        }

        @Override
        public void onViewDetachedFromWindow(BaseChartViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any running animation on a card when it leaves the window.
            holder.itemView.clearAnimation();
        }

        @Override
        public int getItemCount() {
            return infoList.size();
        }

        /**
         * Puts each pace section on its own indented line. For example, sections A and B give
         * newline-tab A newline-tab B newline-tab.
         */
        private String appendPaceStr() {
            StringBuilder builder = new StringBuilder();
            List<Movement.MovementPie> pieList = data.getPacePieList();
            builder.append("\n\t");
            for (int i = 0; i < pieList.size(); i++) {
                builder.append(pieList.get(i).getSections());
                builder.append("\n\t");
            }
            return builder.toString();
        }
    }

    /**
     * On the first call after the adapter exists, clears animMap and rebinds every row so each one
     * animates once. Later calls do nothing.
     */
    @Override
    public void showPage() {
        if (!isDraw && adapter != null) {
            isDraw = true;
            animMap.clear();
            adapter.notifyDataSetChanged();
        }
    }

}
