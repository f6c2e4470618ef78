/*
 * Shows the training camps recommended for a training plan id taken from the intent, and steers
 * the user toward creating a team or a camp when none is available. initView reads and checks the
 * id, injects the view model through Dagger, requests the list, then attaches observers. Each list
 * response replaces the contents of the list the adapter reads, and then goes to
 * checkEzonTeamStatus, which picks the action button's text and behaviour. Tapping a camp opens
 * TrainingCampHomePageActivity, while an event on the refresh channel opens the camp editor and
 * closes this screen.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamEditActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.view.TrainingCampInfoView
import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupRole
import com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse
import com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampSummaryModel
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_training_camp_recommend_list.*
import javax.inject.Inject

/**
 * 推荐计划
 */
@InitLayoutRes(layoutId = R.layout.activity_training_camp_recommend_list, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
@Preload(preloadCmdId = [9])
class RecommendTrainingCampActivity : BaseActivity() {

    @Inject
    lateinit var viewModel : EzonTeamTrainingCampViewModel
    /**
     * Zero means no plan id was supplied, and initView closes the screen in that case.
     */
    private var trainingPlanId = 0L
    /**
     * The adapter holds this same instance, so updates must change its contents in place rather
     * than replace it.
     */
    private val data = mutableListOf<TrainingCampSummaryModel>()
    override fun initView(savedInstanceState: Bundle?) {
        trainingPlanId = intent.getLongExtra(keyTrainingPlanId, 0)
        // getLongExtra returns the default 0 when the extra is absent, so a missing id and an
        // explicit 0 both end here; the return keeps setup from running on a finishing activity.
        if(trainingPlanId == 0L) {
            ToastUtils.showToast(getString(R.string.team_plan_id))
            finish()
            return
        }

        // This must come before any viewModel access, or reading the lateinit property throws
        // UninitializedPropertyAccessException.
        DaggerEzonTeamComponent.builder().apply {
            setEzonTeamModule(EzonTeamViewModelModule(this@RecommendTrainingCampActivity))
        }.build().injectRecommendTrainingCampActivity(this)

        viewModel.refreshRecommendTrainingCampList(trainingPlanId)
        observeLiveData()
        // Pull-to-refresh asks again for the same plan; the loading observer clears the spinner
        // when the request ends.
        swipeLayout.setOnRefreshListener {
            viewModel.refreshRecommendTrainingCampList(trainingPlanId)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter =  FactoryListAdapter(data,object : ItemAdapter<TrainingCampSummaryModel>() {
            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<TrainingCampSummaryModel> {
                return RecommendTrainingCampViewHodler(itemView)
            }
            override fun layoutId(viewType: Int): Int {
                return R.layout.item_recommend_training_camp
            }
        })
    }

    private fun observeLiveData(){
        observeToast(viewModel)
        viewModel.loaddingLiveData.observe(this, Observer {
            swipeLayout.isRefreshing = it.isLoading
        })
        viewModel.getRecommendCampListLiveData().observe(this, Observer {
            // A null response is ignored, so the previous list stays on screen.
            it?.apply {
                // Calling clear and then addAll keeps the adapter's list reference valid;
                // notifyDataSetChanged is needed because the adapter is not told which rows
                // changed.
                data.clear()
                data.addAll(trainingCampListList)
                recyclerView.adapter?.notifyDataSetChanged()
                checkEzonTeamStatus(this)
            }
        })

        LiveDataEventBus.instance
                .getTypedChannel("EzonTeamRefreshEventChannel", LiveDataEventData::class.java).observeEvent(this, Observer {
                    val editId = it.getData() as Long
                    EzonTeamTrainingCampEditActivity.show(this@RecommendTrainingCampActivity,editId,0,trainingPlanId,true)
                    finish()
                })
    }

    // 如果没有创建组，则提示创建组，如果已创建，则提示创建计划，如果计划不为0，跳转到计划详情，并finish
    private fun checkEzonTeamStatus(response : GetTrainingCampSummaryListByTypeIdResponse) {
        // There are three cases: a group id of 0 means no team, a team with no camps offers
        // creation or a reminder, and any other response jumps to a camp. For example, group 5
        // with 0 camps and the Admin role shows the create button.
        if(response.myEzonGroupId == 0L) {
            tv_recommend_ope.visibility = View.VISIBLE
            tv_recommend_ope.text = getString(R.string.team_create_new)
            tv_recommend_ope.setOnClickListener {
                EzonTeamEditActivity.show(it.context)
            }
        }else if(response.trainingCampListCount == 0) {
            // Only the admin and commander roles may create a camp directly; every other role gets
            // the reminder dialog instead.
            if(response.ezonGroupRoleId == EzonGroupRole.Ezon_Group_Admin || response.ezonGroupRoleId == EzonGroupRole.Ezon_Group_Commander) { //创建计划
                tv_recommend_ope.visibility = View.VISIBLE
                tv_recommend_ope.text = getString(R.string.team_create)
                tv_recommend_ope.setOnClickListener {
                    EzonTeamTrainingCampEditActivity.show(it.context, response.myEzonGroupId, 0, trainingPlanId,true)
                }
            }else {
                tv_recommend_ope.visibility = View.VISIBLE
                tv_recommend_ope.text = getString(R.string.team_leader_create)
                tv_recommend_ope.setOnClickListener()
                {
                    // 提示队长和副队长
                    MessageDialog(this).apply {
                        setBlueButton(true)
                        setCancelText(getString(R.string.team_leader_think))
                        setOkText(getString(R.string.team_leader_notice))
                        setMessage(getString(R.string.team_leader_tip))
                        setListener(object :ActionListener{
                            override fun onCancel() {

                            }

                            override fun onEnter() {
                                // Confirming asks the view model to remind the leaders of this
                                // group about this plan. Cancel does nothing.
                                viewModel.remindLeaderCreateTrainingCamp(response.myEzonGroupId,trainingPlanId)
                            }
                        })
                        show()
                    }
                }
            }
        } else {
            tv_recommend_ope.visibility = View.GONE
            // 自动选择第一个训练计划，跳转到计划首页
            if(response.trainingCampListCount > 0) {
                TrainingCampHomePageActivity.show(this,response.getTrainingCampList(0).trainingCampId)
                finish()
            }
        }
    }

    inner class RecommendTrainingCampViewHodler(itemView: View) : BaseViewHolder<TrainingCampSummaryModel>(
            itemView
    ) {

        override fun bindView(data: TrainingCampSummaryModel, position: Int) {
            (itemView as TrainingCampInfoView).apply {
                bindSummary(data)
                setOnClickListener {
                    TrainingCampHomePageActivity.show(it.context,data.trainingCampId)
                }
            }
        }
    }

    companion object {
        private const val keyTrainingPlanId = "keyTrainingPlanId"
        /**
         * The id is stored twice: as a Long that initView reads, and as a one-element string array
         * under a second key that this class never reads.
         */
        fun show(context: Context,trainingPlanId: Long) {
            val intent = Intent(context, RecommendTrainingCampActivity::class.java)
            intent.putExtra(keyTrainingPlanId,trainingPlanId)
            intent.putExtra("EXTRA_PRE_LOADER", arrayOf(trainingPlanId.toString()))
            context.startActivity(intent)
        }
    }
}
