/*
 * Draws a radar chart for one tab page from a map of period keys to daily records, some of which
 * may be null. onDataChange stores the map and lets loadIndicatorData build one indicator point
 * per key and choose a default index. It then draws that index's record through loadRadarData.
 * Tapping a point redraws the radar from the record at the same index in the stored map.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import cn.zalvelio.www.database.entity.IndicatorDayEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.RadarChartBinder
import cn.zalvelio.www.ezonrunning.view.IndicatorView
import cn.zalvelio.www.ezonrunning.view.RadarView
import cn.zalvelio.www.ezonrunning.view.chart.IndicatorData
import cn.zalvelio.www.ezonrunning.view.chart.WeekdayFormatter
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every tab type gets the same RadarViewHolder; the type argument is not used.
 */
class RadarItem(val parent: ViewGroup, lifecycle: Lifecycle):BaseTabLayoutItem(parent, lifecycle) {
    override fun createSubViewHolder(parent: ViewGroup, type: Int): TableItemViewHolder {
        return RadarViewHolder(parent)
    }

    inner class RadarViewHolder(parent: ViewGroup): TableItemViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.item_radar, parent, false)){
        private val radarView = itemView.findViewById<RadarView>(R.id.radarView)
        private val parentIndicator = itemView.findViewById<IndicatorView>(cn.zalvelio.www.ezonrunning.common.R.id.parent_indicator)
        /**
         * Default point chosen by loadIndicatorData, which onDataChange uses to pick the record to
         * draw.
         */
        private var dataPosition = 0
        private val indicatorData = ArrayList<IndicatorData>()
        /**
         * Insertion-ordered copy of the latest data, so a tapped point's index matches the key
         * order the indicator points were built in.
         */
        private val mapData = LinkedHashMap<String, IndicatorDayEntity?>()
        /**
         * Last tapped index; -1 means none, so the first tap after each data change always
         * redraws.
         */
        private var lastPosition = -1
        init {
            radarView.setBackgroundColor(Color.TRANSPARENT)
            parentIndicator.setOnPointClickListener(object: IndicatorView.OnPointClickListener {
                override fun onClick(position: Int) {
                    if(lastPosition == position){
                        return
                    }

                    lastPosition = position

                    // Position must be a valid index into mapData's keys; tapping a key with no
                    // record stores the position but leaves the chart as it is.
                    val itemKey = mapData.keys.toList()[position]
                    val indicatorDayEntity = mapData[itemKey]
                    if(indicatorDayEntity != null){
                        loadRadarData(indicatorDayEntity)
                    }

                    EZLog.d("parentIndicator click $position")
                }

            })
        }

        private fun animRadar(radarData: List<Movement.MovementRadar>) {
            val radarChartBinder = RadarChartBinder(radarView, radarData, 0, true)
            if (radarView.hasData()) {
                radarChartBinder.updateRadar(false)
            } else {
                radarChartBinder.updateRadar(false)

            }
        }

        /**
         * Axis 0..4 reads radar_1..radar_5, and a null field throws on the !!; any other axis
         * yields 1f.
         */
        private fun getValue(indicatorDayEntity: IndicatorDayEntity, position: Int): Float{
            return when(position){
                0 -> indicatorDayEntity.radar_1!!
                1 -> indicatorDayEntity.radar_2!!
                2 -> indicatorDayEntity.radar_3!!
                3 -> indicatorDayEntity.radar_4!!
                4 -> indicatorDayEntity.radar_5!!
                else -> 1f
            }
        }

        /**
         * Rebuilds the reused indicatorData list in key order, with one label and one has-data
         * flag per key.
         */
        private fun loadIndicatorData(dataMap: Map<String, IndicatorDayEntity?>){
            indicatorData.clear()
            val formatter = WeekdayFormatter()
            for ((index, item) in dataMap.keys.withIndex()){
                val indicatorLabel = when (type) {
                    WEEK_TYPE -> formatter.format(index, item)
                    // For a yyyyMM key this leaves the month; the else branch drops six
                    // characters, leaving the day of a yyyyMMdd key.
                    YEAR_TYPE -> item.substring(4)
                    else -> item.substring(6)
                }

                val indicatorBoolean = dataMap[item] != null

                indicatorData.add(IndicatorData(indicatorLabel, indicatorBoolean))
            }

            val sdf = when (type) {
                WEEK_TYPE -> SimpleDateFormat("yyyyMMdd", Locale.US)
                YEAR_TYPE -> SimpleDateFormat("yyyyMM", Locale.US)
                else -> SimpleDateFormat("yyyyMMdd", Locale.US)
            }

            val currKey = sdf.format(Date())
            // Each key with a record moves dataPosition to its index, and the scan stops at
            // today's key. Example: records at indices 0 and 2, today at index 4 with none, gives
            // 2; if today had a record it would give 4.
            for ((index, item) in dataMap.keys.withIndex()){
                if(dataMap[item] != null){
                    dataPosition = index
                    if(currKey == item){
                        break
                    }
                }
            }

            parentIndicator.setDataPointSize(indicatorData)
            parentIndicator.setSelectPosition(dataPosition)
        }

        /**
         * Builds the five axes in titles order, all in one fixed colour, then hands them to
         * animRadar.
         */
        fun loadRadarData(indicatorDayEntity: IndicatorDayEntity){
            val chartList = mutableListOf<Movement.MovementRadar>()
            repeat(5){
                val value = getValue(indicatorDayEntity, it)
                chartList.add(Movement.MovementRadar.newBuilder()
                    .setTitle(titles[it])
                    .setColor("b8bdcc")
                    .setValue(value)
                    .build())
            }

            animRadar(chartList)

        }

        /**
         * 数据变化，需要更新图表
         */
        override fun onDataChange(
            preData: Map<String, IndicatorDayEntity?>?,
            currData: Map<String, IndicatorDayEntity?>
        ){
            // The map is copied before the indicators are built, so later taps index the same key
            // order.
            mapData.clear()
            mapData.putAll(currData)
            lastPosition = -1

            loadIndicatorData(currData)

            //过滤掉没有数据的项
            val filterNotNullData = currData.filter {
                it.value != null
            }

            if(filterNotNullData.values.isNotEmpty()){
                // Takes the key at dataPosition; if that index is past the end of the new map the
                // list is empty and the chart is left unchanged.
                val filterKeys = currData.keys.filterIndexed{ index, _ ->
                    dataPosition == index
                }
                if (filterKeys.isNotEmpty()){
                    val indicatorDayEntity = currData[filterKeys.first()]
                    if(indicatorDayEntity != null){
                        loadRadarData(indicatorDayEntity)
                    }
                }
            }else{
                // With no records at all, the chart is cleared.
                radarView.setData(null, false)
            }

        }
    }
    /**
     * Order must match getValue: titles[i] labels the value from radar_(i+1).
     */
    private val titles = arrayOf(
            LibApplication.getString(R.string.bpm_control),
            LibApplication.getString(R.string.text_speed),
            LibApplication.getString(R.string.text_duration),
            LibApplication.getString(R.string.text_kcal),
            LibApplication.getString(R.string.text_step_num))



}
