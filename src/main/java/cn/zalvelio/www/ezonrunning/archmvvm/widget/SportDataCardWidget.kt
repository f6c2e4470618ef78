/*
 * Sport-summary card that renders outdoor distance, indoor time, ride distance and total calories
 * from a MovementVolumeResponse in anyData. Each bind stores the three glass-effect views. After
 * the first bind it compares the new response with the one kept from the previous bind, so only
 * the sections whose figures changed restart their effect. The whole card and each of the three
 * section rows get their own shared click listener.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.GlassCoverEffectView

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.NumberUtils

class SportDataCardWidget : CardViewHolder("SportDataCard") {

    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_sport_summary, parent_card, false)

    private var outdoorGlassView: GlassCoverEffectView? = null
    private var indoorGlassView: GlassCoverEffectView? = null
    private var rideGlassView: GlassCoverEffectView? = null
    /**
     * This holds the response from the previous bind. It stays null until the first bind finishes,
     * so nothing is restarted on the first display.
     */
    private var lastResponse: Movement.MovementVolumeResponse? = null

    private fun refreshGlassViews(response:Movement.MovementVolumeResponse){
        // Outdoor restarts when its distance or calories change, indoor only when the indoor total
        // changes, and ride only when the ride distance changes; for example, a change in calories
        // alone restarts just the outdoor effect.
        lastResponse?.let {l->
            if (l.outdoorTotal!= response.outdoorTotal
                ||l.outdoorTotalKcals!= response.outdoorTotalKcals
            ) {
                outdoorGlassView?.restart()
            }

            if (l.indoorTotal!= response.indoorTotal){
                indoorGlassView?.restart()
            }

            if (l.outdoorRide!= response.outdoorRide){
                rideGlassView?.restart()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind() {
        val response = anyData as Movement.MovementVolumeResponse
        val glassView1 = view.findViewById<GlassCoverEffectView>(R.id.view_glass_outdoor)
        val glassView2 = view.findViewById<GlassCoverEffectView>(R.id.view_glass_indoor)
        val glassView3 = view.findViewById<GlassCoverEffectView>(R.id.view_glass_ride)

        // These are kept in fields so that refreshGlassViews, called later in this bind, can reach
        // them.
        this.outdoorGlassView = glassView1
        this.indoorGlassView = glassView2
        this.rideGlassView = glassView3

        val tvOutdoor = view.findViewById<TextView>(R.id.tv_outdoor)
        val tvIndoor = view.findViewById<TextView>(R.id.tv_indoor)
        val tvRide = view.findViewById<TextView>(R.id.tv_ride)
        val tvTotalKcal = view.findViewById<TextView>(R.id.tv_total_kcal)
        tvOutdoor.text = NumberUtils.formatKMKeepTwoNumber(response.outdoorTotal.toInt()) + "km"

        tvIndoor.text = PaceUtils.formatTime(response.indoorTotal)
        tvRide.text = NumberUtils.formatKMKeepTwoNumber(response.outdoorRide.toInt()) + "km"
        tvTotalKcal.text =  LibApplication.formatString(R.string.com_gen_text499, response.outdoorTotalKcals)

        view.setOnClickListener(SportSummaryClickListener)

        view.findViewById<View>(R.id.ll_all_outdoor).setOnClickListener(OutdoorClickListener)
        view.findViewById<View>(R.id.ll_all_indoor).setOnClickListener(IndoorClickListener)
        view.findViewById<View>(R.id.ll_all_ride).setOnClickListener(RideClickListener)

        // This must run before lastResponse is overwritten, or it would compare the response with
        // itself and never restart anything.
        refreshGlassViews(response)

        lastResponse = response
    }

    override fun createLayoutParams(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
