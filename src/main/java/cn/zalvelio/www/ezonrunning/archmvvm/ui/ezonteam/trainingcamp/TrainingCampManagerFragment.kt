/*
 * Shows the management screen for one training camp. The camp detail comes in through the fragment
 * arguments, is handed to an injected view model, and the screen is then drawn only from that view
 * model's detail LiveData. Each detail it emits sets the member count, picks which rows are
 * visible from the caller's group role, and rebinds the click handlers with that detail. A
 * matching event on the shared refresh channel asks the view model to reload. An exit result of
 * true closes the screen. Dagger injection must come before any view model call, since the
 * lateinit field is set only there.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.ShareLinks
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.view.LineItemView
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

/**
 *  1.训练营管理页面
 * */
@InitLayoutRes(layoutId = R.layout.fragment_training_camp_manager )
class TrainingCampManagerFragment : BaseFragment() {

    /**
     * 训练营viewmodel
     */
    @Inject
    lateinit var traininigCampViewModel: EzonTeamTrainingCampViewModel

    /**
     * Themes the title bar from the current theme's attributes; when bar is null only the base
     * setup runs.
     */
    override fun buildTitleTopBar(bar: TitleTopBar?) {
        super.buildTitleTopBar(bar)
        bar?.apply {
            setTitle(getString(R.string.train_management))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment was created without a Bundle.
        val gs = arguments!!.getSerializable("EXTRA_TRAINING_CAMP_DETAIL")
        // A missing extra also fails this check, because null is not an instance of any type, so
        // the screen shows a toast and closes before injection happens.
        if (gs !is TrainingCamp.GetTrainingCampDetailResponse) {
            showToast(getString(R.string.invalid_train_data))
            finish()
            return
        }
        // Fills traininigCampViewModel; the calls below would throw on the uninitialized lateinit
        // field if this ran later.
        DaggerEzonTeamComponent.builder()
            .setEzonTeamModule(EzonTeamViewModelModule(this))
            .build()
            .injectTrainingCampManagerFragment(this)
        // Seeds the view model with the detail it received; the page itself is drawn only by the
        // getCampDetailLiveData observer registered next.
        traininigCampViewModel.setTrainingCampDetail(gs)
        observeLiveData()
    }

    private fun observeLiveData() {
        observeToastAndLoading(traininigCampViewModel)
        // Events with any other key on this channel are ignored; only the group refresh key makes
        // the view model reload the camp detail.
        LiveDataEventBus.instance.getTypedChannel("EzonTeamRefreshEventChannel",LiveDataEventData::class.java).observeEvent(this,object:
            Observer<LiveDataEventData> {
            override fun onChanged(t: LiveDataEventData?) {
                if(t?.getEventKey() == "EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID"){
                    traininigCampViewModel.refreshTrainingCampDetail()
                }
            }

        })
        // Each new detail redraws the page and replaces every click listener, so clicks after a
        // refresh use the latest ids.
        traininigCampViewModel.getCampDetailLiveData().observe(this, Observer {
            initRolePage(it)
        })
        traininigCampViewModel.getExitResultLiveData().observe(this, Observer {
            // it may be a nullable Boolean; false or null leave the screen open.
            if(it==true){
                finish()
            }
        })
    }

    /**
     * The count is shown with a suffix, e.g. a campNum of 12 is shown as "12人".
     */
    private fun initRolePage(traininigCamp: TrainingCamp.GetTrainingCampDetailResponse) {
        // 处理 训练营 人数
        requireView().findViewById<LineItemView>(R.id.liv_member).setLineRightText("${traininigCamp.campNum}人")

        // Only Commander and Admin get the edit rows; every other role value falls to the member
        // view.
        when(traininigCamp.ezonGroupRoleId){
            EzonGroup.EzonGroupRole.Ezon_Group_Commander, //  主教练/管理员
            EzonGroup.EzonGroupRole.Ezon_Group_Admin ->
                showAllManager()
            else -> showMemberManager() // 其他
        }
        addAction(traininigCamp)
    }

    /**
     * 显示编辑模式
     * 主教练或者管理员
     */
    private fun showAllManager() {
        // Sets all five views explicitly rather than only the edit rows, so a role change on
        // refresh fully reverses an earlier showMemberManager.
        requireView().findViewById<LinearLayout>(R.id.parent_liv_edit).visibility = View.VISIBLE
        requireView().findViewById<LineItemView>(R.id.liv_edit).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.parent_liv_member).visibility = View.VISIBLE
        requireView().findViewById<LineItemView>(R.id.liv_member).visibility = View.VISIBLE
        requireView().findViewById<LineItemView>(R.id.liv_join).visibility = View.VISIBLE

    }


