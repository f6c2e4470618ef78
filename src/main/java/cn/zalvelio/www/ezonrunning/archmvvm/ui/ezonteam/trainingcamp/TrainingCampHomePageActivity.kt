/*
 * Shows a training camp's home page. The activity reads a camp id from its intent, injects three
 * view models and asks the camp view model to load the detail. It then renders each LiveData that
 * view model exposes into its own container: camp info, my and student training records, posts,
 * the camp's training plan and my plan progress. Joining goes through the camp view model's join
 * result, whose status picks a dialog that may apply to a group or create a plan; a successful
 * plan creation triggers another join. Post view holders hand their coroutine jobs to the
 * activity, which holds them weakly and cancels them on destroy.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.SportMovementIsReadEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LikeEventData
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamDragonRankActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.BaseMaraPostItemViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.MaraPostVideoViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.MaraPostViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.SubTrainingViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardFactory
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardViewHolder
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.ui.adapter.AllSportViewHolder
import cn.zalvelio.www.ezonrunning.ui.entity.SportData
import com.cyrorio.lib.base.utils.ResourceUtil
import cn.zalvelio.www.ezonrunning.view.HeightScrollView
import cn.jzvd.Jzvd
import com.zalvelio.protocbuf.entity.Race
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Different_Target_Training_Plan
import com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Has_Joined
import com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Need_Create_Training_Plan
import com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Need_Join_Ezon_Group
import com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Not_User_Current_Ezon_Group
import com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Success
import com.zalvelio.protocbuf.entity.Trainingplan
import com.lxj.xrefreshlayout.XRefreshLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.widget.ToastUtils
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_ezon_team_training_camp_homepage.*
import kotlinx.coroutines.Job
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.setTextSizeDimen
import java.util.Calendar
import kotlin.math.min

// 队训主页
@InitLayoutRes(layoutId = R.layout.activity_ezon_team_training_camp_homepage,titleBarId = cn.zalvelio.www.http.R.id.title_bar, translucentStatusBar = true)
@Preload(preloadCmdId = [7])
class TrainingCampHomePageActivity : BaseActivity(), XRefreshLayout.OnRefreshListener, HeightScrollView.OnScrollHeightListener {
    companion object{

        /**
         * Starts the page. The camp id is also passed as a one-element string array under the
         * preload extra. With autoJoin set, showTrainingCampInfo requests a join once the first
         * detail arrives.
         */
        fun show(context: Context, trainingCampId: Long, autoJoin: Boolean = false) {
            val intent = Intent(context, TrainingCampHomePageActivity::class.java)
            intent.putExtra(keyTrainingCampId, trainingCampId)
            intent.putExtra(keyAutoJoin, autoJoin)
            intent.putExtra("EXTRA_PRE_LOADER", arrayOf(trainingCampId.toString()))
            context.startActivity(intent)
        }

        private const val keyTrainingCampId = "keyTrainingCampId"
        private const val keyAutoJoin = "autoJoin"
    }

    /**
     * Read from the intent in initView and reset to false after the first join request, so later
     * detail emissions do not join again.
     */
    private var autoJoin: Boolean = false

    /**
     * Filled by the Dagger component built in initView; being lateinit, any access before that
     * injection throws.
     */
    @Inject
    lateinit var ezonTeamViewModel: EzonTeamHomeViewModel

    @Inject
    lateinit var trainingViewModel: TrainingViewModel

    @Inject
    lateinit var viewModel: EzonTeamTrainingCampViewModel

    /**
     * Both lists are cleared and rebuilt by showTrainingRecord on every emission and are read only
     * there.
     */
    private val mineTrainingRecordData = mutableListOf<SportData>()
    private val studentTrainingRecordData = mutableListOf<SportData>()

    /**
     * Jobs handed over by post view holders through trustJob. They are held weakly, and cancel()
     * skips references that are already cleared.
     */
    private val jobWeakList = mutableListOf<WeakReference<Job>>()

    /**
     * Cancels every job still reachable; with clear = true the list is also emptied, as onDestroy
     * does.
     */
    private fun cancel(clear: Boolean) {
        jobWeakList.forEach {
            it.get()?.cancel()
        }
        if (clear) this.jobWeakList.clear()
    }

    /**
     * For the user's own camp (trainingCampId equals myTrainingCampId), the join button becomes a
     * rank link and the title's right text reads management. For any other camp, the button
     * requests a join, the right text is blank and the separate rank link is shown.
     */
    private fun checkTrainingPlan(detail: TrainingCamp.GetTrainingCampDetailResponse) {
        tv_training_camp_join.visibility = View.VISIBLE
        // 我所在的训练营
        if(detail.trainingCampId == detail.myTrainingCampId) {
            tv_rank.visibility = View.GONE
            titleTopBar.setRightText(getString(R.string.management))
            tv_training_camp_join.text = getString(R.string.rank)
            tv_training_camp_join.setOnClickListener{
                EzonTeamDragonRankActivity.show(it.context, detail.trainingCampId, true)
            }
            // Student records are shown only for role values 1 or 3; any other value hides them.
            if(detail.ezonGroupRoleIdValue == 3 || detail.ezonGroupRoleIdValue == 1) {
                parent_stu_training_record.visibility = View.VISIBLE
            } else {
                parent_stu_training_record.visibility = View.GONE
            }

        } else {
            tv_rank.visibility = View.VISIBLE
            parent_stu_training_record.visibility = View.GONE
            titleTopBar.setRightText("")
            tv_training_camp_join.text = getString(R.string.join)
            tv_training_camp_join.setOnClickListener {
                viewModel.joinTrainingCamp()
            }
            tv_rank.setOnClickListener {
                EzonTeamDragonRankActivity.show(it.context, detail.trainingCampId, true)
            }
        }
    }

    /**
     * Wires refresh and scroll callbacks to this activity. The see-all link opens the post square
     * for this camp, using 0 if the id extra is missing.
     */
    private fun initEvent() {
        layout_refresh.setOnRefreshListener(this)
        height_scrollview.setOnScrollHeightListener(this)
        tv_training_camp_post_all.setOnClickListener {
            val bundle = Bundle().apply {
                putLong("EXTRA_FRAGMENT_MARA_POST_SQUARE_TRAINING_CAMP_ID", intent.getLongExtra(keyTrainingCampId, 0L))
            }

            FragmentLoaderActivity.show(it.context, "FRAGMENT_MARA_POST_SQUARE", bundle)
        }
    }

    /**
     * Wraps the movement in a SportMovementIsReadEntity with flag 1, which is the form SportData
     * is built from.
     */
    private fun newSportData(date: String, year: Int, month: Int, sportMovementEntity: SportMovementEntity): SportData {
        return SportData(date, year, month, SportMovementIsReadEntity(sportMovementEntity, 1))
    }

    /**
     * Registers every observer once, after injection. The LiveData observers and event-bus
     * channels are bound to this activity as lifecycle owner.
     */
    private fun observeLiveData() {
        observeToastAndLoading(trainingViewModel)
        observeToastAndLoading(ezonTeamViewModel)
        observeToast(viewModel)

        // A null loading state is ignored. When loading ends, b() is called on the refresh layout
        // and then the loading view is hidden.
        viewModel.loaddingLiveData.observe(this, Observer {
            it?.let {
                if(it.isLoading) {
                    showLoading()
                } else {
                    layout_refresh.b()
                    hideLoading()
                }
            }
        })

        // The title text starts fully transparent (color 0); onScroll raises its alpha as the page
        // scrolls.
        title_bar.setTitleColor(0)

        // 显示训练营信息
        viewModel.getCampDetailLiveData().observe(this, Observer {d ->
            d?.let {
                showTrainingCampInfo(it)
            }
        })
        // 显示我的训练记录
        viewModel.getMineMovementsLiveData().observe(this, Observer {d ->
            showTrainingRecord(this.mineTrainingRecordData, this.parent_training_data_mine, d, false)
        })
        // 显示学生的训练记录
        viewModel.getStudentMovementsLiveData().observe(this, Observer {d ->
            showTrainingRecord(this.studentTrainingRecordData, this.parent_training_data_stu, d, true)
        })
        // 显示训练感悟
        viewModel.getThoughtListLiveData().observe(this, Observer {
            showTrainingCampPost(it)
        })

        // 发表感悟成功啦，刷新感悟列表
        LiveDataEventBus.instance.getTypedChannel("RefreshMaraPostListEventChannel", Boolean::class.java).observeEvent(this, Observer {
            viewModel.reloadTrainingCampPosts()
        })

        // 操作赞啦，刷新感悟列表
        LiveDataEventBus.instance.getTypedChannel("PostLikeEventChannel", LikeEventData::class.java).observeEvent(this, Observer {
            // Passes the liked post and its user thumb-up id to the view model instead of
            // reloading the list.
            viewModel.updateThumbCount(it.raceRunnerThought, it.userThumbUpId)
        })
        // Any delete event reloads the whole list; the Long payload is not read.
        LiveDataEventBus.instance.getTypedChannel("DelPostEventChannel", Long::class.java).observeEvent(this, Observer {
            viewModel.reloadTrainingCampPosts()
        })

        // 显示训练计划
        viewModel.getTrainingPlanLiveData().observe(this, Observer {d ->
            d?.let{
                showTrainingCampTrainingPlan(it)
            }
        })

        // 显示我的训练计划进度
        viewModel.getTrainPlanProcessLiveData().observe(this, Observer { model ->
            if (model != null) {
                // Maps progress status to a card name for CardFactory; for example, utpp_plan_end
                // gives TrainingPlanCompletedCard. Any other status yields null, which leaves the
                // current card untouched.
                val cardCode = when (model.status) {
                    Trainingplan.userTrainPlanProcess.utpp_current_end -> "TodayTrainingCompletedCard"
                    Trainingplan.userTrainPlanProcess.utpp_plan_end -> "TrainingPlanCompletedCard"
                    Trainingplan.userTrainPlanProcess.utpp_current_mission, Trainingplan.userTrainPlanProcess.utpp_next_mission -> "TodayTrainingCard"
                    else -> null
                }
                cardCode?.let {
                    this.showMyTrainingPlan(it, model)
                }
            }
        })

        // 创建训练计划，经过当前训练营成功啦
        trainingViewModel.getUpdateResult().observe(this, Observer {
            // Comparing with true also rejects null. Plan creation started from the join dialogs
            // below ends here, and the join is then retried.
            if (it == true) {
                viewModel.joinTrainingCamp()
            }
        })

        // The status decides the follow-up: success toasts and refreshes, the group and plan cases
        // open dialogs whose confirm action calls another view model, and any unlisted status does
        // nothing.
        viewModel.getJoinResultLiveData().observe(this, Observer {
            it.let { joinTrainingCampResponse ->
                when(joinTrainingCampResponse.joinStatus) {
                    // 加入成功啦
                    Join_Status_Success -> {
                        ToastUtils.show(getString(R.string.join_suc))
                        this.onRefresh()
                    }
                    // 需要先加入车队
                    Join_Status_Need_Join_Ezon_Group -> {
                        opeMessageDialog(getString(R.string.join_team_tip), getString(R.string.apply_join), getString(R.string.team_leader_think)) {
                            // If the detail has not loaded yet, confirming does nothing.
                            val trainingCampDetail = viewModel.getCampDetailLiveData().value ?: return@opeMessageDialog
                            ezonTeamViewModel.applyToJoinGroup(trainingCampDetail.ezonGroupId)
                        }
                    }
                    // 当前车队与训练营不同车队
                    Join_Status_Not_User_Current_Ezon_Group -> {
                        // Informational only: no cancel button and no confirm action.
                        opeMessageDialog(getString(R.string.join_team_tip_exit), getString(R.string.tip_msg_know), null, null)
                    }
                    // 已加入其他训练营
                    Join_Status_Has_Joined -> {
                        opeMessageDialog(getString(R.string.join_team_tip_exit_o), getString(R.string.tip_msg_know), null, null)
                    }
                    // 需要创建当前训练营的训练计划
                    Join_Status_Need_Create_Training_Plan -> {
                        opeMessageDialog(getString(R.string.join_team_tip_plan), getString(R.string.sure_join), getString(R.string.team_leader_think)) {
                            val trainingPlan = viewModel.getTrainingPlanLiveData().value ?: return@opeMessageDialog
                            // Creates the camp's plan to start tomorrow, narrowing the plan id
                            // from Long to Int. On success, the update-result observer above
                            // retries the join. If no plan has loaded yet, confirming does
                            // nothing.
                            this.trainingViewModel.createTrainingPlan(trainingPlan.id.toInt(), Trainingplan.TrainingPlanStartDate.tomorrow, true, false)
                        }
                    }
                    // 需要丢弃现有训练计划
                    Join_Status_Different_Target_Training_Plan -> {
                        opeMessageDialog(getString(R.string.join_team_tip_plan_change), getString(R.string.abandon_plan_join), getString(R.string.team_leader_think)) {
                            val trainingPlan = viewModel.getTrainingPlanLiveData().value ?: return@opeMessageDialog
                            // Uses the same creation call as the case above, so confirming here
                            // also ends with the join retried.
                            this.trainingViewModel.createTrainingPlan(trainingPlan.id.toInt(), Trainingplan.TrainingPlanStartDate.tomorrow, true, false)
                        }
                    }
                    else -> {}
                }
            }
        })
        // 监听参加训练营的列表，通知刷新当前训练营
        LiveDataEventBus.instance.getTypedChannel("EzonTrainingCampRefreshEventChannel", LiveDataEventData::class.java).observeEvent(this, Observer {
            // Only this event key triggers a refresh; other keys on the channel are ignored.
            if (it.getEventKey() == "EVENT_BUS_KEY_REFRESH_TRAINING_CAMP") {
                this.onRefresh()
            }
        })
    }

    @Suppress("SameParameterValue")
    private fun opeMessageDialog(text: String, okText: String, cancelText: String? = null, callEnter: (() -> Unit)? = null) {
        val dialog = MessageDialog(this)
        dialog.setMessage(text)
        if (TextUtils.isEmpty(cancelText)) dialog.setHideCancel(true)
        else dialog.setCancelText(cancelText)
        dialog.setOkText(okText)
        dialog.setBlueButton(true)
        dialog.setListener(object : ActionListener {
            override fun onEnter() {
                callEnter?.invoke()
            }

            override fun onCancel() {

            }
        })
        dialog.show()
    }

    /**
     * Without a camp id it only shows a toast and returns, skipping injection, loading and all
     * observers.
     */
    override fun initView(savedInstanceState: Bundle?) {
        autoJoin = intent.getBooleanExtra(keyAutoJoin, false)
        if(!intent.hasExtra(keyTrainingCampId)) {
            ToastUtils.show(getString(R.string.team_sport_id))
            return
        }

        // Injection must run first, because the view model calls and observers below read the
        // lateinit fields.
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this))
                .setTrainingModule(TrainingViewModelModule(this))
                .build().injectTrainingCampHomePageActivity(this)
        // A missing id has already returned above, so the 0 default is never used here.
        this.viewModel.setCampIdAndRefreshDetail(intent.getLongExtra(keyTrainingCampId, 0L))
        this.initEvent()
        this.observeLiveData()
    }

    /**
     * Calls detached() on every post holder found in the child tags of both columns before
     * removing the views. Children without such a tag, such as dividers, are skipped.
     */
    private fun removePostViewHolder() {

        for (i in 0 until parent_post_left.childCount) {
            val childAt = parent_post_left.getChildAt(i)
            val viewHolder = childAt.tag
            if (viewHolder is BaseMaraPostItemViewHolder)
                viewHolder.detached()
        }
        parent_post_left.removeAllViews()
        for (i in 0 until parent_post_right.childCount) {
            val childAt = parent_post_right.getChildAt(i)
            val viewHolder = childAt.tag
            if (viewHolder is BaseMaraPostItemViewHolder)
                viewHolder.detached()
        }
        parent_post_right.removeAllViews()
    }

    /**
     * Reuses the card in parent_training_info when its tag is a CardViewHolder with the same
     * cardName; then only setData runs. Otherwise the container is cleared and a new card is
     * created, filled, added with 10dp side margins, stored in the tag and started. Example: two
     * TodayTrainingCard updates in a row create one card, while a switch to
     * TrainingPlanCompletedCard replaces it.
     */
    private fun showMyTrainingPlan(cardName: String, data: Trainingplan.GetUserTrainPlanProcessModel) {
        var cardViewHolder: CardViewHolder? = parent_training_info.tag as? CardViewHolder

        // 已显示同一种卡片时直接复用
        val showDefaultPlan = when {
            cardViewHolder == null -> false
            cardName == cardViewHolder.cardName -> true
            else -> false
        }

        if (!showDefaultPlan) {
            parent_training_info.removeAllViews()
            cardViewHolder = CardFactory.createCard(cardName)
            cardViewHolder.inflateInto(parent_training_info, layoutInflater)
        }

        // Non-null here: the holder is either reused or was just created above.
        cardViewHolder!!.setData(data)

        if (!showDefaultPlan) {
            val p2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            p2.apply {
                leftMargin = resources.getDimensionPixelOffset(R.dimen.dp10)
                rightMargin = resources.getDimensionPixelOffset(R.dimen.dp10)
                topMargin = 0
                bottomMargin = 0
            }

            parent_training_info.addView(cardViewHolder.view, p2)
            // The tag is the only record of which holder fills this container.
            // showTrainingCampTrainingPlan reads it too, so the plan item and the progress card
            // replace each other.
            parent_training_info.tag = cardViewHolder

            cardViewHolder.start()
        }
    }

    /**
     * Fills the header from the detail; the distance shown is totalMetres divided by 1000.
     */
    private fun showTrainingCampInfo(detail: TrainingCamp.GetTrainingCampDetailResponse) {
        title_bar.setTitle(detail.campName)
        tv_training_camp_name.text = detail.campName
        tv_training_camp_num.text = detail.campNum.toString()
        tv_training_camp_slogan.text = detail.slogan
        tv_training_camp_distance.text = (detail.totalMetres/1000).toString()
        ImageLoader.getInstance().displayImage(detail.backgroundPic, img_bg, ResourceUtil.getDefaultDisplayImageOptions())
        // 检查加入状态
        checkTrainingPlan(detail)

        // The listener is set again on each detail emission. Checked shows the full description;
        // unchecked limits it to two lines.
        cb_training_camp_expand_desc.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) {
                cb_training_camp_expand_desc.text = getString(R.string.pack_up)
                tv_training_camp_desc.maxLines = Int.MAX_VALUE
            } else {
                cb_training_camp_expand_desc.text = getString(R.string.expand)
                tv_training_camp_desc.maxLines = 2
            }
        }
        // Shows the expand box only if the single-line text width exceeds twice the view width;
        // for example, 900 px of text in a 400 px view shows it. Before layout, measuredWidth is
        // 0, so the box then shows for any non-empty text.
        val measureText = tv_training_camp_desc.paint.measureText(detail.descText)
        if (measureText > tv_training_camp_desc.measuredWidth * 2) {
            cb_training_camp_expand_desc.visibility = View.VISIBLE
        } else {
            cb_training_camp_expand_desc.visibility = View.GONE
        }

        tv_training_camp_desc.text = detail.descText

        tv_training_data_mine_all.setOnClickListener {

            // My records pass this detail's movement id list; the student list passes only the
            // camp id.
            TrainingRecordListActivity.show(this, detail.trainingCampId, detail.movementIdListList.toTypedArray())
        }

        tv_training_data_stu_all.setOnClickListener {
            TrainingRecordListActivity.show(this, detail.trainingCampId)
        }

        // Cleared before joining so that later emissions, such as after a refresh, do not join
        // again.
        if(autoJoin) {
            autoJoin = false
            this.viewModel.joinTrainingCamp()
        }
    }

    /**
     * Lays posts out in two columns: even indexes go left and odd ones go right. Every item from
     * the second row on gets a 15dp divider before it. Example: five posts give left 0, 2, 4 and
     * right 1, 3, with dividers before items 2, 3 and 4. Each item uses the video holder when
     * videoPath is non-empty.
     */
    private fun showTrainingCampPost(data: List<Race.RunnerThoughtModel>) {
        if(data.isEmpty()) {
            tv_training_camp_post_empty.visibility = View.VISIBLE
            parent_training_camp_post.visibility = View.GONE
            // An empty list only switches visibility; the previous holders stay in the columns.
            return
        }
        tv_training_camp_post_empty.visibility = View.GONE
        parent_training_camp_post.visibility = View.VISIBLE

        removePostViewHolder()

        // Half of the screen width after subtracting 30dp; this is the width each column item may
        // use.
        val itemMaxWidth = (DeviceUtils.getScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dp30)) / 2

        for ((index, item) in data.withIndex()) {
            val parentView = if(index % 2 == 0) parent_post_left else parent_post_right
            val hasData = !TextUtils.isEmpty(item.videoPath)
            val resId = if(hasData) R.layout.layout_item_mara_post_list_video else R.layout.layout_item_mara_post_list
            // 模拟一个父控件
            val contentView = layoutInflater.inflate(resId, parentView, false)
            val viewHolder = if(hasData) MaraPostVideoViewHolder(contentView) else MaraPostViewHolder(contentView)
            // The tag lets removePostViewHolder find and detach this holder later.
            contentView.tag = viewHolder
            if(index / 2 >= 1) {
                val dividerView = View(this)
                val dividerHeight = resources.getDimensionPixelSize(R.dimen.dp15)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
                parentView.addView(dividerView, layoutParams)
            }
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            parentView.addView(contentView, layoutParams)

            // 赞的点击事件
            viewHolder.likeListener = (object : BaseMaraPostItemViewHolder.OnClickLikeListener {
                override fun onClickLike(thoughtModel: Race.RunnerThoughtModel) {
                    this@TrainingCampHomePageActivity.viewModel.toggleThoughtLike(thoughtModel)
                }
            })
            viewHolder.viewOnLineListener = (object : BaseMaraPostItemViewHolder.OnViewOnLineLisetner{
                override fun onVisible(): Boolean {
                    // Reports false once the activity is finishing.
                    return !this@TrainingCampHomePageActivity.isFinishing
                }

                override fun trustThisJob(job: Job?) {
                    // Jobs started by holders are kept so onDestroy can cancel them.
                    this@TrainingCampHomePageActivity.trustJob(job)
                }
            })

            viewHolder.bindData(item, index, itemMaxWidth)
        }
    }

    /**
     * Null jobs are ignored; entries leave the list only through cancel(true).
     */
    private fun trustJob(job: Job?) {
        job?.let {
            jobWeakList.add(WeakReference(it))
        }
    }

    /**
     * Shares parent_training_info with the progress card. An existing SubTrainingViewHolder is
     * rebound with false. Otherwise the container is cleared, a fresh item is added with 10dp side
     * margins, bound with true and stored in the tag.
     */
    private fun showTrainingCampTrainingPlan(trainingPlan: Trainingplan.TrainingPlan) {
        if (parent_training_info.tag != null && parent_training_info.tag is SubTrainingViewHolder) {
            (parent_training_info.tag as SubTrainingViewHolder).bindData(trainingPlan, false)
            return
        }

        val view = layoutInflater.inflate(R.layout.item_training_list, parent_training_info, false)
        val p2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        p2.apply {
            leftMargin = resources.getDimensionPixelOffset(R.dimen.dp10)
            rightMargin = resources.getDimensionPixelOffset(R.dimen.dp10)
            topMargin = 0
            bottomMargin = 0
        }
        parent_training_info.removeAllViews()
        parent_training_info.addView(view, p2)
        val viewHolder = SubTrainingViewHolder(view)
        viewHolder.bindData(trainingPlan, true)
        parent_training_info.tag = viewHolder
    }

    /**
     * Turns movements into SportData rows for one container. Each month is zero-padded (month 5
     * becomes 05) and formatted with the year_month string. An empty list shows a centred no-data
     * text. Otherwise each row opens its sport detail with studentData passed along, and a 1dp
     * divider with a 15dp start margin goes between rows but not after the last.
     */
    @SuppressLint("SetTextI18n")
    private fun showTrainingRecord(recordData: MutableList<SportData>, parentView: ViewGroup, movementList: List<SportMovementEntity>, studentData: Boolean = false) {
        recordData.clear()
        for (item in movementList) {
            // startTimestamp, month and year must be non-null, or the !! operators throw.
            val timeEnd = item.startTimestamp!!
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeEnd
            val monthStr = if(item.month!! < 10) "0" + item.month.toString() else item.month.toString()

            val dateStr = LibApplication.getString(R.string.year_month, item.year.toString(), monthStr)
            val sportData = this.newSportData(
                    date = dateStr,
                    year = item.year!!,
                    month = item.month!!,
                    sportMovementEntity = item
            )
            recordData.add(sportData)
        }
        parentView.removeAllViews()
        val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (recordData.isEmpty()) {
            val textView = TextView(this)
            textView.text = getString(R.string.no_plan_data)
            textView.setTextColorResource(getColorResIdFromAttr(R.attr.ezon_text_gray))
            textView.setTextSizeDimen(R.dimen.dp14)
            textView.gravity = Gravity.CENTER
            parentView.addView(textView, p)

            return
        }


        val dividerHeight = resources.getDimensionPixelSize(R.dimen.dp1)
        val dividerLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
        dividerLayoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.dp15)
        recordData.forEachIndexed { index, item ->
            val sportItemView = layoutInflater.inflate(R.layout.item_all_sport, parentView, false)
            val sportViewHolder = AllSportViewHolder(sportItemView, SportConstants.SPORT_INDEX_03)
            // Every numeric argument is 0 and the flag is false; only item varies from row to row.
            sportViewHolder.bind(item, 0, 0,
                    0, 0f, 0, false)
            parentView.addView(sportItemView, p)
            sportItemView.setOnClickListener {
                val data = item.sportMovementEntity
                SportDetailBaseActivity.show(this, data, studentData)
            }

            if(index != recordData.size - 1) {
                parentView.addView(layoutInflater.inflate(R.layout.divider, parentView, false), dividerLayoutParams)
            }
        }
    }

    override fun onLoadMore() {

    }

    /**
     * Pull-to-refresh, a successful join and the refresh event all re-request the detail from the
     * camp view model.
     */
    override fun onRefresh() {
        this.viewModel.refreshTrainingCampDetail()
    }

    /**
     * Jobs are cancelled and post holders detached before super.onDestroy(), while the views still
     * exist. Jzvd.releaseAllVideos() runs last to release the shared video player.
     */
    override fun onDestroy() {
        cancel(clear = true)
        removePostViewHolder()
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    /**
     * Opens camp management with the loaded detail; before the detail arrives, a tap does nothing.
     */
    override fun onRightClick() {
        this.viewModel.getCampDetailLiveData().value?.let {
            val bundle = Bundle().apply {
                putSerializable("EXTRA_TRAINING_CAMP_DETAIL", it)
            }
            FragmentLoaderActivity.show(this, "FRAGMENT_TRAINING_CAMP_MANAGER", bundle)
        }
    }

    /**
     * Fades in the title bar, reaching full alpha at half the title height. Example: with a 120 px
     * title and top 30, 0.25 × 2 = 0.5, which gives alpha 127 of 255. A zero height before
     * measuring returns early, avoiding a division by zero.
     */
    override fun onScroll(top: Int) {
        val titleHeight = title_bar.measuredHeight
        if(titleHeight == 0) return
        val percent = top / titleHeight.toFloat()
        val alpha = min(1f, percent * 2)
        val titleBgColor = getColorFromAttr(R.attr.ezon_main_bg_color)
        val titleTextColor = getColorFromAttr(R.attr.ezon_title_text_color)
        title_bar.setBackgroundColor(Color.argb((alpha * 255).toInt(), Color.red(titleBgColor), Color.green(titleBgColor), Color.blue(titleBgColor)))
        title_bar.setTitleColor(Color.argb((alpha * 255).toInt(), Color.red(titleTextColor), Color.green(titleTextColor), Color.blue(titleTextColor)))
    }

    override fun onScrollStop() {

    }
}
