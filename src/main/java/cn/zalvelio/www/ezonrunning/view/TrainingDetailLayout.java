/*
 * setData rebuilds the children from scratch on each call: a bold title TextView and, when day
 * missions exist, one horizontal row of equal-width day cells. The views are created in code, with
 * padding in dp converted to pixels. Each cell captures its own DayMission and the week title for
 * its click handler. The listener field is read at click time, so a listener set after setData
 * still receives the taps.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.view.chart.DayMission;
import cn.zalvelio.www.ezonrunning.view.chart.WeeklySummary;

/**
 * One week of a training plan: the week's summary as title, then one cell per day mission (weekday
 * and date, green once finished). Tapping a day tells the listener the week title and the weekday.
 */
public class TrainingDetailLayout extends LinearLayout {

    private static final int FINISHED_COLOR = 0xFF2DBE60;
    private static final int PENDING_COLOR = 0xFF9E9E9E;

    private OnItemClickListener listener;

    public TrainingDetailLayout(Context context) {
        this(context, null);
    }

    public TrainingDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainingDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(WeeklySummary weeklySummary) {
        // Clearing first means repeated calls replace the week instead of stacking a new one under
        // it.
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // A null summary becomes an empty title, and this same string is what the click handler
        // reports.
        final String weekTitle = weeklySummary.getSummary() == null ? "" : weeklySummary.getSummary();
        TextView titleView = new TextView(getContext());
        titleView.setText(weekTitle);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.getPaint().setFakeBoldText(true);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // With no missions, only the title is shown and no day row is added.
        if (weeklySummary.getDayMissions() == null) {
            return;
        }
        LinearLayout dayRow = new LinearLayout(getContext());
        dayRow.setOrientation(HORIZONTAL);
        for (final DayMission dayMission : weeklySummary.getDayMissions()) {
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, padding, 0, padding);
            // Weekday and date are stacked on two lines within one cell.
            dayView.setText(dayMission.getWeekday() + "\n" + dayMission.getDate());
            dayView.setTextColor(dayMission.getFinished() ? FINISHED_COLOR : PENDING_COLOR);
            // The listener is looked up at tap time, so if it is null at that moment the tap does
            // nothing.
            dayView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(weekTitle, dayMission.getWeekday());
                }
            });
            // Width 0 with weight 1 splits the row evenly: seven days in 350 px get 50 px each.
            dayRow.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(dayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnItemClickListener {
        void onItemClick(String weekTitle, String weekDay);
    }
}
