/*
 * Shows the home screen as a stack of cards in a CardLoadView, driven by LiveData and event-bus
 * channels fed by three injected view models. initView injects the view models first, then sets up
 * the views, and only then subscribes, so every observer can use them. Each observer turns one
 * stream into attachDataCard or detachCard calls keyed by card-name strings. Some streams remove a
 * card on null or empty data, while others ignore null and only ever add a card. A single text tip
 * reports both device sync and AGPS sync, pull-to-refresh asks the view models to sync and reload,
 * and lifecycle callbacks pass the visible state on to the card container.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDirectActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.widget.cardv.CardData
import cn.zalvelio.www.ezonrunning.archmvvm.widget.cardv.CardLoadView
import cn.zalvelio.www.ezonrunning.di.component.DaggerMainComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule
import cn.zalvelio.www.ezonrunning.view.DeviceStateView
import cn.zalvelio.www.ezonrunning.view.UnReadImageView
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Trainingplan.userTrainPlanProcess
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.EZLog
import kotlinx.coroutines.delay
import javax.inject.Inject

/**
 * @ClassName HomeFragment
 * @Description  首页
 */
class HomeFragment : BaseFragment() {

    /**
     * Layout resource for this fragment; every id looked up with requireView below is expected to
     * be in it.
     */
    override fun fragmentResId(): Int {
        return R.layout.fragment_home
    }

    /**
     * The three lateinit view models are set by the Dagger component in initView; reading any of
     * them before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mainViewModel: MainViewModel

    @Inject
    lateinit var mensesViewModel: MensesViewModel

    @Inject
    lateinit var userDefinedPlanViewModel: UserDefinedPlanViewModel

    /**
     * Order matters: injection must come before observeLiveData, because the observers read the
     * lateinit view models. requireView throws if the view does not exist yet, so this must run
     * after the view is created.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The module is built with this fragment as its argument, and a new component is built on
        // every initView call.
        DaggerMainComponent.builder().setAppModule(ViewModelModule(this)).build()
            .injectHomeFragment(this)
        // The top spacer is VISIBLE only when isKitkatVersionUp() is true; otherwise it is GONE
        // and takes no space.
        requireView().findViewById<View>(R.id.view_top_fit).visibility =
            if (isKitkatVersionUp()) View.VISIBLE else View.GONE
        initSubView()
        observeLiveData()
    }

    /**
     * CardData is built from a card-name string, optionally followed by a payload. The same name
     * string is what detachCard later uses to remove the card.
     */
    private fun attachDataCard(a: CardData) {
        requireView().findViewById<CardLoadView>(R.id.parentCard).attachDataCard(a)
    }

    /**
     * Removes a card by passing only its name to postAttachCard, so the name must match the one
     * given to attachDataCard exactly.
     */
    private fun detachCard(cardName: String) {
        requireView().findViewById<CardLoadView>(R.id.parentCard).postAttachCard(cardName)
    }

    private fun initSubView() {
        // Tapping the message icon opens the notify-center page through FragmentLoaderActivity,
        // using its string key.
        requireView().findViewById<UnReadImageView>(R.id.iv_msg).apply {
            this.setOnClickListener {
                FragmentLoaderActivity.show(
                    this@HomeFragment.context, "FRAGMENT_NOTIFY_CENTER"
                )
            }
        }
        // The flags are combined with bitwise or, so the view listens to both Bluetooth state and
        // device state.
        requireView().findViewById<DeviceStateView>(R.id.deviceStateView).setListenType(DeviceStateView.LISTEN_BLUETOOTH or DeviceStateView.LISTEN_DEVICE)
        // Swipe refresh is enabled from the start.
        initRefresh(true)

    }

    private var mTipAnimCount = 0
    private val mTipAnimRunnable = object : Runnable {
        override fun run() {
            val sBuilder = StringBuilder()
            sBuilder.append("数据同步中,让设备靠近手机...")
            when (mTipAnimCount / 3) {
                0 -> {
                    sBuilder.append(".")
                }
                1 -> {
                    sBuilder.append("..")
                }
                2 -> {
                    sBuilder.append("...")
                }
            }
            requireView().findViewById<TextView>(R.id.tv_syncing_tip).text = sBuilder.toString()
            mTipAnimCount++
            startTipAnim()
        }
    }

