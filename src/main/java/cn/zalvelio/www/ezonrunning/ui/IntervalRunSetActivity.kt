/*
 * Lets the user edit a watch's interval timer setting: the number of loops, and a list of segment
 * lengths in seconds. Both are copied out of the cell at start and written into a new cell on
 * save. initView reads the cell from the intent, clamps the loop count to 1..99, lists the
 * segments, and wires the loops row and the add button. The wheel dialogs change the local copies,
 * and the rows are rebuilt after each change. Nothing reaches the caller until onRightClick builds
 * and returns the result.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.SingleWheelDialog
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelHourMinuteSecondPickerDialog
import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseActivity

/**
 * Edits the watch's interval timer setting cell (SCST_IntervalTimer): how often the segments repeat
 * and the length of each segment in seconds. Save returns the edited cell as "RESULT_CELL" with
 * RESULT_OK to the page that started it with startActivityForResult; back returns nothing.
 */
class IntervalRunSetActivity : BaseActivity() {

    companion object {
        private const val REQUEST_CELL = "REQUEST_CELL"
        private const val RESULT_CELL = "RESULT_CELL"
        private const val MAX_LOOPS = 99
        private const val NEW_SEGMENT_SECONDS = 60

        /**
         * Passes the cell as an extra that initView reads back with getSerializableExtra.
         */
        @JvmStatic
        fun show(activity: Activity, cell: Device.SettingCell, requestCode: Int) {
            val intent = Intent(activity, IntervalRunSetActivity::class.java)
            intent.putExtra(REQUEST_CELL, cell)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var cell: Device.SettingCell
    private var loops = 1
    private val segmentSeconds = ArrayList<Int>()

    override fun activityResId(): Int = R.layout.activity_interval_run_set

    override fun topBarId(): Int = R.id.title_bar

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra, or one of another type, gives null here. The page then shows a toast
        // and closes with cell still unset, so nothing below may run.
        val requestCell = intent.getSerializableExtra(REQUEST_CELL) as? Device.SettingCell
        if (requestCell == null) {
            showToast(getString(R.string.no_valid_cell))
            finish()
            return
        }
        cell = requestCell
        titleTopBar.setTitle(R.string.text_interval_run_set)
        titleTopBar.setLeftText(getString(R.string.text_cancel))
        titleTopBar.setRightText(R.string.save)

        val info = cell.value.ezonIntervalTimerInfo
        // Example: a stored count of 0 shows as 1, and 150 shows as 99.
        loops = info.repeatedCount.coerceIn(1, MAX_LOOPS)
        info.intervalTimerLapInfoList.forEach { segmentSeconds.add(it.intervalTimerLapTime) }

        val loopsView = findViewById<LineItemView>(R.id.liv_interval_loops)
        loopsView.setLineTitle(getString(R.string.text_interval_loops))
        loopsView.setLineRightText(loops.toString())
        loopsView.setOnClickListener { pickLoops(loopsView) }
        findViewById<android.view.View>(R.id.tv_interval_add).setOnClickListener {
            segmentSeconds.add(NEW_SEGMENT_SECONDS)
            showSegments()
        }
        showSegments()
    }

    private fun pickLoops(loopsView: LineItemView) {
        val dialog = SingleWheelDialog(this, 1, MAX_LOOPS)
        dialog.setCurrentValue(loops - 1)
        dialog.setOnValueSelectedListener(object : SingleWheelDialog.OnValueSelectedListener {
            override fun OnSelected(value: Int, index: Int) {
                loops = value
                loopsView.setLineRightText(value.toString())
            }

            override fun OnCancel() {
            }
        })
        dialog.show()
    }

    /**
     * One row per segment, numbered from 1; a tap picks its length, a long press removes it.
     */
    private fun showSegments() {
        val container = findViewById<LinearLayout>(R.id.ll_interval_segments)
        container.removeAllViews()
        // Each row's handlers capture its index when the row is built. Every removal or edit
        // rebuilds all rows, so the captured indexes match the list again.
        segmentSeconds.forEachIndexed { index, seconds ->
            val row = LineItemView(this)
            row.setLineTitle(getString(R.string.text_interval_segment, index + 1))
            row.setLineRightText(PaceUtils.formatTime(seconds))
            row.setOnClickListener { pickSegment(index) }
            row.setOnLongClickListener {
                // Removing every segment is allowed; saving then writes an empty lap list.
                segmentSeconds.removeAt(index)
                showSegments()
                true
            }
            container.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun pickSegment(index: Int) {
        val seconds = segmentSeconds[index]
        val dialog = WheelHourMinuteSecondPickerDialog(this)
        // Example: 3725 s splits into 1 h, 2 min and 5 s.
        dialog.setTime(seconds / 3600, seconds % 3600 / 60, seconds % 60)
        dialog.setListener(object : WheelHourMinuteSecondPickerDialog.HmsSelectListener {
            override fun OnSelected(hour: Int, minute: Int, second: Int) {
                // Example: 0 h 1 min 30 s gives 90 s.
                val picked = hour * 3600 + minute * 60 + second
                // A segment of no length would end the timer at once, so it is not taken.
                if (picked > 0) {
                    segmentSeconds[index] = picked
                    showSegments()
                }
            }

            override fun OnCancel() {
            }
        })
        dialog.show()
    }

    override fun onRightClick() {
        // Starts from the stored timer info, so fields not edited here are kept. Only the repeat
        // count and the lap list are replaced, and clearing first stops the new laps from being
        // appended after the old ones.
        val info = cell.value.ezonIntervalTimerInfo.toBuilder()
            .setRepeatedCount(loops)
            .clearIntervalTimerLapInfo()
        segmentSeconds.forEach { info.addIntervalTimerLapInfoBuilder().setIntervalTimerLapTime(it) }
        // The cell and its value are rebuilt around the new timer info, and the original cell is
        // left untouched.
        val result = cell.toBuilder().setValue(cell.value.toBuilder().setEzonIntervalTimerInfo(info)).build()
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_CELL, result))
        finish()
    }
}
