/*
 * Shows day, week and month tabs from a layout and highlights one of them on each click. The
 * clicked tab turns white on its own shape background, the other two go grey with no background,
 * and then the matching DateSelectListener method runs. At start, week and month are grey and day
 * keeps its look from the layout. No callback fires until the first click.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.zalvelio.www.ezonrunning.common.R;

public class DateSelectLinearLayout extends LinearLayout implements View.OnClickListener{

    Context context;
    View rootView;
    TextView dayPick;
    TextView weekPick;
    TextView monthPick;
    DateSelectListener listener;

    public DateSelectLinearLayout(Context context) {
        super(context);
        initViews(context);
        // Assigned after initViews, which therefore uses the constructor argument; onClick reads
        // this field.
        this.context = context;
    }

    public DateSelectLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_date_select, null);
        // Inflated with no parent, so the layout root's own layout_ attributes are dropped and
        // addView gives it default params.
        addView(rootView);
        dayPick = rootView.findViewById(R.id.tv_day_pick);
        weekPick = rootView.findViewById(R.id.tv_week_pick);
        monthPick = rootView.findViewById(R.id.tv_month_pick);

        weekPick.setTextColor(ContextCompat.getColor(context, R.color.gray_time_pick));
        monthPick.setTextColor(ContextCompat.getColor(context, R.color.gray_time_pick));
        dayPick.setOnClickListener(this);
        weekPick.setOnClickListener(this);
        monthPick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected repeats the styling and the callback.
        if (v.getId() == R.id.tv_day_pick) {
            dayPick.setTextColor(Color.WHITE);
            dayPick.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_day_shape));
            weekPick.setTextColor(ContextCompat.getColor(context, R.color.gray_time_pick));
            weekPick.setBackground(null);
            monthPick.setTextColor(ContextCompat.getColor(context, R.color.gray_time_pick));
            monthPick.setBackground(null);
            // With no listener set, the tab still changes its look.
            if (listener != null) listener.selectDay();
        } else if (v.getId() == R.id.tv_week_pick) {
            weekPick.setTextColor(Color.WHITE);
            weekPick.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_week_shape));
            dayPick.setTextColor(ContextCompat.getColor(context, R.color.gray_time_pick));
            dayPick.setBackground(null);
            monthPick.setTextColor(ContextCompat.getColor(context, R.color.gray_time_pick));
            monthPick.setBackground(null);
            if (listener != null) listener.selectWeek();
        } else if (v.getId() == R.id.tv_month_pick) {
            monthPick.setTextColor(Color.WHITE);
            monthPick.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_month_shape));
            dayPick.setTextColor(ContextCompat.getColor(context, R.color.gray_time_pick));
            dayPick.setBackground(null);
            weekPick.setTextColor(ContextCompat.getColor(context, R.color.gray_time_pick));
            weekPick.setBackground(null);
            if (listener != null) listener.selectMonth();
        }

    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void selectDay();

        void selectWeek();

        void selectMonth();
    }

}
