/*
 * Shows one training plan as a weekly schedule list, driven by an injected TrainingViewModel. The
 * screen opens in one of two ways: from a current-plan response with a type (header, footer or
 * item), or from a bare plan, which is always of the item type. initView injects the view model,
 * seeds it from the intent extras and then observes its LiveData. Those observers refill the list,
 * set the title and completion area, open web pages or the edit screen, and close pages. Dialogs
 * and clicks only call the view model, and its LiveData then updates the screen.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.repository.TrainingPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampDirectActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerTrainingComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog
import cn.zalvelio.www.ezonrunning.dialog.TrainingConfimDialog
import cn.zalvelio.www.ezonrunning.manager.route.HomeHierarchyData
import cn.zalvelio.www.ezonrunning.manager.route.PageHierarchyManager
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.view.TrainingDetailLayout
import cn.zalvelio.www.ezonrunning.view.chart.WeeklySummary
import cn.zalvelio.www.ezonrunning.view.utils.TopSmoothScroller
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.ActivityStack
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.ToastUtils
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_training_detail.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@InitLayoutRes(
    layoutId = R.layout.activity_training_detail,
    translucentStatusBar = true,
    titleBarId = cn.zalvelio.www.http.R.id.title_bar
)
/**
 * Acts as the adapter's item listener, so a tapped week and weekday reach onItemClick.
 */
class TrainingDetailActivity : BaseActivity(), TrainingDetailLayout.OnItemClickListener {
    /**
     * Filled by DaggerTrainingComponent at the top of initView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var trainingViewModel: TrainingViewModel

    private lateinit var adapter: TrainingAdapter

    /**
     * The adapter holds this same list instance. The type observer clears and refills it in place
     * and then calls notifyDataSetChanged, so assigning a new list here would leave the adapter
     * showing stale rows.
     */
    private var adapterDataList: MutableList<WeeklySummary> = mutableListOf()

    /**
     * Called only for the header type. The sport button was hidden by the type-data observer just
     * before, and a click pushes a HomeHierarchyData with the event-bus key and level 2 onto
     * PageHierarchyManager.
     */
    private fun initCurrentPlan() {
        sbv_sport.visibility = View.VISIBLE
        sbv_sport.setOnClickListener {
            PageHierarchyManager.Instance
                .addHierarchy(
                    HomeHierarchyData(
                        "EVENT_BUS_KEY_HOME_HIERARCHY",
                        2
                    )
                )
        }
    }

    /*
    * 推荐关联训练营
    * */
    private fun recommendTrainingCamp() {
        MessageDialog(this).apply {
            setMessage(getString(R.string.join_plan_tip))
            setOkText(getString(R.string.join_now))
            setCancelText(getString(R.string.join_no))
            setBlueButton(true)
            setListener(object : ActionListener {
                override fun onEnter() {
                    RecommendTrainingCampDirectActivity.show(
                        this@TrainingDetailActivity,
                        trainingViewModel.getCurrentPlanId()
                    )
                }

                override fun onCancel() {

                }

            })
            show()
        }
    }

    /*
    * 展示选择计划时间的弹窗
    * */
    private fun showChoosePlanDialog() {
        TrainingConfimDialog(this).apply {
            setTitle(getString(R.string.join_chose_time))
            setListener(object : TrainingConfimDialog.TrainingConfirmListener {
                override fun onEnter(chosenIndex: Int) {
                    // Index 1 maps to tomorrow and 2 to next Monday; 0 and any other value fall
                    // back to today, so an unexpected index still starts the plan.
                    val trainingPlanStartDate = when (chosenIndex) {
                        1 -> Trainingplan.TrainingPlanStartDate.tomorrow
                        2 -> Trainingplan.TrainingPlanStartDate.next_monday
                        else -> Trainingplan.TrainingPlanStartDate.today
                    }
                    trainingViewModel.recreateTrainingPlan(trainingPlanStartDate)
                }

                override fun onCancel() {
                }

            })
        }.show()
    }

