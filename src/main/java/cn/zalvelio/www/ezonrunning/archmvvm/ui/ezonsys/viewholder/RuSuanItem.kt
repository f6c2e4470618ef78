/*
 * Draws two lines per tab page from daily records, with lthr_up values in one data set and
 * lthr_down values in the other, one point per key. onDataChange builds both entry lists in key
 * order and derives one shared value range from their non-zero values. It passes each set through
 * setupDataSet with that range, then hands both sets to the chart and starts its animation.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import cn.zalvelio.www.database.entity.IndicatorDayEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.StepHrChartView
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry
import cn.zalvelio.www.ezonrunning.view.chart.PassThroughLabelFormatter
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet
import cn.zalvelio.www.ezonrunning.view.chart.WeekdayFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RuSuanItem(val parent: ViewGroup, lifecycle: Lifecycle):BaseTabLayoutItem(parent, lifecycle) {
    override fun createSubViewHolder(parent: ViewGroup, type: Int): TableItemViewHolder {
        return RuSuanViewHolder(parent)
    }
    private inner class RuSuanViewHolder(parent: ViewGroup): TableItemViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ezonsys_rusuan, parent, false)
    ) {

        private val chartView = itemView.findViewById<StepHrChartView>(R.id.chart_view)

        init {
            chartView.setOnlyXAxisTouch(true)
            chartView.setCanTouch(true)
            chartView.setInitDrawData(false)
            chartView.setDownHrPoint(false)
            chartView.setStepChart(false)
            chartView.setXAxisPointData(true)
        }

        /**
         * Fills a data set with its entries, five y labels, a label formatter chosen by tab type
         * and the shared range rounded to tens.
         */
        private fun setupDataSet(
            dataSet: StepHrChartDataSet,
            entries: List<ChartEntry>,
            dataType: Int,
            maxValue: Float,
            minValue: Float
        ) {
            dataSet.entries = entries
            dataSet.yLabelCount = 5
            dataSet.useEntryLabels = dataType != MONTH_TYPE
            // Truncates to Int, then rounds the top up and the bottom down to multiples of ten. A
            // max of 187.4 becomes 190 and 180 stays 180; a min of 63.9 becomes 60.
            dataSet.maxValue = ((maxValue.toInt() / 10 + if (maxValue.toInt()%10 != 0) 1 else 0)*10).toFloat()
            dataSet.minValue = ((minValue.toInt() / 10)*10).toFloat()
            dataSet.indexFormatter = if (dataType == WEEK_TYPE) WeekdayFormatter() else PassThroughLabelFormatter()
        }

        /**
         * 数据变化，需要更新图表
         */
        override fun onDataChange(
            preData: Map<String, IndicatorDayEntity?>?,
            currData: Map<String, IndicatorDayEntity?>
        ){
            val currentList = mutableListOf<ChartEntry>()
            val currentDownList = mutableListOf<ChartEntry>()
            val currentDataSet = StepHrChartDataSet()
            val currentDownDataset = StepHrChartDataSet()

            val sdf = when (type) {
                WEEK_TYPE -> SimpleDateFormat("yyyyMMdd", Locale.US)
                YEAR_TYPE -> SimpleDateFormat("yyyyMM", Locale.US)
                else -> SimpleDateFormat("yyyyMMdd", Locale.US)
            }

            // Today in the keys' format; the index of the matching key becomes the chart's touch
            // index.
            val currKey = sdf.format(Date())
            val formatter = WeekdayFormatter()
            for ((index, item) in currData.keys.withIndex()){
                val indicatorLabel = when (type) {
                    WEEK_TYPE -> formatter.format(index, item)
                    // Labels are cut from the keys as in the radar indicator: WeekdayFormatter for
                    // weeks, otherwise the text after the fourth or sixth character.
                    YEAR_TYPE -> item.substring(4)
                    else -> item.substring(6)
                }

                val lthrUp: Int
                val lthrDown: Int
                val indicatorDayEntity = currData[item]
                // A missing record or a null field plots as 0, which the range step below then
                // ignores.
                if(indicatorDayEntity != null){
                    lthrUp = indicatorDayEntity.lthr_up ?: 0
                    lthrDown = indicatorDayEntity.lthr_down ?: 0
                }else{
                    lthrUp = 0
                    lthrDown = 0
                }

                if(currKey == item){
                    chartView.setTouchIndex(index)
                }

                currentList.add(ChartEntry(lthrUp.toFloat(), indicatorLabel, false))
                currentDownList.add(ChartEntry(lthrDown.toFloat(), indicatorLabel, false))
            }

            currentDataSet.color = parent.context.resources.getColor(R.color.red_hr)
            currentDownDataset.color = parent.context.resources.getColor(R.color.blue_solid)

            //确定最大值跟最小值
            val dataList = currentList.filter {
                it.value != 0f
            }.map {
                it.value
            }
            val dataMaxValue = dataList.maxOrNull()

            val realMaxValue = dataMaxValue ?: 230f


            val dataList2 = currentList.filter {
                it.value != 0f
            }.map {
                it.value
            }
            val dataMinValue = dataList2.minOrNull()

            val realMinValue = dataMinValue ?: 30f

            val dataList3 = currentDownList.filter {
                it.value != 0f
            }.map {
                it.value
            }
            val dataMaxValue2 = dataList3.maxOrNull()

            val realMaxValue2 = dataMaxValue2 ?: 230f

            val dataList4 = currentDownList.filter {
                it.value != 0f
            }.map {
                it.value
            }
            val dataMinValue2 = dataList4.minOrNull()

            val realMinValue2 = dataMinValue2 ?: 30f


            // Both sets get the same range: the larger of the two maxima and the smaller of the
            // two minima. Example: up values 170 and 182 with no down data give max(182, 230) =
            // 230 and min(170, 30) = 30, so the axis runs from 30 to 230.
            setupDataSet(currentDataSet, currentList, type, realMaxValue.coerceAtLeast(realMaxValue2),realMinValue.coerceAtMost(realMinValue2))
            setupDataSet(currentDownDataset, currentDownList, type, realMaxValue.coerceAtLeast(realMaxValue2),realMinValue.coerceAtMost(realMinValue2))

            chartView.setStepHrChartDataSets(listOf(currentDownDataset, currentDataSet))

            chartView.startAnimation()
        }

    }
}
