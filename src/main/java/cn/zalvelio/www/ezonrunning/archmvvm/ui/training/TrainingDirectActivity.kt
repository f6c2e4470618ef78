/*
 * Routes the user to the right training screen, then closes itself. Once injected, it watches the
 * view model's loading, toast and current-plan LiveData, and then asks the view model to check the
 * current plan. When the answer arrives, it opens one of two screens. AllTrainingActivity opens
 * when there is no usable plan. TrainingDetailActivity opens, with the header type, when there is
 * one. In every case it then finishes itself and closes any open UserDefinedPlanOneFragment.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.archmvvm.repository.TrainingPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanOneFragment
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerTrainingComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.widget.ToastUtils
import javax.inject.Inject

@Preload(preloadCmdId = [3])
class TrainingDirectActivity : BaseActivity() {

    @Inject
    lateinit var trainingViewModel: TrainingViewModel

    companion object {
        @JvmStatic
        fun show(context: Context?) {
            // A null context makes this a quiet no-op and starts nothing.
            if (context == null) return
            context.startActivity(Intent(context, TrainingDirectActivity::class.java))
            if (context is Activity) {
                // Passing 0, 0 turns off the enter and exit animations. The call only exists on
                // Activity, so other contexts keep the default transition.
                context.overridePendingTransition(0, 0)
            }
        }
    }

    override fun changeTheme() = false

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come first because trainingViewModel is lateinit. Reading it earlier
        // would throw UninitializedPropertyAccessException.
        DaggerTrainingComponent.builder()
                .setModule(TrainingViewModelModule(this))
                .build()
                .injectTrainingDirectActivity(this)

        trainingViewModel.loaddingLiveData.observe(this, Observer {
            it?.run {
                if(isLoading){
                    showLoading()
                }else{
                    hideLoading()
                }
            }
        })
        //提示弹窗
        trainingViewModel.toastLiveData.observe(this, Observer {
            ToastUtils.show(it)
        })
        //根据当前计划跳转
        trainingViewModel.getCurrentResponseLiveData().observe(this, Observer {
            var isResponseExist = false
            it?.apply {
                // A plan only counts when both checks pass. For example, plan info that is present
                // but has 0 missions still leads to AllTrainingActivity.
                if (userTrainingPlanCurrent.userTrainingPlanInfo.hasTrainPlan() && userTrainingPlanCurrent.userTrainingMissionListCount > 0) {
                    isResponseExist = true
                }
            }
            if (it != null) {
                if (!isResponseExist) {
                    AllTrainingActivity.show(this)
                } else {
                    TrainingDetailActivity.showCurrentTraning(this, it, TrainingPlanRepository.TYPE_HEADER)
                }
            }
            // This runs even when the response is null, so the activity closes without opening
            // either screen.
            finish()
            exitSomeFragmentOrActivity(UserDefinedPlanOneFragment::class.java.name)
        })
        // This is called after all observers are registered, so the result is delivered to them.
        trainingViewModel.checkIfHasUserTrainingPlanCurrent()
    }

}
