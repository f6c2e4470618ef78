/*
 * Card that shows a daily sleep total from a SleepEvalEntity supplied as anyData, and titles it
 * either today's sleep or today's sport time depending on the record's device type id. View
 * references are looked up once in onViewCreated and reused by bind, so onViewCreated must run
 * before bind or the lateinit fields throw.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalvelio.www.database.entity.SleepEvalEntity
import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.app.LibApplication

import org.jetbrains.anko.textResource

class SleepDataCardWidget : CardViewHolder("SleepDataCard") {
    private lateinit var tvTotalTime: TextView
    private lateinit var parentSportCard: View
    private lateinit var tvTitle: TextView
    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_sleep_data, parent_card, false)

    override fun onViewCreated(view: View) {
        tvTotalTime = view.findViewById(R.id.tv_total_time)
        parentSportCard = view.findViewById(R.id.parent_sport_card)
        tvTitle = view.findViewById(R.id.tv_title)
    }

    @SuppressLint("SetTextI18n")
    override fun bind() {
        //数据
        val sleepEvalEntity = anyData as SleepEvalEntity
        // The total is the sum of deep, light and wake time, and the split below treats it as
        // minutes; for example, 135 gives 2 hours and 15 minutes.
        val sleepTime = sleepEvalEntity.deepSleepTime + sleepEvalEntity.lightSleepTime + sleepEvalEntity.wakeupTime
        // A zero or negative total shows the no-data text instead of a formatted "0 h 0 min".
        if (sleepTime > 0) {
            val hourSleep: Int = sleepTime / 60
            val minSleep: Int = sleepTime % 60
            tvTotalTime.text = LibApplication.formatString(R.string.text_text_sleep_min_format, hourSleep, minSleep)
        } else {
            tvTotalTime.text = LibApplication.getString(R.string.text_no_data)
        }

        // a device type id of -1 marks a record with sport data
        val hasSportRecord = sleepEvalEntity.deviceTypeId == -1L

        //根据数据显示UI
        tvTitle.textResource = if (hasSportRecord) R.string.text_today_sport_time else R.string.text_today_sleep

        // This is set again on every bind, but the listener is a single shared object, so nothing
        // new is created.
        view.setOnClickListener(SleepDataClickListener)
    }

    override fun createLayoutParams(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
