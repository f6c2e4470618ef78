/*
 * Draws the sport-load tab: for each key of the current map it builds three series (load, upper
 * bound and lower bound) and hands them to a StepHrChartView as two data sets. SportLoadItem only
 * supplies SportLoadViewHolder from createSubViewHolder. The holder sets the chart's flags once in
 * init and rebuilds every series in onDataChange. Keys after today are plotted as zero, and
 * missing or zero bounds carry the last known value forward.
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
import com.cyrorio.lib.base.utils.ResourceUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SportLoadItem(val parent: ViewGroup, lifecycle: Lifecycle) : BaseTabLayoutItem(parent, lifecycle) {

    override fun createSubViewHolder(parent: ViewGroup, type: Int): TableItemViewHolder {
        return SportLoadViewHolder(parent)
    }

    private inner class SportLoadViewHolder(parent: ViewGroup)
        : TableItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ezonsys_sport_load, parent, false)) {
        private val chartView = itemView.findViewById<StepHrChartView>(R.id.chart_view)

        /**
         * These flags are set once per holder before any data arrives; onDataChange only swaps the
         * data sets and never changes them.
         */
        init {
            chartView.setOnlyXAxisTouch(true)
            chartView.setInitDrawData(false)
            chartView.setDownHrPoint(false)
            chartView.setStepChart(false)
            chartView.setDrawYAxis(false)
            chartView.setXAxisPointData(true)
        }

        override fun onDataChange(preData: Map<String, IndicatorDayEntity?>?, currData: Map<String, IndicatorDayEntity?>) {
            val sportLoadEntries = mutableListOf<ChartEntry>()
            val sportLoadUpEntries = mutableListOf<ChartEntry>()
            val sportLoadDownEntries = mutableListOf<ChartEntry>()
            // today uses the same layout as the keys (yyyyMM for year keys, yyyyMMdd otherwise),
            // so a plain string comparison orders a key against today by date.
            val today = if (type == WEEK_TYPE) {
               SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            } else if (type == YEAR_TYPE) {
               SimpleDateFormat("yyyyMM", Locale.US).format(Date())
            } else {
                SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            }
            val weekDayFormatter = WeekdayFormatter()

            val loadSet = StepHrChartDataSet()
            val stageSet = StepHrChartDataSet()
            var maxValue = 10f //最大值，Y坐标轴
            // The bounds start from beforeData, so a range that opens with empty entries continues
            // the earlier value instead of dropping to zero. With no beforeData they start at 0.
            var maxUpValue = beforeData?.sport_load_upper ?: 0f//无数据时沿用上一个值
            var maxDownValue = beforeData?.sport_load_lower ?: 0f
            // The keys are walked in the map's own order, and index is the point's position on the
            // chart.
            for ((index, key) in currData.keys.withIndex()) {
                val weekName =
                if (type == WEEK_TYPE) {
                    weekDayFormatter.format(index, key)
                } else {
                    // Year keys are labelled with the digits after position 4, and other keys with
                    // the digits after position 6.
                    val startIndex = if (type == YEAR_TYPE) 4 else 6
                    key.substring(startIndex)
                }
                var youxiao = 0f
                var sportLoad = 0f
                var yali = 0f
                currData[key]?.run {
                    // Only keys up to today are plotted, and later keys stay at 0 in all three
                    // series. A zero or null bound is replaced by the last one seen. Each value
                    // can raise maxValue, which never falls below its starting 10.
                    if (key <= today) {
                        youxiao = if ((sport_load_upper ?: 0f) != 0f) sport_load_upper!! else maxUpValue
                        sportLoad = this.sport_load ?: 0f
                        yali = if ((sport_load_lower ?: 0f) != 0f) sport_load_lower!! else maxDownValue
                        maxValue = Math.max(sportLoad, maxValue)
                        maxValue = Math.max(youxiao, maxValue)
                        maxValue = Math.max(yali, maxValue)
                        maxUpValue = youxiao
                        maxDownValue = yali
                    }
                } ?: run {
                    if (key <= today) {
                        youxiao = maxUpValue
                        yali = maxDownValue
                    }
                }

                // Preselects today's point. When no key equals today, no touch index is set here.
                if (key == today) {
                    chartView.setTouchIndex(index)
                }
                sportLoadEntries.add(ChartEntry(sportLoad, weekName, false))
                sportLoadUpEntries.add(ChartEntry(youxiao, weekName, false))
                sportLoadDownEntries.add(ChartEntry(yali, weekName, false))
            }
            loadSet.color = ResourceUtil.getColorFromAttr(context, R.attr.ezon_title_text_color)
            stageSet.color = parent.context.resources.getColor(R.color.green_sport_load)
            setupDataSet(loadSet, sportLoadEntries, type, maxValue)
            // The lower bound is the stage set's main series and the upper bound its secondEntries.
            // Both sets use the same maxValue, so all lines share one scale.
            setupDataSet(stageSet, sportLoadDownEntries, type, maxValue)
            stageSet.secondEntries = sportLoadUpEntries
            chartView.setStepHrChartDataSets(listOf<StepHrChartDataSet>(loadSet, stageSet))
            chartView.startAnimation()
        }

        /**
         * Gives both sets the same axis settings. A maxValue not divisible by 5 gets 5 added, so
         * 12 becomes 17, while 10 stays 10. The axis starts at 0 with 5 labels, and entry labels
         * are turned off only for MONTH_TYPE.
         */
        private fun setupDataSet(dataSet: StepHrChartDataSet, entries: List<ChartEntry>, type: Int, maxValue: Float) {
            dataSet.entries = entries
            dataSet.useEntryLabels = if (type == MONTH_TYPE) false else true
            dataSet.valueFormatter = DecimalFormatter()
            dataSet.labelFormatter = DecimalFormatter()
            dataSet.maxValue = if (maxValue % 5 != 0f) {
                ((maxValue / 5 + 1) * 5)
            } else {
                maxValue
            }
            dataSet.minValue = 0f
            dataSet.yLabelCount = 5
            dataSet.indexFormatter =  if (type == WEEK_TYPE) WeekdayFormatter() else PassThroughLabelFormatter()
        }
    }
}
