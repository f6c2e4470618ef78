/*
 * Shows the signed-in user's races, read from a locally cached race list file rather than fetched
 * live. initView wires a RaceAdapter to the shared raceInfoList and then calls getMyRace, which
 * fills that list and chooses between the list and an empty-state panel. Tapping a race opens the
 * result screen or the registration screen, depending on its registration status.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.race

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.RaceResultActivity
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration
import cn.zalvelio.www.http.R as HttpR
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.ProtoFileCache

import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_my_race.*

/**
 * 我参加的赛事
 */
class MyRaceActivity : BaseActivity(), RaceAdapter.OnItemClickListener {

    // The adapter holds this same list, so items added here appear in the list once
    // notifyDataSetChanged is called.
    private val raceInfoList = mutableListOf<Race.RaceInfo>()
    private var raceAdapter: RaceAdapter? = null
    override fun activityResId(): Int {
        return R.layout.activity_my_race
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The activity passes itself as the click listener, and the adapter keeps it only through
        // a WeakReference.
        raceAdapter = RaceAdapter(raceInfoList, this)
        recycleview_my_race.layoutManager = LinearLayoutManager(this)
        recycleview_my_race.adapter = raceAdapter
        recycleview_my_race.addItemDecoration(
            DividerItemDecoration(
                recycleview_my_race.resources
                    .getDimensionPixelSize(R.dimen.dp15),
                getColorFromAttr(R.attr.ezon_sport_bg_color)
            )
        )
        // This call must come after raceAdapter is assigned, because getMyRace uses raceAdapter!!.
        getMyRace()
    }

    override fun topBarId(): Int {
        return HttpR.id.title_bar
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    private fun getMyRace() {
        val userInfo = UserCacheManager.getInstance()
        val raceListResponse = ProtoFileCache.loadMyRace(this, userInfo.userId)

        // Both a missing cache (null) and a cached list with zero races lead to the empty-state
        // panel.
        if (raceListResponse != null && raceListResponse.raceListCount > 0) {
            raceInfoList.addAll(raceListResponse.raceListList)
            raceAdapter!!.notifyDataSetChanged()
            recycleview_my_race.visibility = View.VISIBLE
            ll_no_reg_race.visibility = View.GONE
        } else {
            recycleview_my_race.visibility = View.GONE
            ll_no_reg_race.visibility = View.VISIBLE
            // The empty panel's button just runs the top bar's left (back) action.
            tv_back_to_rank_list.setOnClickListener {
                onLeftClick()
            }
        }

    }

    override fun onItemClick(position: Int, raceInfo: Race.RaceInfo) {
        // Only race_success opens the result screen; every other registration status goes to
        // registration.
        if (raceInfo.regStatus == Race.RegLable.race_success) {
            RaceResultActivity.show(this, raceInfo)
        } else {
            RaceRegActivity.show(this, raceInfo)
        }
    }
}
