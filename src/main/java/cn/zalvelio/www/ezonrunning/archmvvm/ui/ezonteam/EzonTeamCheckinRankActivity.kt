/*
 * Shows the check-in (sign) leaderboard for one group as a list under a title row. On start the
 * activity gets its view model from a Dagger component and reads the group id from the launching
 * intent. It then picks the sign leaderboard type and asks for a load, and pull-to-refresh repeats
 * that load. Each result on the view model's leaderboard LiveData replaces the local list and
 * redraws the adapter, which puts a header at position 0 and shifts every entry down by one.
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
import com.zalvelio.protocbuf.entity.EzonGroup
import com.lxj.xrefreshlayout.XRefreshLayout
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_ezon_team_checkin_rank.*
import javax.inject.Inject

/**
 * 签到排行
 */
@InitLayoutRes(
    layoutId = R.layout.activity_ezon_team_checkin_rank,
    titleBarId = R.id.title_bar,
    translucentStatusBar = true
)
class EzonTeamCheckinRankActivity : BaseActivity(), XRefreshLayout.OnRefreshListener {

    /**
     * Group id taken from the intent; it stays 0 only when the activity finishes early.
     */
    private var dataId: Long = 0

    @Inject
    lateinit var viewModel: EzonTeamHomeViewModel

    private val rankAdapter = RankAdapter()

    /**
     * Backing list for the adapter, replaced as a whole on every LiveData emission.
     */
    private val leaderboardList = arrayListOf<EzonGroup.Leaderboard>()

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to run first because the lateinit viewModel is used by every later step.
        DaggerEzonTeamComponent.builder()
            .setEzonTeamModule(EzonTeamViewModelModule(this))
            .build()
            .injectTeamCheckinRankActivity(this)

        // Without the extra there is no group to query, so the screen closes, and the return keeps
        // the rest of setup from running.
        if (!intent.hasExtra(KEY_DATA_ID)) {
            ToastUtils.show(getString(R.string.invalid_group_id))
            finish()
            return
        }

        xRefresh.setOnRefreshListener(this)

        // The -1 is only the getter's fallback, since the hasExtra check above guarantees the
        // caller's value is present.
        dataId = intent.getLongExtra(KEY_DATA_ID, -1)

        // Chooses the sign leaderboard type before the first load is requested.
        viewModel.selectLeaderboard(LeaderBoardResponseStruct.LB_EzonGroup_sign)

        recyclerView.run {
            adapter = rankAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Observers are attached before onRefresh so the first result is received.
        observeLiveData()

        onRefresh()
    }

    override fun onLoadMore() {
    }

    override fun onRefresh() {
        viewModel.loadGroupSignLeaderboard(dataId)
    }

    private fun observeLiveData() {
        observeToastAndLoading(viewModel)

        viewModel.leaderboardLiveData.observe(this, Observer<LeaderBoardResponseStruct> {
            // Null emissions are ignored, which leaves the list and the refresh spinner unchanged.
            if (it == null) {
                return@Observer
            }

            xRefresh.completeRefresh()

            leaderboardList.clear()
            leaderboardList.addAll(it.leaderboardResponse.lbListList)
            showData()
        })

    }


    fun showData() {
        rankAdapter.notifyDataSetChanged()
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    }

    inner class RankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The extra row is the title header.
         */
        override fun getItemCount(): Int = leaderboardList.size + 1

        /**
         * Position 0 gets view type 1, the header; every other position gets the default type from
         * super.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0){
                return 1
            }
            return super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder) {
                is EzonTeamHomeViewHolder -> {
                    // The divider is hidden on the last row only. With 3 entries itemCount is 4,
                    // so position 3 hides it and binds leaderboardList[2].
                    if (position == itemCount - 1) {
                        holder.setDividerInvisible(View.GONE)
                    } else {
                        holder.setDividerInvisible(View.VISIBLE)
                    }
                    // Subtracting 1 undoes the header offset; the header holder itself is never
                    // bound.
                    holder.bind(leaderboardList[position - 1], LeaderBoardResponseStruct.LB_EzonGroup_sign, false)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 1){
                val titleView: View = layoutInflater.inflate(R.layout.item_team_rank_item_sign_title, parent, false)
                return TitleViewHolder(titleView)
            }
            val view = layoutInflater.inflate(R.layout.item_team_rank_item, parent, false)
            return EzonTeamHomeViewHolder(view)
        }
    }

    companion object {

        private var KEY_DATA_ID = "KEY_DATA_ID"

        /**
         * Starts the screen with the group id under KEY_DATA_ID, the extra that initView requires.
         */
        fun show(context: Context, dataId: Long) {
            val intent = Intent(context, EzonTeamCheckinRankActivity::class.java)
            intent.putExtra(KEY_DATA_ID, dataId)
            context.startActivity(intent)
        }
    }
}
