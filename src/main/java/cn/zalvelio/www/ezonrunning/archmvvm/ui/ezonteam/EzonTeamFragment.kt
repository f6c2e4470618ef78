/*
 * Shows team leaderboards by weekly or monthly running distance, with a week/month tab strip
 * placed in the title bar. initView injects the view model through Dagger, then observes its
 * loading, group and leaderboard LiveData. Each leaderboard result is flattened by addData into
 * allDataSet, which the inner adapter reads directly: the first row holds up to three leaders and
 * every later entry gets its own row. Tab changes, pull-to-refresh and two event-bus channels call
 * back into the view model, and several observers call b() on the refresh layout once results or a
 * loading-off state arrive.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LeaderBoardResponseStruct
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.EzonGroup
import com.lxj.xrefreshlayout.XRefreshLayout
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.fragment_ezon_team)
class EzonTeamFragment : BaseFragment(),
        OnTabSelectListener,
        OnEzonTeamItemClickLisenter.OnItemClickListener,
        TitleTopBar.OnTopBarClickCallback, XRefreshLayout.OnRefreshListener {

    /**
     * Only set by the Dagger injection at the start of initView, so any access before initView
     * runs throws.
     */
    @Inject
    lateinit var ezonTeamHomeViewModel: EzonTeamHomeViewModel
    //全局
    private val ezonTeamAdapter = EzonTeamAdapter()
    /**
     * Row model shared by addData (writer) and the adapter and view holders (readers); row 0 is
     * always the top-three row once a leaderboard has been loaded.
     */
    private var allDataSet = mutableListOf<ViewItem>()

    //item type
    private var VIEW_TYPE_PRE = 0
    /**
     * VIEW_TYPE_PRE (0) marks the top-three row and VIEW_TYPE_ITEM (1) a single-team row;
     * onCreateViewHolder treats every type other than VIEW_TYPE_ITEM as the top-three layout.
     */
    private val VIEW_TYPE_ITEM = 1

    /**
     * 0 is the weekly tab and 1 the monthly tab; it is read once to pick the initial tab and the
     * first leaderboard request.
     */
    private var tabPosition = 0

    /**
     * Rebuilds allDataSet from one leaderboard response, replacing any previous rows. The caller
     * must call showData afterwards, because nothing here notifies the adapter.
     */
    private fun addData(leaderBoardResponseStruct: LeaderBoardResponseStruct){
        // The lock only covers this rebuild; the adapter reads allDataSet without taking it.
        synchronized(allDataSet) {
            if(allDataSet.isNotEmpty()) allDataSet.clear()

            var dataList = leaderBoardResponseStruct.leaderboardResponse.lbListList
            // With 5 entries, the first three form one top-three row and the remaining two become
            // single rows, so allDataSet has 3 rows. With 3 or fewer entries, including none, only
            // the top-three row is added.
            if (dataList.size > 3) {
                // Capping this row at three entries is required, because EzonTeamPreViewHolder has
                // exactly three slots and indexes them by list position.
                allDataSet.add(ViewItem(dataList.subList(0, 3), leaderBoardResponseStruct.type))

                allDataSet.addAll(dataList.subList(3, dataList.size).map { ViewItem(it, leaderBoardResponseStruct.type) })
            } else {
                allDataSet.add(ViewItem(dataList, leaderBoardResponseStruct.type))
            }
        }
    }

    /**
     * Styles the title bar from theme attributes and routes its clicks back to this fragment.
     */
    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        titleTopBar?.run {
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setRightImage(R.mipmap.icon_add_img)
            //5.0以上使用imageTintList才会生效
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The right icon is tinted with the title text color only on API 21 and above,
                // where ImageView.imageTintList exists.
                rightImageView.imageTintList = ColorStateList.valueOf(getColorFromAttr(R.attr.ezon_title_text_color))
            }
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_sport_bg_color))
            titleTextView.setTextColor(this@EzonTeamFragment.getColorFromAttr(R.attr.ezon_title_text_color))
            setOnTopBarClickCallback(this@EzonTeamFragment)
        }
    }

    override fun createViewInit(savedInstanceState: Bundle?) {
        // Hides the top spacer view in this screen's layout.
        requireView().findViewById<View>(R.id.view_top_fit).visibility = View.GONE
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come first, because every later step reads ezonTeamHomeViewModel.
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this)).build().injectTeamFragment(this)
        //RecyclerView
        ezonTeamAdapter.run {
            // Both listeners are lateinit in the adapter, so they must be assigned before the
            // RecyclerView gets the adapter and starts binding.
            onTabSelectListener = this@EzonTeamFragment
            onItemClickListener = this@EzonTeamFragment
        }
        requireView().findViewById<RecyclerView>(R.id.recycleview_ezon_team).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ezonTeamAdapter
        }
        requireView().findViewById<XRefreshLayout>(R.id.xRefresh_ezon_team).run { setOnRefreshListener(this@EzonTeamFragment) }

        // A loading event with isLoading false also ends the pull-to-refresh state before the
        // loading indicator is hidden.
        ezonTeamHomeViewModel.loaddingLiveData.observe(this, Observer {
            if (it != null) {
                if (it.isLoading) {
                    showLoading(it.msg)
                } else {
                    requireView().findViewById<XRefreshLayout>(R.id.xRefresh_ezon_team).b()
                    hideLoading()
                }
            }
        })

        // The group list itself is not rendered here; its arrival only ends the refresh state.
        ezonTeamHomeViewModel.mineListLiveData.observe(this, Observer {
            //界面交互
            requireView().findViewById<XRefreshLayout>(R.id.xRefresh_ezon_team).b()
        })
        observeToast(ezonTeamHomeViewModel)

        //监听分类月里程、周里程回传界面
        ezonTeamHomeViewModel.leaderboardLiveData.observe(this, Observer {
            // The refresh state ends even when the emitted value is null; only a non-null value
            // rebuilds and redraws the list.
            requireView().findViewById<XRefreshLayout>(R.id.xRefresh_ezon_team).b()
            if (null != it) {
                addData(it)
                showData()
            }
        })

        // A stored value equal to LB_Group_Month preselects the monthly tab. This has to run
        // before initTitltTab and the first selectLeaderboard so that both see the same
        // tabPosition.
        ezonTeamHomeViewModel.toastLiveData2.value?.run {
            if (this == LeaderBoardResponseStruct.LB_Group_Month) {
                tabPosition = 1
            }
        }

        //添加指示器
        initTitltTab()
        // Requests the leaderboard for the initial tab; the result comes back through
        // leaderboardLiveData above.
        ezonTeamHomeViewModel.selectLeaderboard(if (tabPosition == 1) LeaderBoardResponseStruct.LB_Group_Month else LeaderBoardResponseStruct.LB_Group_Week)

        // Only events whose key matches the team-refresh key reload the groups; other events on
        // this channel are ignored.
        LiveDataEventBus.instance.getTypedChannel("EzonTeamRefreshEventChannel", LiveDataEventData::class.java).observe(this, Observer {
            it?.run {
                if (getEventKey() == "EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID") {
                    loadContent()
                }
            }
        })
        // Any user-change event reloads the groups, whatever its payload.
        LiveDataEventBus.instance.getTypedChannel("UserChangedEventChannel", String::class.java).observe(this, Observer {
            loadContent()
        })

        // Initial load of the user's groups once all observers are registered.
        loadContent()
    }

    /**
     * Every refresh path (initial load, pull-to-refresh, event bus) ends here and reloads only the
     * user's groups; leaderboards are requested separately through selectLeaderboard.
     */
    private fun loadContent() {
        ezonTeamHomeViewModel.loadMineGroups()
    }

    override fun onItemClick(groupId: Long) {
        // Opens the group's home page; context!! throws if the fragment is detached when the click
        // arrives.
        EzonTeamHomePageFragment.show(context!!, groupId)
    }

    //tob Title Center
    override fun onTitileClick() { }
    //top title left icon Click
    override fun onLeftClick() {
        activity?.run {
            finish()
        }
    }
    //top title right icon Click
    override fun onRightClick() {
        EzonTeamEditActivity.show(requireContext())
    }
    //refrashing
    override fun onRefresh() {
        // Pull-to-refresh reloads the groups, and the mine-list observer then ends the refresh
        // animation.
        loadContent()
    }
    override fun onLoadMore() {
    }
    //tant List init
    private fun initTitltTab() {
        // The tab layout is inflated into the title bar's own container rather than into the
        // fragment layout, so it sits in the top bar.
        var view = layoutInflater.inflate(R.layout.item_ezon_team_tab, titleTopBar.parenTitle, false)
        titleTopBar.parenTitle.addView(view)
        val parentTab = view.findViewById<CommonTabLayout>(R.id.team_indicator_parent)
        // The order here has to match onTabSelect: index 0 is weekly and index 1 is monthly.
        val leabels = arrayOf(
                resources.getString(R.string.week_running_rank),
                resources.getString(R.string.month_running_rank_title)
        )
        val tabEntities = ArrayList<ITabEntity>()
        for (s in leabels) {
            tabEntities.add(TabEntity(s, 0, 0))
        }
        parentTab.setTabData(tabEntities)
        // Reflects a monthly preselection made earlier in initView.
        parentTab.setCurrentTab(tabPosition)
        // The listener is attached after setCurrentTab, so that initial selection does not trigger
        // a second request through onTabSelect.
        parentTab.setOnTabSelectListener(this@EzonTeamFragment)
    }
    //tabPosition
    override fun onTabSelect(position: Int) {
        // Positions other than 0 and 1 are ignored; the new leaderboard arrives through
        // leaderboardLiveData.
        when(position) {
            0 -> {
                ezonTeamHomeViewModel.selectLeaderboard(LeaderBoardResponseStruct.LB_Group_Week)
            }
            1 -> {
                ezonTeamHomeViewModel.selectLeaderboard(LeaderBoardResponseStruct.LB_Group_Month)
            }
        }
    }

    override fun onTabReselect(position: Int) {
    }

    /**
     * Full rebind, because addData replaces every row.
     */
    fun showData() {
        ezonTeamAdapter.notifyDataSetChanged()
    }

    /**
     * One list row. The list constructor builds a top-three row and the single-entry constructor
     * builds a team row; each also attaches an empty EzonGroupMineResponse.
     */
    private inner class ViewItem() {
        var viewType = VIEW_TYPE_ITEM
        var ezonGroupMineResponse: EzonGroup.EzonGroupMineResponse? = null
        var leaderboardList = mutableListOf<EzonGroup.Leaderboard>()
        var type: String = LeaderBoardResponseStruct.LB_Group_Week

        override fun toString(): String {
            return "ViewItem(viewType=$viewType, ezonGroupMineResponse=$ezonGroupMineResponse, leaderboardList=$leaderboardList, type='$type')"
        }
        constructor(leaderboardList: List<EzonGroup.Leaderboard>, type: String) : this() {
            viewType = VIEW_TYPE_PRE
            ezonGroupMineResponse = EzonGroup.EzonGroupMineResponse.newBuilder().build()
            this.leaderboardList.addAll(leaderboardList)
            this.type = type
        }
        constructor(leaderboard: EzonGroup.Leaderboard, type: String) : this() {
            viewType = VIEW_TYPE_ITEM
            ezonGroupMineResponse = EzonGroup.EzonGroupMineResponse.newBuilder().build()
            leaderboardList.add(leaderboard)
            this.type = type
        }
    }

    /**
     * Reads allDataSet directly instead of keeping its own copy, so its contents change as soon as
     * addData runs.
     */
    private inner class EzonTeamAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        lateinit var onTabSelectListener: OnTabSelectListener
        lateinit var onItemClickListener: OnEzonTeamItemClickLisenter.OnItemClickListener

        override fun getItemCount() = allDataSet.size

        override fun getItemViewType(position: Int) = allDataSet[position].viewType

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(getItemViewType(position)) {
                VIEW_TYPE_PRE -> {
                    (holder as EzonTeamPreViewHolder).bind(allDataSet[position].leaderboardList)
                }

                VIEW_TYPE_ITEM -> {
                    (holder as EzonTeamItemViewHolder).run {
                        // A team row always holds exactly one entry, so index 0 is the team.
                        bind(allDataSet[position].leaderboardList[0], position)
                        // Hides the divider on the last row only.
                        setDividerInvisible(if (position == itemCount - 1) View.GONE else View.VISIBLE)
                        // A new click listener is set on every bind, so recycled views always open
                        // the group of the entry currently bound.
                        itemView.setOnClickListener(OnEzonTeamItemClickLisenter(allDataSet[position].leaderboardList[0].id, onItemClickListener))
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            lateinit var holder : RecyclerView.ViewHolder
            holder = when(viewType) {
                VIEW_TYPE_ITEM -> EzonTeamItemViewHolder(layoutInflater.inflate(R.layout.item_ezon_team, parent, false))
                else -> EzonTeamPreViewHolder(layoutInflater.inflate(R.layout.item_ezon_team_pre, parent, false))
            }
            return holder
        }
    }

    /**
     * Fills the three leader slots from the first row, using each slot's index as its rank.
     */
    inner class EzonTeamPreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //切片间隙
        private val dp16 = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp16)
        /**
         * Corner radius for the first slot's logo; the other slots use dp12.
         */
        private val dp15 = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp14)
        private val dp12 = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp11)
        // item parent
        private val parentItemTeamArray = listOf<LinearLayout>(
                itemView.findViewById(R.id.parent_item_team1),
                itemView.findViewById(R.id.parent_item_team2),
                itemView.findViewById(R.id.parent_item_team3)
        )
        // Team Log
        private val ivItemTeamArray = listOf<ImageView>(
                itemView.findViewById(R.id.iv_item_team_photo1),
                itemView.findViewById(R.id.iv_item_team_photo2),
                itemView.findViewById(R.id.iv_item_team_photo3)
        )
        // Team Name
        private val tvItemTeamArray = listOf<TextView>(
                itemView.findViewById(R.id.tv_item_team_name1),
                itemView.findViewById(R.id.tv_item_team_name2),
                itemView.findViewById(R.id.tv_item_team_name3)
        )
        // 里程
        private val tvItemTeamDistanceArray = listOf<TextView>(
                itemView.findViewById(R.id.tv_item_team_meters1),
                itemView.findViewById(R.id.tv_item_team_meters2),
                itemView.findViewById(R.id.tv_item_team_meters3)
        )

        /**
         * Relies on the list holding at most three entries, because the view lists have exactly
         * three slots.
         */
        fun bind(leaderboardList: List<EzonGroup.Leaderboard>) {
            //设置数据
            val end = leaderboardList.size - 1
            if (end >= 0) {
                for (i in 0..end) {
                    val leaderboard = leaderboardList[i]
                    val log = leaderboard.logo
                    // The first slot's logo is rounded with dp15 and the rest with dp12.
                    EzonHttpApi.displayImage(log, ivItemTeamArray[i], ResourceUtil.newRoundDisplayImageOptions(if (i == 0) dp15 else dp12))
                    // TeamName
                    tvItemTeamArray[i].text = leaderboard.name
                    // 里程
                    val meters = leaderboard.col1.toString()
                    // For col1 = 12.5 the text is "12.5km": characters 0–4 keep the TextView's
                    // current size, and "km" (4–6) is drawn at dp16 pixels.
                    val spannableString = SpannableString(meters + "km")
                    val textSize = tvItemTeamDistanceArray[i].paint.textSize
                    spannableString.setSpan(AbsoluteSizeSpan(textSize.toInt()), 0, meters.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(AbsoluteSizeSpan(dp16), meters.length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    tvItemTeamDistanceArray[i].text = spannableString
                    // Team Click
                    parentItemTeamArray[i].setOnClickListener { onItemClick(leaderboard.id) }
                    // over
                    if (i == end) break
                }
            }

            // Slots with no entry get their image, name and distance cleared. With 1 entry, slots
            // 1 and 2 are blanked.
            if (leaderboardList.size < ivItemTeamArray.size) {
                for (i in leaderboardList.size until ivItemTeamArray.size) {
                    ivItemTeamArray[i].setImageResource(0)
                    tvItemTeamArray[i].text = ""
                    tvItemTeamDistanceArray[i].text = ""
                }
            }
        }
    }

    /**
     * Binds one team row: distance, pace, rank, name, member count and logo, plus a background
     * chosen by the row's position.
     */
    private inner class EzonTeamItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // item parent
        private val parentItemTeam = itemView.findViewById<LinearLayout>(R.id.parentItemTeam)
        // ranking
        private val tvItemTeamOrder = itemView.findViewById<TextView>(R.id.tv_item_team_order)
        // Team Log
        private val ivItemTeamPhoto = itemView.findViewById<ImageView>(R.id.iv_item_team_photo)
        // Team Name
        private val tvItemTeamName = itemView.findViewById<TextView>(R.id.tv_item_team_name)
        // group_num 成员数
        private val tvItemTeamNum = itemView.findViewById<TextView>(R.id.tv_item_team_num)
        // tv 里程
        private val tvItemTeamMeters = itemView.findViewById<TextView>(R.id.tv_item_team_meters)
        // Team 平均配速
        private val tvItemTeamPace = itemView.findViewById<TextView>(R.id.tv_item_team_pace)
        // divider
        private val viewDivider = itemView.findViewById<View>(R.id.view_divider)
        //切片间隙
        private val dp16 = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp16)
        private val dp10 = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp10)
        /**
         * The rounded-image options are built once per holder and reused on every bind.
         */
        private val option = ResourceUtil.newRoundDisplayImageOptions(dp10)

        fun setDividerInvisible(visibility: Int) {
            viewDivider.visibility = visibility
        }
        fun bind(leaderboard: EzonGroup.Leaderboard, position: Int) {
            // Team 里程
            val meters = leaderboard.col1.toString()
            val spannableString = SpannableString(meters + "km")
            val textSize = tvItemTeamMeters.paint.textSize
            // Same split sizing as the top-three slots: the number keeps the view's text size and
            // the "km" suffix uses dp16.
            spannableString.setSpan(AbsoluteSizeSpan(textSize.toInt()), 0, meters.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(dp16), meters.length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tvItemTeamMeters.text = spannableString
            // Team 平均配速
            if (!TextUtils.isEmpty(leaderboard.col3)) {
                // col3 is parsed as a float pace and formatted by PaceUtils; when col3 is empty
                // the pace text is not set in this bind.
                tvItemTeamPace.text = getString(R.string.group_pace, PaceUtils.formatPaceString(leaderboard.col3.toFloat()))
            }
            // Team 排名
            val sn = leaderboard.sn.toString()
            tvItemTeamOrder.text = sn
            tvItemTeamOrder.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))

            // Position 1 is the first team row, because row 0 is the top-three row. The last row
            // uses the footer and every other row the center. When position 1 is also the last row
            // (4 entries in total), the header wins.
            parentItemTeam.setBackgroundResource(
                    if (position == 1) R.drawable.bg_team_item_header
                    else if (position == allDataSet.size - 1) R.drawable.bg_team_item_footer
                    else R.drawable.bg_team_item_center
            )

            // Team Name
            tvItemTeamName.text = leaderboard.name
            // group_num
            tvItemTeamNum.text = getString(R.string.group_num, leaderboard.col2)
            // Team Log
            val log = leaderboard.logo
            EzonHttpApi.displayImage(log, ivItemTeamPhoto, option)
        }
    }
}
