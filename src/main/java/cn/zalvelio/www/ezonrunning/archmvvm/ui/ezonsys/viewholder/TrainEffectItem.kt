/*
 * A tab card that plots daily or monthly training effect as three lines: anaerobic, average and
 * aerobic. BaseTabLayoutItem obtains TrainEffectViewHolder through createSubViewHolder and feeds
 * it date-keyed maps through onDataChange. Each change builds three fresh data sets, styles them
 * alike through setupDataSet, replaces the chart's data sets and restarts its animation. If a key
 * matches the current day or month, the chart's touch index is moved to it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import cn.zalvelio.www.database.entity.IndicatorDayEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.StepHrChartView
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry
import cn.zalvelio.www.ezonrunning.view.chart.DecimalFormatter
import cn.zalvelio.www.ezonrunning.view.chart.PassThroughLabelFormatter
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet
import cn.zalvelio.www.ezonrunning.view.chart.WeekdayFormatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TrainEffectItem(val parent: ViewGroup, lifecycle: Lifecycle) : BaseTabLayoutItem(parent,lifecycle) {
    /**
     * The same holder is returned for every type. The holder reads its tab type later from its own
     * type property, not from this argument.
     */
    override fun createSubViewHolder(parent: ViewGroup, type: Int): TableItemViewHolder {
        return TrainEffectViewHolder(parent)
    }
    private inner class TrainEffectViewHolder(parent: ViewGroup) : TableItemViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.item_ezonsys_te, parent, false)){
        private val chartView = itemView.findViewById<StepHrChartView>(R.id.chart_view)
        /**
         * All three series share a fixed 0 to 6 scale, so their lines can be
         * compared directly.
         */
        private fun setupDataSet(t: StepHrChartDataSet, entries: MutableList<ChartEntry>, type: Int) {
            t.entries = entries
            // Month charts are drawn without per-entry labels, while week and year charts show
            // them.
            t.useEntryLabels = type != MONTH_TYPE
            t.valueFormatter = DecimalFormatter()
            t.labelFormatter = DecimalFormatter()
            t.maxValue = 6F
            t.minValue = 0F
            // In the week view the index is turned into a weekday name; other views show each
            // entry's label as given.
            t.indexFormatter = if (type == WEEK_TYPE) WeekdayFormatter() else PassThroughLabelFormatter()

        }
        init {
            chartView.setOnlyXAxisTouch(true)
            chartView.setCanTouch(true)
            chartView.setInitDrawData(false)
            chartView.setDownHrPoint(false)
            chartView.setStepChart(false)
            chartView.setXAxisPointData(true)
        }
        override fun onDataChange(preData: Map<String, IndicatorDayEntity?>?, currData: Map<String, IndicatorDayEntity?>) {
            val dataAnae = mutableListOf<ChartEntry>()
            val dataAvg = mutableListOf<ChartEntry>()
            val dataAe = mutableListOf<ChartEntry>()
            val t1 = StepHrChartDataSet()
            val t2 = StepHrChartDataSet()
            val t3 = StepHrChartDataSet()
            val type = type
            // Year keys are compared at month level (yyyyMM), and week and month keys at day level
            // (yyyyMMdd). This lets `today` equal the matching key in each view.
            val dateFormat = if (type == WEEK_TYPE)
                SimpleDateFormat("yyyyMMdd", Locale.US)
            else if (type == YEAR_TYPE)
                SimpleDateFormat("yyyyMM", Locale.US)
            else
                SimpleDateFormat("yyyyMMdd", Locale.US)
            val today = dateFormat.format(Date())
            val weekC = WeekdayFormatter()
            // Entries are placed in the key iteration order of currData, so the x positions depend
            // on that map's ordering. preData is not read.
            currData.keys.forEachIndexed { index, date ->
                val day = if (type == WEEK_TYPE) {
                    weekC.format(index, date)
                } else {
                    // For a six-digit year key, substring(4) keeps the last two digits, which is
                    // the month. For an eight-digit key, substring(6) keeps the day of month. Keys
                    // shorter than that would make substring throw.
                    date.substring(if (type == YEAR_TYPE) 4 else 6)
                }
                val indicate_day = currData[date]
                // A date with no entity, or a null entity, is plotted as 0 on all three lines.
                val anaerobic_te = indicate_day?.anaerobic_te ?: 0f
                val avg_te = indicate_day?.avg_te ?: 0f
                val aerobic_te = indicate_day?.aerobic_te ?: 0f
                // The touch index changes only when a key equals the formatted current date. If no
                // key matches, the index keeps whatever value it had before.
                if (date == today) {
                    chartView.setTouchIndex(index)
                }
                dataAnae.add(ChartEntry(anaerobic_te, day, false))
                dataAvg.add(ChartEntry(avg_te, day, false))
                dataAe.add(ChartEntry(aerobic_te, day, false))
            }
            // t1 carries the anaerobic values in red, t2 the average in the title color, and t3
            // the aerobic values in blue. The list passed to the chart keeps that order.
            t1.color = parent.context.resources.getColor(R.color.red_hr)
            t2.color = parent.context.resources.getColor(R.color.title_color)
            t3.color = parent.context.resources.getColor(R.color.blue_solid)
            setupDataSet(t1, dataAnae, type)
            setupDataSet(t2, dataAvg, type)
            setupDataSet(t3, dataAe, type)
            chartView.setStepHrChartDataSets(listOf(t1, t2, t3))
            chartView.startAnimation()
        }

    }
}
