/*
 * Screen for creating a training camp in a team group, or editing one when a camp id is passed.
 * The show helper packs the ids into the intent, and initView checks them, injects the view model
 * and attaches the observers. Edit mode also hands both ids to the view model. The observers fill
 * the form from the camp detail, fill the plan spinner from the plan list, and close the screen
 * after a successful save. A cropped picture is written to a cache file whose path goes to the
 * view model, and the title bar's right button sends the form.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.SimpleAdapter

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTraingCampEditViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.proxy.ImagePickerHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.widget.ToastUtils

import java.io.File
import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_ezon_team_training_camp_edit.*
import kotlinx.coroutines.launch

/**
 * 创建训练营或修改训练营
 */
@InitLayoutRes(layoutId = R.layout.activity_ezon_team_training_camp_edit, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class EzonTeamTrainingCampEditActivity : BaseActivity(), View.OnClickListener, ImagePickerHelper.CropCallback {

    /**
     * Created in setupView and released in onDestroy. It stays null when initView finishes early,
     * so the safe calls then do nothing.
     */
    private var avatarEditProxy: ImagePickerHelper? = null

    @Inject
    lateinit var viewModel: EzonTeamTraingCampEditViewModel

    /**
     * Read from the intent in initView and passed to the home page only when a new camp id comes
     * back.
     */
    private var autoJoinCreateTrainingCamp = false
    /**
     * Plan id from the intent, used to preselect the spinner entry; 0 means no preselection.
     */
    private var trainingPlanId: Long = 0L

    companion object {
        private const val keyEzonGroupKey = "ezonGroupId"
        private const val keyTrainingCampId = "trainingCampId"
        private const val keyTrainingPlanId = "trainingPlanId"
        private const val keyAutoJoinTrainingCamp = "autoJoinCreateTrainingCamp"

        /**
         *@param ezonGroupId 必传参数
         *@param trainingCampId 如果传入为编辑  没有传值为创建训练营
         */
        fun show(context: Context,
                 ezonGroupId: Long,
                 trainingCampId: Long = 0L,
                 trainingPlanId: Long = 0L,
                 autoJoinCreateTrainingCamp: Boolean = false) {
            // A non-zero trainingCampId means edit mode and overwrites the auto-join flag set just
            // above with false. For example, show(ctx, 5, 9) stores camp 9 but no plan id, so
            // initView rejects it with the team_edit_id toast.
            val intent = Intent(context, EzonTeamTrainingCampEditActivity::class.java)
            intent.putExtra(keyEzonGroupKey, ezonGroupId)
            intent.putExtra(keyAutoJoinTrainingCamp, autoJoinCreateTrainingCamp)
            // 添加训练营id,则表示是编辑
            if (trainingCampId != 0L) {
                intent.putExtra(keyTrainingCampId, trainingCampId)
                intent.putExtra(keyAutoJoinTrainingCamp, false)
            }
            if (trainingPlanId != 0L) {
                intent.putExtra(keyTrainingPlanId, trainingPlanId)
            }
            context.startActivity(intent)
        }
    }

    private fun observerLiveData() {
        // Only a true result acts. A non-zero newTrainingCampId opens the new camp's home page,
        // and the screen finishes either way.
        viewModel.editResult.observe(this, Observer {
            if (it.result) {
                if (it.newTrainingCampId != 0L) {
                    TrainingCampHomePageActivity.show(this, it.newTrainingCampId, autoJoinCreateTrainingCamp)
                }
                finish()
            }
        })
        // Edit mode: fills the text fields, shows the plan as disabled text instead of the
        // spinner, hides the add-picture hint and loads the current background into the image
        // view.
        viewModel.campDetail.observe(this, Observer { campDetail ->
            campDetail?.apply {
                et_team_name.setText(campName)
                et_team_slogan.setText(slogan)
                et_team_info.setText(descText)
                et_team_plan.text = trainingSummary.name
                et_team_plan.isEnabled = false
                et_team_plan.isClickable = false
                et_team_plan.visibility = View.VISIBLE
                et_team_plan.setBackgroundResource(R.drawable.bg_input_fill)
                sp_team_plan.visibility = View.GONE
                tv_add_pic.visibility = View.GONE
                iv_curr_bg_team.visibility = View.VISIBLE
                Glide.with(this@EzonTeamTrainingCampEditActivity).asBitmap().load(Uri.parse(backgroundPic)).apply(RequestOptions().placeholder(R.color.white_half)
                        .priority(Priority.NORMAL)
                        .dontAnimate()
                        .override(iv_curr_bg_team.measuredWidth, iv_curr_bg_team.measuredHeight))
                        .into(iv_curr_bg_team)
            }
        })
        // Each plan becomes a one-key map under "name" for the SimpleAdapter. Selection stays 0,
        // the first plan, unless an id matches. For example, plan ids [3, 7, 11] with
        // trainingPlanId 7 give selection 1.
        viewModel.trainingPlanList.observe(this, Observer { campDetail ->
            val planList = ArrayList<Map<String, String>>()
            var selection = 0
            campDetail.forEachIndexed { ordinal, trainingPlan ->
                val map = mutableMapOf<String, String>()
                map["name"] = trainingPlan.name
                planList.add(map)
                if (trainingPlanId != 0L && trainingPlan.id.toLong() == trainingPlanId) {
                    selection = ordinal
                }
            }
            sp_team_plan.adapter = SimpleAdapter(this, planList, R.layout.item_training_plan_select, arrayOf("name"), intArrayOf(R.id.text))
            sp_team_plan.setSelection(selection)
        })
        viewModel.toastLiveData.observe(this, Observer {
            ToastUtils.showToast(it)
        })
        // Shows the loading dialog that cannot be cancelled while isLoading is true, and forces it
        // closed otherwise.
        viewModel.loaddingLiveData.observe(this, Observer {
            it?.apply {
                if (isLoading) {
                    showLoadingCanotCancel()
                } else {
                    hideLoadingForce()
                }
            }
        })
        // Requested only after all observers are attached, so the plan list feeds the spinner
        // observer.
        viewModel.refreshTrainingPlanList()
    }

    private fun setupView() {
        parent_img_team.setOnClickListener(this)
        avatarEditProxy = ImagePickerHelper(this)
        avatarEditProxy!!.setCropCallback(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must run before any use of viewModel below, including the early-exit paths.
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this)).build().injectTeamTrainingCampEditActivity(this)
        val ezonGroupId = intent.getLongExtra(keyEzonGroupKey, 0L)
        if (ezonGroupId == 0L) {
            ToastUtils.showToast(getString(R.string.team_invalid))
            finish()
            return
        }
        // This reduces to "camp id present but plan id missing", because editing needs both ids.
        if (intent.hasExtra(keyTrainingCampId) && !(intent.hasExtra(keyTrainingCampId) && intent.hasExtra(keyTrainingPlanId))) {
            ToastUtils.showToast(getString(R.string.team_edit_id))
            finish()
            return
        }
        autoJoinCreateTrainingCamp = intent.getBooleanExtra(keyAutoJoinTrainingCamp, false)
        trainingPlanId = intent.getLongExtra(keyTrainingPlanId, 0L)
        viewModel.setEzonGroupId(ezonGroupId)
        titleTopBar.setTitle(if (intent.hasExtra(keyTrainingCampId)) getString(R.string.team_edit) else getString(R.string.team_create))
        setupView()
        observerLiveData()
        // Edit mode passes both ids to the view model. Create mode shows the plan views so a plan
        // can be chosen.
        if (intent.hasExtra(keyTrainingCampId) && intent.hasExtra(keyTrainingPlanId)) {
            viewModel.setTrainingPlanId(intent.getLongExtra(keyTrainingPlanId, 0L))
            viewModel.setTrainingCampId(intent.getLongExtra(keyTrainingCampId, 0L))
        } else {
            et_team_plan.visibility = View.VISIBLE
            sp_team_plan.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes picker and crop results on to the helper, which reports back through onFinished
        // or onCancel.
        avatarEditProxy?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Cancelling the crop keeps the current picture and leaves the view model unchanged.
     */
    override fun onCancel() {

    }

    override fun onClick(v: View) {
        // Takes focus from the text fields before the picture dialog opens.
        et_team_name.clearFocus()
        et_team_slogan.clearFocus()
        et_team_info.clearFocus()
        when (v) {
            parent_img_team -> {
                // Both sides use the screen width, so the crop is square.
                avatarEditProxy?.setPicSize(DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenWidth(this))
                avatarEditProxy?.showDialog(false)
            }
        }
    }

    override fun onDestroy() {
        avatarEditProxy?.release()
        super.onDestroy()
    }

    /**
     * The preview updates at once. The file is written in a coroutine tied to the activity's
     * lifecycle, and setPicPath runs only after saveImage returns.
     */
    override fun onFinished(bitmap: Bitmap) {
        iv_curr_bg_team.setImageBitmap(bitmap)
        iv_curr_bg_team.visibility = View.VISIBLE
        tv_add_pic.visibility = View.GONE
        lifecycleScope.launch {
            // The file name is the current time in milliseconds with a .png suffix, inside the
            // bitmap cache directory.
            val filePath = ConstantValue.DIR_BITMAP_CACHES + "${File.separator}${System.currentTimeMillis()}.png"
            BitmapUtils.saveImage(bitmap, filePath)
            viewModel.setPicPath(filePath)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        avatarEditProxy?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * In create mode the plan comes from the spinner position in the loaded list. An empty or
     * unloaded list stops the submit with the plan tip. Edit mode relies on the plan id already
     * set in initView.
     */
    override fun onRightClick() {
        val teamName: String = et_team_name.text.toString().trim()
        val teamSlogan: String = et_team_slogan.text.toString().trim()
        val teamInfo: String = et_team_info.text.toString().trim()
        if (!intent.hasExtra(keyTrainingCampId) || !intent.hasExtra(keyTrainingPlanId)) {
            val trainingPlanList = viewModel.trainingPlanList.value
            if (trainingPlanList.isNullOrEmpty()) {
                ToastUtils.showToast(getString(R.string.team_plan_tip))
                return
            } else {
                viewModel.setTrainingPlanId(trainingPlanList[sp_team_plan.selectedItemPosition].id.toLong())
            }
        }
        // Sends the trimmed name, slogan and description; the result comes back through
        // editResult.
        viewModel.commitTrainingCampInfo(teamName, teamSlogan, teamInfo)
    }
}
