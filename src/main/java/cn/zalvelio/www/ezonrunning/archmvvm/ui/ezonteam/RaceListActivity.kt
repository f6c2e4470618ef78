/*
 * Shows a swipe-to-refresh list of races. It lists either the races the user joined or those of
 * one group, chosen by an optional group id in the launch intent. setupPage copies that id into
 * groupId and picks the title. initView injects the view model, wires the list and observers, then
 * starts the first load. The view model's LiveData refills a list shared with the adapter, and a
 * bus event can trigger a reload. Taps open a screen chosen by race kind and registration status.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.RaceResultActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RaceAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RaceRegActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration

import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes

import kotlinx.android.synthetic.main.activity_race_list.*

import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.activity_race_list, titleBarId = cn.zalvelio.www.http.R.id.title_bar, translucentStatusBar = true)
class RaceListActivity : BaseActivity(), RaceAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    companion object {
        private const val keyGroupId = "keyGroupId"

        @JvmOverloads
        fun show(context: Context, groupId: Long = 0L) {
            val intent = Intent(context, RaceListActivity::class.java)
            // An id of 0 is left out of the intent, so the screen reads the default 0 and lists
            // the user's joined races.
            if (groupId != 0L) {
                intent.putExtra(keyGroupId, groupId)
            }
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var ezonTeamHomeViewModel: EzonTeamHomeViewModel

    private var raceAdapter: RaceAdapter? = null
    /**
     * The adapter is built on this same list instance, so updates clear and refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private var raceInfoList = mutableListOf<Race.RaceInfo>()
    private var groupId = 0L

    private fun observeLiveData() {
        observeToast(ezonTeamHomeViewModel)
        // The spinner follows the view model's loading state, so it shows during the first load
        // started by initView as well as on pull-to-refresh.
        ezonTeamHomeViewModel.loaddingLiveData.observe(this, Observer {
            swipeLayout.isRefreshing = it.isLoading
        })

        ezonTeamHomeViewModel.raceListLiveData.observe(this, Observer {
            // A null emission still clears the list, leaving it empty.
            raceInfoList.clear()
            it?.let {
                raceInfoList.addAll(it)
            }
            raceAdapter?.notifyDataSetChanged()
        })

        // Other screens can request a reload by posting the refresh key on this channel; events
        // with any other key are ignored.
        LiveDataEventBus.instance.getTypedChannel("EzonRaceRefreshEventChannel", LiveDataEventData::class.java)
                .observeEvent(this, Observer { data ->
                    data?.let {
                        if (it.getEventKey() == "EVENT_BUS_KEY_REFRESH_RACE_LIST") {
                            onRefresh()
                        }
                    }
                })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to run before observeLiveData and onRefresh, since both use the lateinit
        // view model.
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this))
                .build().injectRaceListActivity(this)
        swipeLayout.setOnRefreshListener(this)
        raceAdapter = RaceAdapter(raceInfoList, this)
        recycleview_race_list.run {
            layoutManager = LinearLayoutManager(context)
            adapter = raceAdapter
            addItemDecoration(DividerItemDecoration(resources.getDimensionPixelSize(R.dimen.dp1)
                    , getColorFromAttr(R.attr.ezon_bg_system_gray)))
        }
        observeLiveData()
        onRefresh()
    }

    override fun onItemClick(position: Int, raceInfo: Race.RaceInfo) {
        // An unregistered official race opens registration, and an unregistered group or personal
        // race opens the activity detail. Once registration succeeded, any of these opens the
        // results. Other kinds ignore the tap.
        when (raceInfo.raceType) {
            Race.EzonRaceKind.Official_Race -> {
                if (raceInfo.regStatus != Race.RegLable.race_success) {
                    RaceRegActivity.show(this, raceInfo)
                    return
                }
            }
            Race.EzonRaceKind.Ezon_Group_Race,
            Race.EzonRaceKind.Person_Race -> {
                if (raceInfo.regStatus != Race.RegLable.race_success) {
                    EzonTeamActDetailActivity.show(this, raceInfo.raceId)
                    return
                }
            }
            else -> return
        }
        RaceResultActivity.show(this, raceInfo)
    }

    override fun onRefresh() {
        // Without a group id the user's joined races are listed
        if (groupId == 0L) {
            ezonTeamHomeViewModel.loadRaceList(0L, Race.EzonUsageScenarios.USAGE_JOINED, true)
        } else {
            ezonTeamHomeViewModel.loadRaceList(groupId, Race.EzonUsageScenarios.USAGE_EZON_GROUP, true)
        }
    }

    override fun setupPage(savedInstanceState: Bundle?) {
        super.setupPage(savedInstanceState)
        titleTopBar.setTitle(getString(
        if (intent.getLongExtra(keyGroupId, 0L).also {
                    groupId = it
                } > 0L) {
            R.string.all_action
        }else {
            R.string.my_race
        }))
    }
}
