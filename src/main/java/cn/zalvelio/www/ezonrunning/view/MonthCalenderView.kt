/*
 * Draws a month calendar. It has a header row of weekday labels, then up to six week rows of day
 * cells, built from a month string in "yyyy-MM" form. Each call to selectMonth or setProgressList
 * removes every child view and rebuilds the header and the grid. The header views are created once
 * and reattached each time. Days for which today.isNextDate is false get a DayProgressView filled
 * from the matching progress entry. selectedDay is clamped into each newly bound month. A click on
 * a day updates the selected day and the highlighted progress view, then notifies the listener.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.app.getColorResIdFromAttr
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DayDataProgress
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DayValue
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.EZLog
import java.util.Calendar
import java.util.Date
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen

class MonthCalenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Notified with a 1-based month when a day cell is clicked, and once at the end of every
     * selectMonth call.
     */
    private var onDayClickListener: OnDayClickListener? = null

    private val titleTextSize = R.dimen.dp14
    private val titleTextColor = getColorResIdFromAttr(R.attr.ezon_title_text_color)

    private val dayTextSize = R.dimen.dp12
    private val dayTextColor = getColorResIdFromAttr(R.attr.ezon_text_gray)

    private val progressList = ArrayList<DayDataProgress>()
    private val dividerWidth = resources.getDimensionPixelSize(R.dimen.dp1)

    private val cellSize = resources.getDimensionPixelSize(R.dimen.dp30)
    private val horizontalPadding = cellSize / 2
    /**
     * The width is split among seven square columns after taking off cellSize (the two side
     * paddings of cellSize / 2 set in rebuild) and six 1dp dividers. For example, a 1080px screen
     * with cellSize 90 and divider 3 gives (1080 - 90 - 18) / 7 = 138.86, which buildWeekRow
     * truncates to 138.
     */
    private val cellWidth = (DeviceUtils.getScreenWidth(context) - cellSize - (6 * dividerWidth)) / 7f

    /**
     * The month is made 1-based, so DayValue matches the curMonth that bindMonth derives the same
     * way from Calendar.MONTH + 1.
     */
    private fun createToday(): DayValue {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return DayValue(year, month, day)
    }

    /**
     * A 5dp square pinned to the end edge of a day cell's FrameLayout; it holds the red point that
     * marks today.
     */
    private val todayMarkParams =
        FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dp5), resources.getDimensionPixelSize(R.dimen.dp5)).apply {
            gravity = Gravity.END
        }
    /**
     * A weighted spacer placed between day cells; with weight 1 the six spacers share whatever row
     * width the fixed-size cells leave over.
     */
    private val dayRowParams =
        LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp5), 1f)
    private val dividerParams =
        LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerWidth)
    private val wrapParams =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    /**
     * The progress view currently drawn as selected. It is set while building the cell for
     * selectedDay, and it is swapped by selectProgressView when a cell is clicked.
     */
    private var selectedProgressView: DayProgressView? = null

    /**
     * Labels are in column order, starting with text_week_sun. bindMonth puts Sunday in column 0
     * (DAY_OF_WEEK - 1), so column 0 must hold the Sunday label.
     */
    private val weekNames = arrayOf(
        LibApplication.getResString(R.string.text_week_sun),
        LibApplication.getResString(R.string.com_gen_text447),
        LibApplication.getResString(R.string.text_week_tue),
        LibApplication.getResString(R.string.com_gen_text448),
        LibApplication.getResString(R.string.com_gen_text449),
        LibApplication.getResString(R.string.com_gen_text450),
        LibApplication.getResString(R.string.com_gen_text451)
    )

    /**
     * The header row is kept across rebuilds, so its labels are inflated only once.
     */
    private val weekLayout = LinearLayout(context)

    /**
     * A separate instance from today: copyFrom on selectedDay changes the selection without moving
     * the today marker.
     */
    private val selectedDay = createToday()
    private val today = createToday()
    /**
     * The month being shown. It defaults to the current month and is the default argument of
     * bindMonth.
     */
    private var currentMonthStr = DateUtils.getFormater("yyyy-MM").format(Date())

    init {
        orientation = VERTICAL
        rebuild()
    }

    /**
     * Pads a 1-based month to two digits, so 3 becomes "03" and 11 stays "11", to match the
     * "yyyy-MM-dd" parse in bindMonth.
     */
    fun selectMonth(year: Int, month: Int) {
        currentMonthStr = "${year}-${if (month < 10) "0${month}" else "$month"}"
        removeAllViews()
        buildWeekHeader()
        bindMonth()
        // Runs after bindMonth, so selectedDay.day is already clamped to the new month when it is
        // reported.
        onDayClickListener?.onDayClick(year, month, selectedDay.day)
    }

    /**
     * The whole grid is rebuilt so that every cell looks up its progress entry again in the new
     * list.
     */
    fun setProgressList(progressList: List<DayDataProgress>) {
        this.progressList.clear()
        this.progressList.addAll(progressList)
        removeAllViews()
        buildWeekHeader()
        bindMonth()
    }

    fun setOnDayClickListener(listener: OnDayClickListener?) {
        onDayClickListener = listener
    }

    /**
     * The side padding equals the cellSize that cellWidth subtracts, so seven cells plus dividers
     * fill the screen width.
     */
    private fun rebuild() {
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        removeAllViews()
        buildWeekHeader()
        bindMonth()
    }

    private fun buildWeekHeader() {
        // Labels are created only while the header is empty. After that, the parent's
        // removeAllViews has detached weekLayout, so it can simply be added back.
        if (weekLayout.childCount == 0) {
            val itemParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            val dividerParams = LinearLayout.LayoutParams(dividerWidth, resources.getDimensionPixelSize(R.dimen.dp5))
            weekLayout.setPadding(0, horizontalPadding, 0, horizontalPadding)
            weekLayout.removeAllViews()
            for (index in 0 until 7) {
                val textView = TextView(context)
                textView.paint.isFakeBoldText = true
                textView.textSizeDimen = titleTextSize
                textView.textColorResource = titleTextColor
                textView.text = weekNames[index]
                textView.gravity = Gravity.CENTER
                weekLayout.addView(textView, itemParams)

                // Dividers go between labels only, giving 7 labels and 6 dividers, which matches
                // the 6 divider widths in cellWidth.
                if (index != 6) {
                    weekLayout.addView(View(context), dividerParams)
                }
            }
        }
        addView(weekLayout, wrapParams)
    }


    private fun bindMonth(month: String = currentMonthStr) {
        val dayCalender = Calendar.getInstance()
        dayCalender.firstDayOfWeek = Calendar.SUNDAY

        // If parsing fails, or returns null, the calendar keeps the current time, so the current
        // month is drawn.
        try {
            if (!TextUtils.isEmpty(month)) {
                val day = DateUtils.getFormater("yyyy-MM-dd").parse("$month-01")
                dayCalender.timeInMillis = day?.time ?: System.currentTimeMillis()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val year = dayCalender.get(Calendar.YEAR)
        val curMonth = dayCalender.get(Calendar.MONTH) + 1
        val maxDay = DateUtils.getMonthLastDay(year, curMonth)

        // Keeps the selected day number valid in the new month. For example, day 31 moving into a
        // 30-day month becomes 30. In the current month it also cannot pass today: selected 25
        // with today 10 becomes 10.
        selectedDay.apply {
            val selectDay = if (year == today.year && curMonth == today.month) {
                this.day.coerceAtMost(today.day.coerceAtMost(maxDay))
            } else {
                this.day.coerceAtMost(maxDay)
            }
            copyFrom(year, curMonth, selectDay)
        }

        // The column of the 1st of the month: Sunday gives 0 and Saturday gives 6.
        val firstPosition = dayCalender.get(Calendar.DAY_OF_WEEK) - 1

        EZLog.d("MonthCalenderView bindMonth data : $month , maxDay :$maxDay  selectDay :$selectedDay")

        // Six rows cover columns 0 to 41, which is enough for the widest case: a 31-day month
        // starting in column 6 ends at column 36. Rows with no day of the month are GONE and get
        // no divider after them.
        for (index in 0 until 6) {
            val weekRow = buildWeekRow(year, curMonth, index, firstPosition, maxDay)
            addView(weekRow, wrapParams)
            if (weekRow.visibility == View.VISIBLE) {
                addView(View(context), dividerParams)
            }
        }
    }

    /**
     * Row index covers columns index * 7 to index * 7 + 6, and column c shows day c -
     * firstPosition + 1. With firstPosition 3, column 0 gives day -2 (hidden) and column 3 gives
     * day 1.
     */
    private fun buildWeekRow(year: Int, curMonth: Int, index: Int, firstPosition: Int, maxDay: Int): LinearLayout {
        val weekRow = LinearLayout(context)
        // Cells are square, cellWidth by cellWidth, truncated to whole pixels.
        val layoutParams = LinearLayout.LayoutParams(cellWidth.toInt(), cellWidth.toInt())
        val start = index * 7
        val end = start + 6
        // a row is shown only when its first or last column falls inside the month
        if ((firstPosition <= start && firstPosition + maxDay > start) || (firstPosition <= end && firstPosition + maxDay > end)) {
            for (i in 0 until 7) {
                val columnPosition = start + i
                val day = columnPosition - firstPosition + 1

                val dayLayout = FrameLayout(context)
                val textView = TextView(context)
                textView.paint.isFakeBoldText = true
                textView.textSizeDimen = dayTextSize
                textView.textColorResource = dayTextColor
                textView.text = "$day"
                textView.gravity = Gravity.CENTER
                // Columns outside the month still get a cell with hidden text, so the rest of the
                // row keeps its spacing.
                if (firstPosition <= columnPosition && firstPosition + maxDay > columnPosition) {
                    textView.visibility = View.VISIBLE
                    if (!today.isNextDate(year, curMonth, day)) {
                        val progressView = DayProgressView(context)
                        val isThisDay = selectedDay.isThisDay(year, curMonth, day)
                        progressView.setDaySelected(isThisDay, true)
                        // Takes the first entry whose dayValue matches this day; any later entries
                        // for the same day are ignored.
                        val progress = progressList.find { it.dayValue.isThisDay(year, curMonth, day) }
                        if (progress != null) {
                            progressView.setDataProgress(progress.dataProgress)
                        }
                        if (isThisDay) {
                            // Remembered so that the next click on another day can deselect it.
                            selectedProgressView = progressView
                        }
                        dayLayout.addView(progressView, layoutParams)
                        // Order on click: redraw the highlight, then store the new selection, then
                        // notify the listener with the clicked date.
                        dayLayout.setOnClickListener {
                            selectProgressView(progressView)
                            selectedDay.copyFrom(year, curMonth, day)
                            onDayClickListener?.onDayClick(year, curMonth, day)
                        }
                    } else {
                        // Cells without a progress view still change selectedDay and notify the
                        // listener, but the highlighted view stays as it was.
                        dayLayout.setOnClickListener {
                            selectedDay.copyFrom(year, curMonth, day)
                            onDayClickListener?.onDayClick(year, curMonth, day)
                        }
                    }
                } else {
                    textView.visibility = View.INVISIBLE
                }
                if (today.isThisDay(year, curMonth, day)) {
                    val pointView = View(context)
                    pointView.backgroundResource = R.drawable.bg_red_point
                    dayLayout.addView(pointView, todayMarkParams)
                }

                // Added after the progress view and the today point, so the number is drawn on top
                // of them in the FrameLayout.
                dayLayout.addView(textView, layoutParams)
                weekRow.addView(dayLayout, layoutParams)

                if (i != 6) {
                    weekRow.addView(View(context), dayRowParams)
                }
            }
        } else {
            weekRow.visibility = View.GONE
        }
        return weekRow
    }


    /**
     * Clears the old highlight before setting the new one, so at most one progress view set
     * through here shows as selected.
     */
    private fun selectProgressView(view: DayProgressView) {
        selectedProgressView?.setDaySelected(false)
        view.setDaySelected(true)
        selectedProgressView = view

    }
}
