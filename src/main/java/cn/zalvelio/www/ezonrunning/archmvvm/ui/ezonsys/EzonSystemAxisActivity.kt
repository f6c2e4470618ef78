/*
 * Shows one detail page of the training-indicator system, chosen by the "pageId" extra: initView
 * fills items with the item IDs of that page, and loadUI turns each ID into a holder, keeps it in
 * map and stacks its view in parent_content. Page headers use IDs that are multiples of 10 and are
 * bound with null after a short delay, while sub-items are bound with every total indicator the
 * view model emits. As a data manager listener, the page shows an old-versus-new dialog when the
 * flag bit for its own indicator is set. A scroll listener times how long the page's text item
 * stays in view and tracks an event after ten seconds.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout

import androidx.core.util.forEach
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.AssessItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.BackItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.ItemViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.OxygenSectionItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.RadarItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.RuSuanItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.RusuanHearateItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.SportLoadItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.SportLoadStatusItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.StaminaOrVo2MaxItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.StaminaSportDurationItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.StaminaTotalItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.TextInfoItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.TotalRadarItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.TrainEffectItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.TrainEffectLastDataItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.TrainEffectStatusItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder.Vo2MaxItem
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.EZONSystemActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.EzonSystemViewModel
import cn.zalvelio.www.ezonrunning.di.component.EzonSystemComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonSystemViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.IncrementMessageDialog
import cn.zalvelio.www.ezonrunning.dialog.config.IncrementDialogData
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.http.EZONSystemTotalDataManager
import cn.zalvelio.www.http.entity.EzonSystemData

import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_ezonsys_data.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

class EzonSystemAxisActivity : BaseActivity(), EZONSystemTotalDataManager.DataChangeListener {
    companion object {
        @JvmStatic
        fun show(context: Context, pageId: Int) {
            // Defaults fromEzonSystem to false, so backEzonSystem will open EZONSystemActivity
            // before finishing.
            show(context, pageId, false)
        }

        @JvmStatic
        fun show(context: Context, pageId: Int,fromEzonSystem: Boolean) {
            val intent =  Intent(context,EzonSystemAxisActivity::class.java)
            // Both extras are read back by name in initView, setupPage and backEzonSystem, so the
            // keys must stay in step.
            intent.putExtra("pageId",pageId)
            intent.putExtra("fromEzonSystem",fromEzonSystem)
            context.startActivity(intent)
        }
        /**
         * Each page header is a multiple of 10 and its sub-items add 1 to 3 to it, for example 50
         * with 51, 52 and 53. Key % 10 is used to tell headers from sub-items, and ID_ITEM_BACK
         * (60) also counts as a header by that test.
         */
        private const val ID_ITEM_BACK = 60
        const val ID_ITEM_RADAR = 10
        private const val ID_ITEM_RADAR_TOTAL = 11
        private const val ID_ITEM_RADAR_TEXT = 12
        const val ID_ITEM_RUSUAN = 20
        private const val ID_ITEM_RUSUAN_OXYGEN_SECTION = 21
        private const val ID_ITEM_RUSUAN_HEARATE = 22
        private const val ID_ITEM_RUSUAN_TEXT = 23
        const val ID_ITEM_TE = 30
        private const val ID_ITEM_TE_LAST_DATA = 31
        private const val ID_ITEM_TE_LAST_STAUS = 32
        private const val ID_ITEM_TE_TEXT = 33
        const val ID_ITEM_STAMINA = 40
        private const val ID_ITEM_STAMINA_TOTAL = 41
        private const val ID_ITEM_STAMINA_SPORT_DURATIONN = 42
        private const val ID_ITEM_STAMINA_TEXT = 43
        const val ID_ITEM_VO2MAX = 50
        private const val ID_ITEM_VO2MAX_ASSESS = 51
        private const val ID_ITEM_VO2MAX_OXYGEN = 52
        private const val ID_ITEM_VO2MAX_TEXT = 53
        const val ID_ITEM_RUN_START = 70
        const val ID_ITEM_RUNNING_STAMINA_TEXT = 80
        const val ID_ITEM_RUNNING_ANAE_TEXT = 90
        const val ID_ITEM_RUNNING_TE_TEXT = 100
        const val ID_ITEM_SPORT_LOAD = 110
        private const val ID_ITEM_SPORT_LOAD_STATUS = 111
        private const val ID_ITEM_SPORT_LOAD_TEXT = 112
    }

    /**
     * Set by the component in initView, so it must not be read before then, because lateinit
     * throws when read unset.
     */
    @Inject
    lateinit var ezonSystemViewModel: EzonSystemViewModel
    private var pageId: Int = 0
    /**
     * Only page IDs have titles, and it is filled in setupPage.
     */
    private val titles = SparseArray<String>() //页面对应的标题
    /**
     * SparseArray iterates in ascending key order, not insertion order, so walking it can differ
     * from the on-screen order kept in items.
     */
    val map = SparseArray<ItemViewHolder>() //展示的Item ID 与 ViewHolder 映射
    /**
     * Insertion order is the on-screen order used by loadUI.
     */
    private val items = ArrayList<Int>() //展示的Item key

    /**
     * Null means no reading timer is running, and the scroll listener uses this to start at most
     * one timer.
     */
    var readTextEventJob: Job? = null
    fun cancelEventJob(){
        // Clearing to null after cancelling lets the next scroll into view start a fresh timer.
        readTextEventJob?.cancel()
        readTextEventJob = null
    }

    private fun initTitles(){
        titles.put(ID_ITEM_RADAR,getString(R.string.radar_title))
        titles.put(ID_ITEM_RUSUAN,getString(R.string.rusuan_title))
        titles.put(ID_ITEM_TE,getString(R.string.text_te))
        titles.put(ID_ITEM_STAMINA,getString(R.string.text_stamina))
        titles.put(ID_ITEM_VO2MAX,getString(R.string.text_vo2max))
        titles.put(ID_ITEM_RUN_START,getString(R.string.run_start))
        titles.put(ID_ITEM_RUNNING_STAMINA_TEXT,getString(R.string.running_stamina))
        titles.put(ID_ITEM_RUNNING_ANAE_TEXT,getString(R.string.running_anae))
        titles.put(ID_ITEM_RUNNING_TE_TEXT,getString(R.string.running_te))
        titles.put(ID_ITEM_SPORT_LOAD,getString(R.string.text_sport_load))

    }

    override fun activityResId(): Int = R.layout.activity_ezonsys_data

    override fun initView(savedInstanceState: Bundle?) {
        // Injection comes first because every later step uses ezonSystemViewModel.
        EzonSystemComponent.builder().setModule(EzonSystemViewModelModule(this@EzonSystemAxisActivity))
            .build().injectSystemAxisActivity(this@EzonSystemAxisActivity)
        // A missing extra falls back to the radar page. An ID that matches no branch below leaves
        // items empty, so the page shows no cards.
        pageId = intent.getIntExtra("pageId",ID_ITEM_RADAR)

        when(pageId) {
            ID_ITEM_RADAR->showRadarPage()
            ID_ITEM_RUSUAN->showRusuanPage()
            ID_ITEM_TE->showTrainEffectPage()
            ID_ITEM_STAMINA->showStaminaPage()
            ID_ITEM_VO2MAX->showVO2MaxPage()
            ID_ITEM_RUN_START,ID_ITEM_RUNNING_STAMINA_TEXT,ID_ITEM_RUNNING_ANAE_TEXT,ID_ITEM_RUNNING_TE_TEXT->showTextPage(pageId)
            ID_ITEM_SPORT_LOAD->showSportLoadPage()
        }
        // The listener looks up the text holder only when a scroll happens, so it may be set
        // before loadUI fills map.
        listenReadText()
        // Must run after the page branch above, because it builds views from items.
        loadUI()
        ezonSystemViewModel.loaddingLiveData.observe(this, Observer {
            // Null emissions are ignored.
            it?:return@Observer
            if(it.isLoading){
                showLoading(getString(R.string.data_downloading))
            }else{
                hideLoadingForce()
            }

        })
        ezonSystemViewModel.getTotalIndicator().observe(this, Observer {
            when(pageId){
                 // The page IDs map to bits 2 (VO2max), 4 (stamina) and 8 (rusuan), the same bits
                 // onDataChanged tests in the flag.
                 ID_ITEM_VO2MAX->EZONSystemTotalDataManager.getInstance().markRead(2)
                 ID_ITEM_STAMINA->EZONSystemTotalDataManager.getInstance().markRead(4)
                 ID_ITEM_RUSUAN->EZONSystemTotalDataManager.getInstance().markRead(8)
            }
            map.forEach { key, value ->
                if(key%10!=0){
                    // Only sub-items get the indicator, for example 52 % 10 = 2. Headers such as
                    // 50 are skipped here and bound with null in refreshData.
                    value.bindData(it)
                }
            }
        })
        ezonSystemViewModel.toastLiveData.observe(this, Observer {
            ToastUtils.showToast(it)
        })
        //注册数据变化监听
        EZONSystemTotalDataManager.getInstance().addListener(this)
        // Headers are bound after a 100 ms delay, and sub-items get their data through the
        // getTotalIndicator observer above.
        refreshData()
        ezonSystemViewModel.refreshTotalIndicator()
        // The spinner is cleared after a fixed 2 s whatever the outcome, while the manager is
        // restarted and the indicator refreshed.
        sr_refresh.setOnRefreshListener {
            launchGlobal {
                delay(2000)
                withMainContext {
                    sr_refresh.isRefreshing = false
                }
            }
            EZONSystemTotalDataManager.getInstance().start()
            ezonSystemViewModel.refreshTotalIndicator()
        }
    }

    override fun topBarId(): Int = cn.zalvelio.www.http.R.id.title_bar

    override fun setupPage(savedInstanceState: Bundle?) {
        super.setupPage(savedInstanceState)
        initTitles()
        // Reads the extra again with the same default instead of using the pageId field.
        val pageId = intent.getIntExtra("pageId",ID_ITEM_RADAR)

        titleTopBar?.apply {
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            // Sub-item IDs and unknown IDs have no title, so the generic diagram title is used.
            setTitle(titles.get(pageId)?:getString(R.string.system_diagram))
            setRightImage(getColorResIdFromAttr(R.attr.icon_ask_selector))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightImageView.setOnClickListener {
                FragmentLoaderActivity.show(this@EzonSystemAxisActivity, "FRAGMENT_ASK_QRCODE")
            }
        }
    }

    private fun listenReadText(){
        // Tracks whether the text item is sufficiently in view while the user scrolls.
        scrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            var textItem: TextInfoItem? = null
            // Keeps the first TextInfoItem in key order. return@forEach only moves on to the next
            // entry, so the null check is what keeps the first match. Each page branch in initView
            // adds exactly one text item.
            map.forEach { key, value ->
                if(textItem==null && value is TextInfoItem){
                    textItem = value
                    return@forEach
                }
            }
            // An empty map, for example from an unknown page ID, leaves nothing to time.
            textItem?:return@setOnScrollChangeListener
                //滚动到这个Item的0.3时开始读取
                val expo = textItem!!.itemView.measuredHeight*0.3F
                // Compares the bottom of the visible area with the item's top plus 30% of its
                // height. For example, with an item 500 px high and top at 1200, and a 1000 px
                // viewport, timing starts once scrollY passes 350. Scrolling back above that point
                // cancels the timer, so the item must stay in view for ten seconds without a
                // break.
                if(scrollView.measuredHeight.plus(scrollY) > expo+textItem!!.itemView.top){
                    //开启读取计时
                    if(readTextEventJob==null){
                        // Starts a timer only when none is running, so further scrolling while in
                        // view does not restart the count.
                        readTextEventJob= launchGlobal { eventReady() }
                    }
                }else{
                    //取消读取计时
                    cancelEventJob()
                }

        }
    }

    private fun loadUI(){
        items.forEachIndexed { index: Int, item: Int ->
            val holder = onCreateViewHolder(parent_content, item)
            // Registers the holder under its ID so the observers and the scroll listener can find
            // it.
            map.put(item, holder)
            parent_content.addView(holder.itemView)
            // Dividers go only between items, so 4 items get 3 dividers.
            if(index!=items.size-1){
                //添加灰色分割线
                val divide = View(this@EzonSystemAxisActivity)
                // A 1 dp gray line spanning the full width.
                divide.setBackgroundResource(getColorResIdFromAttr(R.attr.ezon_bg_system_gray))
                val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,resources.getDimensionPixelSize(R.dimen.dp1))
                parent_content.addView(divide,layoutParams)
            }
        }
        parent_back.setOnClickListener {
            backEzonSystem()
        }
    }

    /**
     * When the page was not opened from the system screen, EZONSystemActivity is opened first, and
     * in either case this page finishes.
     */
    fun backEzonSystem(){
        if(!intent.getBooleanExtra("fromEzonSystem",false)){
            show(EZONSystemActivity::class.java)
        }
        finish()
    }

    private fun showTrainEffectPage() {
        items.add(ID_ITEM_TE)
        items.add(ID_ITEM_TE_LAST_DATA)
        items.add(ID_ITEM_TE_LAST_STAUS)
        items.add(ID_ITEM_TE_TEXT)
    }

    private fun showRadarPage() {
        items.add(ID_ITEM_RADAR)
        items.add(ID_ITEM_RADAR_TOTAL)
        items.add(ID_ITEM_RADAR_TEXT)
    }

    private fun showTextPage(itemId: Int) {
        // A text page has a single item whose ID is a multiple of 10, so it counts as a header and
        // is only ever bound with null.
        items.add(itemId)
    }

    private fun showStaminaPage() {
            items.add(ID_ITEM_STAMINA)
            items.add(ID_ITEM_STAMINA_TOTAL)
            items.add(ID_ITEM_STAMINA_SPORT_DURATIONN)
            items.add(ID_ITEM_STAMINA_TEXT)

    }

    private fun showSportLoadPage() {
        items.add(ID_ITEM_SPORT_LOAD)
        items.add(ID_ITEM_SPORT_LOAD_STATUS)
        items.add(ID_ITEM_SPORT_LOAD_TEXT)
    }

    /**
     * Oxygen (52) is added before assess (51), so the screen order differs from the key order map
     * uses.
     */
    private fun showVO2MaxPage() {
        items.add(ID_ITEM_VO2MAX)
        items.add(ID_ITEM_VO2MAX_OXYGEN)
        items.add(ID_ITEM_VO2MAX_ASSESS)
        items.add(ID_ITEM_VO2MAX_TEXT)
    }

    /**
     * Heart rate (22) is shown above the oxygen section (21).
     */
    private fun showRusuanPage() {
        items.add(ID_ITEM_RUSUAN)
        items.add(ID_ITEM_RUSUAN_HEARATE)
        items.add(ID_ITEM_RUSUAN_OXYGEN_SECTION)
        items.add(ID_ITEM_RUSUAN_TEXT)
    }

    /**
     * Maps each item ID to its holder, and only header holders receive the lifecycle. Unknown IDs
     * fall back to BackItem, and every holder gets the injected view model attached.
     */
    private fun onCreateViewHolder(parent: ViewGroup,viewType:Int): ItemViewHolder = when (viewType) {
        ID_ITEM_BACK -> BackItem(parent)
        ID_ITEM_RUN_START -> TextInfoItem(parent, R.string.total_run_start,R.string.total_run_start_desc)
        ID_ITEM_RUNNING_STAMINA_TEXT -> TextInfoItem(parent, R.string.total_running_stamina,R.string.total_run_stamina_desc)
        ID_ITEM_RUNNING_ANAE_TEXT -> TextInfoItem(parent, R.string.total_running_anae,R.string.total_run_anae_desc)
        ID_ITEM_RUNNING_TE_TEXT -> TextInfoItem(parent, R.string.total_running_te,R.string.total_run_te_desc)
        ID_ITEM_RADAR -> RadarItem(parent,lifecycle)
        ID_ITEM_RADAR_TOTAL -> TotalRadarItem(parent)
        ID_ITEM_RADAR_TEXT -> TextInfoItem(parent, R.string.total_radar_title,R.string.rader_explain)
        ID_ITEM_RUSUAN -> RuSuanItem(parent,lifecycle)
        ID_ITEM_RUSUAN_OXYGEN_SECTION -> OxygenSectionItem(parent)
        ID_ITEM_RUSUAN_HEARATE->RusuanHearateItem(parent)
        ID_ITEM_RUSUAN_TEXT->TextInfoItem(parent, R.string.total_rusuan_title,R.string.lactate_explain)
        ID_ITEM_TE->TrainEffectItem(parent,lifecycle)
        ID_ITEM_TE_LAST_DATA->TrainEffectLastDataItem(parent)
        ID_ITEM_TE_LAST_STAUS->TrainEffectStatusItem(parent)
        ID_ITEM_TE_TEXT->TextInfoItem(parent, R.string.total_te_title,R.string.exercise_effect_explain)
        ID_ITEM_STAMINA->StaminaOrVo2MaxItem(parent,true,lifecycle)
        ID_ITEM_STAMINA_TOTAL->StaminaTotalItem(parent)
        ID_ITEM_STAMINA_SPORT_DURATIONN->StaminaSportDurationItem(parent)
        ID_ITEM_STAMINA_TEXT->TextInfoItem(parent, R.string.total_stamina,R.string.will_explain)
        ID_ITEM_VO2MAX->StaminaOrVo2MaxItem(parent,false,lifecycle)
        ID_ITEM_VO2MAX_ASSESS->AssessItem(parent)
        ID_ITEM_VO2MAX_OXYGEN->Vo2MaxItem(parent)
        ID_ITEM_VO2MAX_TEXT->TextInfoItem(parent, R.string.total_vo2max_title,R.string.power_explain)
        ID_ITEM_SPORT_LOAD->SportLoadItem(parent,lifecycle)
        ID_ITEM_SPORT_LOAD_STATUS->SportLoadStatusItem(parent)
        ID_ITEM_SPORT_LOAD_TEXT->TextInfoItem(parent, R.string.total_sport_load_title,R.string.sport_load_explain)
        else -> BackItem(parent)
    }.apply {
        this.viewModel = ezonSystemViewModel
    }

    private suspend fun eventReady(){
        // Ten one-second delays make roughly ten seconds. Cancelling the job at any point before
        // the end stops the tracking.
        val delayTime = 10
        for (i in 0 until delayTime){
            yield()
            delay(1000)
        }
        // A final cancellation check before logging and tracking the ten-second read.
        yield()
        EZLog.d("读取Acme体系中的文字超过10s")
        EventTracker.trackSystemReadTextTenSec()
    }

    override fun onDataChanged(ezonSystemData: EzonSystemData) {
        // Both snapshots are needed, because each dialog row shows an old and a new value.
        if(ezonSystemData.oldUserTotalIndicator==null||ezonSystemData.newUserTotalIndicator==null)return
        when(pageId){
            ID_ITEM_RUSUAN->{
                // For example, flag 6 (bits 2 and 4) returns here on the rusuan page but opens the
                // dialog on the stamina page, since 6 and 4 equals 4. Radar, train effect, sport
                // load and text pages never show a dialog.
                if((ezonSystemData.flag and 8)<=0)return
                showIncrementDialog(IncrementDialogData("LT1",
                    ezonSystemData.oldUserTotalIndicator!!.lactateThresholdHeartRateData.lactateThresholdHeartRateDown.toString(),
                    ezonSystemData.newUserTotalIndicator!!.lactateThresholdHeartRateData.lactateThresholdHeartRateDown.toString()),
                    IncrementDialogData("LT2",
                    ezonSystemData.oldUserTotalIndicator!!.lactateThresholdHeartRateData.lactateThresholdHeartRateUp.toString(),
                     ezonSystemData.newUserTotalIndicator!!.lactateThresholdHeartRateData.lactateThresholdHeartRateUp.toString()))
            }
            ID_ITEM_STAMINA->{
                // The target duration is multiplied by 60 before formatting, and the row label
                // includes the new target heart rate.
                if((ezonSystemData.flag and 4)<=0)return
                showIncrementDialog(IncrementDialogData(getString(R.string.text_stamina),
                    NumberUtils.formatKeepOneNumber(ezonSystemData.oldUserTotalIndicator!!.totalStaminaData.totalStamina),
                    NumberUtils.formatKeepOneNumber(ezonSystemData.newUserTotalIndicator!!.totalStaminaData.totalStamina)),
                IncrementDialogData(getString(R.string.tip_stamina_d,ezonSystemData.newUserTotalIndicator!!.totalStaminaData.targetHr),PaceUtils.formatTime(ezonSystemData.oldUserTotalIndicator!!.totalStaminaData.targetSecond*60),
                PaceUtils.formatTime(ezonSystemData.newUserTotalIndicator!!.totalStaminaData.targetSecond*60))
                )
            }
            ID_ITEM_VO2MAX->{
                // Compares the VO2max value and the estimated marathon time.
                if((ezonSystemData.flag and 2)<=0)return
                showIncrementDialog(IncrementDialogData(getString(R.string.text_vo2max),
                    NumberUtils.formatKeepOneNumber(ezonSystemData.oldUserTotalIndicator!!.totalVo2Max.value),
                    NumberUtils.formatKeepOneNumber(ezonSystemData.newUserTotalIndicator!!.totalVo2Max.value)),
                    IncrementDialogData(getString(R.string.finish_game_tip),
                             PaceUtils.formatTime(ezonSystemData.oldUserTotalIndicator!!.totalVo2Max.estimateMarathonDuration),
                    PaceUtils.formatTime(ezonSystemData.newUserTotalIndicator!!.totalVo2Max.estimateMarathonDuration)))
            }
        }

    }

    private fun showIncrementDialog(data1: IncrementDialogData,data2:IncrementDialogData){
        // A dismissible dialog with two old-versus-new rows.
        IncrementMessageDialog(this).apply {
            setDismissible(true)
            setData(data1,data2)
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending reading timer from tracking after the page is gone. Removing
        // the listener pairs with addListener in initView.
        cancelEventJob()
        EZONSystemTotalDataManager.getInstance().removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause and set on resume, so only the page in the foreground reacts to
        // screenshots.
        ScreenShotManager.getInstance().setScreenShotListener(null)
    }

    override fun onResume() {
        super.onResume()
        ScreenShotManager.getInstance().setScreenShotListener(object: ScreenShotManager.ScreenShotListener{
            override fun onShot(path: String?) {
                // Only the five indicator pages track screenshots, and the text and sport load
                // pages do not.
                when (pageId) {
                    ID_ITEM_RADAR -> {
                        EventTracker.trackSystemAssessmentScreenshot()
                    }
                    ID_ITEM_RUSUAN -> {
                        EventTracker.trackSystemLactateScreenshot()
                    }
                    ID_ITEM_TE -> {
                        EventTracker.trackSystemEffectsScreenshot()
                    }
                    ID_ITEM_STAMINA -> {
                        EventTracker.trackSystemPhysicalScreenshot()
                    }
                    ID_ITEM_VO2MAX -> {
                        EventTracker.trackSystemOxygenScreenshot()
                    }
                }
            }

        })
    }

    override fun onStart() {
        super.onStart()
        // Listening is started and stopped in step with onStart and onStop.
        ScreenShotManager.getInstance().startListening()
    }

    override fun onStop() {
        super.onStop()
        ScreenShotManager.getInstance().stopListening()
    }

    //延迟刷新体系页面
    private fun refreshData(){
        // On the main thread after the delay, binds null to every header holder (key % 10 == 0),
        // such as 10 on the radar page or the single item of a text page.
        launchGlobal {
            delay(100)
            withMainContext {
                map.forEach { key, value ->
                    if(key%10==0){
                        value.bindData(null)
                    }
                }
            }
        }
    }
}
