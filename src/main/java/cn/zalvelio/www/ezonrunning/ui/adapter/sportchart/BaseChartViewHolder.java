/*
 * Base holder for chart rows. ButterKnife binds the optional intro views on construction. bindData
 * stores the position and data, resets the intro area, then calls the subclass's bindChart.
 * ensureBound runs onFirstBind once until reset clears the flag. Click listeners are attached to
 * the subclass's chart view and to the intro icon, and are skipped when those views are null.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.ui.entity.SportChartFillInfo;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.ResourceUtil;

import org.jetbrains.annotations.Nullable;

public abstract class BaseChartViewHolder extends RecyclerView.ViewHolder {


    /**
     * Set by bindData, and read by updateIntroduce and subclass bindChart code.
     */
    protected SportChartFillInfo fillInfo;
    protected SportMovementEntity movementEntity;
    protected Movement.MovementData movementData;
    @BindView(R.id.iv_introduce)
    @Nullable
    ImageView ivIntroduce;
    @BindView(R.id.tv_introduce)
    @Nullable
    TextView tvIntroduce;
    @BindView(R.id.parent_introduce)
    @Nullable
    LinearLayout parentIntroduce;
    protected int position;

    protected boolean bound = false;

    public BaseChartViewHolder(View itemView) {
        super(itemView);
        // ButterKnife picks the binding for the runtime class, so subclass fields are filled here
        // too, before the subclass constructor body runs.
        ButterKnife.bind(this, itemView);
    }


    /**
     * 设置介绍文字，并隐藏介绍图标
     */
    private void updateIntroduce() {
        if (null != tvIntroduce) {
            // fillInfo must be non-null by this point. bindData assigns it before calling this
            // method.
            tvIntroduce.setText(fillInfo.text);
            tvIntroduce.setTextColor(
                    ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color)
            );
        }
        if (null != ivIntroduce) {
            ivIntroduce.setImageResource(R.mipmap.ic_introduce);
            // The icon is hidden on every bind, and subclasses that want it visible show it again
            // in bindChart.
            ivIntroduce.setVisibility(View.GONE);
        }
    }


    /**
     * bindData does not call this, so callers decide when first-time setup runs.
     */
    public void ensureBound() {
        if (!bound) {
            onFirstBind();
            bound = true;
        }
    }

    /**
     * 保存数据，刷新介绍区域并绘制图表
     */
    public void bindData(
            int position,
            SportChartFillInfo fillInfo,
            SportMovementEntity movementEntity,
            Movement.MovementData movementData
    ) {
        // The fields are assigned before updateIntroduce and bindChart because both read them.
        this.position = position;
        this.fillInfo = fillInfo;
        this.movementData = movementData;
        this.movementEntity = movementEntity;

        updateIntroduce();

        bindChart(position);
    }

    @Nullable
    protected abstract View getChartView();


    /**
     * 子类进行第一次初始化的时候
     */
    protected void onFirstBind() {

    }


    protected Context getContext() {
        return itemView.getContext();
    }


    public abstract void bindChart(int position);


    public void reset() {
        // The next ensureBound call will run onFirstBind again.
        bound = false;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        // Subclasses may return null here, in which case no listener is set.
        View view = getChartView();
        if (null != view) {
            view.setOnClickListener(clickListener);
        }
    }


    public void setIntroduceClickListener(View.OnClickListener clickListener) {
        // The check is on ivIntroduce, the view the listener is set on.
        if (null != ivIntroduce) {
            ivIntroduce.setOnClickListener(clickListener);
        }
    }

}
