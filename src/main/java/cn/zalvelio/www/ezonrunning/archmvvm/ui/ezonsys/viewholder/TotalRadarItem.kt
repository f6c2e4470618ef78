/*
 * Draws the user's five-axis radar chart from a UserTotalIndicator. bindData checks that radar
 * data exists and holds at least one non-zero value. It then pairs each value with a localized
 * title by position, giving each entry a fixed grey color, and passes the list to animRadar.
 * animRadar builds a new RadarChartBinder over the same RadarView on every bind.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.RadarChartBinder
import cn.zalvelio.www.ezonrunning.view.RadarView

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication

class TotalRadarItem(parent: ViewGroup) : ItemViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_ezonsys_radar_total, parent, false)
) {
    private val radarView = itemView.findViewById<RadarView>(R.id.radarView)

    private var init = false

    private fun animRadar(radarData: List<Movement.MovementRadar>) {
        val binder = RadarChartBinder(radarView, radarData, 0, true)
        if (!init) {
            init = true
        }
        binder.updateRadar(!init)
    }

    /**
     * Titles are matched to values only by index, so the order here must follow the order of
     * fiveRadarData's values. A value at index 5 or beyond would fall outside this five-entry
     * array.
     */
    private val titles = arrayOf(
        LibApplication.getResString(R.string.bpm_control),
        LibApplication.getResString(R.string.text_speed),
        LibApplication.getResString(R.string.text_duration),
        LibApplication.getResString(R.string.text_kcal),
        LibApplication.getResString(R.string.text_step_num)
    )

    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        // The background is cleared before the early returns, so it is applied even when no chart
        // data gets drawn.
        radarView.setBackgroundColor(Color.TRANSPARENT)
        if (userTotalIndicator == null) return
        if (!userTotalIndicator.hasFiveRadarData()) return
        // An empty list or an all-zero list, for example [0, 0, 0, 0, 0], returns here and leaves
        // the chart as it was.
        if (userTotalIndicator.fiveRadarData.valueList.filter { it != 0f }.isNullOrEmpty()) return
        val list = mutableListOf<Movement.MovementRadar>()
        userTotalIndicator.fiveRadarData.valueList.forEachIndexed { index, value ->
            Movement.MovementRadar.newBuilder().setTitle(titles[index]).setColor("b8bdcc")
                .setValue(value).build().let {
                    list.add(it)
                }
        }
        animRadar(list)
    }

    // Runs block on text and returns a function that turns an Int into its string form
    fun call(text:String,block:(a:String)->Int):(Int)->String{
        block(text)
        return {
            it.toString()
        }
    }
}
