/*
 * Home card showing a horizontal banner of activities that advances on its own every five seconds
 * when there is more than one item. bind reads the list from anyData and sets up the adapter,
 * layout manager, item clicks with tracking, and a close button. For more than one item it also
 * adds a snap helper, a page indicator and the scroll coroutine. bannerJob holds the single scroll
 * loop: startBannerJob cancels any previous loop before launching a new one, while onPause, close
 * and the end of bind for ActivitiesCard cancel it. onResume restarts it whenever the adapter has
 * more than one item.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager
import cn.zalvelio.www.ezonrunning.view.activities.ActivitiesEntity
import cn.zalvelio.www.ezonrunning.view.adbanner.BannerAdapter
import cn.zalvelio.www.ezonrunning.view.adbanner.BannerIndicator
import cn.zalvelio.www.ezonrunning.view.adbanner.BannerLayoutManager
import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.utils.DeviceUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class ActivityCardViewHolder(val activitiesCardName: String) : CardViewHolder(activitiesCardName) {

    private var rvActivities: RecyclerView? = null
    /**
     * Loop condition for the scroll coroutine. bind sets it to true and nothing here sets it back,
     * so the loop stops only when its job is cancelled.
     */
    private var autoScroll = false

    private var bannerJob: Job? = null

    private fun cancelBannerJob() {
        bannerJob?.cancel()
        bannerJob = null
    }

    /**
     * Each pass waits 5000 ms, then on the main thread scrolls one item past the first visible
     * one; for example, first visible 3 scrolls to 4.
     */
    private fun startBannerJob(rvActivities: RecyclerView) {
        cancelBannerJob()
        bannerJob = launchGlobal {
            while (autoScroll) {
                delay(5000)
                withMainContext {
                    val bannerLayoutManager = rvActivities.layoutManager as BannerLayoutManager
                    rvActivities.smoothScrollToPosition(
                            bannerLayoutManager.findFirstVisibleItemPosition() + 1
                    )
                }
            }
        }
        bannerJob?.start()
    }

    override fun bind() {
        val activities: List<ActivitiesEntity> = anyData as List<ActivitiesEntity>
        rvActivities = view.findViewById(R.id.rv_activities)
        val indicator = view.findViewById<BannerIndicator>(R.id.indicator_activities)
        val bannerLayoutManager = BannerLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val bannerAdapter = BannerAdapter(context, activities, activitiesCardName == "MonthReportCard")
        rvActivities?.adapter = bannerAdapter
        rvActivities?.layoutManager = bannerLayoutManager
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            // Posts this card's name on the detachCard channel, records the close event and stops
            // auto-scroll.
            LiveDataEventBus.instance.getChannel("detachCard").post(activitiesCardName)
            EventTracker.trackAdHomeClose()
            cancelBannerJob()
        }
        if (activities.isNotEmpty()) {
            bannerAdapter!!.setOnItemClickListener { position ->
                val entity = activities[position]
                RouteManager.Instance.startUrl(context, entity.url, entity.title, entity.description)
                when (activitiesCardName) {
                    "ActivitiesCard" -> {
                        EventTracker.trackAdHomeOpenDetail()
                    }
                    "MonthReportCard" -> {
                        EventTracker.trackMonthReportHome()
                    }
                }
            }
            if (activities.count() > 1) {
                indicator.visibility = View.VISIBLE
                val snapHelper = androidx.recyclerview.widget.PagerSnapHelper()
                // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
                // OnFlingListener, so clearing it lets bind run again on the same view.
                rvActivities?.onFlingListener = null
                snapHelper.attachToRecyclerView(rvActivities)
                indicator.setNumber(activities.count())
                rvActivities?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            rvActivities?.layoutManager?.let {
                                if (it is BannerLayoutManager) {
                                    // The modulo maps the adapter position to a real item; with 3
                                    // activities, position 7 gives indicator 1. NO_POSITION (-1)
                                    // gives -1 and is skipped by the check below.
                                    val currentPosition: Int = it.findFirstVisibleItemPosition() % activities.size
                                    if (currentPosition >= 0) {
                                        indicator.setPosition(currentPosition)
                                    }
                                }
                            }
                        }
                    }
                })
                autoScroll = true
                rvActivities?.run {
                    startBannerJob(this)
                }
            }
        }
        // ActivitiesCard does not auto-scroll after bind, but onResume can still start the loop.
        if (activitiesCardName == "ActivitiesCard") {
            cancelBannerJob()
        }
    }

    /**
     * Height is the screen width minus two dp10 margins, divided by 3.227; for example, 1080 px
     * with dp10 = 30 px gives 1020 / 3.227 ≈ 316 px.
     */
    override fun createLayoutParams() = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ((DeviceUtils.getScreenWidth(context) - resources.getDimensionPixelSize(R.dimen.dp10) * 2) / 3.227f).toInt()
    )

    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_activity, parent_card, false)

    override fun onPause() {
        cancelBannerJob()
    }

    override fun onResume() {
        rvActivities?.run {
            // Uses the same more-than-one-item condition as bind.
            if (adapter!!.itemCount > 1) {
                startBannerJob(this)
            }
        }
    }
}
