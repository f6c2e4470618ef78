/*
 * Fills one RecyclerView card with a pie chart, its legend rows and a chart area picked by
 * circleFillInfo.pieType, and animates those parts. bindData stores the data, rebuilds the legend
 * and feeds PieView2 its entries. It then binds a ViewHolder, whose views setVisibleView shows,
 * hides or fills for the pace, heart-rate, step or dispersion variant. PieView2 reports its draw
 * progress through onProgress, which reveals legend rows one by one. Tapping one of the three
 * indicator tabs slides a highlight with an ObjectAnimator. The highlight's x moves through a
 * Handler on the constructing thread, and when the slide ends a message to the shared background
 * thread changes the shadow of the corner-rect bars.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.entity.CircleFillInfo;
import cn.zalvelio.www.ezonrunning.ui.fragment.IntroduceFragment;
import cn.zalvelio.www.ezonrunning.view.CornerRectView;
import cn.zalvelio.www.ezonrunning.view.DispersionView;
import cn.zalvelio.www.ezonrunning.view.HrCountView;
import cn.zalvelio.www.ezonrunning.view.PieView2;
import cn.zalvelio.www.ezonrunning.view.PointView;
import cn.zalvelio.www.ezonrunning.view.StepView;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Card holder for one pie chart, its legend and a chart area chosen by pieType. A background
 * HandlerThread, started by the first holder and shared by all, handles the corner-rect shadow
 * messages.
 */
public class PieViewHolder2 extends RecyclerView.ViewHolder implements PieView2.OnPieShowProgressListener{

    /**
     * Highlight view that slides under the three indicator tabs. setIndicator sets it from
     * viewHolder.heartIndicator, and indicatorHandler moves it, so it must be set before any
     * indicator animation runs.
     */
    private View viewIndicator;
    private PieView2 pieView;
    private View pie_view_shadow;
    private LinearLayout parent_legend; // 图例parent
    private View view;
    private ViewHolder viewHolder;
    /**
     * Data of the current bind. buildLegend, setData and setVisibleView all read it, so bindData
     * assigns it before calling them.
     */
    private CircleFillInfo circleFillInfo;
    private float progress;
    // 心率类型的圆角矩形容器
    private LinearLayout mParentCornerRect;
    // 配速类型的圆角矩形容器
    private LinearLayout mPaceParentCornerRect;
    /**
     * Index into circleFillInfo.pieData whose sections text is drawn in the pie's centre.
     */
    private int position;
    private Context context;
    /**
     * 图例视图列表
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Tab index, 0 to 2, that the highlight last moved to; performIndicatorAnimation starts the
     * next slide from here.
     */
    private int startPosition = 0;
    /**
     * The three tab TextViews in the order present, recent, same age. Each index matches the
     * position passed to performIndicatorAnimation and resetIndicator.
     */
    private TextView[] indicators = new TextView[3];
    /**
     * Pill labels and bars of the rows built by setCornerRect, kept in row order. The lists are
     * synchronized because showShadow and clearShadow walk cornerRectViews on the background
     * thread, while the main thread may clear and refill it.
     */
    private List<TextView> textViews =Collections.synchronizedList(new ArrayList<>());
    private List<CornerRectView> cornerRectViews = Collections.synchronizedList(new ArrayList<>());
    /**
     * Current highlight slide, kept so that a new tap can cancel one that is still running.
     */
    private ObjectAnimator heartIndicatorAnimator;
    private int heartIndicator;
    /**
     * Handler on the thread that built the holder; it carries each animated x value to
     * viewIndicator.
     */
    private Handler indicatorHandler;
    /**
     * Set once the pie's entry animation has run, so that animation() plays it at most once per
     * holder.
     */
    private boolean isAnimation = false;

