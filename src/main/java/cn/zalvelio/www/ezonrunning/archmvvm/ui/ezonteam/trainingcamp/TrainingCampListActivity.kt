/*
 * Shows a group's training camps in a pull-to-refresh list and opens a camp's home page when a
 * permitted role taps an item. show() puts the group id, role and a preload argument into the
 * Intent, and initView finishes at once if either key is missing. Otherwise initView injects the
 * view model, wires the adapter and observers, and then calls onRefresh. Results come back through
 * the view model's summary LiveData, which replaces the whole displayed list, and a matching
 * event-bus message triggers the same reload.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration
import cn.zalvelio.www.ezonrunning.view.TrainingCampInfoView

import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampSummaryModel
import com.lxj.xrefreshlayout.XRefreshLayout
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.widget.ToastUtils

import javax.inject.Inject

/**
* @content 训练营列表页面
*/
@InitLayoutRes(layoutId = R.layout.activity_training_camp_list,titleBarId = cn.zalvelio.www.http.R.id.title_bar)
@Preload(preloadCmdId = [6])
class TrainingCampListActivity:BaseActivity(), XRefreshLayout.b_2
{
    // Set by the Dagger component inside initView, so observeLiveData and onRefresh may only run
    // after that injection.
    @Inject
    lateinit var ezonTeamHomeViewModel: EzonTeamTrainingCampViewModel

    companion object {
        private const val keyEzonGroupRole = "keyEzonGroupRole"
        private const val keyGroupId = "keyGroupId"

        /**
         * The role travels as a Serializable extra and is read back with getSerializableExtra, and
         * the group id is also sent as a one-element string array.
         */
        fun show(context: Context, groupId: Long, ezonGroupRole: EzonGroup.EzonGroupRole) {
            val intent = Intent(context, TrainingCampListActivity::class.java)
            intent.putExtra(keyGroupId, groupId)
            intent.putExtra("EXTRA_PRE_LOADER", arrayOf(groupId.toString()))
            intent.putExtra(keyEzonGroupRole, ezonGroupRole)
            context.startActivity(intent)
        }
    }

    private var groupId: Long = 0
    // The adapter holds this same list instance, so updates clear and refill it in place rather
    // than assigning a new list.
    private var trainingCampList:MutableList<TrainingCampSummaryModel> = arrayListOf()

    private lateinit var ezonGroupRole:EzonGroup.EzonGroupRole
    private var trainingCampAdapter: FactoryListAdapter<TrainingCampSummaryModel>? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Only checks that the keys are present; a group id of 0 would still pass.
        if (!intent.hasExtra(keyEzonGroupRole) || !intent.hasExtra(keyGroupId)) {
            ToastUtils.showToast(getString(R.string.invalid_param))
            finish()
            return
        }
        // Create the graph owned by this view
        DaggerEzonTeamComponent.builder()
            .setEzonTeamModule(EzonTeamViewModelModule(this))
            .build()
            .injectTrainingCampListActivity(this)
        findViewById<XRefreshLayout>(R.id.xRefresh).setOnRefreshListener(this)
        // Read only after the extras check, so the cast sees a value that show() put under this
        // key.
        ezonGroupRole = intent.getSerializableExtra(keyEzonGroupRole) as EzonGroup.EzonGroupRole
        groupId = intent.getLongExtra(keyGroupId, 0)
        trainingCampAdapter = FactoryListAdapter(trainingCampList,
            object : ItemAdapter<TrainingCampSummaryModel>() {
                override fun layoutId(itemType: Int): Int {
                    return R.layout.item_training_camp_summary
                }

                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<TrainingCampSummaryModel> {
                    return TrainingCampViewHolder(itemView)
                }
            })
        findViewById<RecyclerView>(R.id.recycleview_race_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = trainingCampAdapter
            addItemDecoration(
                DividerItemDecoration(resources.getDimensionPixelSize(R.dimen.dp1),getColorFromAttr(R.attr.ezon_bg_system_gray))
            )
        }
        // Observers are attached before the first refresh request is sent.
        observeLiveData()
        onRefresh()
    }
    private fun observeLiveData()
    {
        ezonTeamHomeViewModel.getCampSummaryListLiveData().observe(this, Observer {
            // Called on every emission, including a null one.
            findViewById<XRefreshLayout>(R.id.xRefresh).b()
            // A null result keeps the previous list on screen.
            if (null != it) {
                trainingCampList.clear()
                trainingCampList.addAll(it)
                // Redraws every row because the whole list was replaced, for example going from 3
                // camps to 5.
                trainingCampAdapter?.notifyDataSetChanged()
            }
        })
        LiveDataEventBus.instance.getTypedChannel(
            "EzonTrainingCampRefreshEventChannel",LiveDataEventData::class.java).observe(this, Observer {
            // The channel may carry other events, and only this key causes a reload.
            if (null != it && it.getEventKey() == "EVENT_BUS_KEY_REFRESH_TRAINING_CAMP")
            {
                onRefresh()
            }
        })
    }

    private inner class TrainingCampViewHolder(itemView: View) :
        BaseViewHolder<TrainingCampSummaryModel>(itemView)
    {
        private val trainingCampInfoView:TrainingCampInfoView = itemView.findViewById(R.id.training_camp_view)

        override fun bindView(data: TrainingCampSummaryModel, position: Int) {
            trainingCampInfoView.bindSummary(data)
            // The listener is set again on each bind, so a recycled holder opens the camp of its
            // current data.
            trainingCampInfoView.setOnClickListener {
                // Admin, commander and member roles may open the camp, and any other role gets the
                // not-a-member toast.
                if (ezonGroupRole == EzonGroup.EzonGroupRole.Ezon_Group_Admin || ezonGroupRole == EzonGroup.EzonGroupRole.Ezon_Group_Commander
                    || ezonGroupRole == EzonGroup.EzonGroupRole.Ezon_Group_Number)
                {
                    TrainingCampHomePageActivity.show(it.context,data.trainingCampId)
                }else
                {
                    ToastUtils.showToast(this@TrainingCampListActivity.getString(R.string.not_team_member))
                }
            }
        }
    }

    override fun onLeftClick() {
        finish()
    }

    override fun onRefresh() {
        // Always reloads the full list for the current group; there is no paging offset.
        ezonTeamHomeViewModel.refreshTrainingCampList(groupId)
    }

    // Left empty, so the list only changes through a full refresh.
    override fun onLoadMore() {

    }

}
