/*
 * A single-method callback that receives the date as three separate ints.
 */
package cn.zalvelio.www.ezonrunning.view;

/**
 * Told by MonthCalenderView which day was tapped; month runs from 1 to 12.
 */
public interface OnDayClickListener {
    void onDayClick(int year, int month, int day);
}
