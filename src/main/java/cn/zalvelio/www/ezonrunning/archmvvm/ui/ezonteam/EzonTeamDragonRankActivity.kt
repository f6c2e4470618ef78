/*
 * Shows a week, month or max-VO2 leaderboard for either a group or a training camp, switched by
 * tabs. The launching intent supplies the id, the mode flag and the starting tab. The mode picks
 * one of two three-entry arrays of leaderboard types, and tab positions index into that array to
 * tell the view model which type to select. Refresh loads the mode's leaderboards for the id.
 * Every LiveData result replaces the list and records its type, which the adapter uses both to
 * bind rows and to send like requests.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LeaderBoardResponseStruct
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity
import com.zalvelio.protocbuf.entity.EzonGroup
import com.lxj.xrefreshlayout.XRefreshLayout
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_dragon_rank.*
import javax.inject.Inject

/**
 * 团队或训练营排行(周、月、最大摄氧量排行)
 */
@InitLayoutRes(
    layoutId = R.layout.activity_dragon_rank,
    titleBarId = R.id.title_bar,
    translucentStatusBar = true
)
class EzonTeamDragonRankActivity : BaseActivity(), OnTabSelectListener,
    XRefreshLayout.OnRefreshListener {

    /**
     * Type of the leaderboard last received; it starts empty and is set by the observer before
     * rows are redrawn.
     */
    var mType: String = ""

    private var dataId: Long = 0
    /**
     * The active type array, one of the two below; its order must match the tab titles.
     */
    private var leaderBoardArr: Array<String> = arrayOf()
    private var isTrainingCampData: Boolean = false

    @Inject
    lateinit var viewModel: EzonTeamHomeViewModel

    private val rankAdapter = RankAdapter()

    private val leaderboardList = arrayListOf<EzonGroup.Leaderboard>()

    /**
     * Group types in tab order: week, month, max VO2 by month.
     */
    private val ezonGroupLeaderBoardArr = arrayOf(
        LeaderBoardResponseStruct.LB_Group_User_Week,
        LeaderBoardResponseStruct.LB_Group_User_Month,
        LeaderBoardResponseStruct.LB_Group_User_Vdot_Month
    )
    /**
     * Training-camp types in the same tab order as the group array, so one tab index works for
     * both.
     */
    private val trainingCampLeaderBoardArr = arrayOf(
        LeaderBoardResponseStruct.LB_Training_Camp_User_Week,
        LeaderBoardResponseStruct.LB_Training_Camp_User_Month,
        LeaderBoardResponseStruct.LB_Training_Camp_User_Vdot_Month
    )

    override fun initView(savedInstanceState: Bundle?) {
        DaggerEzonTeamComponent.builder()
            .setEzonTeamModule(EzonTeamViewModelModule(this))
            .build()
            .injectTeamDragonRankActivity(this)

        // With no id extra there is nothing to load, so the screen closes before any listener or
        // view is set up.
        if (!intent.hasExtra(KEY_DATA_ID)) {
            ToastUtils.show(getString(R.string.invalid_group_id))
            finish()
            return
        }

        team_dragon_rank.setOnTabSelectListener(this)
        xRefresh.setOnRefreshListener(this)

        // Must be 0, 1 or 2, the index range of both type arrays and of the tab list; for example,
        // 1 selects the month type.
        val indexAt = intent.getIntExtra(KEY_EZON_TAB_POSITION, 0)
        dataId = intent.getLongExtra(KEY_DATA_ID, -1)
        isTrainingCampData = intent.getBooleanExtra(KEY_TRAINING_CAMP_DATA, false)

        // The flag picks both the title and the type array that tabs map into.
        if (isTrainingCampData){
            titleTopBar.setTitle(getString(R.string.rank))
            leaderBoardArr = trainingCampLeaderBoardArr
        }else{
            titleTopBar.setTitle(getString(R.string.tiger_rank))
            leaderBoardArr = ezonGroupLeaderBoardArr
        }

        // Selects the starting tab's type before any load; the tab strip is moved to the same
        // index below.
        viewModel.selectLeaderboard(leaderBoardArr[indexAt])

        val titleArray = arrayOf(
            getString(R.string.week_running_rank),
            getString(R.string.month_running_rank_title),
            getString(R.string.max_vox_rank)
        )

        val mTabEntities = ArrayList<ITabEntity>(titleArray.size)

        for (i in titleArray.indices) {
            mTabEntities.add(TabEntity(titleArray[i], 0, 0))
        }

        team_dragon_rank.setTabData(mTabEntities)
        // Keeps the highlighted tab in line with the type selected above.
        team_dragon_rank.setCurrentTab(indexAt)

        rv_dragon_rank.run {
            adapter = rankAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Observing starts before onRefresh so the first result is received.
        observeLiveData()

        onRefresh()
    }

    override fun onLoadMore() {
    }

    override fun onRefresh() {
        // Training-camp mode and group mode call different loaders with the same id.
        if (isTrainingCampData){
            viewModel.loadTrainingCampLeaderboards(dataId)
        }else{
            viewModel.loadGroupLeaderboards(dataId)
        }
    }

    override fun onTabReselect(position: Int) {
    }

    override fun onTabSelect(position: Int) {
        // Maps the tab index onto the active type array; for example, position 2 in camp mode
        // selects LB_Training_Camp_User_Vdot_Month.
        viewModel.selectLeaderboard(leaderBoardArr[position])
    }

    private fun observeLiveData() {
        observeToastAndLoading(viewModel)

        viewModel.leaderboardLiveData.observe(this, Observer<LeaderBoardResponseStruct> {
            // Null emissions are skipped without ending the refresh.
            if (it == null) {
                return@Observer
            }
            xRefresh.completeRefresh()

            leaderboardList.clear()
            leaderboardList.addAll(it.leaderboardResponse.lbListList)
            // The type is stored before showData so that rebound rows and likes use the type of
            // this data.
            mType = it.type
            showData()
        })

    }

    fun showData() {
        rankAdapter.notifyDataSetChanged()
    }

    inner class RankAdapter : RecyclerView.Adapter<EzonTeamHomeViewHolder>() {

        /**
         * There is no header row here, so positions map directly onto list indices.
         */
        override fun getItemCount(): Int = leaderboardList.size

        override fun onBindViewHolder(holder: EzonTeamHomeViewHolder, position: Int) {
            // Only the last row hides its divider.
            if (position == itemCount - 1) {
                holder.setDividerInvisible(View.GONE)
            } else {
                holder.setDividerInvisible(View.VISIBLE)
            }
            holder.bind(leaderboardList[position], mType, isTrainingCampData)
            // A new listener is set on every bind; a like sends the current mType together with
            // the tapped entry to the view model.
            holder.setOnLikeListener(object : EzonTeamHomeViewHolder.OnLikeListener {
                override fun onLike(leaderBoard: EzonGroup.Leaderboard) {
                    viewModel.likeLeaderboardEntry(mType, leaderBoard)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EzonTeamHomeViewHolder {
            val view =
                layoutInflater.inflate(R.layout.item_team_rank_item, parent, false)
            return EzonTeamHomeViewHolder(view)
        }
    }

    companion object {

        private var KEY_DATA_ID = "KEY_DATA_ID"
        private var KEY_EZON_TAB_POSITION = "KEY_EZON_TAB_POSITION"
        private var KEY_TRAINING_CAMP_DATA = "KEY_TRAINING_CAMP_DATA"

        /**
         * @param dataId 训练营id或者ezonTeamId
         * @param trainingCampData true - 训练营数据排行,false - 团队数据排行
         * @param tabPosition tab的下标
         */
        fun show(context: Context, dataId: Long,trainingCampData: Boolean = false ,tabPosition: Int = 0) {
            // These are the three extras that initView reads; the defaults give group mode on the
            // first tab.
            val intent = Intent(context, EzonTeamDragonRankActivity::class.java)
            intent.putExtra(KEY_DATA_ID, dataId)
            intent.putExtra(KEY_TRAINING_CAMP_DATA, trainingCampData)
            intent.putExtra(KEY_EZON_TAB_POSITION, tabPosition)
            context.startActivity(intent)
        }
    }

}
