/*
 * Shows the pie-chart list with each row also given two fixed 60-point series built from built-in
 * tables, along with the activity's fragment manager. initView reads the entity, creates the
 * adapter and starts the load. On success showData turns the two string tables into HeartRateCount
 * points, adds one row for each non-empty heart rate, pace, step or altitude section, then sets up
 * and attaches the list. showPage animates the rows on screen once, and rows bound after it
 * animate on bind. Tapping a row's chart area opens the landscape page for that row's pie type.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.LandscapeSportDataActivity;
import cn.zalvelio.www.ezonrunning.ui.adapter.PieViewHolder2;
import cn.zalvelio.www.ezonrunning.ui.adapter.divider.LineDevider;
import cn.zalvelio.www.ezonrunning.ui.entity.CircleFillInfo;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.widget.TitleToast;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailFragment2 extends BaseSportFragment {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    /**
     * 滚动位置
     */
    private int scrollPosition;
    private LinearLayoutManager linearLayoutManager;


    private PieAdapter adapter;

    public static final String KEY_SPORT_MOVEMENT_ENTITY = "KEY_SPORT_MOVEMENT_ENTITY";
    public static final String KEY_CONTENT_HEIGHT = "KEY_CONTENT_HEIGHT";

    private SportMovementEntity entity;
    private List<CircleFillInfo> infoList = new ArrayList<>();

    /**
     * Points built from st, with X from 131 to 190; the same list is passed to every row.
     */
    List<Movement.HeartRateCount> list = new ArrayList<>();
    /**
     * Points built from st2 over the same X range, also shared by every row.
     */
    List<Movement.HeartRateCount> curverList = new ArrayList<>();

    /**
     * 是否已经绘制过了
     */
    private boolean isDraw = false;

    private Movement.MovementData data;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_circle_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The argument must hold a SportMovementEntity; its server id drives the load, and the
        // entity goes to the landscape page on tap.
        entity = getArguments().getParcelable(KEY_SPORT_MOVEMENT_ENTITY);
        adapter = new PieAdapter();
        DataSyncAndLoaderManager.getInstance()
                .loadMovementData(entity.getServerIdd(),
                        new DataSyncAndLoaderManager.OnDataLoadListener() {

                            @Override
                            public void onResult(int errCode, String msg,
                                                 Movement.MovementData movementData) {
                                // A result that comes after the page's view is gone is dropped.
                                if (isDestroy()) {
                                    return;
                                }
                                // Any non-zero code only shows a toast; no adapter is attached,
                                // and showPage finds no rows.
                                if (errCode == 0) {
                                    data = movementData;
                                    showData();
                                } else {
                                    TitleToast
                                            .makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        });
    }

    /**
     * Y values for list, parsed in order with Float.parseFloat; it has 60 entries, and indexes 0
     * to 58 are read.
     */
    private String[] st = new String[]{"1","6","16","6","3","1","4","3","12","6","17","17","9","17","21","25","14","17","5","5",
            "2","1","1","1","1","1","2","2","2","2","9","4","2","5","3","7","23","31","55","85","101","77","104","135","106","143",
            "71","56","37","37","49","21","29","38","38","20","1","5","3","1"};

    /**
     * Y values for curverList; Float.parseFloat trims the trailing spaces, so each entry parses as
     * a plain number.
     */
    private String[] st2 = new String[]{"0.3 ","0.4 ","0.5 ","0.6 ","0.8 ","1.0 ","1.2 ","1.5 ","1.9 ","2.3 ","2.8 ","3.4 ","4.1 ","4.9 ","5.8 ","6.9 ",
            "8.0 ","9.3 ","10.8 ","12.4 ","14.1 ","16.0 ","18.0 ","20.1 ","22.4 ","24.7 ","27.0 ","29.0","31.9 ","34.2 ","36.6 ","38.8 ","40.9 ",
            "42.8 ","44.5 ","45.9 ","47.2 ","48.1 ","48.7 ","49.0 ","49.0 ","48.6 ","48.0 ","47.0 ","45.8 ","44.3 ","42.6 ","40.6 ","38.5 ","36.3 ",
            "34.0 ","31.6 ","29.2 ","26.8 ","24.4 ","22.1 ","19.9 ","17.8 ","15.8 ","13.9 "};

    /**
     * Table index shared by both loops; it must be reset to 0 before each one.
     */
    private int j = 0;

    private void showData() {
        // X runs from 131 to 190, giving 60 points. The index is capped at 58, so the points at X
        // 189 and 190 both use entry 58. A rebuilt view runs this again, so the points and rows of
        // the last view are dropped first and the index starts at entry 0.
        j = 0;
        list.clear();
        curverList.clear();
        infoList.clear();
        // The post-increment makes the index X minus 131 until the cap: X 131 reads entry 0, and X
        // 140 reads entry 9.
        for (int i = 131; i < 191; i++) {
            Movement.HeartRateCount.Builder c = Movement.HeartRateCount.newBuilder();
            c.setX(i).build();
            c.setY(Float.parseFloat(st[Math.min(j++, 58)])).build();
            list.add(c.build());
        }


        // Restarts the index so curverList lines up with list point for point.
        j=0;
        for (int i = 131; i < 191; i++) {
            Movement.HeartRateCount.Builder c = Movement.HeartRateCount.newBuilder();
            c.setX(i).build();
            c.setY(Float.parseFloat(st2[Math.min(j++, 58)])).build();
            curverList.add(c.build());
        }


        // Rows follow this check order: heart rate (type 1), pace (type 0), step (type 2), then
        // altitude (type 3, with the extra true flag). A section with no pie entries gets no row.
        if (data.getHrPieList() != null && data.getHrPieCount() > 0) {
            infoList.add(
                    new CircleFillInfo(getResources().getString(R.string.text_hr),
                            getResources().getColor(R.color.red_hr),
                            R.mipmap.icon_sport_hr, 1,
                            data.getHrPieList()));
        }
        if (data.getPacePieList() != null && data.getPacePieCount() > 0) {
            infoList.add(
                    new CircleFillInfo(getResources().getString(R.string.text_pace),
                            getResources().getColor(R.color.radar_color1),
                            R.mipmap.icon_sport_pace, 0,
                            data.getPacePieList()));
        }
        if (data.getStepPieList() != null && data.getStepPieCount() > 0) {
            infoList.add(
                    new CircleFillInfo(getResources().getString(R.string.text_step_num),
                            getResources().getColor(R.color.green_sport),
                            R.mipmap.icon_sport_step, 2,
                            data.getStepPieList()));
        }
        if (data.getAltitudePieList() != null && data.getAltitudePieCount() > 0) {
            infoList.add(
                    new CircleFillInfo(getResources().getString(R.string.text_altitude),
                            getResources().getColor(R.color.yellow_alti),
                            R.mipmap.icon_sport_alti, 3,
                            data.getAltitudePieList(), true));
        }

        // Created here, so before data arrives showPage meets an empty infoList and never reads
        // this manager.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(linearLayoutManager);
        // The divider is built from 0, the white background color and a 5dp dimension.
        recycleview.addItemDecoration(
                new LineDevider(0,getResources().getColor(R.color.bg_white),getResources().getDimensionPixelSize(R.dimen.dp5)));
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stored only when scrolling stops; -1 if no row is fully visible. The log
                    // uses the CircleDetailFragment tag.
                    int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    scrollPosition = position;
                    Log.d("CircleDetailFragment",
                            " onScrolled  scrollPosition:" + scrollPosition);

                }
            }
        });
        recycleview.setAdapter(adapter);

    }

    @Override
    public void showPage() {
        // Runs once. Rows attached now animate here; rows bound later animate in onBindViewHolder
        // because isDraw stays true.
        if (!isDraw) {
            isDraw = true;
            for (int i = 0; i < infoList.size(); i++) {
                View view = linearLayoutManager.findViewByPosition(i);
                if (view != null) {
                    RecyclerView.ViewHolder vholder = recycleview.getChildViewHolder(view);
                    if (vholder != null) {
                        // The cast holds because PieAdapter only creates PieViewHolder2.
                        PieViewHolder2 holder = (PieViewHolder2) vholder;
                        holder.animation();
                    }
                }
            }
        }
    }

    private class PieAdapter extends RecyclerView.Adapter<PieViewHolder2> {

        @Override
        public PieViewHolder2 onCreateViewHolder(ViewGroup viewGroup,
                                                 int viewType) {
            // Inflated against the parent without attaching it, so the list's layout params apply
            // to the row's root.
            return new PieViewHolder2(
                    LayoutInflater.from(getActivity()).inflate(R.layout.view_circle_info2, viewGroup, false),getContext());
        }

        @Override
        public void onBindViewHolder(PieViewHolder2 holder, int position) {
            // Every row gets the same two point lists and the support fragment manager of the
            // hosting activity.
            holder.bindData(position, infoList.get(position), list, curverList,getActivity().getSupportFragmentManager());
            if (isDraw) {
                holder.animation();
            }
            // Only the chart area takes the tap, not the whole row; the listener captures this
            // bind's position.
            holder.getChartParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LandscapeSportDataActivity.start(getActivity(), entity, infoList.get(position).pieType);
                }
            });
        }

        @Override
        public int getItemCount() {
            return infoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default, so every row uses the one holder class.
            return super.getItemViewType(position);
        }

    }
}
