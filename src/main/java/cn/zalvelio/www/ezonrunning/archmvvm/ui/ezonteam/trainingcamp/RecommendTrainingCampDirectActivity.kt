/*
 * Turns a training plan id into a single redirect: it asks the view model for the plan's
 * recommended training camp summary, then either opens the matching screen or shows a choice
 * dialog. initView validates the id, injects the view model, starts the request and attaches
 * observers. Each non-null response goes through checkEzonTeamStatus. Every route ends by
 * finishing this activity: right after navigating, on the dialog's cancel, or, for the
 * remind-leader path, when the leader-remind LiveData reports true.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamEditActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog

import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.widget.ToastUtils

import javax.inject.Inject

/**
 * 推荐训练营入口，根据训练营数量、球队角色和所在球队来跳转。
 */
@Preload(preloadCmdId = [9])
class RecommendTrainingCampDirectActivity : BaseActivity() {
    private var trainingPlanId: Long = 0

    @Inject
    lateinit var viewModel: EzonTeamTrainingCampViewModel

    override fun changeTheme(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra yields the default 0, which is treated as an invalid id below.
        trainingPlanId = intent.getLongExtra(keyTrainingPlanId, 0)

        if (trainingPlanId == 0L) {
            ToastUtils.show(getString(R.string.team_plan_id))
            finish()
            return
        }

        // Injection must come before the first use of the lateinit viewModel. It sits after the id
        // check, so a bad id exits without building the component.
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this))
            .build().injectRecommendTrainingCampDirectActivity(this)

        // The request may start before observing, because a LiveData observer still receives the
        // latest value when it attaches.
        viewModel.refreshRecommendTrainingCampList(trainingPlanId)
        observeLiveData()
    }

    /**
     * With no camps, the dialog depends on the user: an admin or commander is offered to create a
     * camp, a user with a team is offered to remind the leader, and a user without a team is
     * offered to create one. With camps, a user without a team sees the recommendation list;
     * otherwise the first camp's home page opens.
     */
    private fun checkEzonTeamStatus(resp: TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse) {
        if (resp.trainingCampListCount == 0) {
            var message: String
            var okText: String
            var cancelText: String
            // An empty default, overwritten in both branches that reach the shared dialog call.
            var callEnter = {}
            if (resp.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Admin ||
                resp.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Commander
            ) { //队长或管理员，弹框提示创建训练营
                message = getString(R.string.team_leader_tip_notice)
                okText = getString(R.string.team_create)
                cancelText = getString(R.string.team_leader_think)
                callEnter = {
                    EzonTeamTrainingCampEditActivity.show(this, resp.myEzonGroupId, trainingPlanId = trainingPlanId, autoJoinCreateTrainingCamp = true)
                    finish()
                }
            } else if (resp.myEzonGroupId != 0L) {//有球队，但是无训练营，弹框提示跳转
                val team = getString(R.string.team_leader_tip)
                message = getString(R.string.team_leader_notice)
                okText = getString(R.string.team_leader_think)
                // Passing false for clickAndClose keeps the dialog open after OK. The screen then
                // closes through the leader-remind observer, or through cancel. The return skips
                // the shared dialog call.
                opeMessageDialog(team, message, okText, false, callEnter = {
                    viewModel.remindLeaderCreateTrainingCamp(resp.myEzonGroupId, trainingPlanId)
                })
                return
            } else {//没有加入球队，弹框提示创建球队
                message = getString(R.string.team_leader_plan_notice)
                okText = getString(R.string.team_create_new)
                cancelText = getString(R.string.team_leader_think)
                callEnter = {
                    EzonTeamEditActivity.show(this)
                    finish()
                }
            }

            opeMessageDialog(message, okText, cancelText, callEnter = callEnter)
        } else {
            if(resp.myEzonGroupId == 0L) {
                RecommendTrainingCampActivity.show(this, trainingPlanId)
            }else{
                // Index 0 is safe here because this branch only runs when the list count is
                // non-zero.
                TrainingCampHomePageActivity.show(this, resp.trainingCampListList[0].trainingCampId)
            }

            // Finishing keeps this redirect screen off the back stack.
            finish()
        }
    }


    private fun observeLiveData() {

        observeToast(viewModel)

        viewModel.loaddingLiveData.observe(this, Observer {
            if (it.isLoading) showLoading() else hideLoading()
        })

        viewModel.getRecommendCampListLiveData().observe(this, Observer {
            // A null response closes the screen without any dialog.
            if (it != null) {
                checkEzonTeamStatus(it)
            } else {
                finish()
            }
        })

        viewModel.getLeaderRemindLiveData().observe(this, Observer {
            // Comparing with true handles a nullable Boolean, so null or false leaves the screen
            // open.
            if (it == true) {
                finish()
            }
        })
    }


    companion object {
        private const val keyTrainingPlanId: String = "keyTrainingPlanId"
        fun show(context: Context, trainingPlanId: Long) {
            val intent = Intent(context, RecommendTrainingCampDirectActivity::class.java)
            intent.putExtra(keyTrainingPlanId, trainingPlanId)
            // The same id is also passed as a one-element string array under the EXTRA_PRE_LOADER
            // key.
            intent.putExtra("EXTRA_PRE_LOADER", arrayOf(trainingPlanId.toString()))
            context.startActivity(intent)
        }
    }

    private fun opeMessageDialog(
        message: String,
        okText: String,
        cancelText: String,
        clickAndClose: Boolean = true,
        callEnter: () -> Unit,
    ) {
        val dialog = MessageDialog(this)
        dialog.setMessage(message)
        dialog.setAutoDismiss(clickAndClose)
        // An empty cancel text hides the cancel button instead of showing a blank one.
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText)
        } else {
            dialog.setHideCancel(true)
        }
        dialog.setOkText(okText)
        dialog.setBlueButton(true)
        dialog.setListener(object : ActionListener {
            override fun onCancel() {
                // When auto-dismiss is off, the dialog does not close itself, so cancel dismisses
                // it before finishing.
                if (!clickAndClose) {
                    dialog.dismiss()
                }
                finish()
            }

            override fun onEnter() {
                callEnter()
            }
        })
        dialog.show()
    }

}
