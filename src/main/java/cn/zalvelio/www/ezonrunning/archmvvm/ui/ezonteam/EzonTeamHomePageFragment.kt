/*
 * Builds a team home page: the header with logo, stats and description, a join or management
 * control, a check-in panel, up to two races, up to three training camps and a top-ten leaderboard
 * with three tabs. initView checks the arguments, injects three view models through Dagger, wires
 * the views, asks EzonTeamHomeViewModel to load the group and the weekly board, and only then
 * subscribes in observeLiveData. Each LiveData observer renders one section; a group-info emission
 * also triggers a training-camp reload, and event-bus channels trigger reloads or close the page.
 * Scroll offsets drive the title-bar fade, and outside FragmentLoaderActivity they also drive the
 * create-camp button's margin animation.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Property
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LeaderBoardResponseStruct
import cn.zalvelio.www.ezonrunning.archmvvm.ui.RaceResultActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.EzonTeamTrainingCampEditActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampHomePageActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampListActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamCheckinSetViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel.RaceJoinRequest
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import com.cyrorio.lib.base.utils.ResourceUtil
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.ezonrunning.view.HeightScrollView
import cn.zalvelio.www.ezonrunning.view.RaceInfoView
import cn.zalvelio.www.ezonrunning.view.TrainingCampInfoView
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupCancelApplyResponse
import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupExitResponse
import com.zalvelio.protocbuf.entity.Race
import com.zalvelio.protocbuf.entity.Race.RaceInfo
import com.zalvelio.protocbuf.entity.Race.RegLable
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.lxj.xrefreshlayout.XRefreshLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_ezon_team_homepage.*

@InitLayoutRes(layoutId = R.layout.activity_ezon_team_homepage, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class EzonTeamHomePageFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, FragmentLoaderActivity.OnHideTopBarCallable,
        HeightScrollView.OnScrollHeightListener, OnTabSelectListener, XRefreshLayout.b_2 {
    // Set from a theme attribute in initView; onScroll keeps its RGB and supplies a scroll-derived
    // alpha.
    private var topBarColor: Int = 0
    // Used only in the FragmentLoaderActivity branch of onScroll, where the title fades in from
    // the transparent colour set in renderHeadContent.
    private var topBarTitleColor: Int = -1
    // Set to true by renderHeadContent for Admin or Commander roles; it shows the create-camp
    // button and lets animPostButton run.
    private var isEzonTeamManager: Boolean = false
    // Deep-link target read from the arguments; renderTrainingCampList opens that camp once and
    // then resets this to 0, so later list refreshes don't reopen it.
    private var trainingCampId: Long = 0

    // lateinit fields are filled by the Dagger call in initView, so any access before that throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var ezonTeamHomeViewModel: EzonTeamHomeViewModel

    // Supplies the check-in action; its toasts and loading state are observed in observeLiveData.
    @Inject
    lateinit var ezonTeamCheckinSetViewModel: EzonTeamCheckinSetViewModel   //场景打卡

    // Supplies the camp summary list, reloaded whenever group info arrives or the camp refresh
    // event fires.
    @Inject
    lateinit var trainingCampViewModel : EzonTeamTrainingCampViewModel //青铜军团
    // Backing store read directly by RankAdapter; the leaderboard observer replaces its whole
    // contents on each emission.
    private val leaderboardList = ArrayList<EzonGroup.Leaderboard>()
    private val adapter = RankAdapter()
    //动画
    private var open = true
    // Holds the running margin animator so a change of direction can cancel it and onDestroyView
    // can stop it; the open flag above starts true, matching the expanded margin.
    private var expandAnimation: ObjectAnimator? = null
    // Lets ObjectAnimator read and write the create-camp button's bottomMargin with the fragment
    // as its target; get falls back to 0 when the params are not FrameLayout.LayoutParams.
    private val marginProperty = object : Property<EzonTeamHomePageFragment, Int>(Int::class.javaObjectType, "ObjectAnimatorUpdateMargin") {
        override fun get(target: EzonTeamHomePageFragment): Int =
                (target.iv_create_training_camp.layoutParams as? FrameLayout.LayoutParams)?.bottomMargin ?: 0

        // Delegates to setObjectAnimatorUpdateMargin so the cast and relayout stay in one place.
        override fun set(target: EzonTeamHomePageFragment, value: Int) {
            target.setObjectAnimatorUpdateMargin(value)
        }
    }

    // When hosted by FragmentLoaderActivity the title bar is left alone; otherwise the back icon
    // is hidden and the bar is made to fit system windows.
    override fun createViewInit(savedInstanceState: Bundle?) {
        val activity = activity
        if (activity is FragmentLoaderActivity) {
            return
        }
        title_bar.leftImageView.visibility = View.INVISIBLE
        title_bar.clipToPadding = true
        title_bar.fitsSystemWindows = true
    }

//    onScroll滚动过程中会调用，
//    用于判断ObjectAnimatorUpdateMargin在 小于30或大于30的两种情况(不用每次都调用)
    private fun animPostButton(open: Boolean) {
        // Only managers see the button, so for anyone else scrolling never starts an animator.
        if (!isEzonTeamManager) {
            return
        }
        if (this.open != open) {
            this.open = open
            // Cancelling first keeps two animators from writing the same margin at once.
            if (expandAnimation != null) {
                expandAnimation!!.cancel()
            }
            // Opening moves bottomMargin from dp25 up to dp75 (dp50 + dp25) and closing moves it
            // back; OvershootInterpolator briefly passes the target before settling.
            if (open) {
                expandAnimation = ObjectAnimator.ofInt(this, marginProperty, resources.getDimensionPixelSize(R.dimen.dp25), resources.getDimensionPixelSize(R.dimen.dp50) + resources.getDimensionPixelSize(R.dimen.dp25))
            } else {
                expandAnimation = ObjectAnimator.ofInt(this, marginProperty, resources.getDimensionPixelSize(R.dimen.dp50) + resources.getDimensionPixelSize(R.dimen.dp25), resources.getDimensionPixelSize(R.dimen.dp25))
            }
            expandAnimation!!.duration = 600L
            expandAnimation!!.interpolator = OvershootInterpolator()
            expandAnimation!!.start()
        }
    }

    // 由ObjectAnimator通过marginProperty调用
    @Keep
    private fun setObjectAnimatorUpdateMargin(margin: Int) {
        // The safe cast makes this a no-op if the button's parent layout type changes.
        val params = iv_create_training_camp.layoutParams as? FrameLayout.LayoutParams
        if (params != null) {
            params.bottomMargin = margin
            // Reassigning the params is what makes the view lay out again with the new margin;
            // mutating the object alone would not redraw it.
            iv_create_training_camp.layoutParams = params
        }
    }

    override fun onDestroyView() {
        // The animator now really drives the margin, so it stops before the button goes away.
        expandAnimation?.cancel()
        super.onDestroyView()
    }

    // Without a group id the page toasts and finishes, returning before injection so no view model
    // is touched.
    override fun initView(savedInstanceState: Bundle?) {
        val args = arguments
        if (args == null || !args.containsKey(keyEzonGroupId)) {
            showToast(getString(R.string.invalid_group_id))
            finish()
            return
        }
        topBarColor = getColorFromAttr(R.attr.ezon_main_bg_color)
        topBarTitleColor =  getColorFromAttr(R.attr.ezon_title_text_color)

        // The -1 default cannot be reached because the key was checked above; a race or camp id of
        // 0 means none, since show omits those keys for 0.
        val groupId = args.getLong(keyEzonGroupId, -1)
        val hasRaceId = args.getLong(keyEzonRaceId, 0)
        trainingCampId = args.getLong(keyTrainingCampId, 0)

        //dragger2初始化
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this)).build().injectTeamHomePageFragment(this)

        //recycler list
        rv_team_homepage?.run {
            // Nested scrolling is off so the list moves with the outer HeightScrollView instead of
            // scrolling on its own.
            isNestedScrollingEnabled = false
            // The qualified this is needed because inside run, a plain adapter refers to the
            // RecyclerView's own property.
            adapter = this@EzonTeamHomePageFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }

        title_bar.setOnTopBarClickCallback(this)
        height_scrollview.setOnScrollHeightListener(this)


        layout_refresh.setOnRefreshListener(this)

        team_homepage_indicator_parent.setOnTabSelectListener(this)
        //排行榜标签
        val mTabTitles = arrayOf(
                getString(R.string.week_running_rank),
                getString(R.string.month_running_rank_title),
                getString(R.string.max_vox_rank)
        )
        // 指定tab个数
        val mTabEntities = ArrayList<ITabEntity>(3)

        // Tab order must match onTabSelect: 0 is week, 1 is month and 2 is VO2max.
        for (i in 0..2) {
            mTabEntities.add(TabEntity(mTabTitles[i], 0, 0))
        }
        team_homepage_indicator_parent.setTabData(mTabEntities)
        // Tab 0 is selected by hand to match the weekly board requested below.
        team_homepage_indicator_parent.setCurrentTab(0)

        // Loading starts before observing; LiveData hands the latest value to a new active
        // observer, so an early result is still rendered.
        ezonTeamHomeViewModel.setCurrentGroupAndLoad(groupId, hasRaceId)
        ezonTeamHomeViewModel.selectLeaderboard(LeaderBoardResponseStruct.LB_Group_User_Week)
        observeLiveData()
    }

    // ButterKnife click binding; once renderApplyButton calls setOnClickListener on
    // tv_team_home_join, that listener takes over the join button.
    @OnClick(R.id.tv_team_home_all_rank, R.id.tv_team_home_join, R.id.iv_create_training_camp)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_team_home_join -> {
                ezonTeamHomeViewModel.applyToJoinGroup(ezonTeamHomeViewModel.getCurrentGroupId())
            }
            R.id.tv_team_home_all_rank -> {//查看十龙排行榜
                EzonTeamDragonRankActivity.show(view.context, ezonTeamHomeViewModel.getCurrentGroupId())
            }
            //青铜军团
            R.id.iv_create_training_camp->{
                EzonTeamTrainingCampEditActivity.show(view.context,ezonTeamHomeViewModel.getCurrentGroupId())
            }
        }
    }

    // Every subscription uses the fragment as lifecycle owner, so callbacks stop when it is
    // destroyed.
    private fun observeLiveData() {
        observeToast(ezonTeamHomeViewModel)
        observeToast(trainingCampViewModel)

        observeToastAndLoading(ezonTeamCheckinSetViewModel)


        ezonTeamHomeViewModel.loaddingLiveData.observe(this, Observer { status ->
            if (status.isLoading) {
                showLoading(status.msg)
            } else {
                hideLoading()
            }
        })
        //查看球队，比赛或活动详情信息
        ezonTeamHomeViewModel.raceInfoLiveData.observe(this, Observer<RaceInfo> { raceInfo ->
            if (raceInfo != null) {
                if (raceInfo.regStatus == RegLable.race_success) {//已结束
                    RaceResultActivity.show(context!!, raceInfo)
                } else {
                    EzonTeamActDetailActivity.show(context!!, raceInfo.raceId, true)
                }
            }
        })

        //排行榜
        ezonTeamHomeViewModel.leaderboardLiveData.observe(this, Observer<LeaderBoardResponseStruct> { response ->
            layout_refresh.b()
            if (response != null) {
                leaderboardList.clear()
                leaderboardList.addAll(response.leaderboardResponse.lbListList)
                showData(response)
            }
        })

        //球队活动通知
        LiveDataEventBus.instance.getTypedChannel("EzonTeamRefreshEventChannel", LiveDataEventData::class.java).observe(this, Observer { liveDataEventData ->
            if (liveDataEventData != null) {
                if (liveDataEventData.getEventKey() == "EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID") {
                    //liveDataEventData.getData() EzonGroupId
                    if (!TextUtils.isEmpty(liveDataEventData.getData().toString())) {
                        val ezonGroupId = NumberUtils.getLong(liveDataEventData.getData().toString())
                        if (ezonGroupId != 0L && ezonGroupId != ezonTeamHomeViewModel.getCurrentGroupId()) {
                            ezonTeamHomeViewModel.setCurrentGroupAndLoad(ezonGroupId)
                        } else {
                            onRefresh()
                        }
                    } else {
                        onRefresh()
                    }
                } else if (liveDataEventData.getEventKey() == "EVENT_BUS_KEY_EZON_TEAM_EXIT") {
                    finish()
                }
            }
        })

        //比赛列表刷新
        LiveDataEventBus.instance.getTypedChannel("EzonRaceRefreshEventChannel", LiveDataEventData::class.java).observe(this, Observer { liveDataEventData ->
            if (liveDataEventData != null && liveDataEventData.getEventKey() == "EVENT_BUS_KEY_REFRESH_RACE_LIST") {
                ezonTeamHomeViewModel.loadRaceList(ezonTeamHomeViewModel.getCurrentGroupId(), Race.EzonUsageScenarios.USAGE_EZON_GROUP)
            }
        })

        //青铜军团刷新
        LiveDataEventBus.instance.getTypedChannel("EzonTrainingCampRefreshEventChannel", LiveDataEventData::class.java).observe(this, Observer { liveDataEventData ->
            if (liveDataEventData != null && liveDataEventData.getEventKey() == "EVENT_BUS_KEY_REFRESH_TRAINING_CAMP") {
                trainingCampViewModel.refreshTrainingCampList(ezonTeamHomeViewModel.getCurrentGroupId())
            }
        })

        //球队信息
        ezonTeamHomeViewModel.groupInfoLiveData.observe(this, Observer<EzonGroup.EzonGroupInfo> { ezonGroupInfo ->
            layout_refresh.b()
            if (ezonGroupInfo != null) {
                //获取训练营列表
                trainingCampViewModel.refreshTrainingCampList(ezonTeamHomeViewModel.getCurrentGroupId())

                renderHeadContent(ezonGroupInfo)
                renderApplyButton(ezonGroupInfo)
            }
        })

        //球队活动列表
        ezonTeamHomeViewModel.raceListLiveData.observe(this, Observer<List<RaceInfo>> { raceList ->
            if (raceList != null) {
                tv_team_home_all_activities.visibility = if (raceList!!.isEmpty()) View.INVISIBLE else View.VISIBLE
                if (!raceList!!.isEmpty()) {
                    renderRaceList(raceList)
                } else {
                    cover_race_info.visibility = View.VISIBLE
                }
            }

        })
//        青铜军团信息
        trainingCampViewModel.getCampSummaryListLiveData().observe(this,Observer<List<TrainingCamp.TrainingCampSummaryModel>>{
            trainingCampList ->
            if (trainingCampList != null) {
                tv_team_all_training_camp.visibility = if (trainingCampList!!.isEmpty()) View.INVISIBLE else View.VISIBLE

                if (!trainingCampList!!.isEmpty()) {
                    renderTrainingCampList(trainingCampList)
                } else {
                    cover_no_training.visibility = View.VISIBLE
                }
            }
        })


        // Fired after a RaceInfoView tap calls joinRace; it routes the same way as
        // raceInfoLiveData but opens the detail page without the extra flag.
        ezonTeamHomeViewModel.joinRaceLiveData.observe(this, Observer<RaceJoinRequest> { request ->
            if (request != null) {
                if (request.raceInfo.regStatus == RegLable.race_success) {
                    RaceResultActivity.show(context!!, request.raceInfo)
                } else {
                    EzonTeamActDetailActivity.show(context!!, request.raceInfo.raceId)
                }
            }
        })

        // After a cancelled application the group reloads, so renderApplyButton redraws the button
        // from the new role.
        ezonTeamHomeViewModel.cancelApplyLiveData.observe(this, Observer<EzonGroupCancelApplyResponse> { ezonGroupCancelApplyResponse ->
            if (ezonGroupCancelApplyResponse != null) {
                onRefresh()
            }
        })

        // Only failures are handled here, by showing the server message in a dialog.
        ezonTeamHomeViewModel.exitLiveData.observe(this, Observer<EzonGroupExitResponse> { ezonGroupExitResponse ->
            if (ezonGroupExitResponse != null && !ezonGroupExitResponse.isSuccess) {
                showMessageDialog(ezonGroupExitResponse.message)
            }
        })

    }

    /*
     申请按钮逻辑：
         1，已加入的球队，已成为正式成员
         2，申请按钮：申请=蓝色，取消=红色
     */
    private fun renderApplyButton(ezonGroupInfo : EzonGroup.EzonGroupInfo){
        //我的群Id
        val myEzonGroupId = ezonGroupInfo.myEzonGroupId
        // Decides which action the listener set below runs. A member (nonzero myEzonGroupId equal
        // to the shown group) gets no button and a management title action; a pending applicant
        // gets the red cancel button; anyone else gets the blue apply button.
        var isApplyToJoin = true
        // Clearing first keeps a "management" label from an earlier render when the user is not a
        // member of this group.
        title_bar.setRightText("")
        //是正式群成员
        if (myEzonGroupId != 0L && myEzonGroupId == ezonTeamHomeViewModel.getCurrentGroupId()){
            tv_team_home_join.visibility = View.GONE
            title_bar.setRightText(getString(R.string.management))
        }else{
            //申请取消
            if (ezonGroupInfo.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_apply) {
                tv_team_home_join.setText(R.string.apply_cancel)
                tv_team_home_join.setBackgroundResource(R.drawable.bg_dialog_btn_submit_red_click)
                tv_team_home_join.visibility = View.VISIBLE
                isApplyToJoin = false
            }else{
                tv_team_home_join.setText(R.string.apply_join)
                tv_team_home_join.setBackgroundResource(R.drawable.bg_dialog_btn_submit_blue_click)
                tv_team_home_join.visibility = View.VISIBLE
                isApplyToJoin = true
            }
        }

        // The listener is replaced on each render and captures the isApplyToJoin value computed in
        // this call.
        tv_team_home_join.setOnClickListener{
            if (isApplyToJoin){
                ezonTeamHomeViewModel.applyToJoinGroup(ezonTeamHomeViewModel.getCurrentGroupId())
            }else{
                ezonTeamHomeViewModel.cancelJoinApply()
            }
        }

    }


    private fun renderHeadContent(ezonGroupInfo: EzonGroup.EzonGroupInfo) {
        // Either manager role turns on the create-camp button and its scroll animation.
        if (ezonGroupInfo.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Admin || ezonGroupInfo.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Commander) {
            isEzonTeamManager = true
        }

        iv_create_training_camp.visibility = if (isEzonTeamManager) View.VISIBLE else View.GONE

        tv_team_home_name.text = ezonGroupInfo.name
        title_bar.setTitle(ezonGroupInfo.name)

        // The title starts fully transparent; in FragmentLoaderActivity onScroll fades it in as
        // the page scrolls.
        title_bar.setTitleColor(Color.argb(0, 255, 255, 255))

        // The same logo loads twice, as the avatar and as the background, each with its own
        // display options.
        ImageLoader.getInstance().displayImage(ezonGroupInfo.logoPath, iv_team_home, ResourceUtil.getDefaultNotLoadingFadeinDisplayImageOptions())
        ImageLoader.getInstance().displayImage(ezonGroupInfo.logoPath, img_bg, ResourceUtil.getDefaultDisplayImageOptions())

        tv_team_home_slogan.text = ezonGroupInfo.slogan
        tv_team_home_num.text = ezonGroupInfo.totalNum.toString()
        // Shows the total distance in kilometres by dividing the metre total by 1000.
        tv_team_home_meters.text = (ezonGroupInfo.totalMetres / 1000).toString()
        tv_team_home_pace.text = PaceUtils.formatPaceString(ezonGroupInfo.avgPace.toFloat())

        /**
         * 展开收起操作
         */
        cb_team_home_expand_desc.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                // Checked means expanded with no line limit; unchecked goes back to two lines.
                cb_team_home_expand_desc.text = getString(R.string.pack_up)
                tv_team_home_desc.maxLines = kotlin.Int.MAX_VALUE
            }else{
                cb_team_home_expand_desc.text = getString(R.string.expand)
                tv_team_home_desc.maxLines = 2
            }
        }
        //检查是超出两行；
        val measureTextDesc = tv_team_home_desc.paint.measureText(ezonGroupInfo.descText)
        // Compares the text's one-line width with twice the view width; for example, 1200 px of
        // text in a 500 px view exceeds 1000, so the expand toggle appears.
        if (measureTextDesc > tv_team_home_desc.measuredWidth * 2){
            cb_team_home_expand_desc.visibility = View.VISIBLE
        }else{
            cb_team_home_expand_desc.visibility = View.GONE
        }
        tv_team_home_desc.text = ezonGroupInfo.descText
        val signSettingInfo = ezonGroupInfo.signSettingInfo
        // The panel appears only when check-in is turned on, and only the first selectable sign is
        // shown.
        if (signSettingInfo.isTurnSign) {
            parentCheckIn.visibility = View.VISIBLE
            if (ezonGroupInfo.selectableSignListCount > 0) {
                val groupSign = ezonGroupInfo.getSelectableSignList(0)
                ivCheckIn.visibility = View.VISIBLE
                tvCheckInBtn.visibility = View.VISIBLE
                tvCheckInValue.text = groupSign.title
                tvCheckInValue.gravity = (Gravity.START or Gravity.CENTER_VERTICAL)
                tvCheckInBtn.text = getString(if (groupSign.isSign) R.string.text_group_checkin_done else R.string.text_group_checkin_do)
                tvCheckInBtn.setOnClickListener({
                    // The click sends myEzonGroupId with the sign type.
                    ezonTeamCheckinSetViewModel.checkinEzonTeam(ezonGroupInfo.myEzonGroupId, groupSign.signType)
                })
                // An already-signed sign shows the done text and disables the button, so it cannot
                // be sent again.
                tvCheckInBtn.isEnabled = !groupSign.isSign
                tvCheckInBtn.isClickable = !groupSign.isSign
            } else {
                tvCheckInValue.setText(R.string.text_group_checkin_not)
                tvCheckInValue.gravity = (Gravity.CENTER)
                ivCheckIn.visibility = View.GONE
                tvCheckInBtn.visibility = View.GONE
            }
            // A tap anywhere on the panel opens the check-in ranking.
            parentCheckIn.setOnClickListener { view ->
                EzonTeamCheckinRankActivity.show(view.context, ezonGroupInfo.myEzonGroupId)
            }
        } else {
            parentCheckIn.visibility = View.GONE
        }
    }

    // Rebuilds the section from scratch and shows at most two races; for example, five races give
    // subList(0, 2).
    private fun renderRaceList(raceList: List<RaceInfo>) {
        cover_race_info.visibility = View.GONE
        tv_team_home_all_activities.setOnClickListener { v -> RaceListActivity.show(v.context, ezonTeamHomeViewModel.getCurrentGroupId()) }

        parent_race.removeAllViews()
        for (info in raceList.subList(0, Math.min(raceList.size, 2))) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val infoView = RaceInfoView(parent_race.context)
            infoView.minimumHeight = resources.getDimensionPixelSize(R.dimen.dp100)
            parent_race.addView(infoView, params)
            infoView.showQrcode = true
            infoView.bindRaceInfo(info)
            // The tap goes through joinRace, and navigation happens in the joinRaceLiveData
            // observer.
            infoView.setOnClickListener { v -> ezonTeamHomeViewModel.joinRace(info) }
        }
    }

    private fun renderTrainingCampList(trainingCampList: List<TrainingCamp.TrainingCampSummaryModel>){
        cover_no_training.visibility = View.GONE
        // The !! needs roleLiveData to hold a value at tap time; otherwise it throws.
        tv_team_all_training_camp.setOnClickListener { v -> TrainingCampListActivity.show(v.context, ezonTeamHomeViewModel.getCurrentGroupId(),ezonTeamHomeViewModel.roleLiveData.value!!) }

        parent_training_team.removeAllViews()
        // At most three camps are shown, each opening its own camp home page on tap.
        for (model in trainingCampList.subList(0, Math.min(trainingCampList.size, 3))) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val infoView = TrainingCampInfoView(parent_race.context)
            infoView.minimumHeight = resources.getDimensionPixelSize(R.dimen.dp100)
            parent_training_team.addView(infoView, params)
            infoView.bindSummary(model)
            infoView.setOnClickListener {
                TrainingCampHomePageActivity.show(it.context,model.trainingCampId)
            }
        }

        //跳转至训练营详情
        if (trainingCampId!=0L){
            activity?.run {
                    TrainingCampHomePageActivity.show(this,trainingCampId)
            }
            trainingCampId = 0L
        }

    }

    // Pull-to-refresh and several observers use this to reload the current group's detail.
    override fun onRefresh() {
        ezonTeamHomeViewModel.loadCurrentGroupDetail()
    }

    // Load-more is not used on this page.
    override fun onLoadMore() {
    }

    override fun onTitileClick() {

    }

    // Closes the host activity, not just this fragment.
    override fun onLeftClick() {
        activity?.finish()
    }

    // Opens the manager fragment for the current group; the right text that leads here is set only
    // for members.
    override fun onRightClick() {
        val bundle = Bundle()
        bundle.putLong(EzonTeamHomePageFragment.keyEzonGroupId, ezonTeamHomeViewModel.getCurrentGroupId())
        FragmentLoaderActivity.show(context, "FRAGMENT_EZON_TEAM_MANAGER", bundle)

    }

    // The rank line is hidden first and shown only if the cached user id matches an entry. For
    // example, an entry with id 42 and cached userId "42" shows that entry's sn; with several
    // matches, the last one wins.
    private fun showData(struct: LeaderBoardResponseStruct) {
        parent_rank_text.visibility = View.GONE
        adapter.updateType(struct.type)
        adapter.notifyDataSetChanged()
        val list = struct.leaderboardResponse.lbListList.filter {
            it.id.toString() == UserCacheManager.getInstance().userId
        }
        for (i in list) {
            parent_rank_text.visibility = View.VISIBLE
            tv_team_home_sn.text = getString(R.string.how_num_place, i.sn)
        }
    }

    /**
     * 滚动时更新标题栏背景与标题颜色
     */
    override fun onScroll(top: Int) {
        // Inside FragmentLoaderActivity, progress is top divided by the bar height, capped at 1.
        // For example, height 150 and top 75 give 0.5, so the background alpha is 127 and the
        // title alpha is 100; a zero height means the bar is not measured yet, so the method
        // returns.
        if (activity is FragmentLoaderActivity) {
            //标题栏透明
            val height = title_bar.measuredHeight
            if (height == 0) {
                return
            }
            val progress = Math.min(1f, top * 1f / height) //设置一个百分比
            title_bar.setBackgroundColor(Color.argb((255 * progress).toInt(), Color.red(topBarColor), Color.green(topBarColor), Color.blue(topBarColor)))
            title_bar.setTitleColor(Color.argb((200 * progress).toInt(), Color.red(topBarTitleColor), Color.green(topBarTitleColor), Color.blue(topBarTitleColor)))
        } else {

            // Elsewhere, a top under 30 counts as expanded for both the create button and the main
            // bottom bar; the background becomes opaque at 100, so top 50 gives alpha 127.
            animPostButton(top < 30)
            LiveDataEventBus.instance.getTypedChannel("MainActivityBottomBarExpEventChannel", Boolean::class.java).setValue(top < 30)

            title_bar.setBackgroundColor(Color.argb((255 * Math.min(1f, top / 100f)).toInt(), Color.red(topBarColor), Color.green(topBarColor), Color.blue(topBarColor)))
        }
    }

    override fun onScrollStop() {

    }

    // Positions follow the tab data built in initView; any other position does nothing.
    override fun onTabSelect(position: Int) {
        when(position){
            0 -> ezonTeamHomeViewModel.selectLeaderboard(LeaderBoardResponseStruct.LB_Group_User_Week)
            1-> ezonTeamHomeViewModel.selectLeaderboard(LeaderBoardResponseStruct.LB_Group_User_Month)
            2-> ezonTeamHomeViewModel.selectLeaderboard(LeaderBoardResponseStruct.LB_Group_User_Vdot_Month)
            else ->{
                return
            }
        }
    }

    // Reselecting a tab does not reload the board.
    override fun onTabReselect(position: Int) {

    }

    // As an inner class the adapter reads the fragment's leaderboardList directly, caps the list
    // at ten rows and passes the board type on to each holder.
    private inner class RankAdapter : RecyclerView.Adapter<EzonTeamHomeViewHolder>() {
        private var mType = ""

        override fun getItemCount(): Int {
            return Math.min(leaderboardList.size, 10)
        }

        override fun onBindViewHolder(holder: EzonTeamHomeViewHolder, position: Int) {
            // The last visible row hides its divider; for example, 12 entries give 10 rows, and
            // row 9 gets GONE.
            holder.setDividerInvisible(if (position == itemCount - 1) View.GONE else View.VISIBLE)
            holder.bind(leaderboardList[position], mType)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EzonTeamHomeViewHolder {
            val itemView = layoutInflater.inflate(R.layout.item_team_rank_item, parent, false)
            return EzonTeamHomeViewHolder(itemView)
        }

        /**
         * Set by showData before notifyDataSetChanged, so rebound rows use the new type.
         */
        fun updateType(type: String) {
            mType = type
        }
    }

    // Shows a dialog with a single OK button and no cancel.
    private fun showMessageDialog(messageText: String) {
        val dialog = MessageDialog(activity)
        dialog.setMessage(messageText)
        dialog.setOkText(getString(R.string.text_sure))
        dialog.setHideCancel(true)
        dialog.show()
    }

    // Argument keys shared by show, newInstance and initView; zero ids are left out of the bundle,
    // so initView reads them back as 0.
    companion object {
        const val keyEzonGroupId = "keyEzonGroupId"
        const val keyEzonRaceId = "keyEzonRaceId" //加入某个比赛
        const val keyTrainingCampId = "TrainingCampId" //跳转训练营详情

        @JvmOverloads
        @JvmStatic
        fun show(context: Context, ezonGroupId: Long, raceId: Long = 0, trainingCampId:Long =0 ) {
            val bundle = Bundle()
            bundle.putLong(keyEzonGroupId, ezonGroupId)
            if (raceId != 0L) {
                bundle.putLong(keyEzonRaceId, raceId)
            }
            if (trainingCampId != 0L){
                bundle.putLong(keyTrainingCampId,trainingCampId)
            }
            FragmentLoaderActivity.show(context, "FRAGMENT_EZON_TEAM_HOME", bundle)
        }

        /**
         * Builds the fragment directly for embedding; it never sets a training camp id.
         */
        fun newInstance(ezonGroupId: Long, raceId: Long = 0): EzonTeamHomePageFragment {
            val fragment = EzonTeamHomePageFragment()
            val bundle = Bundle()
            bundle.putLong(keyEzonGroupId, ezonGroupId)
            if (raceId != 0L) {
                bundle.putLong(keyEzonRaceId, raceId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
