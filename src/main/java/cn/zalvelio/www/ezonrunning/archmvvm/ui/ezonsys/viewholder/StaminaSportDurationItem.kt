/*
 * Shows a user's stamina target condition, the target time and a chart of duration per heart-rate
 * value, all taken from the totalStaminaData of a UserTotalIndicator. bindData fills the two texts
 * and turns each heart-rate/duration pair into a ChartEntry. setupDataSet then scales the y axis
 * and sets point and highlight styling before the data is handed over and animated. A null
 * indicator leaves every view as it was.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.StepHrChartView
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry
import cn.zalvelio.www.ezonrunning.view.chart.IntFormatter
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet
import cn.zalvelio.www.ezonrunning.view.chart.TwentyStepLabelFormatter

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication

class StaminaSportDurationItem(val parent: ViewGroup) : ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ezonosys_stamina_sport_duration, parent, false)) {

    private val tv_stamina_duration_condition = itemView.findViewById<TextView>(R.id.tv_stamina_duration_condition)
    private val tv_stamina_duration_time = itemView.findViewById<TextView>(R.id.tv_stamina_duration_time)
    private val chartView = itemView.findViewById<StepHrChartView>(R.id.iv_stamina_sport_duration)

    init {
        chartView.setCanTouch(true)
        chartView.setInitDrawData(false)
        chartView.setDownHrPoint(false)
        chartView.setStepChart(false)
        chartView.setNeedYAxisLine(false)
        chartView.setXAxisUnitText(LibApplication.getString(R.string.text_hr))
        chartView.setYAxisUnitText(LibApplication.getString(R.string.text_minute))
    }

    /**
     * The y-axis top is the largest non-zero duration rounded up to a multiple of 40, or kept when
     * it already is one: 130 gives 130/40+1 = 4, so 160. With no non-zero durations, the 240
     * fallback stays 240. setDownHrPoint is switched back on here, overriding the false set in
     * init.
     */
    private fun setupDataSet(dataSet: StepHrChartDataSet, entries: List<ChartEntry>) {
        val tempList = entries.filter { it.value != 0f }
        val maxValue = tempList.map { it.value }.maxOrNull() ?: 240f
        dataSet.entries = entries
        dataSet.yLabelCount = 7
        dataSet.useEntryLabels = true
        val wholeValue = maxValue.toInt()
        dataSet.maxValue = ((if (wholeValue.toFloat() == maxValue && wholeValue % 40 == 0) wholeValue / 40 else wholeValue / 40 + 1) * 40).toFloat()
        dataSet.labelFormatter = IntFormatter()
        dataSet.minValue = 0f
        dataSet.indexFormatter = TwentyStepLabelFormatter()
        chartView.setDownHrPoint(true)
        chartView.setHighLightPointColor(chartView.context.resources.getColor(R.color.red_hr))
    }

    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {

        userTotalIndicator?.run {

            tv_stamina_duration_condition.text = LibApplication.getString(R.string.tip_stamina, getTextInt(totalStaminaData.targetHr))
            tv_stamina_duration_time.text = "${totalStaminaData.targetSecond}min"

            totalStaminaData.hrListList?.let {
                val dataSet = StepHrChartDataSet()
                val entries = mutableListOf<ChartEntry>()
                // Each entry plots the duration as its value and uses the heart rate as its x
                // label, in list order.
                it.forEachIndexed { index, hrTime ->
                    val value = hrTime.duration.toFloat()
                    entries.add(ChartEntry(value, hrTime.hr.toString(), false))
                }
                dataSet.color = parent.context.resources.getColor(R.color.blue_solid)
                setupDataSet(dataSet, entries)
                val dataSets = mutableListOf<StepHrChartDataSet>()
                dataSets.add(dataSet)
                chartView.setStepHrChartDataSets(dataSets)
                chartView.startAnimation()
            }
        }
    }
}