    /**
     * Looks up the pie, its shadow and the legend container directly from itemView, registers this
     * holder for pie progress callbacks and attaches it to the shared background thread. The
     * no-argument Handler binds to the Looper of the calling thread, so the holder must be built
     * on a thread with a Looper, normally the main thread.
     */
    public PieViewHolder2(View itemView, Context context) {
        super(itemView);
        this.context = context;
        view = itemView;
        pieView = (PieView2) itemView.findViewById(R.id.pieView);
        pie_view_shadow = itemView.findViewById(R.id.pie_view_shadow);
        parent_legend = (LinearLayout) itemView.findViewById(R.id.parent_legend);
        pieView.setOnPieShowProgressListener(this);

        indicatorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.arg1 holds the x sent by setHeartIndicator; arg2 repeats it and is not read.
                viewIndicator.setX(msg.arg1);
            }
        };
        initAnimThread();
    }
    /**
     * Starts the pie's own animation the first time only. Later calls do nothing, even after a
     * rebind, since isAnimation is never reset.
     */
    public void animation(){
        if(!isAnimation){
            pieView.anim();
            isAnimation = true;
        }
    }
    /**
     * Handler on the shared animThread. Each holder gets its own Handler, but all of them run on
     * the one thread.
     */
    private Handler handler;
    /**
     * Static, so one instance lives as long as the class and serves every holder in the process.
     */
    private static HandlerThread animThread;

    private void initAnimThread() {
        // One thread serves the holders of every list; a thread per holder would never be quit.
        if (animThread == null) {
            animThread = new HandlerThread("---animThread---");
            animThread.start();
        }
        // what 0 removes the shadows, 1 sets them to 25 and 2 sets them to 150. These codes match
        // the tab positions sent when an indicator slide ends.
        handler = new Handler(animThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        clearShadow();
                        break;
                    case 1:
                        showShadow(true);
                        break;
                    case 2:
                        showShadow(false);
                        break;

                }
            }
        };
    }

    /**
     * circleFillInfo is stored first because buildLegend and setData read it, and the ViewHolder
     * is bound last so setVisibleView works on a fresh binding. The pie gets new centre text and
     * entries only when position lies inside pieData; otherwise it keeps what it had.
     */
    public void bindData(int position, CircleFillInfo circleFillInfo, List<Movement.HeartRateCount> data, List<Movement.HeartRateCount> data2, FragmentManager manager) {
        this.position = position;
        this.circleFillInfo = circleFillInfo;
        // The shadow behind the pie shows only for the two-value altitude chart.
        pie_view_shadow.setVisibility(circleFillInfo.isAlitude ? View.VISIBLE : View.GONE);
        buildLegend();
        if (position < circleFillInfo.pieData.size()) {
            setupPieChart(circleFillInfo.pieData.get(position).getSections(), circleFillInfo.color, circleFillInfo.resIconId);
        }
        // A new binding is made on each bind, replacing any that getChartParent may have made.
        viewHolder = new ViewHolder(view);
        setVisibleView(viewHolder, circleFillInfo, data, data2, manager);
    }

    /**
     * Binds lazily, so callers can reach the chart container before bindData has run.
     */
    public LinearLayout getChartParent() {
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
        }
        return viewHolder.parentChart;
    }


    /**
     * Sets up the area below the pie by pieType: 0 gives pace rows, 1 heart-rate rows plus
     * HrCountView, 2 a StepView with three labelled values, and 3 a DispersionView. Any other
     * pieType changes no visibility and leaves the bundle empty. The introduce fragment and its
     * bundle are made once per bind and reused on each tap of ivIntroduce.
     */
    private void setVisibleView(ViewHolder viewHolder, CircleFillInfo circleFillInfo, List<Movement.HeartRateCount> data, List<Movement.HeartRateCount> data2, FragmentManager manager) {
        int pieType = circleFillInfo.pieType;
        setIndicator(viewHolder);
        viewHolder.tvIntroduce.setText(circleFillInfo.text);
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        switch (pieType) {
            case 0:// 配速
                mPaceParentCornerRect = setCornerRect(viewHolder, circleFillInfo, true);
                viewHolder.parentIndicator.setVisibility(View.GONE);
                viewHolder.parentHeartLine.setVisibility(View.GONE);
                viewHolder.parentTextExplain.setVisibility(View.GONE);
                viewHolder.parent3text.setVisibility(View.GONE);
                bundle.putString("content", "pace");
                break;
            case 1:// 心率时间段分布
                mParentCornerRect = setCornerRect(viewHolder, circleFillInfo, false);
                // data2 goes to the curve and data to the counts, both taken straight from
                // bindData's arguments.
                viewHolder.hrCountView.setCurverList(data2);
                viewHolder.hrCountView.setData(data);
                viewHolder.parent3text.setVisibility(View.GONE);
                bundle.putString("content", "hr");
                break;
            case 2:// 步频
                viewHolder.parentCornerRect.setVisibility(View.GONE);
                viewHolder.parentIndicator.setVisibility(View.GONE);
                viewHolder.parentHeartLine.setVisibility(View.GONE);
                viewHolder.parentTextExplain.setVisibility(View.GONE);
                // Clearing both containers keeps a rebound holder from stacking a second chart
                // view on top of the first.
                viewHolder.framelayoutChart.removeAllViews();
                StepView stepView = new StepView(context);
                // The step chart is full width and dp110 high, with dp16 margins on three sides
                // and dp20 at the bottom.
                LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp110));
                parmas.setMargins(context.getResources().getDimensionPixelSize(R.dimen.dp16), context.getResources().getDimensionPixelSize(R.dimen.dp16), context.getResources().getDimensionPixelSize(R.dimen.dp16), context.getResources().getDimensionPixelSize(R.dimen.dp20));
                parmas.gravity = Gravity.CENTER;
                stepView.setLayoutParams(parmas);
                viewHolder.parentChart.removeAllViews();
                viewHolder.parentChart.addView(stepView);
                stepView.setTextValue("173", "178", "182", 0.05f, 0.8f, 0.15f);
                viewHolder.text1Name.setText("较慢");
                viewHolder.text1Value.setText("02:30");
                viewHolder.text2Name.setText("均匀");
                viewHolder.text2Value.setText("28:00");
                viewHolder.text3Name.setText("较快");
                viewHolder.text3Value.setText("07:13");
                bundle.putString("content", "step");
                break;
            case 3:// 离散图
                viewHolder.parentCornerRect.setVisibility(View.GONE);
                viewHolder.parentIndicator.setVisibility(View.GONE);
                viewHolder.parentHeartLine.setVisibility(View.GONE);
                viewHolder.parentTextExplain.setVisibility(View.GONE);
                viewHolder.parent3text.setVisibility(View.GONE);
                viewHolder.ivIntroduce.setVisibility(View.GONE);
                DispersionView dispersionView = new DispersionView(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity= Gravity.CENTER;
                dispersionView.setLayoutParams(params);
                viewHolder.framelayoutChart.removeAllViews();
                viewHolder.framelayoutChart.addView(dispersionView);
                dispersionView.setValues(9,11,45,0.5f,0.35f);
                break;
        }
        // The fragment's tag is the pieType as a string, and the bundle's content key carries
        // pace, hr or step for the first three types.
        viewHolder.ivIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setArguments(bundle);
                fragment.show(manager, "" + pieType);
            }
        });
    }

    /**
     * Sizes the highlight to one third of the screen width less dp15 on each side, the same slot
     * width performIndicatorAnimation uses. It then wires each tab to slide the highlight to that
     * tab's index.
     */
    private void setIndicator(ViewHolder viewHolder) {
        viewIndicator = viewHolder.heartIndicator;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dp3);
        int marginleft = context.getResources().getDimensionPixelSize(R.dimen.dp15);
        indicators = new TextView[]{viewHolder.textPresent, viewHolder.textRecent, viewHolder.textSameAge};
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((DeviceUtils.getScreenWidth(context) - marginleft * 2) / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, margin, 0, margin);
        params2.setMarginStart(margin);
        viewHolder.heartIndicator.setLayoutParams(params2);

        viewHolder.textPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performIndicatorAnimation(0);
            }
        });
        viewHolder.textRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performIndicatorAnimation(1);
            }
        });
        viewHolder.textSameAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performIndicatorAnimation(2);
            }
        });
    }

    /**
     * Runs on animThread. true sets every bar's shadow to 25 and false sets it to 150; the false
     * pass walks from the last row to the first.
     */
    private void showShadow(boolean flag) {
        if (flag) {
            for (int i = 0; i < cornerRectViews.size(); i++) {
                cornerRectViews.get(i).setShadow(25f);
            }
        } else {
            for (int i = cornerRectViews.size()-1; i >=0 ; i--) {
                cornerRectViews.get(i).setShadow(150f);
            }
        }

    }

    /**
     * Sets every bar's shadow to 0; this is the handler for tab 0.
     */
    private void clearShadow() {
        for (int i = 0; i < cornerRectViews.size(); i++) {
            CornerRectView cornerRectView = cornerRectViews.get(i);
            cornerRectView.setShadow(0);
        }
    }

    /**
     * 恢复指示器
     *
     * @param checkPosition 选中的指示器
     */
    private void resetIndicator(int checkPosition) {
        // The chosen tab gets toast_text_color and the other two get text_gray; a checkPosition
        // outside 0..2 greys all three.
        for (int i = 0; i < indicators.length; i++) {
            if (i == checkPosition) {
                indicators[i].setTextColor(context.getResources().getColor(R.color.toast_text_color));
            } else {
                indicators[i].setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        }
    }

    /**
     * 设置圆角矩形区域
     */
    private LinearLayout setCornerRect(ViewHolder viewHolder, CircleFillInfo circleFillInfo, boolean isPace) {
        // Builds one row per pieData entry into parentCornerRect, each a pill label and a
        // CornerRectView bar, and returns that container. Tapping either part of a row animates
        // the matching pie segment and highlights that row's pill.
        List<Movement.MovementPie> movements = circleFillInfo.pieData;
        final int count = movements.size();
        // Clearing the lists drops views from an earlier bind. parentCornerRect is emptied too,
        // so a rebind does not append to rows that are already there.
        textViews.clear();
        cornerRectViews.clear();
        viewHolder.parentCornerRect.removeAllViews();
        for (int i = 0; i < count; i++) {
            Movement.MovementPie pie = movements.get(i);
            final View view = LayoutInflater.from(context).inflate(R.layout.item_corner_rect, null);
            TextView textView = (TextView) view.findViewById(R.id.level_text);
            textViews.add(textView);
            final CornerRectView cornerRectView = (CornerRectView) view.findViewById(R.id.level_value);
            textView.setText(pie.getSections());
            // The bar gets the entry colour, its seconds formatted by DateUtils.convertTime and
            // its share as a whole percentage; for example, a value of 0.237 becomes 24.
            cornerRectView.setData(Color.parseColor("#" + pie.getColor()), DateUtils.convertTime(pie.getSeconds()), Math.round(pie.getValue() * 100));
            cornerRectViews.add(cornerRectView);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Each pill starts as a dp1 outline in the entry colour with dp24 corners.
            // resetCornerRect later fills this same GradientDrawable.
            gradientDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.dp1), Color.parseColor("#" + pie.getColor()));
            gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp24));
            textView.setBackground(gradientDrawable);
            // Copied into a final local so that each listener captures its own row number.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pieView.animSegClick(index);
                    resetCornerRect(index, pie.getColor());
                }
            });
            cornerRectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pieView.animSegClick(index);
                    resetCornerRect(index, pie.getColor());
                }
            });
            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
            int margin2 = 0;
            // Rows after the first get a dp10 top gap, and on pace cards the fifth row (index 4)
            // also gets a dp10 bottom gap. With three rows, the top margins are 0, dp10, dp10 and
            // there is no bottom gap.
            if (i == 0) {
                margin = 0;
            }
            if (i == 4 && isPace) {
                margin2 = context.getResources().getDimensionPixelSize(R.dimen.dp10);
            }

            parmas.setMargins(0, margin, 0, margin2);
            viewHolder.parentCornerRect.addView(view, parmas);
        }
        return viewHolder.parentCornerRect;
    }

    /**
     * 重置圆角矩形区域
     *
     * @param position 选中区域
     */
    private void resetCornerRect(int position, String color) {
        // Relies on each pill's background being the GradientDrawable set in setCornerRect, since
        // the cast fails for any other background. The selected pill is filled with its colour and
        // gets white text; every other pill gets a white fill and toast_text_color text.
        for (int i = 0; i < textViews.size(); i++) {
            TextView tv = textViews.get(i);
            GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
            if (i != position) {
                gradientDrawable.setColor(Color.WHITE);
                tv.setTextColor(context.getResources().getColor(R.color.toast_text_color));
            } else {
                gradientDrawable.setColor(Color.parseColor("#" + color));
                tv.setTextColor(Color.WHITE);
            }
            tv.setBackground(gradientDrawable);
        }
    }


    /**
     * 指示器运动动画
     */
    private void performIndicatorAnimation(final int position) {

        // Cancelling first keeps two slides from posting x values at the same time.
        if (heartIndicatorAnimator != null && heartIndicatorAnimator.isRunning()) {
            heartIndicatorAnimator.cancel();
        }

        int marginleft = context.getResources().getDimensionPixelSize(R.dimen.dp15);
        int marginStart = context.getResources().getDimensionPixelSize(R.dimen.dp3);
        // Slot width. For example, a 1080 px screen with dp15 = 45 px gives (1080 - 90) / 3 = 330.
        int length = (DeviceUtils.getScreenWidth(context) - marginleft * 2) / 3;

        // The outer slots are pulled in by dp3 so the highlight stays inside the track. With dp3 =
        // 9 px, slot 0 starts at 9, slot 1 at 330 and slot 2 at 660 - 9 = 651.
        int start = startPosition * length;
        if(startPosition == 0){
            start += marginStart;
        }else if(startPosition == 2){
            start -= marginStart;
        }

        int end = position * length;
        if(position == 0){
            end += marginStart;
        }else if(position == 2){
            end -= marginStart;
        }

        // ObjectAnimator finds setHeartIndicator through the property name "heartIndicator", so
        // renaming that method breaks the slide.
        heartIndicatorAnimator = ObjectAnimator.ofInt(this, "heartIndicator", start, end);
        heartIndicatorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetIndicator(position);
                // The tab index doubles as the message code: 0 clears the bar shadows, and 1 and 2
                // set them through showShadow on animThread.
                handler.sendEmptyMessage(position);
            }
        });
        heartIndicatorAnimator.setDuration(300);
        heartIndicatorAnimator.start();
        // Recorded when the slide starts, so the next tap measures from this target even if this
        // slide is cancelled.
        startPosition = position;
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // Passes progress to every bar and then redraws mParentCornerRect. Only setCornerRect for
        // pieType 1 assigns that field, so this expects a heart-rate bind to have happened.
        for (int i = 0; i < cornerRectViews.size(); i++) {
            cornerRectViews.get(i).setObjectAnimatorProgress(progress);

        }
        mParentCornerRect.postInvalidate();
    }
    public void setHeartIndicator(int x){
        // heartIndicatorAnimator calls this on each frame. It posts the x value to
        // indicatorHandler, which moves viewIndicator on its own thread.
        indicatorHandler.obtainMessage(0,x,x).sendToTarget();
    }
    /**
     * Last position handled by onProgress. It starts at -1 so that the first callback always
     * applies.
     */
    int lastPosition = -1;
    /**
     * 设置图例
     */
    private void buildLegend() {
        List<Movement.MovementPie> pieList = circleFillInfo.pieData;
        final int count = pieList.size();
        // Removing the old rows and clearing viewList first makes a rebound holder show only the
        // current entries. viewList keeps the rows in pieData order for onProgress.
        parent_legend.removeAllViews();
        viewList.clear();
        for (int i = 0; i < count; i++) {
            Movement.MovementPie pie = pieList.get(i);
            final View layout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_legend_layout, parent_legend, false);
            TextView textView = (TextView) layout.findViewById(R.id.tv_legend_text);
            GradientDrawable gradientDrawable = new GradientDrawable();
            textView.setBackground(gradientDrawable);
            PointView colorView = (PointView) layout.findViewById(R.id.view_legend_color);
            textView.setText(pie.getSections());
            String color = pie.getColor();
            colorView.setColor(Color.parseColor("#" + color));
            viewList.add(layout);
            parent_legend.addView(layout);
        }
    }

    /**
     * 手动设置饼图数据
     *
     * @param text 中间文本
     * @param color 中间文本颜色
     * @param resIconId 图标资源id
     */
    private void setupPieChart(String text, int color, int resIconId) {
        // The centre text is drawn in color at dp24 with no icon, and then the entries are
        // rebuilt.
        pieView.setDrawValueText(text, color, null, pieView.getResources().getDimensionPixelSize(R.dimen.dp24));
        setData();
    }

    /**
     * 设置饼图数据
     */
    private void setData() {
        List<Movement.MovementPie> pieList = circleFillInfo.pieData;
        List<PieView2.PieEntry> pieEntryList = new ArrayList<>();
        int count = pieList.size();
        // Altitude mode needs at least two entries, pace at index 0 and altitude at index 1. sum
        // is twice the larger value, so the larger one fills half the circle and a white slice of
        // their difference makes up the rest. For example, pace 0.6 and altitude 0.2 give sum 1.2
        // and slices white 0.33, altitude 0.17 and pace 0.5.
        if (circleFillInfo.isAlitude) {
            pieView.setRatatingDegress(-90);

            Movement.MovementPie pace = pieList.get(0);
            Movement.MovementPie altitude = pieList.get(1);

            float paceValue = pace.getValue();
            float altitudeValue = altitude.getValue();
            float sum = Math.abs(paceValue - altitudeValue) + paceValue + altitudeValue;
            int colorPace = Color.parseColor("#" + pace.getColor());
            int colorAltitude = Color.parseColor("#" + altitude.getColor());

            if (paceValue > altitudeValue) {
                pieEntryList.add(new PieView2.PieEntry(Math.abs(paceValue - altitudeValue) / sum, pieView.getContext().getResources().getColor(R.color.bg_white)));
                pieEntryList.add(new PieView2.PieEntry(altitudeValue / sum, colorAltitude));
                pieEntryList.add(new PieView2.PieEntry(paceValue / sum, colorPace));
            } else {
                pieEntryList.add(new PieView2.PieEntry(altitudeValue / sum, colorAltitude));
                pieEntryList.add(new PieView2.PieEntry(paceValue / sum, colorPace));
                pieEntryList.add(new PieView2.PieEntry(Math.abs(paceValue - altitudeValue) / sum, pieView.getContext().getResources().getColor(R.color.bg_white)));
            }
        } else {
            pieView.setRatatingDegress(-90);
            for (int i = 0; i < count; i++) {
                Movement.MovementPie pie = pieList.get(i);
                String colorStr = pie.getColor();
                int color = Color.parseColor("#" + colorStr);
                // Entries keep pieData order, so segment i matches legend row i and corner-rect
                // row i.
                pieEntryList.add(new PieView2.PieEntry(pie.getValue(), color));
            }
        }
        // Value labels on the pie are drawn only outside altitude mode.
        pieView.setIsDrawValueText(!circleFillInfo.isAlitude);
        pieView.setPieEntryList(pieEntryList);
    }
    @Override
    public void onProgress(int position) {
        // Repeated callbacks with the same position are ignored. Rows 0..position are shown and
        // later rows are made INVISIBLE, which keeps their space; for example, position 1 with
        // four rows shows rows 0 and 1.
        if(lastPosition != position){
            lastPosition = position;
            for (int i = 0; i < viewList.size(); i++) {
                if(i<=position){
                    viewList.get(i).setVisibility(View.VISIBLE);
                }else {
                    viewList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * View binding for the card, rebuilt on each bindData. Each field is filled and cleared by
     * PieViewHolder2$ViewHolder_ViewBinding under the same id.
     */
    public static class ViewHolder {
        @BindView(R.id.iv_introduce)
        ImageView ivIntroduce;
        @BindView(R.id.tv_introduce)
        TextView tvIntroduce;
        @BindView(R.id.parent_title)
        LinearLayout parentTitle;
        @BindView(R.id.pieView)
        PieView2 pieView;
        @BindView(R.id.pie_view_shadow)
        View pieViewShadow;
        @BindView(R.id.framelayout_chart)
        FrameLayout framelayoutChart;
        @BindView(R.id.parent_legend)
        LinearLayout parentLegend;
        @BindView(R.id.parent_chart)
        LinearLayout parentChart;
        // 指示器
        @BindView(R.id.heart_indicator)
        View heartIndicator;
        // 呈现
        @BindView(R.id.text_present)
        TextView textPresent;
        // 近期
        @BindView(R.id.text_recent)
        TextView textRecent;
        // 同龄人
        @BindView(R.id.text_same_age)
        TextView textSameAge;

        @BindView(R.id.parent_indicator)
        FrameLayout parentIndicator;
        // 图例
        @BindView(R.id.parent_corner_rect)
        LinearLayout parentCornerRect;

        @BindView(R.id.hrCountView)
        HrCountView hrCountView;

        @BindView(R.id.parent_heart_line)
        LinearLayout parentHeartLine;

        @BindView(R.id.parent_text_explain)
        LinearLayout parentTextExplain;

        @BindView(R.id.text1_value)
        TextView text1Value;
        @BindView(R.id.text1_name)
        TextView text1Name;
        @BindView(R.id.text2_value)
        TextView text2Value;
        @BindView(R.id.text2_name)
        TextView text2Name;
        @BindView(R.id.text3_value)
        TextView text3Value;
        @BindView(R.id.text3_name)
        TextView text3Name;
        @BindView(R.id.parent_3text)
        LinearLayout parent3text;
        @BindView(R.id.iv_hr_default)
        ImageView ivHrDefault;

        /**
         * Binding fails here if view lacks any of the ids above.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
