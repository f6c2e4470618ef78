/*
 * Lists the members of one training camp in a pull-to-refresh RecyclerView. show() starts it with
 * the camp id. initView injects the view model, wires the refresh gesture and an adapter over the
 * local data list, registers observers, and only then asks the view model to load the list by id.
 * Each member list emission replaces the list contents and notifies the adapter, while the loading
 * status drives the refresh spinner.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.widget.ToastUtils
import javax.inject.Inject

/**
 *  训练营成员
 */
@InitLayoutRes(
    layoutId = R.layout.activity_ezon_team_training_camp_member, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
@Preload(preloadCmdId = [8])
class TrainingCampMemberActivity : BaseActivity() {

    companion object {

        private const val keyTrainingCampId = "keyTrainingCampId"

        fun show(context: Context, trainingCampId:Long) {
            val intent = Intent(context, TrainingCampMemberActivity::class.java)
            intent.putExtra(keyTrainingCampId, trainingCampId)
            // The id is also passed as a one-element string array, e.g. id 42 gives ["42"].
            intent.putExtra("EXTRA_PRE_LOADER", arrayOf("$trainingCampId"))
            context.startActivity(intent)
        }
    }

    /**
     * The adapter holds this same list instance, which is why updates clear and refill it instead
     * of reassigning.
     */
    private val data = arrayListOf<TrainingCamp.TrainingCampMemberModel>()

    /**
     * 训练营viewmodel
     */
    @Inject
    lateinit var viewModel: EzonTeamTrainingCampViewModel

    private fun observeLiveData() {
        observeToast(viewModel)
        // The spinner follows the view model's loading state for both the first load and manual
        // pulls.
        viewModel.loaddingLiveData.observe(this, Observer<LoadingStatus> {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it.isLoading
        })
        viewModel.getMemberListLiveData().observe(this, Observer {
            // Each emission replaces the whole list; an empty emission leaves it empty.
            data.clear()
            data.addAll(it)
            // The adapter is attached before this observer is registered, so the safe call only
            // matters if it were removed.
            findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // getLongExtra returns the 0L default when the extra is absent; in that case only a toast
        // is shown and all setup below is skipped.
        val trainingCampId = intent.getLongExtra(keyTrainingCampId, 0L)
        if (trainingCampId == 0L) {
            ToastUtils.show(getString(R.string.team_sport_id))
            return
        }
        DaggerEzonTeamComponent.builder()
            .setEzonTeamModule(EzonTeamViewModelModule(this))
            .build()
            .injectTrainingCampMemberActivity(this)

        // Pulling only requests a reload; the spinner is turned off by the loading LiveData, not
        // here.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            // 用户手动下拉刷新
            viewModel.refreshTrainingCampMemberList()

        }

        findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = FactoryListAdapter(data, object : ItemAdapter<TrainingCamp.TrainingCampMemberModel>() {
                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<TrainingCamp.TrainingCampMemberModel> {
                    return TrainingCampMemberViewHolder(itemView)
                }

                override fun layoutId(viewType: Int): Int {
                    return R.layout.item_training_camp_member
                }

            })
        }
        // Observers are registered before the first load is requested below.
        observeLiveData()
        // 初始化数据
        viewModel.setCampIdAndRefreshMemberList(trainingCampId)
    }

    private inner class TrainingCampMemberViewHolder(itemView: View) :
        BaseViewHolder<TrainingCamp.TrainingCampMemberModel>(itemView) {
        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        private val ivUser: ImageView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.iv_user)
        private val ivUserGender: ImageView = itemView.findViewById(R.id.iv_user_sex)
        private val tvUserName: TextView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_user_name)
        private val tvLastTime: TextView = itemView.findViewById(R.id.tv_last_time)

        override fun bindView(data: TrainingCamp.TrainingCampMemberModel, position: Int) {
            EzonHttpApi.loadUserIcon(data.userIcon, ivUser, true)
            tvUserName.text = data.userName
            // TextUtils.isEmpty is true for null as well as empty text, and either shows "---".
            tvLastTime.text = if (TextUtils.isEmpty(data.lastRunTime)) {
                "---"
            } else {
                data.lastRunTime
            }
            ivUserGender.setImageResource(
                if (data.userGender == User.UserGender.female) {
                    R.mipmap.xingb_mm
                } else {
                    R.mipmap.xingb_gg
                }
            )
        }

    }

}