    /**
     * Only the OK button closes the plan. The result comes back through getCloseResponseLiveData,
     * whose observer finishes this screen on success.
     */
    private fun showCloseConfirmDialog() {
        MessageDialog(this).apply {
            setMessage(getString(R.string.if_finish_plan))
            setOkText(getString(R.string.text_sure))
            setCancelText(getString(R.string.text_cancel))
            setListener(object : ActionListener {
                override fun onEnter() {
                    trainingViewModel.closeTrainingPlan()
                }

                override fun onCancel() {

                }

            })
        }.show()
    }

    /*
    * 初始化界面
    * */
    override fun initView(savedInstanceState: Bundle?) {
        // Must run before anything else here, because every later step reads trainingViewModel.
        DaggerTrainingComponent.builder()
            .setModule(TrainingViewModelModule(this))
            .build()
            .injectTrainingDetailActivity(this)
        // Only showTrainingMissionList can set this flag. It puts the all-plans text on the title
        // bar, and onRightClick checks the same flag to choose its action.
        if (intent.getBooleanExtra(TRAIN_SHOW_ALL, false)) {
            titleTopBar.setRightText(getString(R.string.all_plan))
        }
        adapter = TrainingAdapter(this, adapterDataList).apply {
            setListener(this@TrainingDetailActivity)
        }
        rv_training_detail.adapter = adapter
        rv_training_detail.layoutManager = LinearLayoutManager(this)
        // A response extra exists only when the screen was opened through showCurrentTraning;
        // otherwise a TRAINING_PLAN extra is expected.
        if (intent.hasExtra(TRAINING_CURRENT_RESPONSE)) {
            val response =
                intent.getSerializableExtra(TRAINING_CURRENT_RESPONSE) as Trainingplan.UserTrainingPlanCurrentResponse
            // A missing type defaults to the header. The second call gets true only for the footer
            // type, e.g. TYPE_FOOTER gives true and TYPE_HEADER gives false.
            val trainingPlanType = intent.getIntExtra(TRAIN_TYPE, TrainingPlanRepository.TYPE_HEADER)
            trainingViewModel.updateTrainingTypeData(TrainingPlanRepository.IndexedPlanResult(trainingPlanType, response))
            trainingViewModel.updateUserPlanCurrent(response, trainingPlanType == TrainingPlanRepository.TYPE_FOOTER)
        } else {
            // The cast throws if this extra is also missing, so one of the two companion launchers
            // has to start this screen.
            val trainingPlan = intent.getSerializableExtra(TRAINING_PLAN) as Trainingplan.TrainingPlan
            trainingViewModel.selectTrainingPlan(trainingPlan)
        }
        // One scroller is reused for every refresh; each scroll only changes its target position.
        val smoothScroller = TopSmoothScroller(this)
        trainingViewModel.getTrainingTypeLiveData().observe(this, Observer {
            it ?: return@Observer
            adapterDataList.clear()
            adapterDataList.addAll(it.dataList)
            adapter.notifyDataSetChanged()
            // The extra is read with a default of -1, so auto-scroll happens only when the header
            // type was passed explicitly; the item path never scrolls.
            if (intent.getIntExtra(TRAIN_TYPE, -1) == TrainingPlanRepository.TYPE_HEADER) {
                val end = it.selectedIndex
                if (end != -1) {
                    lifecycleScope.launch {
                        // Waits 500 ms so the refreshed rows can be laid out first. The job runs
                        // in lifecycleScope, so it is dropped if the screen is destroyed before
                        // the delay ends.
                        delay(500)
                        withMainContext {
                            val layoutManager = rv_training_detail.layoutManager
                            // The row position is twice the selected index plus one, e.g.
                            // selectedIndex 3 scrolls to position 7 and index 0 scrolls to 1.
                            smoothScroller.targetPosition = end * 2 + 1
                            layoutManager?.startSmoothScroll(smoothScroller)
                        }
                    }
                }
            }
        })
        trainingViewModel.getCloseResponseLiveData().observe(this, Observer {
            // The non-null assertion throws if the LiveData ever emits null.
            if (it!!.isSuccess) {
                finish()
            }
        })
        trainingViewModel.toastLiveData.observe(this, Observer {
            ToastUtils.showToast(it)
        })
        /*
        * 对训练计划展示信息进行更新
        * */
        trainingViewModel.getTrainingTypeDataLiveData().observe(this, Observer {
            it ?: return@Observer
            val userPlan = it.userTrainingPlanCurrentResponse.userTrainingPlanCurrent
            // Hidden on every update and shown again only by initCurrentPlan in the header branch,
            // so footer and item modes never show it.
            sbv_sport.visibility = View.GONE
            // The header rounds the completion value and the footer truncates it, e.g. 66.6 shows
            // as 67% in the header and 66% in the footer.
            when (it.index) {
                TrainingPlanRepository.TYPE_HEADER -> {
                    initCurrentPlan()
                    val planInfo = userPlan.userTrainingPlanInfo
                    //处理完成度
                    tv_complete_pct.text = "${Math.round(userPlan.completePct)}%"
                    titleTopBar.setTitle(planInfo.trainPlan.name)
                    titleTopBar.setRightImage(getColorResIdFromAttr(R.attr.ic_train_add))
                }
                TrainingPlanRepository.TYPE_FOOTER -> {
                    val planInfo = userPlan.userTrainingPlanInfo
                    //处理完成度
                    tv_complete_pct.text = "${userPlan.completePct.toInt()}%"
                    titleTopBar.setTitle(planInfo.trainPlan.name)
                    titleTopBar.setRightImage(0)
                }
                // Item mode replaces the completion area with the plan name and the choose-time
                // button, then returns early so the shared visibility code below does not undo
                // this.
                TrainingPlanRepository.TYPE_ITEM -> {
                    //隐藏完成度信息 显示训练计划名
                    titleTopBar.setTitle("")
                    titleTopBar.setRightImage(0)
                    tv_detail_name.text = userPlan.userTrainingPlanInfo.trainPlan.name
                    parent_complete.visibility = View.GONE
                    tv_detail_name.visibility = View.VISIBLE
                    //显示 选择时间安排按钮
                    tv_choose_plan.visibility = View.VISIBLE
                    return@Observer
                }
                else -> return@Observer
            }
            //非TypeItem的情况
            parent_complete.visibility = View.VISIBLE
            tv_detail_name.visibility = View.GONE
            //隐藏 选择时间安排按钮
            tv_choose_plan.visibility = View.GONE
        })
        /*
        * 课程简介 或者 动作解析的地址
        * */
        trainingViewModel.getMessageLiveData().observe(this, Observer {
            it ?: return@Observer
            WebActivity.show(this, it)
        })
        /*
        * 训练计划
        * */
        trainingViewModel.getPlanCurrentLiveData().observe(this, Observer {
            // Opens the edit screen for a result; a RESULT_OK reply leads to refreshCurrentPlan in
            // onActivityResult.
            it ?: return@Observer
            //跳转到编辑训练计划页面
            EditTrainingPlanActivity.show(
                this,
                it,
                REQUEST_CODE_EDIT_PLAN
            )
        })
        trainingViewModel.getUpdateResult().observe(this, Observer {
            // Comparing with true also skips null. On success it finishes every open instance of
            // this screen by simple class name, together with the all-training and recommend-list
            // screens.
            if (it == true) {
                //关闭自身页面
                ActivityStack.getInstance()
                    .finishActivitiesByName(TrainingDetailActivity::class.java.simpleName)
                //关闭全部训练和训练课程计划 界面
                exitSomeFragmentOrActivity(
                    AllTrainingActivity::class.java.name,
                    TrainingRecommendListActivity::class.java.name
                )
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits and unknown request codes leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_EDIT_PLAN -> {
                    trainingViewModel.refreshCurrentPlan()
                }
            }
        }
    }

    @OnClick(R.id.tv_choose_plan, R.id.combo_parent, R.id.desc_parent)
    fun onClick(view: View) {
        when (view.id) {
            //查看动作解析和课程简介
            R.id.combo_parent, R.id.desc_parent -> {
                // The combo area passes true and the description area passes false; the resulting
                // address comes back through the message LiveData observer.
                trainingViewModel.loadPlanUrl(view.id == R.id.combo_parent)
            }
            R.id.tv_choose_plan -> {
                //选择计划时间安排
                showChoosePlanDialog()
            }
        }
    }

    /*
    * 单个训练的点击时间 weekTitle 是第几周的名称 就是第几周
    * */
    override fun onItemClick(weekTitle: String, weekDay: String) {
        // Scans the shared list for entries whose weekNumber is 1 and whose summary matches
        // weekTitle, then opens every day mission with the same weekday. Duplicate matches open
        // the detail screen more than once, and dayMissions is asserted non-null for each matching
        // entry.
        adapterDataList.forEach {
            if (it.weekNumber == 1 && it.summary == weekTitle) {
                it.dayMissions!!.forEach { dayTraining ->
                    if (weekDay == dayTraining.weekday) {
                        // Item-type plans pass the nested trainingMission; the header and footer
                        // types pass the whole mission object.
                        if (trainingViewModel.trainingType == TrainingPlanRepository.TYPE_ITEM) {
                            TrainingMissionDetailActivity.show(
                                this,
                                dayTraining.mission.trainingMission
                            )
                        } else {
                            TrainingMissionDetailActivity.show(this, dayTraining.mission)
                        }
                    }
                }
            }
        }
    }

    override fun onRightClick() {
        // With the show-all flag, the right button goes straight to all plans; otherwise it opens
        // a sheet of four plan actions.
        if (intent.getBooleanExtra(TRAIN_SHOW_ALL, false)) {
            AllTrainingActivity.show(this)
            return
        }
        PushupDialog(this).apply {
            setPositiveButton(getString(R.string.edit_last_7_plan), View.OnClickListener {
                //编辑最近7天的计划
                trainingViewModel.getRecent7DayPlan()
            })
            setNormalButton(getString(R.string.all_plan), View.OnClickListener {
                //查看所有训练计划
                AllTrainingActivity.show(this@TrainingDetailActivity)
            })
            setNegativeButton(getString(R.string.train_his), View.OnClickListener {
                //训练历史记录
                TrainingHistoryActivity.show(this@TrainingDetailActivity)
            })
            setNegativeEnabled(true)
            // Finishing the plan goes through a second confirmation dialog before the view model
            // is called.
            setCancelButton(getString(R.string.train_finish_plan), View.OnClickListener {
                //关闭训练计划 需要弹窗确认
                showCloseConfirmDialog()
            })
            show()
        }
    }

    companion object {
        /**
         * Intent extra keys shared by the two launchers below and read back in initView and
         * onRightClick.
         */
        private const val TRAIN_TYPE = "TRAIN_TYPE"
        private const val TRAINING_CURRENT_RESPONSE = "TRAINING_CURRENT_RESPONSE"
        private const val TRAINING_PLAN = "TRAINING_PLAN"
        private const val TRAIN_SHOW_ALL = "TRAIN_SHOW_ALL"
        //去编辑训练计划的请求码
        private const val REQUEST_CODE_EDIT_PLAN = 1200


        /*
        * 跳转到当前训练计划的数据详情
        * */
        fun showCurrentTraning(
            context: Context,
            userTrainingPlanCurrentResponse: Trainingplan.UserTrainingPlanCurrentResponse,
            trainType: Int
        ) {
            // initView reads this response back with getSerializableExtra. The type decides the
            // header, footer or item handling and whether auto-scroll happens.
            val intent = Intent(context, TrainingDetailActivity::class.java)
            intent.putExtra(
                TRAINING_CURRENT_RESPONSE,
                userTrainingPlanCurrentResponse as Serializable
            )
            intent.putExtra(TRAIN_TYPE, trainType)
            context.startActivity(intent)
        }

        /*
        * showAllTraining 是否是显示 全部训练课程标志
        * */
        fun showTrainingMissionList(
            context: Context,
            trainingPlan: Trainingplan.TrainingPlan,
            showAllTraining: Boolean = false
        ) {
            val intent = Intent(context, TrainingDetailActivity::class.java)
            // This path always uses the item type, so initView calls selectTrainingPlan and never
            // auto-scrolls.
            intent.putExtra(TRAIN_TYPE, TrainingPlanRepository.TYPE_ITEM)
            intent.putExtra(TRAINING_PLAN, trainingPlan as Serializable)
            //标志是 全部训练课程的跳转过来
            intent.putExtra(TRAIN_SHOW_ALL, showAllTraining)
            context.startActivity(intent)
        }


    }
}
