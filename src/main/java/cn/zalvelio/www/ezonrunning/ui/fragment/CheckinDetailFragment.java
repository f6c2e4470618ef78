/*
 * Shows one row per lap of a movement loaded by server id, passing each row the entity's average
 * pace and a reference pace found across the laps. initView reads the entity from the arguments,
 * sets up the list and starts the load. A successful result stores the data and builds the adapter
 * in showData. showPage later runs the entry animation once: it clears animMap and rebinds all
 * rows, so each row animates on its first bind after that.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.adapter.CheckinViewHolder;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.widget.TitleToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述 签到视图
 */
public class CheckinDetailFragment extends BaseSportFragment {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    /**
     * 滚动位置
     */
    private int scrollPosition;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Null until showData runs, which showPage checks before animating.
     */
    private CheckinAdapter adapter;

    public static final String KEY_SPORT_MOVEMENT_ENTITY = "KEY_SPORT_MOVEMENT_ENTITY";
    public static final String KEY_CONTENT_HEIGHT = "KEY_CONTENT_HEIGHT";

    private SportMovementEntity entity;
    private List<Movement.MovementLap> lapList = new ArrayList<>();

    /**
     * 最慢配速
     */
    private int slowestPace;

    /**
     * 是否已经绘制过了
     */
    private boolean isDraw = false;

    private Movement.MovementData data;

    /**
     * Positions, as strings, bound since the last clear; a missing key tells the row to animate.
     */
    private Map<String, Boolean> animMap = new HashMap<>();

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_list_checkin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The argument must hold a SportMovementEntity; its server id drives the load below.
        entity = getArguments().getParcelable(KEY_SPORT_MOVEMENT_ENTITY);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Kept only when scrolling stops; -1 when no row is fully visible.
                    int position =
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    scrollPosition = position;
                }
            }
        });
        DataSyncAndLoaderManager.getInstance()
            .loadMovementData(entity.getServerIdd(),
                new DataSyncAndLoaderManager.OnDataLoadListener() {

                    @Override
                    public void onResult(int errCode, String msg,
                        Movement.MovementData movementData) {
                        // Any non-zero code only shows a toast, leaving the list without an
                        // adapter.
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
     * 展示数据
     */
    private void showData() {
        // The first lap seeds the value whatever its pace, and later laps with pace 0 are skipped.
        // For paces 320, 0, 300 the value goes 320, then stays 320, then becomes 300, the smallest
        // pace.
        List<Movement.MovementLap> movementLaps = data.getLapListList();
        for (int i = 0; i < movementLaps.size(); i++) {
            int pace = movementLaps.get(i).getPace();
            if (i == 0) {
                slowestPace = pace;
            }
            if (pace != 0) {
                slowestPace = Math.min(movementLaps.get(i).getPace(), slowestPace);
            }
        }
        lapList.clear();
        lapList.addAll(data.getLapListList());
        adapter = new CheckinAdapter();
        recycleview.setAdapter(adapter);
    }

    @Override
    public void showPage() {
        // Runs once. Before the data has loaded, adapter is null, so it returns without setting
        // isDraw and a later call can still animate.
        if (!isDraw && adapter != null) {
            isDraw = true;
            animMap.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private class CheckinAdapter extends RecyclerView.Adapter<CheckinViewHolder> {

        @Override
        public CheckinViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {
            return new CheckinViewHolder(
                LayoutInflater.from(getActivity()).inflate(R.layout.item_checkin_list, null));
        }

        @Override
        public void onBindViewHolder(CheckinViewHolder holder, int position) {
            // The last argument is true only on the first bind of a position since animMap was
            // cleared: position 3 bound, then scrolled away and back, gives true, then false.
            holder.bindData(position, lapList.get(position),
                entity.getAvgPace().intValue(), slowestPace, !animMap.containsKey(position + ""));
            animMap.put(position + "", true);
        }

        @Override
        public int getItemCount() {
            return lapList.size();
        }
    }
}