    /**
     * Called once from initView. The LiveData observers below are bound to this fragment's
     * lifecycle: they receive values only while it is at least started, and they are removed when
     * it is destroyed.
     */
    private fun observeLiveData() {
        BLEManagerProxy.getInstance().registerActionReceiver()
        // Other screens can remove a card by posting its name on the detachCard channel; null
        // payloads are ignored.
        LiveDataEventBus.instance.getTypedChannel("detachCard", String::class.java).observeEvent(
            this,
            { str: String? -> if (str != null) detachCard(str) })
        LiveDataEventBus.instance.getTypedChannel(
            "CardSettingChangedChannel",
            Boolean::class.java
        ).observeEvent(this,
            {
                // After card settings change, hidden cards are reloaded, and card data and menses
                // data are queried again, so newly shown cards get filled.
                requireView().findViewById<CardLoadView>(R.id.parentCard).loadHiddenCards(false)
                mainViewModel.refreshCardData()
                mensesViewModel.queryLocalMenses()
            })
        LiveDataEventBus.instance.getTypedChannel(
            "OpenActivityPageChannel", LiveDataEventData::class.java
        ).observeEvent(this) { a: LiveDataEventData? ->
            a?.apply {
                // Only this event key opens the training-direct screen; other events on the
                // channel are ignored.
                if (a.getEventKey() == "EVENT_BUS_KEY_OPEN_TRAINING_DIRECT") {
                    TrainingDirectActivity.show(context)
                }
            }
        }
        // Sync progress and AGPS state share one tip view, so whichever observer fires last
        // decides its text and visibility.
        mainViewModel.getSyncProgressLiveData().observe(this, {
            EZLog.dFile("HomeFragment syncData result: $it")
            when {
                // Null and the else branch behave alike: they show the tip, but return early when
                // it is already visible, so an AGPS message already on screen is kept.
                it == null -> {

                    if (requireView().findViewById<TextView>(R.id.tv_syncing_tip).visibility == View.VISIBLE) return@observe
                    requireView().findViewById<TextView>(R.id.tv_syncing_tip).apply {
                        text =
                            "数据同步中,让设备靠近手机..."
                        visibility = View.VISIBLE
                    }
                }
                // Unlike null, 1 always rewrites the text and shows the tip. For example, progress
                // 1 arriving after AGPS true replaces the AGPS message.
                it == 1 -> {
                    requireView().findViewById<TextView>(R.id.tv_syncing_tip).apply {
                        text = "数据同步中,让设备靠近手机..."
                        visibility = View.VISIBLE
                    }
                }
                // Only 0 and 101 hide the tip. A value such as 50 falls to the else branch and
                // keeps the tip shown.
                it == 0 || it == 101 -> {
                    requireView().findViewById<TextView>(R.id.tv_syncing_tip).visibility = View.GONE
                }
                else -> {
                    if (requireView().findViewById<TextView>(R.id.tv_syncing_tip).visibility == View.VISIBLE) return@observe
                    requireView().findViewById<TextView>(R.id.tv_syncing_tip).apply {
                        text =
                            "数据同步中,让设备靠近手机..."
                        visibility = View.VISIBLE
                    }
                }
            }
        })

        mainViewModel.getAgpsSyncingLiveData().observe(this, { show ->
            EZLog.dFile("lyq 同步 HomeFragment syncAGPS result: $show")
            // True replaces the text with the AGPS message; false hides the tip even if a device
            // sync had shown it.
            if (show) {
                requireView().findViewById<TextView>(R.id.tv_syncing_tip).apply {
                    text =
                        "AGPS同步中,让设备靠近手机..."
                    visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_syncing_tip).visibility = View.GONE
            }

        })


        //月经
        mensesViewModel.getScopeLiveData().observe(this, {
            run {
                // The menses card is only ever added here; null leaves an existing card in place.
                if (it != null) {
                    attachDataCard(CardData("MensesDataCard", it))
                }
            }
        })

        mainViewModel.getHasNewMsgLiveData().observe(this, {
            run {
                // Null counts as no unread messages.
                requireView().findViewById<UnReadImageView>(R.id.iv_msg)
                    .setHaveUnRead(if (it == null) false else it.isUnreadMsg)
            }
        })
        userDefinedPlanViewModel.submitPlanResult.observe(this, {
            run {
                // The plan submission result is only logged.
                EZLog.d("getPreCommitPlanLiveData $it")
            }
        })

        mainViewModel.getHealthEnabledLiveData().observe(this, {
            run {
                EZLog.d("reorganizeLayout   .. hasLogin :$it")
                // Null is ignored. False attaches LoginCard; true removes it and reloads menses
                // data.
                if (it != null) {
                    if (!it!!) {
                        attachDataCard(CardData("LoginCard", true))
                    } else {
                        detachCard("LoginCard")
                        mensesViewModel.queryLocalMenses()
                    }
                }
            }
        })

        mainViewModel.getHomeAdsLiveData().observe(this, {
            run {
                // Null leaves the card unchanged, an empty list removes ActivitiesCard, and a
                // non-empty list attaches it with that list.
                if (it != null) {
                    if (it.isNotEmpty()) {
                        attachDataCard(CardData("ActivitiesCard", it))
                    } else {
                        detachCard("ActivitiesCard")
                    }
                }

            }
        })

        mainViewModel.getActivityListLiveData().observe(this, {
            run {
                // Same rule as the ads stream, applied to MonthReportCard.
                if (it != null) {
                    if (it.isNotEmpty()) {
                        attachDataCard(CardData("MonthReportCard", it))
                    } else {
                        detachCard("MonthReportCard")
                    }
                }
            }
        })
        mainViewModel.getTrainingStatusLiveData().observe(this, {
            run {
                // Here null removes the card, unlike the menses and ads streams.
                if (it != null) {
                    attachDataCard(CardData("TodayTrainingStatus", it))
                } else {
                    detachCard("TodayTrainingStatus")
                }
            }
        })
        mainViewModel.getTrainPlanProcessLiveData().observe(this, {
            run {
                // Three plan states replace RecommendTrainingCard with a state card. Any other
                // state, and null, do the reverse: they attach the recommendation and remove all
                // three state cards.
                if (it != null) {
                    when (it.status) {
                        // Current and next mission share one card, TodayTrainingCard.
                        userTrainPlanProcess.utpp_current_mission,
                        userTrainPlanProcess.utpp_next_mission -> {
                            detachCard("RecommendTrainingCard")
                            attachDataCard(CardData("TodayTrainingCard", it))
                        }
                        userTrainPlanProcess.utpp_current_end -> {
                            detachCard("RecommendTrainingCard")
                            attachDataCard(CardData("TodayTrainingCompletedCard", it))
                        }
                        userTrainPlanProcess.utpp_plan_end -> {
                            detachCard("RecommendTrainingCard")
                            attachDataCard(CardData("TrainingPlanCompletedCard", it))
                        }
                        else -> {
                            attachDataCard(CardData("RecommendTrainingCard"))
                            detachCard("TodayTrainingCard")
                            detachCard("TodayTrainingCompletedCard")
                            detachCard("TrainingPlanCompletedCard")
                        }
                    }
                } else {
                    attachDataCard(CardData("RecommendTrainingCard"))
                    detachCard("TodayTrainingCard")
                    detachCard("TodayTrainingCompletedCard")
                    detachCard("TrainingPlanCompletedCard")
                }
            }
        })

        mainViewModel.getRecoveryTimeLiveData().observe(this, {
            run {
                // One recovery value feeds two cards; null leaves both unchanged.
                if (it != null) {
                    attachDataCard(CardData("StaminaCard", it))
                    attachDataCard(CardData("SportIntensity", it))
                }
            }
        })
        mainViewModel.getHrDayLiveData().observe(this, {
            run {
                // The heart-rate, oxygen and blood-pressure streams follow the same rule: a value
                // attaches the card and null removes it.
                if (it != null) {
                    attachDataCard(CardData("HRDataCard", it))
                } else {
                    detachCard("HRDataCard")
                }
            }
        })

        mainViewModel.getOxygenDayLiveData().observe(this, {
            run {
                if (it != null) {
                    attachDataCard(CardData("OxygenDataCard", it))
                } else {
                    detachCard("OxygenDataCard")
                }
            }
        })

        mainViewModel.getOxygenBPDayDataEntityLiveData().observe(this, {
            run {
                if (it != null) {
                    attachDataCard(CardData("BPDataCard", it))
                } else {
                    detachCard("BPDataCard")
                }
            }
        })

        mainViewModel.getHomeDataLiveData().observe(this, {
            run {
                // The today-data and last-sport cards are only ever added; null keeps what is
                // already shown.
                if (it != null) {
                    attachDataCard(CardData("SportTodayDataCard", it))
                }
            }
        })

        mainViewModel.getSportFullLiveData().observe(this, {
            run {
                if (it != null) {
                    attachDataCard(CardData("LastSportDataCard", it))
                }
            }
        })
        mainViewModel.getEzonSystemDataLiveData().observe(this, {
            run {
                // Null system data does nothing. With user info cached, the three indicator cards
                // are attached only when newUserTotalIndicator is non-null, and MoreInfoCard is
                // removed in both cases. Without user info, the three indicator cards are removed.
                it?.apply {
                    val userCache = UserCacheManager.getInstance()
                    val hasUserInfo = userCache.hasUserInfo()
                    if (hasUserInfo) {
                        newUserTotalIndicator?.let { newUserTotalIndicator ->  //如果为空 则没有体测数据
                            attachDataCard(CardData("VO2MAXCard", newUserTotalIndicator.totalVo2Max))
                            attachDataCard(CardData("RusuanCard", newUserTotalIndicator.lactateThresholdHeartRateData))
                            attachDataCard(CardData("MarthonTimeCard", newUserTotalIndicator.totalVo2Max))
                        }

                        detachCard("MoreInfoCard")
                    } else {
                        detachCard("VO2MAXCard")
                        detachCard("RusuanCard")
                        detachCard("MarthonTimeCard")
                    }
                }
            }
        })

        mainViewModel.syncCompleteLiveData.observe(this, {
            // Each emission attaches SettingCard; nothing in this fragment removes it.
            attachDataCard(CardData("SettingCard"))

        })
    }


