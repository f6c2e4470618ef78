/*
 * Shows the management screen for one team and adapts it to the viewer's role. initView reads the
 * group id from the arguments, injects both view models, registers observers, then asks the home
 * view model to load the group. Each group-info emission goes to initRolePage, which fills the
 * header, picks the admin or member layout and wires the row clicks that open other screens. Two
 * event-bus channels either reload or switch the team, or jump to a race detail and close. Leaving
 * the team goes from a confirm dialog to exitEzonGroup, and exitLiveData then closes the screen or
 * shows the failure message.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.ShareLinks
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.EzonTeamTrainingCampEditActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamManagerViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import com.cyrorio.lib.base.utils.ResourceUtil
import cn.zalvelio.www.ezonrunning.view.LineItemView

import com.zalvelio.protocbuf.entity.EzonGroup
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.fragment_ezon_team_manager)

class EzonTeamManagerFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    /**
     * Both lateinit view models are filled only by the Dagger call in initView, so touching either
     * one before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var  ezonTeamHomeViewModel : EzonTeamHomeViewModel
    @Inject
    lateinit var ezonTeamManagerViewModel: EzonTeamManagerViewModel

    // 当前团队id
    private var currentGroupId: Long = -1

    /**
     * Registering this fragment as the bar callback is what routes back and QR taps to onLeftClick
     * and onRightClick.
     */
    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        titleTopBar?.let {
            titleTopBar.setTitle(getString(R.string.group_man))
            titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            titleTopBar.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            titleTopBar.setOnTopBarClickCallback(this)
        }
    }

    /**
     * The back button closes the whole host activity, not just this fragment.
     */
    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onTitileClick() {
    }

    /**
     * The right button only gets its QR icon once a layout is shown. Before group info has loaded
     * the value is null and a tap does nothing.
     */
    override fun onRightClick() {
        (ezonTeamHomeViewModel.groupInfoLiveData.value)?.let {
            join(it)
        }
    }

    /**
     * Missing arguments or a missing key leave the id at -1. The screen then shows a toast and
     * finishes before injection, so the view models are never set up.
     */
    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            currentGroupId = it.getLong("keyEzonGroupId", -1)
        }
        if (currentGroupId == -1L) {
            showToast(getString(R.string.invalid_group_id))
            finish()
            return
        }

        // Injection must run before observeLiveData, because that method reads both lateinit
        // fields.
        DaggerEzonTeamComponent.builder()
                .setEzonTeamModule(EzonTeamViewModelModule(this))
                .build()
                .injectTeamManagerFragment(this)
        observeLiveData()
        // Loading starts only after the observers are registered, so the group-info result reaches
        // initRolePage.
        ezonTeamHomeViewModel.setCurrentGroupAndLoad(currentGroupId, 0, false)
    }

    private fun observeLiveData() {
        observeToastAndLoading(ezonTeamHomeViewModel)
        // An empty payload counts as group id 0. For example, with payload "123" while group 456
        // is current, an admin or commander of 456 first points the manager view model at 123 and
        // refreshes its pending list, then the home view model switches to 123. A payload of 0 or
        // of the current id only reloads the current group's detail.
        LiveDataEventBus.instance.getTypedChannel("EzonTeamRefreshEventChannel", LiveDataEventData::class.java).observeEvent(this, object : Observer<LiveDataEventData> {
            override fun onChanged(t: LiveDataEventData?) {
                t?.let {
                    if (t.getEventKey() == "EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID") {
                        val groupId = if (!TextUtils.isEmpty(t.getData().toString())) NumberUtils.getLong(t.getData().toString()) else 0
                        if (groupId != 0L && groupId != ezonTeamHomeViewModel.getCurrentGroupId()) {
                            (ezonTeamHomeViewModel.groupInfoLiveData.value)?.let {
                                // This role check reads the group info still held for the previous
                                // group, since the switch on the next lines has not loaded yet.
                                if (it.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Commander || it.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Admin) {
                                    // 设置团队id
                                    ezonTeamManagerViewModel.setGroupId(groupId)
                                    ezonTeamManagerViewModel.refreshPendingList()
                                }
                            }
                            ezonTeamHomeViewModel.setCurrentGroupAndLoad(groupId)
                        } else {
                            ezonTeamHomeViewModel.loadCurrentGroupDetail(false)
                        }
                    }
                }
            }
        })

        // For the race-list key the host activity always finishes. A positive race id first opens
        // that race's detail screen.
        LiveDataEventBus.instance.getTypedChannel("EzonRaceRefreshEventChannel", LiveDataEventData::class.java).observeEvent(this, object : Observer<LiveDataEventData> {
            override fun onChanged(t: LiveDataEventData?) {
                t?.let {
                    if (t.getEventKey() == "EVENT_BUS_KEY_REFRESH_RACE_LIST") {
                        val raceId = NumberUtils.getLong(t.getData().toString())
                        if (raceId > 0) {
                            activity?.let {
                                EzonTeamActDetailActivity.show(it, raceId)
                            }
                        }
                        activity?.finish()
                    }
                }
            }
        })

        // An empty pending list clears the row's right text. Three requests show text_group_join
        // formatted with 3.
        ezonTeamManagerViewModel.pendingList.observe(this, object : Observer<List<EzonGroup.Pending>> {
            override fun onChanged(t: List<EzonGroup.Pending>) {
                requireView().findViewById<LineItemView>(R.id.liv_join_approve).setLineRightText(if (t.isEmpty()) "" else getString(R.string.text_group_join, t.size))
            }
        })
        // Every non-null reload runs initRolePage again, so visibility and click listeners are
        // rebuilt each time.
        ezonTeamHomeViewModel.groupInfoLiveData.observe(this, Observer {
            it?.let {
                initRolePage(it)
            }
        })

        // A successful exit closes the screen. A failure shows the returned message in a
        // single-button dialog.
        ezonTeamHomeViewModel.exitLiveData.observe(this, Observer {
            it?.let {
                if (it.isSuccess) {
                    finish()
                } else {
                    showMessageDialog(it.message)
                }
            }
        })
    }

    /**
     * Fills the shared header rows and then applies the role layout. For example, a totalNum of 25
     * shows as "25人".
     */
    private fun initRolePage(info: EzonGroup.EzonGroupInfo) {
        requireView().findViewById<LineItemView>(R.id.liv_edit).let {
            it.setLineTitle(info.name)
        }
        ImageLoader.getInstance().displayImage(info.logoPath, requireView().findViewById<ImageView>(R.id.iv_team_home), ResourceUtil.getDefaultNotLoadingFadeinDisplayImageOptions())
        requireView().findViewById<LineItemView>(R.id.liv_member).setLineRightText(info.totalNum.toString() + "人")

        // Only commanders and admins load pending join requests. That load uses currentGroupId
        // from the arguments.
        when (info.ezonGroupRoleId) {
            EzonGroup.EzonGroupRole.Ezon_Group_Commander, EzonGroup.EzonGroupRole.Ezon_Group_Admin -> {
                // 设置团队id
                ezonTeamManagerViewModel.setGroupId(currentGroupId)
                ezonTeamManagerViewModel.refreshPendingList()
                showAllManager()
            }
            else -> {
                // 普通成员
                showMemberManager()
            }
        }

        // Listeners are attached whatever the role. Rows hidden by the member layout simply cannot
        // be tapped.
        addAction(info)
    }

    /**
     * 不是管理员入口
     */
    private fun showMemberManager() {
        requireView().findViewById<LinearLayout>(R.id.parent_liv_edit).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.liv_edit).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.parent_liv_member).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.liv_member).visibility = View.VISIBLE
        // Members also get the QR icon, so they can share the team through onRightClick.
        titleTopBar?.setRightImage(getColorResIdFromAttr(R.attr.icon_qr_code))

        requireView().findViewById<TextView>(R.id.tv_manager_title).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.parent_liv_create_race).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.liv_create_race).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.parent_liv_create_training_camp).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.liv_create_race).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.parent_liv_join_approve).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.liv_join_approve).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tv_exit_group).visibility = View.VISIBLE
    }

    /**
     * 团队管理员入口
     */
    private fun showAllManager() {
        // The admin layout shows every row, including group check-in, which the member layout
        // never touches.
        requireView().findViewById<LinearLayout>(R.id.parent_liv_edit).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.liv_edit).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_manager_title).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.parent_liv_member).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.liv_member).visibility = View.VISIBLE
        titleTopBar?.setRightImage(getColorResIdFromAttr(R.attr.icon_qr_code))

        requireView().findViewById<LinearLayout>(R.id.parent_liv_group_checkin).visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.parent_liv_create_race).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.liv_create_race).visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.parent_liv_create_training_camp).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.liv_create_race).visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.parent_liv_join_approve).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.liv_join_approve).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_exit_group).visibility = View.VISIBLE
    }

    /**
     * Most rows read the group id from the view model at tap time, so a later group switch is
     * picked up. The member row instead passes the role captured from this call's info.
     */
    private fun addAction(info: EzonGroup.EzonGroupInfo) {
        requireView().findViewById<LineItemView>(R.id.liv_edit).setOnClickListener {
            EzonTeamEditActivity.show(it.context, ezonTeamHomeViewModel.getCurrentGroupId())
        }
        requireView().findViewById<LineItemView>(R.id.liv_member).setOnClickListener {
            // activity!! throws if the tap arrives after the fragment has detached.
            EzonTeamMemberManagerActivity.show(activity!!, ezonTeamHomeViewModel.getCurrentGroupId(), info.ezonGroupRoleId)
        }
        // Check-in passes the latest group info from the view model, not the info passed to
        // addAction.
        requireView().findViewById<LineItemView>(R.id.liv_group_checkin).setOnClickListener {
            (ezonTeamHomeViewModel.groupInfoLiveData.value)?.let { info ->
                EzonTeamCheckSetActivity.show(requireContext(), info)
            }
        }
        requireView().findViewById<LineItemView>(R.id.liv_create_race).setOnClickListener {
            EzonTeamCreateActActivity.show(it.context, ezonTeamHomeViewModel.getCurrentGroupId())
        }
        requireView().findViewById<LineItemView>(R.id.liv_create_training_camp).setOnClickListener {
            EzonTeamTrainingCampEditActivity.show(it.context, ezonTeamHomeViewModel.getCurrentGroupId())
        }
        requireView().findViewById<LineItemView>(R.id.liv_join_approve).setOnClickListener {
            EzonTeamJoinApproveActivity.show(it.context, ezonTeamHomeViewModel.getCurrentGroupId())
        }
        requireView().findViewById<TextView>(R.id.tv_exit_group).setOnClickListener {
            showExitConfirmDialog()
        }
    }

    /**
     * Only the confirm button acts. The outcome comes back later through exitLiveData, not from
     * this call.
     */
    private fun showExitConfirmDialog() {
        MessageDialog(activity).apply {
            setMessage(getString(R.string.group_sure_exit))
            setOkText(this@EzonTeamManagerFragment.getString(R.string.text_sure))
            setCancelText(this@EzonTeamManagerFragment.getString(R.string.text_cancel))
            setListener(object : ActionListener {
                override fun onCancel() {
                }

                override fun onEnter() {
                    ezonTeamHomeViewModel.exitEzonGroup()
                }
            })
        }.show()
    }

    /**
     * Builds the arguments for the generic QR screen: a fixed title, the team logo, the share URL
     * for the current group id as the encoded text, and the team name as the description.
     */
    private fun join(info: EzonGroup.EzonGroupInfo) {
        val arguments = Bundle()
        arguments.putString("KEY_FRAGMENT_GEN_QRCODE_TITLE", getString(R.string.group_qr_code))
        arguments.putString("KEY_FRAGMENT_GEN_QRCODE_ICON_PATH", info.logoPath)
        arguments.putString("KEY_FRAGMENT_GEN_QRCODE_TEXT", ShareLinks.getShareGroupUrl(ezonTeamHomeViewModel.getCurrentGroupId()))
        arguments.putString("KEY_FRAGMENT_GEN_QRCODE_DES", info.name)
        // The QR screen is opened by the string key passed here, inside FragmentLoaderActivity.
        FragmentLoaderActivity.show(activity, "FRAGMENT_GEN_QRCODE", arguments)
    }

    /**
     * A dialog with only an OK button, used for exit failures.
     */
    private fun showMessageDialog(text: String) {
        MessageDialog(activity).apply {
            setMessage(text)
            setOkText(getString(R.string.text_sure))
            setHideCancel(true)
        }.show()
    }

}
