/*
 * Shows the detail page of a team or personal race activity, identified by a race id passed in the
 * launching intent. initView checks the id, injects the view model, records the auto-join flag and
 * asks the view model to load; observeLiveData then wires the listeners and observers. Each
 * raceInfoData emission goes through renderViewByRaceInfo. That method either shows a promotional
 * web page or fills the detail rows, then sets up the bottom button via renderRegButton and may
 * register once automatically. Manual registration needs the disclaimer box ticked, and the title
 * bar's right icon opens editing only before the race starts.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RankListActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActInfoViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.view.ImageViewHorListView
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager
import com.amap.api.maps.model.LatLng
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_ezon_team_act_detail.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.min

/**
 * description ：单位活动详情页
 */
@InitLayoutRes(layoutId = R.layout.activity_ezon_team_act_detail, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class EzonTeamActDetailActivity : BaseActivity() {
    /**
     * Filled by Dagger in initView; reading it before injection throws, since it is lateinit.
     */
    @Inject
    lateinit var viewModel: EzonTeamActInfoViewModel
    /**
     * Comes from the intent extra and is cleared in checkRegIfAutoJoin, so only the first rendered
     * race info can trigger automatic registration.
     */
    private var applyAutoJoin = false
    /**
     * Indexed by styleIdValue modulo its size, so the order has to match the style ids 0 to 4
     * handled in renderViewByRaceInfo.
     */
    private val raceTypes = arrayOf(
        LibApplication.getString(R.string.distance_running),
        LibApplication.getString(R.string.total_distance_running),
        LibApplication.getString(R.string.time_running),
        LibApplication.getString(R.string.total_time_running),
        LibApplication.getString(R.string.sign_num_running)
    )

    /**
     * Starts unchecked for every new activity instance and is toggled by the disclaimer icon;
     * reg() refuses to register while it is false.
     */
    private var isDisclaimerChecked = false

    /**
     * Parses the compact race start and end strings in onRightClick; Locale.US keeps the digit
     * parsing independent of the device locale.
     */
    private val srcFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)

    /**
     * Qualifies for a group race when the user's role is commander or admin, or for a personal
     * race when the initiator id, as a string, equals the cached user id; this method only adds
     * the icon and never hides it.
     */
    private fun checkEditPermission(raceInfo: Race.RaceInfo) {
        if ((raceInfo.raceType == Race.EzonRaceKind.Ezon_Group_Race
                    && (raceInfo.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Commander
                    || raceInfo.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Admin))
            || (raceInfo.raceType == Race.EzonRaceKind.Person_Race
                    && raceInfo.initiatorUserId.toString() == UserCacheManager.getInstance().userId)
        ) {
            titleTopBar.setRightImage(getColorResIdFromAttr(R.attr.ic_train_add))
        }
    }

    /**
     * Runs at the end of every render; the flag is reset before the status is checked, so later
     * refreshes never repeat the attempt.
     */
    private fun checkRegIfAutoJoin(raceInfo: Race.RaceInfo) {
        if (applyAutoJoin) {
            applyAutoJoin = false
            when (raceInfo.regStatus) {
                Race.RegLable.will_reg -> {
                    ToastUtils.show(getString(R.string.apply_not_yet_start))
                }
                Race.RegLable.can_reg -> {
                    // Unlike the button path in reg(), this call does not check
                    // isDisclaimerChecked.
                    viewModel.raceReg(raceInfo.raceId.toInt())
                }
                Race.RegLable.reged -> {
                    ToastUtils.show(getString(R.string.apply_has_this_game))
                }
                Race.RegLable.reg_ended, Race.RegLable.race_ended -> {
                    ToastUtils.show(getString(R.string.apply_has_finish))
                }
                else -> {

                }
            }
        }
    }

    /**
     * Configures the embedded race info view first, then attaches the click handlers and LiveData
     * observers; it is called only after injection in initView.
     */
    private fun observeLiveData() {
        race_info_view_act_detail
            .showQrcode = false
        race_info_view_act_detail
            .setLinearlayoutBottomVisible(View.GONE)
        race_info_view_act_detail
            .setStrokeVisible(View.GONE)
        race_info_view_act_detail
            .parent_img
            .setBackgroundResource(getColorResIdFromAttr(R.attr.ezon_sport_bg_color))

        iv_disclaimer.setOnClickListener {
            isDisclaimerChecked = !isDisclaimerChecked
            iv_disclaimer.imageResource =
                if (isDisclaimerChecked) {
                    R.mipmap.ic_right_checked
                } else {
                    R.mipmap.ic_right_normal
                }
        }
        tv_disclaimer.setOnClickListener {
            WebActivity.show(this, WebActivity.MIANZE_URL)
        }
        // A pull-to-refresh reloads through the view model, and the spinner is driven by
        // loaddingLiveData rather than stopped here.
        swipeLayout.setOnRefreshListener {
            viewModel.refreshRaceInfoDetail()
        }
        viewModel.loaddingLiveData.observe(this, Observer {
            swipeLayout.isRefreshing = it.isLoading
        })
        observeToast(viewModel)
        // Every emission, including refreshes, re-renders the whole page.
        viewModel.raceInfoData.observe(this, Observer {
            renderViewByRaceInfo(it)
        })
        // On success the button gets the registered look, but this observer leaves its enabled
        // state and click listener unchanged.
        viewModel.regRaceResponseData.observe(this, Observer {
            if (it != null && it.isSuccess) {
                ToastUtils.show(getString(R.string.reg_suc))
                tv_act_detail_reg.text = getString(R.string.has_reg)
                tv_act_detail_reg.setTextColor(getColorFromAttr(R.attr.ezon_text_gray))
                tv_act_detail_reg.backgroundColor = getColorFromAttr(R.attr.ezon_bg_system_gray)
            }
        })
        //注册广播接收器，接收到更新赛事列表的通知，就刷新赛事详情
        LiveDataEventBus.instance.getTypedChannel("EzonRaceRefreshEventChannel", LiveDataEventData::class.java).observeEvent(this, Observer { it ->
            if (it != null) {
                // Only the refresh-list key reloads the detail; the observer is tied to this
                // activity's lifecycle.
                when (it.getEventKey()) {
                    "EVENT_BUS_KEY_REFRESH_RACE_LIST" -> {
                        viewModel.refreshRaceInfoDetail()
                    }
                }
            }
        })
    }

    /**
     * Applies the register-button style, for example isCanReg false gives a gray, disabled button
     * with the disclaimer hidden; the click listener is still set but cannot fire while disabled.
     */
    private fun reg(isCanReg: Boolean, raceInfo: Race.RaceInfo) {
        // The enabled color is a plain color resource, while the disabled one is a theme attribute
        // resolved to a resource id before ContextCompat.getColor.
        tv_act_detail_reg.backgroundColor = ContextCompat.getColor(this, if (isCanReg) R.color.green_sport else getColorResIdFromAttr(R.attr.ezon_bg_system_gray))
        tv_act_detail_reg.setTextColor(ContextCompat.getColor(this, if (isCanReg) R.color.ezon_line_white_color else getColorResIdFromAttr(R.attr.ezon_text_gray)))
        tv_act_detail_reg.isEnabled = isCanReg
        if (isCanReg) parent_disclaimer.visibility = View.VISIBLE else parent_disclaimer.visibility = View.GONE
        tv_act_detail_reg.setOnClickListener {
            if (isDisclaimerChecked) {
                viewModel.raceReg(raceInfo.raceId.toInt())
            } else {
                ToastUtils.show(getString(R.string.privacy_must_tick))
            }
        }
    }

    //渲染底部按钮
    private fun renderRegButton(raceInfo: Race.RaceInfo) {
        // A running race with open registration shows the register button; a running race in any
        // other registration state, or an ended race, shows the ranking button; a race not yet
        // started is labeled by registration state and is enabled only for can_reg.
        parent_bottom_bar.visibility = View.VISIBLE
        when (raceInfo.raceStatus) {
            Race.RaceLable.beginning -> { //比赛进行中
                if (raceInfo.regStatus == Race.RegLable.can_reg) {//报名中
                    reg(true, raceInfo)
                } else {
                    showRankBtn(raceInfo)
                }
            }
            Race.RaceLable.has_ended -> {//比赛已结束
                showRankBtn(raceInfo)
            }
            else -> {//比赛未开始

                // Uses the same label mapping as renderViewByRaceInfo, so the not-started branch
                // ends up with the same text either way.
                tv_act_detail_reg.text = getString(
                    when (raceInfo.regStatus) {
                        Race.RegLable.can_reg -> R.string.apply
                        Race.RegLable.will_reg -> R.string.will_apply
                        Race.RegLable.reg_ended -> R.string.apply_finish
                        else -> R.string.has_reg
                    }
                )
                reg(raceInfo.regStatus == Race.RegLable.can_reg, raceInfo)
            }
        }
    }

    /**
     * 根据新的数据刷新页面
     */
    private fun renderViewByRaceInfo(raceInfo: Race.RaceInfo?) {
        // A null emission leaves the current page unchanged.
        if (raceInfo == null) return
        checkEditPermission(raceInfo)
        /**
         * 当推广链接存在时，隐藏详情UI，以WebView加载显示。
         */
        if (!TextUtils.isEmpty(raceInfo.promotionalUrl)) {
            webContent.visibility = View.VISIBLE
            swipeLayout.visibility = View.GONE
            webView.loadPageUrl(if (raceInfo.promotionalUrl.startsWith("http"))
                raceInfo.promotionalUrl
            else
                "http://${raceInfo.promotionalUrl}")
        } else {
            webContent.visibility = View.GONE
            swipeLayout.visibility = View.VISIBLE

            race_info_view_act_detail.bindRaceInfo(raceInfo)

            lineview_act_detail_name.setLineRightText(raceInfo.title)
            // The modulo keeps the index in range, for example styleIdValue 7 gives 7 % 5 = 2 and
            // the time-running label, but no branch below matches 7, so the target row keeps its
            // earlier text.
            lineview_act_detail_act_type.setLineRightText(raceTypes[raceInfo.styleIdValue % raceTypes.size])
            when (raceInfo.styleIdValue) {
                0, 1 -> {
                    parent_sign.visibility = View.GONE
                    lineview_act_detail_act_distance.setLineTitle(getString(R.string.finish_distance))
                    lineview_act_detail_act_distance.setLineRightText("${NumberUtils.formatKMKeepZeroNumber(raceInfo.targetMetres)} km")
                }
                2, 3 -> {
                    parent_sign.visibility = View.GONE
                    lineview_act_detail_act_distance.setLineTitle(getString(R.string.finish_time))
                    // Integer division, so a targetDuration of 150 shows as "2 min".
                    lineview_act_detail_act_distance.setLineRightText("${raceInfo.targetDuration / 60} min")
                }
                4 -> {
                    // The sign-in count row is visible only for style 4 and hidden by the two
                    // branches above.
                    parent_sign.visibility = View.VISIBLE
                    lineview_act_detail_act_distance.setLineTitle(getString(R.string.single_distance))
                    lineview_act_detail_act_distance.setLineRightText("${NumberUtils.formatKMKeepZeroNumber(raceInfo.targetMetres)} km")
                    lineview_act_detail_act_sign_num.setLineRightText(getString(R.string.how_times, raceInfo.targetSignCount))
                }
                else -> {
                }
            }


            // Both rows change only when both times are non-empty, converting the 14-digit compact
            // form into a dotted date with hours and minutes.
            if (!TextUtils.isEmpty(raceInfo.regStartTime) && !TextUtils.isEmpty(raceInfo.regEndTime)) {
                val start = DateUtils.formatTime("yyyyMMddHHmmss", "yyyy.MM.dd HH:mm", raceInfo.regStartTime)
                val end = DateUtils.formatTime("yyyyMMddHHmmss", "yyyy.MM.dd HH:mm", raceInfo.regEndTime)
                lineview_act_detail_reg_time.setLineRightText("$start ~ $end")
            }

            if (!TextUtils.isEmpty(raceInfo.raceStartTime) && !TextUtils.isEmpty(raceInfo.raceEndTime)) {
                val start = DateUtils.formatTime("yyyyMMddHHmmss", "yyyy.MM.dd HH:mm", raceInfo.raceStartTime)
                val end = DateUtils.formatTime("yyyyMMddHHmmss", "yyyy.MM.dd HH:mm", raceInfo.raceEndTime)
                lineview_act_detail_act_time.setLineRightText("$start ~ $end")
            }

            lineview_act_detail_act_location.setLineRightText(raceInfo.poi)
            // Opens the location screen centered on the race's GPS latitude and longitude.
            lineview_act_detail_act_location.setOnClickListener {
                LocationActivity.showOnly(
                    context = this,
                    latLng = LatLng(
                        raceInfo.gpsLatitude, raceInfo.gpsLongitude
                    )
                )
            }

            // Shows the count from fakeNum.
            tv_act_detail_reg_num.text = this.getString(R.string.how_people, raceInfo.fakeNum)
            tv_act_detail_desc.text = raceInfo.raceDescribeText

            //头像列表滚动到最右边
            ivHorListView.fullScroll(View.FOCUS_RIGHT)
            // When the list is empty no callback is set, so no avatars are shown.
            val userIconList = raceInfo.userIconListList
            if (userIconList.isNotEmpty()) {//有头像才载入
                ivHorListView.setAvatarListListener(object : ImageViewHorListView.ImageViewsCallback {
                    override fun showImageView(avatarList: List<ImageView>) {
                        // Iterates indices 0 until min(6, size), so at most six avatars load;
                        // withIndex makes index equal to the value, and each index is looked up in
                        // the callback's avatarList.
                        for ((index, _) in (0 until min(6, raceInfo.userIconListList.size)).withIndex()) {
                            val imageView = avatarList[index]
                            val userIcon = raceInfo.userIconListList.get(index)
                            EzonHttpApi.loadUserIcon(userIcon, imageView, true)
                            imageView.visibility = View.VISIBLE
                        }
                    }
                })
            }
            // Opens the member list for this race id.
            parent_members.setOnClickListener {
                EzonTeamActMemberActivity.show(it.context, raceInfo.raceId)
            }
        }
        // Set in both web and detail modes; renderRegButton then changes the text for the ranking
        // case.
        tv_act_detail_reg.text = getString(
            when (raceInfo.regStatus) {
                Race.RegLable.can_reg -> R.string.apply//去报名
                Race.RegLable.will_reg -> R.string.will_apply//未开始
                Race.RegLable.reg_ended -> R.string.apply_finish//报名结束
                else -> R.string.has_reg//已报名
            }
        )
        renderRegButton(raceInfo)
        //检测是否跳过来直接报名
        checkRegIfAutoJoin(raceInfo)
    }

    /**
     * Turns the bottom button into an enabled, green ranking button that opens the rank list for
     * this race, hiding the disclaimer.
     */
    private fun showRankBtn(raceInfo: Race.RaceInfo) {
        parent_disclaimer.visibility = View.GONE
        tv_act_detail_reg.isEnabled = true
        tv_act_detail_reg.text = getString(R.string.rank)
        tv_act_detail_reg.backgroundColor = ContextCompat.getColor(this, R.color.green_sport)
        tv_act_detail_reg.setTextColor(ContextCompat.getColor(this, R.color.ezon_line_white_color))
        //跳转排名列表
        tv_act_detail_reg.setOnClickListener {
            RankListActivity.show(this, raceInfo)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Without the id the page cannot load, so it shows a toast and closes before injection.
        if (!intent.hasExtra(KEY_RACE_ID)) {
            ToastUtils.show(getString(R.string.invalid_game))
            finish()
            return
        }
        //依赖注入
        DaggerEzonTeamComponent.builder().apply {
            // Injection has to come before any viewModel access below.
            setEzonTeamModule(EzonTeamViewModelModule(this@EzonTeamActDetailActivity))
        }.build().injectTeamActDetailActivity(this)

        applyAutoJoin = intent.getBooleanExtra(KEY_JOIN_RACE, false)

        // The -1 default is not used here, because the extra's presence was checked above.
        val getRaceId = intent.getLongExtra(KEY_RACE_ID, -1)
        viewModel.setRaceIdAndRefreshInfo(getRaceId)
        observeLiveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the embedded web view together with the activity; onPause and onResume below
        // pause and resume it the same way.
        webView.releaseWebView()
    }

    override fun onLeftClick() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        webView.pauseWeb()
    }

    override fun onResume() {
        super.onResume()
        webView.resumeWeb()
    }

    override fun onRightClick() {
        // Works on raceInfo2 from the view model, not on the last rendered emission.
        val raceInfo = viewModel.raceInfo2
        val dateNow = Date()
        // SimpleDateFormat.parse throws ParseException if either time string does not match the
        // compact pattern.
        val raceEndDate = srcFormat.parse(raceInfo.raceEndTime)
        val raceStartTime = srcFormat.parse(raceInfo.raceStartTime)
        // The end time is checked first, so a finished race reports "finished" rather than
        // "started".
        when {
            dateNow.after(raceEndDate) -> {
                ToastUtils.show(getString(R.string.finish_not_edit))
            }
            dateNow.after(raceStartTime) -> {
                ToastUtils.show(getString(R.string.start_not_edit))
            }
            else -> {
                EzonTeamCreateActActivity.show(this, raceInfo.ezonGroupId, raceInfo)
            }
        }
    }

    companion object {

        const val KEY_RACE_ID = "KEY_RACE_ID"
        private const val KEY_JOIN_RACE = "KEY_JOIN_RACE"

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, raceId: Long, applyAutoJoin: Boolean = false) {
            val intent = Intent(context, EzonTeamActDetailActivity::class.java)
            intent.putExtra(KEY_RACE_ID, raceId)
            // The auto-join extra is added only when true; the reader defaults to false, so
            // leaving it out gives the same result.
            if (applyAutoJoin) intent.putExtra(KEY_JOIN_RACE, applyAutoJoin)
            context.startActivity(intent)
        }
    }
}