    /**
     * 显示只能成员管理
     */
    private fun showMemberManager() {
        // Differs from showAllManager only in hiding the two edit views; member and join rows stay
        // visible.
        requireView().findViewById<LinearLayout>(R.id.parent_liv_edit).visibility =
            View.GONE
        requireView().findViewById<LineItemView>(R.id.liv_edit).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.parent_liv_member).visibility =
            View.VISIBLE
        requireView().findViewById<LineItemView>(R.id.liv_member).visibility =
            View.VISIBLE
        requireView().findViewById<LineItemView>(R.id.liv_join).visibility =
            View.VISIBLE
    }

    /**
     * Listeners are set for every role, including the hidden edit row; a GONE view cannot be
     * tapped. The exit button is wired whatever the role.
     */
    private fun addAction(traininigCamp: TrainingCamp.GetTrainingCampDetailResponse) {

        // 编辑训练营
        requireView().findViewById<LineItemView>(R.id.liv_edit).setOnClickListener {
            // 进入编辑页面

            EzonTeamTrainingCampEditActivity.show(
                it.context,
                traininigCamp.ezonGroupId,
                traininigCamp.trainingCampId,
                traininigCamp.trainingSummary.id.toLong()
            )
        }
        // 队员管理
        requireView().findViewById<LineItemView>(R.id.liv_member).setOnClickListener {
            // activity!! throws if the fragment is detached when the row is tapped.
            TrainingCampMemberActivity.show(
                activity!!,
                traininigCamp.trainingCampId
            )
        }

        // 加入
        requireView().findViewById<LineItemView>(R.id.liv_join).setOnClickListener {
            join(traininigCamp)
        }

        // 退出
        requireView().findViewById<TextView>(R.id.tv_exit_training_camp).setOnClickListener {
            showExitConfirmDialog()
        }


    }

    /**
     * Builds the arguments for the QR code screen: the camp's background picture as icon, its name
     * as description, and a share URL built from group id and camp id as the encoded text.
     */
    private fun join(traininigCamp: TrainingCamp.GetTrainingCampDetailResponse) {
        val extra = Bundle()
        extra.putString("KEY_FRAGMENT_GEN_QRCODE_TITLE", getString(R.string.train_qr_code))
        extra.putString("KEY_FRAGMENT_GEN_QRCODE_ICON_PATH", traininigCamp.backgroundPic)
        extra.putString("KEY_FRAGMENT_GEN_QRCODE_TEXT",
            ShareLinks.getShareTrainingCampUrl(
                traininigCamp.ezonGroupId,
                traininigCamp.trainingCampId
            )
        )
        extra.putString("KEY_FRAGMENT_GEN_QRCODE_DES", traininigCamp.campName)
        extra.putInt("KEY_FRAGMENT_GEN_QRCODE_TYPE", 2)
        // Opens the fragment registered under this key, hosted by FragmentLoaderActivity, with the
        // extras above.
        FragmentLoaderActivity.show(activity, "FRAGMENT_GEN_QRCODE", extra)
    }

    /**
     * 确认退出弹窗
     */
    private fun showExitConfirmDialog() {
        // Cancel does nothing; confirming calls exitTrainingCamp, whose result comes back through
        // getExitResultLiveData and closes this page when true.
        val dialog = MessageDialog(activity)
        dialog.setMessage(getString(R.string.sure_exit_train))
        dialog.setOkText(getString(R.string.text_sure))
        dialog.setCancelText(getString(R.string.text_cancel))
        dialog.setListener(object : ActionListener {
            override fun onCancel() {
            }

            override fun onEnter() {
                traininigCampViewModel.exitTrainingCamp()
            }

        })
        dialog.show()
    }


}
