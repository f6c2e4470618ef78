/*
 * Renders one CircleFillInfo as an animated pie chart with a legend row per pie slice. bindData
 * stores the info, shows or hides the shadow view, rebuilds the legend rows and then feeds the pie
 * its centre text, icon and slice entries. While the pie animates, PieView calls onProgress with
 * the index of the slice it has reached, and the legend rows up to that index are revealed.
 * animation() starts that reveal at most once per holder and, on the first holder created with the
 * tips flag, also plays the one-time click-tip animation.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.entity.CircleFillInfo;
import cn.zalvelio.www.ezonrunning.utils.SPUtils;
import cn.zalvelio.www.ezonrunning.view.ClickableTipsView;
import cn.zalvelio.www.ezonrunning.view.PieView;
import cn.zalvelio.www.ezonrunning.view.PointView;

import com.cyrorio.lib.base.utils.BitmapUtils;
import com.zalvelio.protocbuf.entity.Movement;

import java.util.ArrayList;
import java.util.List;

public class PieViewHolder extends RecyclerView.ViewHolder implements PieView.OnPieProgressListener {
    private PieView pieView;
    private LinearLayout parent_legend;
    private CircleFillInfo judgeInfo;
    private int position;
    private List<View> viewList = new ArrayList<>();
    /**
     * Set to true after the first animation() call and never reset, so a holder that is rebound to
     * new data does not animate again.
     */
    private boolean isAnimation = false;
    private ClickableTipsView clickTipsView;
    private boolean needTipsClick;
    private View pie_view_shadow;

    public PieViewHolder(View itemView, boolean needShowTipsClick) {
        super(itemView);
        this.needTipsClick = needShowTipsClick;
        pieView = itemView.findViewById(R.id.pieView);
        clickTipsView = itemView.findViewById(R.id.clickTipsView);
        pie_view_shadow = itemView.findViewById(R.id.pie_view_shadow);
        parent_legend = itemView.findViewById(R.id.parent_legend);
        pieView.setOnPieShowProgressListener(this);
    }

    public void animation() {
        if (!isAnimation) {
            pieView.startShowAnimation();
            if (needTipsClick) {
                // Clears both the in-memory flag and the stored preference, so the click tip plays
                // once and later holders are created without it.
                needTipsClick = false;
                clickTipsView.startAnim();
                SPUtils.setNeedTipsClick(false);
            }
            isAnimation = true;
        }
    }

    /**
     * Last slice index handled by onProgress, so repeated callbacks for the same index skip the
     * legend loop. It starts at -1 so that the first callback, even for index 0, is applied.
     */
    int lastPosition = -1;

    public void bindData(int position, CircleFillInfo judgeInfo) {
        this.position = position;
        this.judgeInfo = judgeInfo;
        pie_view_shadow.setVisibility(judgeInfo.isAlitude ? View.VISIBLE : View.GONE);
        buildLegend();
        setupPieChart(judgeInfo.text, judgeInfo.color, judgeInfo.resIconId);
    }

    private void buildLegend() {
        List<Movement.MovementPie> pieList = judgeInfo.pieData;
        int count = pieList.size();
        // The holder is recycled, so the old legend rows are dropped first. Afterwards viewList
        // index i matches pieData index i, which onProgress relies on.
        parent_legend.removeAllViews();
        viewList.clear();
        for (int i = 0; i < count; i++) {
            Movement.MovementPie data = pieList.get(i);
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_legend_layout, parent_legend, false);
            TextView tv_legend_text = view.findViewById(R.id.tv_legend_text);
            PointView view_legend_color = view.findViewById(R.id.view_legend_color);
            tv_legend_text.setText(data.getSections());
            String colorStr = data.getColor();
            // The stored colour has no leading '#'. Color.parseColor throws
            // IllegalArgumentException if the text is not a valid colour.
            view_legend_color.setColor(Color.parseColor("#" + colorStr));
            viewList.add(view);
            parent_legend.addView(view);
        }
    }

    private void setupPieChart(String text, int color, int resId) {
        Bitmap bitmap = BitmapUtils.loadBitmapRes(pieView.getContext(), resId);
        pieView.setDrawValueText(text, color, bitmap, pieView.getResources().getDimensionPixelSize(R.dimen.dp24));
        // Runs after bindData has assigned judgeInfo, because setData reads the slices from it.
        setData();
    }

    private void setData() {
        List<Movement.MovementPie> pieList = judgeInfo.pieData;
        List<PieView.PieEntry> entries = new ArrayList<>();
        int count = pieList.size();
        // The altitude layout reads exactly the first two slices, so pieData must hold at least
        // two entries here.
        if (judgeInfo.isAlitude) {
            pieView.setRatatingDegress(-90);
            Movement.MovementPie sayan = pieList.get(0);
            Movement.MovementPie 吸雾霾 = pieList.get(1);
            float sayanVal = sayan.getValue();
            float 吸雾霾Val = 吸雾霾.getValue();
            // For non-negative values this equals twice the larger value, so the larger slice
            // always fills half the circle. Example: 30 and 10 give maxVal 20 + 30 + 10 = 60, so
            // the slices are 30/60, 10/60 and a white filler of 20/60, which sum to 1.
            float maxVal = Math.abs(sayanVal - 吸雾霾Val) + sayanVal + 吸雾霾Val;

            String sayanColorStr = sayan.getColor();
            int sayanColorState = Color.parseColor("#" + sayanColorStr);
            String 吸雾霾ColorStr = 吸雾霾.getColor();
            int 吸雾霾ColorState = Color.parseColor("#" + 吸雾霾ColorStr);
            // The white filler goes before the two coloured slices when sayan is larger and after
            // them otherwise. Starting from the -90 degree rotation, this changes where the gap
            // appears. Equal values give a filler of 0.
            if (sayanVal > 吸雾霾Val) {
                float 吸雾霾Rate = 吸雾霾Val / maxVal;
                float sayanRate = sayanVal / maxVal;
                float tmpVal = Math.abs(sayanVal - 吸雾霾Val) / maxVal;
                entries.add(new PieView.PieEntry(tmpVal, pieView.getContext().getResources().getColor(R.color.bg_white)));
                entries.add(new PieView.PieEntry(吸雾霾Rate, 吸雾霾ColorState));
                entries.add(new PieView.PieEntry(sayanRate, sayanColorState));
            } else {
                float sayanRate = sayanVal / maxVal;
                float 吸雾霾Rate = 吸雾霾Val / maxVal;
                float tmpVal = Math.abs(sayanVal - 吸雾霾Val) / maxVal;
                entries.add(new PieView.PieEntry(吸雾霾Rate, 吸雾霾ColorState));
                entries.add(new PieView.PieEntry(sayanRate, sayanColorState));
                entries.add(new PieView.PieEntry(tmpVal, pieView.getContext().getResources().getColor(R.color.bg_white)));
            }
        } else {
            pieView.setRatatingDegress(-90);
            for (int i = 0; i < count; i++) {
                Movement.MovementPie data = pieList.get(i);
                String colorStr = data.getColor();
                int colorState = Color.parseColor("#" + colorStr);
                entries.add(new PieView.PieEntry(data.getValue(), colorState));
            }
        }
        // The centre value text is drawn only for the normal pie, not for the two-slice altitude
        // layout.
        pieView.setIsDrawValueText(!judgeInfo.isAlitude);
        pieView.setPieEntryList(entries);
    }

    @Override
    public void onProgress(int position) {
        // Rows 0 through position become VISIBLE and later rows INVISIBLE, not GONE, so the legend
        // keeps its layout space while it is revealed.
        if (lastPosition != position) {
            lastPosition = position;
            for (int i = 0; i < viewList.size(); i++) {
                if (i <= position) {
                    viewList.get(i).setVisibility(View.VISIBLE);
                } else {
                    viewList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
