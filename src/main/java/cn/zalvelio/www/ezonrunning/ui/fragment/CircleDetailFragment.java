/*
 * Shows one pie-chart row each for the heart rate, pace, step and altitude sections of a movement
 * loaded by server id, and opens a landscape view of a section when its row is tapped. initView
 * reads the tip setting and the entity, creates the adapter and starts the load. A successful
 * result fills infoList and, in showData, sets up the list's layout, divider and scroll tracking
 * before attaching the adapter. showPage animates the rows on screen once, and the isDraw flag it
 * sets makes rows bound later animate as well.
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
import cn.zalvelio.www.ezonrunning.ui.adapter.PieViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.divider.LineDevider;
import cn.zalvelio.www.ezonrunning.ui.entity.CircleFillInfo;
import cn.zalvelio.www.ezonrunning.utils.SPUtils;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.widget.TitleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 饼状描述信息的视图
 */
public class CircleDetailFragment extends BaseSportFragment {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    /**
     * 滚动位置
     */
    private int scrollPosition;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Created in initView but only attached to the list in showData, after infoList is filled.
     */
    private PieAdapter adapter;

    public static final String KEY_SPORT_MOVEMENT_ENTITY = "KEY_SPORT_MOVEMENT_ENTITY";
    public static final String KEY_CONTENT_HEIGHT = "KEY_CONTENT_HEIGHT";

    private SportMovementEntity entity;
    private List<CircleFillInfo> infoList = new ArrayList<>();

    /**
     * 是否已经绘制过了
     */
    private boolean isDraw = false;

    private Movement.MovementData data;

    /**
     * 是否需要点击提示
     */
    private boolean needTipsClick;


    @Override
    protected int fragmentResId() {
        return R.layout.fragment_circle_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read once per view and handed to every row holder when it is created.
        needTipsClick = SPUtils.needTipsClick();
        adapter = new PieAdapter();
        // The argument must hold a SportMovementEntity; its server id is sent to the loader and
        // the entity is passed on to the landscape page.
        entity = getArguments().getParcelable(KEY_SPORT_MOVEMENT_ENTITY);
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
                        // Any non-zero code only shows a toast; no adapter is attached, and
                        // showPage then finds no rows to animate.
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
     * 数据的展示
     */
    private void showData() {
        // Logs the heart rate count list each time data is shown.
        EZLog.d("*****************CircleDetailFragment->origin********************: " + data.getHrCountListList());
        // The order of these checks sets the row order: heart rate, pace, step, altitude. A
        // section with an empty list gets no row. A rebuilt view runs this again, so the rows of
        // the last view are dropped first.
        infoList.clear();
        // Heart rate carries pie type 1; that type is what a tap on the row passes to the
        // landscape page.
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
        // Only the altitude row passes the extra true flag to CircleFillInfo.
        if (data.getAltitudePieList() != null && data.getAltitudePieCount() > 0) {
            infoList.add(
                new CircleFillInfo(getResources().getString(R.string.text_altitude),
                    getResources().getColor(R.color.yellow_alti),
                    R.mipmap.icon_sport_alti, 3,
                    data.getAltitudePieList(), true));
        }

        // The layout manager is created here, not in initView, so before data arrives showPage
        // loops over an empty infoList and never touches it.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(linearLayoutManager);
        // The divider is built from a 10dp dimension, the gray background color and 0.5dp
        // converted to pixels.
        recycleview.addItemDecoration(
                new LineDevider(getResources().getDimensionPixelSize(R.dimen.dp10),getResources().getColor(R.color.bg_gray),DeviceUtils.dip2px(getContext(),0.5f)));
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stored only when scrolling stops; -1 if no row is fully visible.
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
        // Runs once. Only rows attached at this moment animate here; rows bound afterwards animate
        // in onBindViewHolder because isDraw is now true.
        if (!isDraw) {
            isDraw = true;
            for (int i = 0; i < infoList.size(); i++) {
                // Null for positions not laid out, which are skipped.
                View view = linearLayoutManager.findViewByPosition(i);
                if (view != null) {
                    RecyclerView.ViewHolder vholder = recycleview.getChildViewHolder(view);
                    if (vholder != null) {
                        PieViewHolder holder = (PieViewHolder) vholder;
                        holder.animation();
                    }
                }
            }
        }
    }

    private class PieAdapter extends RecyclerView.Adapter<PieViewHolder> {

        @Override
        public PieViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                int viewType) {
            // Inflated with no parent, so the layout params on the row's root in the XML are not
            // applied.
            return new PieViewHolder(
                    LayoutInflater.from(getActivity()).inflate(R.layout.view_circle_info, null),
                    needTipsClick);
        }

        @Override
        public void onBindViewHolder(PieViewHolder holder, int position) {
            // Once showPage has run, every bind, including rebinds while scrolling, restarts the
            // row's animation.
            holder.bindData(position, infoList.get(position));
            if (isDraw) {
                holder.animation();
            }
            // A new listener is set on each bind and captures this bind's position. For a pace row
            // the tap passes pie type 0.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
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
            // Returns the default, so all rows share one view type and one holder class.
            return super.getItemViewType(position);
        }

    }
}
