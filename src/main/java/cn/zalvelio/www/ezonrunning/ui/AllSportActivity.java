/*
 * Shows the signed-in user's sport records as a paged list, grouped visually by month, with a
 * sticky month header that carries that month's count, distance and average pace. Each page comes
 * from the local database, and once a local page comes back short, older records are downloaded
 * through DataSyncAndLoaderManager. dataSet holds the loaded records and allAdapter rows
 * (allDataSet) are that list plus one footer row whose type shows loading, end or failure. Monthly
 * totals live in a static map keyed by a year-month string, and the adapter and the sticky header
 * both read it. Pull-to-refresh, sync callbacks and deletes all end by reloading the first page
 * through loadData.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.OnDataQueryListener;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportStatisticsData;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.common.FloatViewCreator;
import cn.zalvelio.www.ezonrunning.dialog.DeleteDialog;
import cn.zalvelio.www.ezonrunning.ui.adapter.AllSportViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.OnItemClickListener;
import cn.zalvelio.www.ezonrunning.ui.adapter.RecyclerViewHolderClickLisenter;
import cn.zalvelio.www.ezonrunning.ui.adapter.divider.AllSportLineDevider;
import cn.zalvelio.www.ezonrunning.ui.entity.SportData;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;
import cn.zalvelio.www.http.UserCacheManager;

import com.lxj.xrefreshlayout.XRefreshLayout;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AllSportActivity extends BaseActivity implements OnItemClickListener,DataSyncAndLoaderManager.OnSyncResultListener,XRefreshLayout.OnRefreshListener,DeleteDialog.OnDeleteActionListener<Integer>{
    /**
     * Intent extra key under which show() passes a record whose detail page opens as soon as this
     * list starts.
     */
    private static final String LAST_SPORT_MOVEMENT = "LAST_SPORT_MOVEMENT";
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.layout_refresh)
    XRefreshLayout layoutRefresh;

    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_month_sport_num)
    TextView tvMonthSportNum;
    @BindView(R.id.tv_all_month_distance)
    TextView tvAllMonthDistance;
    @BindView(R.id.tv_avg_pace)
    TextView tvAvgPace;
    @BindView(R.id.parent_title)
    LinearLayout tvStickyHeaderView;

    @BindView(R.id.parent_data)
    FrameLayout parentData;
    @BindView(R.id.parent_nodata)
    FrameLayout parentNodata;

    /**
     * Created in initView, and reads allDataSet directly instead of keeping its own copy.
     */
    private AllSportAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.US);
    /**
     * Set while a page query or download is in flight, so scroll events that fire during it do not
     * start a second load.
     */
    private boolean isLoadingMore = false;
    /**
     * Becomes false once the server reports no older data. After that, loadMoreForClick does
     * nothing until reset() runs.
     */
    private boolean hasMoreData = true;
    /**
     * Becomes false once a local page returns fewer than PAGE_SIZE rows. Later pages then skip the
     * database and go straight to downloadMoreData.
     */
    private boolean hasLocalMoreData = true;
    private final int PAGE_SIZE = 20;
    /**
     * Loaded records in display order, one single-record ViewItem each. addData appends to it and
     * loadData clears it first.
     */
    private List<ViewItem> dataSet = new ArrayList<>();
    /**
     * Rows the adapter shows: a copy of dataSet with one footer ViewItem at the end. Everywhere,
     * the last index is treated as the footer.
     */
    private List<ViewItem> allDataSet = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and outlives this activity until clear() is
     * called. Keys use the same year-month format that addData builds, so lookups by
     * SportData.date match.
     */
    public static Map<String,SportStatisticsData> monthInfoMap  = new HashMap<>();
    /**
     * The methods below use local variables of the same name, so none of them reads this field.
     */
    private SportMovementEntity entity;
    /*数据行*/
    private final int VIEW_TYPE_NORMAL = 1;
    /*刷新行*/
    private final int VIEW_TYPE_FOOTER_LOADDING = 2;
    /*刷新行*/
    private final int VIEW_TYPE_FOOTER_LOADEND = 3;
    /*刷新行*/
    private final int VIEW_TYPE_FOOTER_LOADFAIL = 4;
    @Override
    protected int activityResId() {
        return R.layout.activity_allsport;
    }

    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        // Sets up the title bar, then registers this activity with FloatViewCreator. onDestroy
        // pops it again.
        super.setupPage(savedInstanceState);
        getTitleTopBar().setLeftImage(R.drawable.icon_back_click_status);
        getTitleTopBar().setTitle("全部运动");
        getTitleTopBar().setLeftText("首页");

        getTitleTopBar().getLeftTextView().setTextColor(getResources().getColor(R.color.title_color));
        getTitleTopBar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.title_text_size));
        getTitleTopBar().getTitleTextView().setTextColor(getResources().getColor(R.color.title_color));
        getTitleTopBar().getRightTextView().setTextColor(getResources().getColor(R.color.title_color));

        FloatViewCreator.getInstance().pushAttachActivity(this);
    }

    @Override
    public void onRightClick() {
        FragmentLoaderActivity.show(this,"FRAGMENT_TEMP_DATA");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The sticky header stays hidden until syncStickyHeader finds a scrolled position that
        // needs it.
        tvStickyHeaderView.setVisibility(View.GONE);
        tvStickyHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        recycleview.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        adapter = new AllSportAdapter();
        adapter.setOnItemClickListener(this);
        recycleview.setAdapter(adapter);
        recycleview.addItemDecoration(new AllSportLineDevider(getResources().getDimensionPixelSize(R.dimen.dp14), getResources().getColor(R.color.bg_white)));
        // Loads more once scrolling stops. onScrolled also tries while the state is idle, which
        // covers position changes from layout passes that happen without any drag.
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int state;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                state = newState;
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    Log.d("AllSportActivity","loadMore onScrollStateChanged");
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the sticky header in step with each scroll step before any load is
                // attempted.
                syncStickyHeader();
                if(state == RecyclerView.SCROLL_STATE_IDLE){
                    Log.d("AllSportActivity","loadMore onScrolled");
                    loadMore();
                }
            }
        });
        layoutRefresh.setOnRefreshListener(this);
        tvStickyHeaderView.setVisibility(View.GONE);
        // Runs before loadData, so the detail page for a record passed in through show() opens on
        // top of the list while the list loads.
        checkIsFromLastSportData();
        loadData();
        // Delivers the sync results that onSync and onSyncFail handle. The matching removal is in
        // onDestroy.
        DataSyncAndLoaderManager.getInstance().addOnSyncResultListener(this);
    }

    /**
     * Opens the system notification-listener settings. If no activity handles the standard action,
     * it tries the Settings app's own component explicitly. Returns true when either start
     * succeeds and false when both throw.
     */
    private boolean gotoNotificationAccessSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e){//普通情况下找不到的时候需要再特殊处理找一次
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings","com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Lets paging start over from the local database. loadData calls it before fetching the first
     * page.
     */
    private void reset(){
        hasMoreData = true;
        hasLocalMoreData = true;
    }

    private void loadMore(){
        loadMoreForClick(false);
    }

    /**
     * Proceeds only when the footer is the last visible row. For example, with 20 records plus the
     * footer, the adapter count is 21, so the last visible position must be 20. A footer left in
     * the failed state is only retried when loadIfFailStatus is true, which is the footer-click
     * path.
     */
    private void loadMoreForClick(boolean loadIfFailStatus){
        int itemCount = layoutManager.findLastVisibleItemPosition();
        if(itemCount + 1 != adapter.getItemCount()){
            return;
        }
        final AllSportViewHolder viewHolder = (AllSportViewHolder) recycleview.findViewHolderForLayoutPosition(itemCount);
        if(!isLoadingMore && viewHolder != null && hasMoreData) {
            if(viewHolder.isFailClick() && !loadIfFailStatus){
                return;
            }
            performLoadMore(viewHolder);
        }
    }

    /**
     * Fetches the next page from the database using the oldest loaded start time as the cursor,
     * the same way loadData passes Long.MAX_VALUE for the first page. A short page means the local
     * data is used up, so the same load continues with a download and isLoadingMore stays true
     * until that download answers. A full page clears the flag and calls loadMore, which only goes
     * on if the footer is still in view.
     */
    private void performLoadMore(final AllSportViewHolder viewHolder){
        viewHolder.loadding();
        isLoadingMore = true;
        // With no loaded records there is no cursor to query from, so the download is used
        // straight away.
        if (dataSet.size() > 0 && hasLocalMoreData) {
            final long lastDataTime = dataSet.get(dataSet.size() - 1).data.get(0).sportMovementEntity.getStartTimestamp();
            DBDaoFactory.getSportMovementEntityDao().queryAllDataByUserId(CodeTokenSaver.getInstance().getUserId(), lastDataTime, PAGE_SIZE,
                    new OnDataQueryListener<List<SportMovementEntity>>() {
                        @Override
                        public void onQuery(final List<SportMovementEntity> sportMovementEntities) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(sportMovementEntities.size() < PAGE_SIZE){
                                        hasLocalMoreData = false;
                                        addData(sportMovementEntities);
                                        downloadMoreData();
                                    }else{
                                        isLoadingMore = false;
                                        hasMoreData = true;
                                        addData(sportMovementEntities);
                                        loadMore();
                                    }
                                }
                            });
                        }
                    });
        } else {
            downloadMoreData();
        }
    }

    /**
     * Asks the sync manager for records older than what it already has. With hasMore false, the
     * footer is switched to the end state. On failure it is switched to the failed state, which
     * loadMoreForClick then only retries from a footer click.
     */
    private void downloadMoreData(){
        DataSyncAndLoaderManager.getInstance().downloadPreOldestData(new DataSyncAndLoaderManager.OnLoadMoreResultListener() {
            @Override
            public void onLoaded(List<SportMovementEntity> sportDataEntities,boolean hasMore) {
                isLoadingMore = false;
                hasMoreData = hasMore;
                if(!hasMore){
                    addData(sportDataEntities);
                    // This runs after addData, because addData rebuilds allDataSet with a fresh
                    // loading footer that would otherwise replace the end state.
                    allDataSet.get(allDataSet.size() - 1).type = VIEW_TYPE_FOOTER_LOADEND;
                    adapter.notifyDataSetChanged();
                }else{
                    addData(sportDataEntities);
                    // More data may still fit on screen, so another page is tried while the footer
                    // stays visible.
                    loadMore();
                }
            }

            @Override
            public void onLoadedFail(String msg) {
                allDataSet.get(allDataSet.size() - 1).type = VIEW_TYPE_FOOTER_LOADFAIL;
                adapter.notifyDataSetChanged();
                isLoadingMore = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        FloatViewCreator.getInstance().popAttachActivity(this);
        DataSyncAndLoaderManager.getInstance().removeOnSyncResultListener(this);
        super.onDestroy();
    }

    /**
     * Fills the sticky header from the first visible row and slides it up when the next month's
     * title row reaches it. Nothing happens when no child sits 5 px below the list top, and the
     * header is hidden while row 0 is fully visible.
     */
    private void syncStickyHeader() {
        View stickyInfoView = recycleview.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, 5);
        if(stickyInfoView == null){
            return;
        }
        if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
            tvStickyHeaderView.setVisibility(View.GONE);
            return;
        }

        int offsetPosition = layoutManager.findFirstVisibleItemPosition();
        if(offsetPosition == allDataSet.size()){
            return;
        }

        AllSportViewHolder viewHolder = (AllSportViewHolder) recycleview.findViewHolderForLayoutPosition(offsetPosition);
        // getDatas().get(0) expects a record row, and the footer has no data list. The size check
        // above only filters a position equal to allDataSet.size().
        SportStatisticsData monthInfo = monthInfoMap.get(viewHolder.getDatas().get(0).date);

        tv_date.setText(viewHolder.getDatas().get(0).date); //设置大标题
        if(monthInfo != null) {
            tvMonthSportNum.setText(monthInfo.getNumber() + "次" );
            tvAllMonthDistance.setText(NumberUtils.formatKeepTwoNumber(monthInfo.getSumTotalMetres()/1000f) + "KM");

            // Treats metres and duration as seconds, giving speed in km/h; 3600 divided by speed
            // is then seconds per kilometre. For example, 10000 m in 3000 s gives 10 km over
            // 0.8333 h, which is 12 km/h and 300 s/km. Without totals for the month, the values
            // are copied from the visible row's own views.
            float speed = (monthInfo.getSumTotalMetres()/1000f) / (monthInfo.getSumDuration()/3600f);
            tvAvgPace.setText(PaceUtils.formatPaceString(3600f / speed));
        }else{
            tvMonthSportNum.setText(viewHolder.tv_month_sport_num.getText());
            tvAllMonthDistance.setText(viewHolder.tv_all_month_distance.getText());
            tvAvgPace.setText(viewHolder.tv_avg_pace.getText());
        }
        // Takes the row just under the header's bottom edge. If that row starts a new month, the
        // header is pushed up by the overlap.
        View transInfoView = recycleview.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, tvStickyHeaderView.getMeasuredHeight() + 1);
        if(transInfoView == null){
            return;
        }
        AllSportViewHolder transInfoViewViewHolder = (AllSportViewHolder) recycleview.getChildViewHolder(transInfoView);
        tvStickyHeaderView.setVisibility(View.VISIBLE);
        if (transInfoViewViewHolder.showTitle()) {
            // For example, with a header 100 px tall and the incoming title row's top at 60 px,
            // the header moves up by 40 px. Once that row's top reaches 0 or less, the header
            // snaps back to 0.
            int dealtY = transInfoView.getTop() - tvStickyHeaderView.getMeasuredHeight();
            if (transInfoView.getTop() > 0) {
                tvStickyHeaderView.setTranslationY(dealtY);
            } else {
                tvStickyHeaderView.setTranslationY(0);
            }
        } else {
            tvStickyHeaderView.setTranslationY(0);
        }


    }

    @Override
    public void onItemClick(int position) {
        // The last position is always the footer, so a click there is a retry that may also leave
        // the failed state. Any other position opens that record's detail page.
        if(position == allDataSet.size() - 1){
            loadMoreForClick(true);
        }else {
            SportMovementEntity entity = allDataSet.get(position).data.get(0).sportMovementEntity;
            SportDetailActivity.show(AllSportActivity.this, entity);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onRefresh() {
        // The result arrives through onSync or onSyncFail, which both end the refresh animation.
        DataSyncAndLoaderManager.getInstance().startSyncAllData();
    }

    @Override
    public void onLoadMore() {
        // Paging is driven by the RecyclerView scroll listener, so the refresh layout's own
        // load-more is only closed here.
        layoutRefresh.completeRefresh();
    }

    @Override
    public void onSync() {
        layoutRefresh.completeRefresh();
        if(!isPause()) {
            TitleToast.makeText(EzonRunningApplication.getInstance(), "更新成功", 0).show();
        }
        // Reloads from the first page, so records the sync changed show up.
        loadData();
    }

    @Override
    public void onSyncFail(String msg) {
        layoutRefresh.completeRefresh();
        if(!isPause()) {
            TitleToast.makeText(EzonRunningApplication.getInstance(), msg, 0).show();
        }
    }

    /**
     * Called from a record row's long-press. The dialog hands the position back through onDelete.
     */
    private void showDeleteDialog(int position){
        DeleteDialog<Integer> dialog = new DeleteDialog<>(this,position);
        dialog.setOnDeleteActionListener(this);
        dialog.show();
    }

    @Override
    public void onDelete(Integer position) {
        SportMovementEntity entity = allDataSet.get(position).data.get(0).sportMovementEntity;
        // Records already on the server are only marked deleted and then synced so the server
        // learns of the delete. Records never uploaded are removed locally.
        if(entity.getIsSynced() == 1){//已经同步的，需要标记删除，再去服务器更新数据
            deleteLocalSyncedData(position,entity);
            loadData();//已经同步到服务器的需要标记删除，再刷新数据；
            DataSyncAndLoaderManager.getInstance().startSyncAllData();
        }else{
            deleteLocalUnSyncData(position, entity);
            loadData();
        }
    }

    private void deleteLocalUnSyncData(int position, SportMovementEntity entity) {
        DataSyncAndLoaderManager.getInstance().deleteUnUploadSportMovementEntity(entity.getFlowId());
        updateMonthInfoMap();
        dataSet.remove(position);
        allDataSet.remove(position);
        adapter.notifyDataSetChanged();
    }

    private void deleteLocalSyncedData(int position, SportMovementEntity entity) {
        DataSyncAndLoaderManager.getInstance().markUploadedSportMovementEntityDelete(entity.getFlowId(), entity.getMetaId());
        updateMonthInfoMap();
        dataSet.remove(position);
        allDataSet.remove(position);
        adapter.notifyDataSetChanged();
    }

    private void updateMonthInfoMap(){
        // Rebuilds the static monthly totals from the database, then refreshes rows and the sticky
        // header on the UI thread. The map is cleared and refilled inside the query callback, so a
        // month that no longer has any records drops out.
        DBDaoFactory.getSportMovementEntityDao().queryAllMonthStatisticsDataByUserId(CodeTokenSaver.getInstance().getUserId(),
                new OnDataQueryListener<List<SportStatisticsData>>() {
                    @Override
                    public void onQuery(List<SportStatisticsData> sportStatisticsDataList) {
                        monthInfoMap.clear();
                        for(int i = 0; i < sportStatisticsDataList.size(); i++){
                            SportStatisticsData data = sportStatisticsDataList.get(i);
                            // Same key format as addData: a month below 10 gets a leading zero, so
                            // month 3 gives "03" and month 11 gives "11".
                            String dateFormat = new StringBuilder().append(data.getYear()).append("年").append(data.getMonth() < 10 ? "0" : "").append(data.getMonth()).append("月").toString();
                            monthInfoMap.put(dateFormat, data);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                syncStickyHeader();
                            }
                        });
                    }
                });
    }

    /**
     * Loads the newest PAGE_SIZE records by passing Long.MAX_VALUE as the time cursor, then
     * replaces dataSet with them.
     */
    private void loadData(){
        reset();
        DBDaoFactory.getSportMovementEntityDao().queryAllDataByUserId(UserCacheManager.getInstance().getUserId(), Long.MAX_VALUE, PAGE_SIZE,
                new OnDataQueryListener<List<SportMovementEntity>>() {
                    @Override
                    public void onQuery(final List<SportMovementEntity> sportMovementEntities) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataSet.clear();
                                addData(sportMovementEntities);
                                // loadMore reads layout positions and view holders, which only
                                // match the new rows after the RecyclerView has laid them out. The
                                // 100 ms delay gives that pass time to run before the next page or
                                // the monthly totals are requested.
                                postRunnableDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMore();
                                        updateMonthInfoMap();
                                    }
                                },100);
                            }
                        });
                    }
                });
    }

    /**
     * Opens the detail page for a record passed in through show(). Without that extra, nothing
     * happens.
     */
    private void checkIsFromLastSportData() {
        SportMovementEntity entity = getIntent().getParcelableExtra(LAST_SPORT_MOVEMENT);
        if(entity != null){
            SportDetailActivity.show(this, entity);
        }
    }

    /**
     * Appends one row per record, then rebuilds allDataSet from dataSet with a new loading footer.
     * Each call therefore resets the footer state, and callers set a different one afterwards. An
     * empty dataSet switches to the no-data layout.
     */
    private void addData(List<SportMovementEntity> dataEntityList) {
        for (int i = 0; i < dataEntityList.size(); i++) {
            SportMovementEntity entity = dataEntityList.get(i);
            long startSportTime = entity.getStartTimestamp();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startSportTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            // Built from the record's own year and month fields. It is both the row's month label
            // and the key into monthInfoMap.
            String dateFormat = new StringBuilder().append(entity.getYear()).append("年").append(entity.getMonth() < 10 ? "0" : "").append(entity.getMonth()).append("月").toString();

            dataSet.add(new ViewItem(singleList(dateFormat, entity.getMonth(),entity)));
        }
        allDataSet.clear();
        allDataSet.addAll(dataSet);
        allDataSet.add(new ViewItem(VIEW_TYPE_FOOTER_LOADDING));

        if(dataSet.size() > 0) {
            tv_date.setText(dataSet.get(0).data.get(0).date); //设置大标题
            parentNodata.setVisibility(View.GONE);
            parentData.setVisibility(View.VISIBLE);
        }else{
            parentNodata.setVisibility(View.VISIBLE);
            parentData.setVisibility(View.GONE);
        }
        Log.d("AllSportActivity","addData ....");
        adapter.notifyDataSetChanged();
    }

    private class AllSportAdapter extends RecyclerView.Adapter<AllSportViewHolder> {

        private OnItemClickListener listener;

        @Override
        public AllSportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // view type 1 is the footer row, 0 a sport row
            return new AllSportViewHolder(LayoutInflater.from(AllSportActivity.this).inflate(viewType == 1 ? R.layout.layout_loading_more :R.layout.item_all_sport, parent, false));
        }

        @Override
        public void onBindViewHolder(AllSportViewHolder holder, final int position) {
            int type = allDataSet.get(position).type;
            holder.itemView.setOnClickListener(null);
            if(type == VIEW_TYPE_FOOTER_LOADDING) {
                holder.loadding();
            }else if(type == VIEW_TYPE_FOOTER_LOADFAIL) {
                holder.loadFail();
                holder.itemView.setOnClickListener(new RecyclerViewHolderClickLisenter(position, listener));
            }else if(type == VIEW_TYPE_FOOTER_LOADEND) {
                holder.loadEnd();
            }else{
                // A month title is shown on the first row and wherever a row's month number
                // differs from the previous row's month number.
                boolean showTitle = false;
                if(position == 0){
                    showTitle = true;
                }else {
                    SportData preData = allDataSet.get(position - 1).data.get(0);
                    SportData currData = allDataSet.get(position).data.get(0);
                    if (preData.mouth != currData.mouth) {
                        showTitle = true;
                    }
                }
                int multiLine = allDataSet.get(position).data.size();
                SportStatisticsData monthInfo = monthInfoMap.get(allDataSet.get(position).data.get(0).date);
                // Totals stay zero until updateMonthInfoMap has filled in the month.
                int number = 0;
                int distance = 0;
                int monthTime = 0;
                if(monthInfo != null){
                    number = monthInfo.getNumber();
                    distance = monthInfo.getSumTotalMetres();
                    monthTime = monthInfo.getSumDuration();
                }
                holder.bindData(allDataSet.get(position).data,position,number,distance,monthTime, showTitle,multiLine);
                // A row holding several records expands on click into one row per record, starting
                // at the same position, and it gets no delete-on-long-press. A single-record row
                // opens its detail on click and asks to delete on long-press.
                if(multiLine > 1){
                    holder.parent_sport_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<SportData> datas = allDataSet.get(position).data;
                            allDataSet.remove(position);
                            for(int i = 0; i < datas.size(); i++){
                                List<SportData> single = new ArrayList<>();
                                single.add(datas.get(i));
                                allDataSet.add(position + i, new ViewItem(single));
                            }
                            adapter.notifyItemRangeChanged(position, allDataSet.size() - position + 1);
                            adapter.notifyItemInserted(position + 1);
                        }
                    });
                    holder.parent_sport_data.setOnLongClickListener(null);
                }else{
                    holder.parent_sport_data.setOnClickListener(new RecyclerViewHolderClickLisenter(position, listener));
                    holder.parent_sport_data.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showDeleteDialog(position);
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return allDataSet.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == allDataSet.size() - 1 ? 1 : 0;
        }

        public void setOnItemClickListener(OnItemClickListener clickListener) {
            listener = clickListener;
        }
    }

    /**
     * Wraps one record in a new list, since each ViewItem keeps its records as a list.
     */
    private List<SportData> singleList(String date,int mouth,SportMovementEntity sportMovementEntity) {
        List<SportData> list = new ArrayList<>();
        list.add(new SportData(date,mouth,sportMovementEntity));
        return list;
    }

    /**
     * Empties the static monthly totals that are shared across instances.
     */
    public static void clear() {
        monthInfoMap.clear();
    }

    /**
     * A record row gets type 1, which equals VIEW_TYPE_NORMAL, plus its records. A footer gets the
     * given footer type and no data, so code reading data.get(0) must not be given the last row.
     */
    private class ViewItem {
        public ViewItem(List<SportData> data) {
            this.data = data;
            this.type = 1;
        }

        public ViewItem(int type) {
            this.type = type;
        }
        int type = 2;
        List<SportData> data;
    }

    /**
     * Starts this list. If entity is not null, its detail page opens right after through
     * checkIsFromLastSportData.
     */
    public static void show(Context context,SportMovementEntity entity) {
        Intent intent = new Intent(context, AllSportActivity.class);
        if(entity != null){
            intent.putExtra(LAST_SPORT_MOVEMENT,entity);
        }
        context.startActivity(intent);
    }
}