    private fun startTipAnim() {
        mHandler.postDelayed(mTipAnimRunnable, 500)
    }

    private fun endTipAnim() {
        mHandler.removeCallbacks(mTipAnimRunnable)
    }

    /**
     * enable only controls whether swiping is allowed; the refresh listener is set either way.
     */
    private fun initRefresh(enable: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = enable
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The spinner is cleared one second later on the main thread, without waiting
                    // for the sync. The sync and the menses query start right after this launch.
                    launchGlobal {
                        delay(1000)
                        withMainContext {
                            // The ?. skips the update when the view is gone by the time this runs.
                            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                                false
                        }
                    }
                    mainViewModel.pullRefreshSyncData()
                    mensesViewModel.queryLocalMenses()
                }

            })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only the change to visible refreshes device state; becoming invisible does nothing here.
        if (isVisibleToUser) {   // 可见
            // setUserVisibleHint can be called before the view exists. The ?. skips the refresh
            // in that case.
            view?.findViewById<DeviceStateView>(R.id.deviceStateView)?.refreshState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cards are marked visible on resume and hidden on pause. requireView throws if the view
        // is already gone.
        requireView().findViewById<CardLoadView>(R.id.parentCard).setCardsVisible(true)
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<CardLoadView>(R.id.parentCard).setCardsVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden state from fragment show and hide transactions maps inversely onto card
        // visibility: hidden true means cards are not visible.
        requireView().findViewById<CardLoadView>(R.id.parentCard).setCardsVisible(!hidden)
    }

}
