/*
 * Draws a line chart of either stamina or VO2 values for one tab of a tabbed list item, and fills
 * in the maximum, average and change texts. The enclosing item only creates the sub view holder.
 * onDataChange turns each key of the current period's map into a labelled ChartEntry, then passes
 * the entries to setupDataSet, which writes the max and average texts and scales the axis. The
 * change percentage is worked out afterwards from the averages of the current and previous maps.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import cn.zalvelio.www.database.entity.IndicatorDayEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.FloatUtils
import cn.zalvelio.www.ezonrunning.view.StepHrChartView
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry
import cn.zalvelio.www.ezonrunning.view.chart.DecimalFormatter
import cn.zalvelio.www.ezonrunning.view.chart.PassThroughLabelFormatter
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet
import cn.zalvelio.www.ezonrunning.view.chart.WeekdayFormatter

import com.cyrorio.lib.base.utils.NumberUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * staminaData picks the entity field that feeds every value: true reads stamina_value, false reads
 * vo2_value.
 */
class StaminaOrVo2MaxItem(
        val parent: ViewGroup,
        private val staminaData: Boolean,
        lifecycle: Lifecycle
) : BaseTabLayoutItem(parent, lifecycle) {

    override fun createSubViewHolder(parent: ViewGroup, type: Int): TableItemViewHolder {
        return StaminaOrVo2MaxViewHolder(parent)
    }

    private inner class StaminaOrVo2MaxViewHolder(parent: ViewGroup) : TableItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ezonsys_stamina, parent, false)) {

        private val chartView = itemView.findViewById<StepHrChartView>(R.id.chart_view)
        private val tvMax = itemView.findViewById<TextView>(R.id.tv_max)
        private val tvAvg = itemView.findViewById<TextView>(R.id.tv_avg)
        private val tvIncrement = itemView.findViewById<TextView>(R.id.tv_increment)

        init {
            chartView.setOnlyXAxisTouch(true)
            chartView.setCanTouch(true)
            chartView.setInitDrawData(false)
            chartView.setDownHrPoint(false)
            chartView.setStepChart(false)
            chartView.setXAxisPointData(true)
        }

        /**
         * Zeros count as missing: they are dropped before the max and average are taken, yet the
         * full list is still plotted. With no non-zero values both texts show "---", and the max
         * falls back to 50. The axis top is the max rounded up to the next multiple of ten, or
         * kept when it already is one: 43.2 gives 43/10+1 = 5, so 50; 40.0 stays 40.
         */
        private fun setupDataSet(dataSet: StepHrChartDataSet, entries: List<ChartEntry>, type: Int) {
            val tempList = entries.filter { it.value != 0f }
            val values = tempList.map { it.value }
            val maxValue = values.maxOrNull() ?: 50f
            val average = values.average().toFloat()
            if (values.isEmpty()) {
                tvMax.text = "---"
                tvAvg.text = "---"
            } else {
                tvMax.text = NumberUtils.keepOneNumber(maxValue)
                tvAvg.text = NumberUtils.keepOneNumber(average)
            }

            dataSet.entries = entries
            dataSet.yLabelCount = 5
            // Month charts turn off per-entry labels; every other type uses them.
            dataSet.useEntryLabels = type != MONTH_TYPE //月
            dataSet.valueFormatter = DecimalFormatter()
            dataSet.labelFormatter = DecimalFormatter()
            val wholeValue = maxValue.toInt()
            dataSet.maxValue = ((if(wholeValue.toFloat() == maxValue && wholeValue % 10 == 0) wholeValue / 10 else wholeValue / 10 + 1) * 10).toFloat()
            dataSet.minValue = 0f
            dataSet.indexFormatter = if(type == WEEK_TYPE) WeekdayFormatter() else PassThroughLabelFormatter()
        }

        override fun onDataChange(preData: Map<String, IndicatorDayEntity?>?, currData: Map<String, IndicatorDayEntity?>) {
            val entries = mutableListOf<ChartEntry>()
            val dataSet = StepHrChartDataSet()
            val type = type
            val format = when (type) {
                WEEK_TYPE -> SimpleDateFormat("yyyyMMdd", Locale.US)
                YEAR_TYPE -> SimpleDateFormat("yyyyMM", Locale.US)
                else -> SimpleDateFormat("yyyyMMdd", Locale.US)
            }
            // When a key equals this string, its index is pre-selected; year charts compare only
            // year and month.
            val todayStr = format.format(Date())
            val week = WeekdayFormatter()
            currData.keys.forEachIndexed { index, s ->
                val label = when (type) {
                    WEEK_TYPE -> {
                        week.format(index, s)
                    }
                    else -> {
                        // Non-week labels keep only the tail of the key: from index 6 of an
                        // eight-digit day key, or from index 4 of a year-month key.
                        val beginIndex = if (type == YEAR_TYPE) 4 else 6
                        s.substring(beginIndex)
                    }
                }
                // A missing entity or null field becomes 0f, which setupDataSet then leaves out of
                // the max and average.
                val value = if(staminaData) currData[s]?.stamina_value ?: 0f else currData[s]?.vo2_value ?: 0f
                if (s == todayStr) {
                    chartView.setTouchIndex(index)
                }
                entries.add(ChartEntry(value, label, false))
            }
            dataSet.color = parent.context.resources.getColor(R.color.blue_solid)
            setupDataSet(dataSet, entries, type)
            val dataSets = mutableListOf<StepHrChartDataSet>()
            dataSets.add(dataSet)
            chartView.setStepHrChartDataSets(dataSets)
            chartView.startAnimation()

            // Unlike setupDataSet, these averages keep zeros: only null entities are dropped, and
            // a null field on an entity that is present counts as 0f.
            val currValues = currData.filterValues { it != null }.map { (if(staminaData) it.value!!.stamina_value else it.value!!.vo2_value) ?: 0f }
            val currAvg = if(currValues.isNotEmpty()) currValues.average().toFloat() else 0f
            val preValues = preData?.filterValues { it != null }?.map { (if(staminaData) it.value!!.stamina_value else it.value!!.vo2_value) ?: 0f }
            val preAvg = if(preValues != null && preValues.isNotEmpty()) preValues.average().toFloat() else 0f
            // The change shows only when both averages are non-zero: current 44 and previous 40
            // give 44/40*100-100 = 10, shown with "%". An exact 0 also shows "---".
            if(!FloatUtils.isZero(currAvg) && !FloatUtils.isZero(preAvg)) {
                val increment = currAvg / preAvg * 100 - 100
                if(0f == increment) {
                    tvIncrement.text = "---"
                } else {
                    tvIncrement.text = NumberUtils.formatKeepOneNumber(increment) + "%"
                }
            } else {
                tvIncrement.text = "---"
            }
        }
    }
}
