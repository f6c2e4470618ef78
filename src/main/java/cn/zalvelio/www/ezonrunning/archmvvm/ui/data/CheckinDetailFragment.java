/*
 * Shows a sport record's laps as a list, with two tabs that switch between auto laps and manual
 * laps, and can render the whole list into one bitmap for sharing. initView reads the entity from
 * the arguments, injects the view model and observes its movement data; each delivery rebuilds the
 * tabs and calls showData. showData either stores auto and manual laps with their average, fastest
 * and slowest paces, or, when the data has neither kind, cuts the distance into fixed sections
 * built from the raw laps. onTabSelect copies one list and its pace figures into lapList and the
 * shared pace fields that the adapter reads when it binds a row.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.ui.adapter.SportLapViewHolder;
import cn.zalvelio.www.ezonrunning.ui.fragment.ShareablePageFragment;
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity;
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CheckinDetailFragment extends ShareablePageFragment implements OnTabSelectListener {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.checkin_indicator_parent)
    CommonTabLayout checkin_indicator_parent;
    private SportMovementEntity entity;
    private Movement.MovementData data;
    /**
     * Rows the adapter shows; onTabSelect refills it from autoLapList or manualLapList.
     */
    private List<Movement.MovementLap> lapList = new ArrayList<>();

    private List<Movement.MovementLap> autoLapList = new ArrayList<>();
    private List<Movement.MovementLap> manualLapList = new ArrayList<>();

    private float avgAutoPace;
    private float avgManualPace;
    /**
     * avgPace, fastPaceSecond and maxPaceSecond describe the list currently shown and go to every
     * row bind; fastPaceSecond is the smallest non-zero pace and maxPaceSecond the largest.
     */
    private float avgPace;
    private int fastPaceSecond;
    private int maxPaceSecond;

    private int fastManualPaceSecond;
    private int maxManualPaceSecond;

    private int fastAutoPaceSecond;
    private int maxAutoPaceSecond;

    /**
     * Set when the data holds auto laps; it decides which tab showData opens on.
     */
    private boolean hasAuto = false;

    /**
     * True when the data has neither auto nor manual laps. showData then builds sections from the
     * raw laps, and onTabSelect keeps the section figures instead of the manual ones.
     */
    private boolean needSectionManual = false;

    /**
     * Lets showPage replay the row animations only once, on its first call after an adapter
     * exists.
     */
    private boolean isDraw = false;

    @Inject
    SportDataViewModel viewModel;

    private CheckinAdapter adapter;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Position of the first fully visible row, updated each time scrolling stops.
     */
    private int scrollPosition;


    @Override
    protected int fragmentResId() {
        return R.layout.fragment_list_checkin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Precondition: the arguments carry the entity under this key, because showData and
        // onCreateViewHolder dereference it.
        entity = getArguments().getParcelable("KEY_SPORT_MOVEMENT_ENTITY");
        // Injection must come before the observe call below, which reads viewModel.
        DaggerDataComponent.newBuilder().setModule(new SportViewModelModule(requireActivity())).build().inject(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        checkin_indicator_parent.setOnTabSelectListener(this);
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
            }
        });
        // Each emission replaces data, sets up the tabs and then rebuilds the lists and the
        // adapter.
        viewModel.getMovementLiveData().observe(this, data -> {
            this.data = data;
            initTabSelect();
            showData();
        });
    }

    /**
     * Reads lapList and the shared pace fields directly, so whoever changes them must call
     * notifyDataSetChanged.
     */
    private class CheckinAdapter extends RecyclerView.Adapter<SportLapViewHolder>{
        @Override
        public int getItemCount() {
            return lapList.size();
        }

        @Override
        public void onBindViewHolder(SportLapViewHolder holder, int position) {
            // The animate flag is true only for a position not yet in animMap, so a row animates
            // once until showPage clears the map; the last flag marks the final row.
            holder.bind(position, lapList.get(position), avgPace, fastPaceSecond, maxPaceSecond,
                    !animMap.containsKey(position + ""), position == (getItemCount() - 1));
            animMap.put(position + "", true);
        }

        @Override
        public SportLapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SportLapViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_checkin_list,parent,false), entity.getSportType());
        }
    }

    /**
     * Keys are row positions as strings; a present key means that row has already played its
     * animation.
     */
    private Map<String, Boolean> animMap = new HashMap<>();

    private void showData() {
        int sectionMetres;
        int totalMetres = entity.getTotalMetres();
        // With no auto and no manual laps, the laps are cut into fixed-length sections.
        needSectionManual = data.getAutoLapListCount() == 0 && data.getManuLapListCount() == 0;
        /**
         * 分段: 如果暂无手动与分段点击换按钮，我们需要根据算法分段展示
         */
        if((data.getAutoLapListCount() != 0 || data.getSlientLapListCount() != 0) && data.getManuLapListCount() !=0) {
            // The tab bar is made visible only when manual laps exist together with auto or silent
            // laps; otherwise its visibility is left unchanged.
            checkin_indicator_parent.setVisibility(View.VISIBLE);
        }
        if (needSectionManual) {
            List<Movement.MovementLap> movementLaps = new ArrayList<>(data.getLapListList());
            // With no raw laps an empty adapter is set and the method returns before any tab is
            // selected.
            if (movementLaps.size() == 0) {
                adapter = new CheckinAdapter();
                recycleview.setAdapter(adapter);
                return;
            }
            int paceSum = 0;
            int keptCount = 0;
            // SPORT_INDEX_07 uses 2000 m sections and every other sport type uses 1000 m sections.
            if (entity.getSportType().intValue() == SportConstants.SPORT_INDEX_07) {
                sectionMetres = 2000;
            } else {
                sectionMetres = 1000;
            }
            int count;
            if (needSectionManual) {
                // The section count is rounded up: 5050 m with 1000 m sections gives 5 + 1 = 6.
                if (totalMetres % sectionMetres == 0) {
                    count = totalMetres / sectionMetres;
                } else {
                    count = totalMetres / sectionMetres + 1;
                }
            } else {
                count = movementLaps.size();
            }
            for (int i = 0; i < count; i++) {
                // When there are fewer raw laps than sections, the last raw lap is reused for the
                // remaining sections; with 3 laps and 6 sections, sections 4 to 6 all take index
                // 2.
                int index = Math.min(i, movementLaps.size() - 1);
                Movement.MovementLap movementLap = movementLaps.get(index);
                int pace = movementLap.getPace();
                // These are the fields, and every section counts toward them, dropped ones
                // included. A zero pace is never kept as the fastest once a non-zero pace has been
                // seen, because a zero fastPaceSecond is replaced by the next pace.
                maxPaceSecond = Math.max(pace, maxPaceSecond);
                if (fastPaceSecond == 0) {
                    fastPaceSecond = pace;
                }else if (pace != 0){
                    fastPaceSecond = Math.min(pace, fastPaceSecond);
                }
                // The section end is capped at the total: the sixth 1000 m section of 5050 m ends
                // at 5050, not 6000.
                int section = (i + 1) * sectionMetres;
                if (section > totalMetres) {
                    section = totalMetres;
                }
                // A section starting within 100 m of the end gets no row. For 5050 m, the sixth
                // section starts at 5000 and is dropped, and its pace is not counted in paceSum.
                if (totalMetres > i * sectionMetres + 100) { // 剩余100米
                    // The raw lap is copied with its metres replaced by the section's end
                    // distance.
                    manualLapList.add(movementLap.toBuilder().setMetres(section).build());
                    paceSum += pace;
                    keptCount++;
                }
            }
            if (count > 1) {
                // Divides by the kept sections. For a paceSum of 1500 over 4 sections, avgPace is 375.0.
                avgPace = (float) paceSum / keptCount;
            } else {
                // A single section (total no longer than one section) takes the first raw lap's
                // pace, even if the 100 m rule dropped its row.
                avgPace = movementLaps.get(0).getPace();
            }
        } else {
            // Recorded manual and auto laps are kept as delivered, and each list's figures are
            // stored separately until a tab picks one.
            if (data.getManuLapListCount() != 0) {
                manualLapList.addAll(data.getManuLapListList());
                calAvgAndFastest(data.getManuLapListList(), false);
            }
            if (data.getAutoLapListCount() != 0) {
                hasAuto = true;
                autoLapList.addAll(data.getAutoLapListList());
                calAvgAndFastest(data.getAutoLapListList(), true);
            }
        }
        // A new adapter is set each time, so the list binds against the lists just built.
        adapter = new CheckinAdapter();
        recycleview.setAdapter(adapter);
        // 有自动计圈时显示自动，否则显示手动
        onTabSelect(hasAuto ? 0 : 1);
    }

    /**
     * Sums the paces and finds the largest and the smallest non-zero pace in local variables, then
     * stores them in the auto or manual fields. Precondition: the list is non-empty, since the
     * single-lap path reads index 0; both callers check the count first.
     */
    private void calAvgAndFastest(List<Movement.MovementLap> movementLaps, boolean isAuto) {
        int paceSum = 0;
        int size = movementLaps.size();
        int maxPaceSecond = 0;
        int fastPaceSecond = 0;
        for (int i = 0; i < size; i++) {
            Movement.MovementLap movementLap = movementLaps.get(i);
            int pace = movementLap.getPace();
            paceSum += pace;
            maxPaceSecond = Math.max(pace, maxPaceSecond);
            if (fastPaceSecond == 0) {
                fastPaceSecond = pace;
            }else if (pace != 0){
                fastPaceSecond = Math.min(pace, fastPaceSecond);
            }
        }
        if (isAuto) {
            this.maxAutoPaceSecond = maxPaceSecond;
            this.fastAutoPaceSecond = fastPaceSecond;
        } else {
            this.maxManualPaceSecond = maxPaceSecond;
            this.fastManualPaceSecond = fastPaceSecond;
        }
        if (size > 1) {
            if (isAuto) {
                // Divides by size, as in showData. For example, 3 laps summing to 900 give
                // 300.0.
                avgAutoPace = (float) paceSum / size;
            } else {
                avgManualPace = (float) paceSum / size;
            }
        } else {
            // With one lap, that lap's pace is the average.
            if (isAuto) {
                avgAutoPace = movementLaps.get(0).getPace();
            } else {
                avgManualPace = movementLaps.get(0).getPace();
            }
        }
    }

    /**
     * Creates the auto and manual tabs in that order, so their indices 0 and 1 match the positions
     * that onTabSelect tests. The current tab is set to 0 after the next layout pass, and the
     * listener removes itself first so it runs only once.
     */
    private void initTabSelect() {
        ArrayList<ITabEntity> tabs = new ArrayList<>();
        checkin_indicator_parent.setOnTabSelectListener(this);
        String[] titles;

        titles = new String[]{getString(R.string.com_lap_auto), getString(R.string.com_lap_manual)};
        for (String title : titles) {
            tabs.add(new TabEntity(title.toString(), 0, 0));
        }
        checkin_indicator_parent.setTabData(tabs);
        checkin_indicator_parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkin_indicator_parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                checkin_indicator_parent.setCurrentTab(0);
            }
        });
    }

    /**
     * Clears lapList first; if the chosen list is empty, or the position is neither 0 nor 1, the
     * list stays empty and the pace fields keep their last values. In section mode the manual tab
     * keeps the figures computed in showData.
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
            if (!needSectionManual) {
                avgPace = avgManualPace;
                maxPaceSecond = maxManualPaceSecond;
                fastPaceSecond = fastManualPaceSecond;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Binds every row into a new view holder off screen, measures it at the list width with
     * unbounded height, lays it out and takes its drawing cache. The rows are then drawn one under
     * another into one ARGB_8888 bitmap in a task submitted to ThreadPoolManager, and the result
     * goes to the listener if one is given.
     */
    @Override
    public void getShareBitmap(ScreenShotListener screenShotListener) {
        EZLog.d("Checkin getShareBitmap");
        postRunable(new Runnable() {
            @Override
            public void run() {
                int heigth = 1;
                List<Bitmap> bitmapCache = new ArrayList<>();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    SportLapViewHolder sportLapViewHolder = adapter.createViewHolder(recycleview, adapter.getItemViewType(i));
                    // Binding here also marks each position in animMap, so later on-screen binds
                    // of these rows do not animate.
                    adapter.onBindViewHolder(sportLapViewHolder, i);
                    sportLapViewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recycleview.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    sportLapViewHolder.itemView.layout(0, 0, sportLapViewHolder.itemView.getMeasuredWidth(), sportLapViewHolder.itemView.getMeasuredHeight());
                    sportLapViewHolder.itemView.setDrawingCacheEnabled(true);
                    sportLapViewHolder.itemView.buildDrawingCache();
                    Bitmap drawingCache = sportLapViewHolder.itemView.getDrawingCache();
                    // A row whose cache is null is left out of the image, but its height still
                    // counts, which leaves blank space at the bottom.
                    if (null != drawingCache) {
                        bitmapCache.add(drawingCache);
                    }
                    // heigth starts at 1, so three rows of 120 px give a 361 px bitmap.
                    heigth += sportLapViewHolder.itemView.getMeasuredHeight();
                }
                EZLog.d("Checkin getShareBitmap heigth :" + heigth);
                int finalHeigth = heigth;
                ThreadPoolManager.getInstance().submitCached(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Bitmap.createBitmap(recycleview.getMeasuredWidth(), finalHeigth, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        int hd = 0;
                        for (int i = 0; i < bitmapCache.size(); i++) {
                            Bitmap temp = bitmapCache.get(i);
                            canvas.drawBitmap(temp, 0, hd, null);
                            hd += temp.getHeight();
                            // Each row bitmap is recycled once it is drawn, and the cache list is
                            // cleared after the loop.
                            temp.recycle();
                        }
                        bitmapCache.clear();
                        if (screenShotListener != null) {
                            screenShotListener.onScrennShotEnd(bitmap);
                        }
                    }
                });
            }
        } , 0);
    }

    /**
     * The first call after an adapter exists clears animMap and rebinds, so each visible row
     * replays its animation once; later calls return early. Before showData sets an adapter,
     * nothing happens and isDraw stays false.
     */
    @Override
    public void showPage() {
        if (isDraw) {
            return;
        }
        if (adapter != null) {
            isDraw = true;
            animMap.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
