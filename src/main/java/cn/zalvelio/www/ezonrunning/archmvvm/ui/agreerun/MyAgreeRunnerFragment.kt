/*
 * Shows the user's run invitations and a medal honor wall on one swipe-to-refresh screen, and lets
 * the user accept or decline invitations. The injected AgreeRunMyViewModel feeds loading state,
 * medals, invitations and accepted invitations through LiveData. The list observers refill field
 * lists that the FactoryListAdapters also hold, toggle the empty-state text and notify the
 * adapter. Join opens a confirm dialog whose agree action calls agreeInvitation with true. Each
 * invitation emitted as agreed is written to the device calendar once calendar permissions are
 * granted. initView must inject the view model before anything reads it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunMyViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerAgreeRunComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.AgreeListener
import cn.zalvelio.www.ezonrunning.dialog.InvitationAgreeDialog
import cn.zalvelio.www.ezonrunning.utils.CalendarHelper
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.EnumerationFile
import com.zalvelio.protocbuf.entity.Invitation.InvitationInfo
import com.zalvelio.protocbuf.entity.Medal.MedalInfo
import com.cyrorio.lib.base.callback.PermissionResultCallback
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.fragment_my_agree_runner)
class MyAgreeRunnerFragment: BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Argument key under which newInstance stores the page type string.
         */
        private const val keyPageType = "type"

        /**
         * Passes the type through the arguments Bundle rather than a constructor, so the value is
         * restored when the system recreates the fragment.
         */
        fun newInstance(type: String): MyAgreeRunnerFragment {
            val fragment = MyAgreeRunnerFragment()
            val bundle = Bundle()
            bundle.putString(keyPageType, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set by the Dagger component at the start of initView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: AgreeRunMyViewModel

    /**
     * Same instance the honor-wall adapter holds; the observer clears and refills it in place, so
     * it must never be reassigned, and the grid sees changes only after notifyDataSetChanged.
     */
    private val dataMedalList: MutableList<MedalInfo> = arrayListOf()
    /**
     * Span count of the honor-wall grid, so for example 9 medals lay out as rows of 4, 4 and 1.
     */
    private val itemCount = 4 // 一排 4个
    private lateinit var iLinearLayoutManager: LinearLayoutManager
    /**
     * Backing list of the invitation adapter, refilled in place exactly like dataMedalList.
     */
    private val dataAgreeRunList: MutableList<InvitationInfo> = arrayListOf()


    /**
     * Requests calendar read and write permission through the host BaseActivity with request code
     * 222, then inserts an event whose title and description are both the invitation content. The
     * event time is invitationTimeStr parsed as a 14-digit yyyyMMddHHmmss string. The cast throws
     * if the host is not a BaseActivity or the fragment is detached.
     */
    private fun addAlarmToCalendar(info: InvitationInfo) {
        val activity = this.activity as BaseActivity
        activity.reqPermissions(
            222,
            arrayOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
            ),
            object : PermissionResultCallback {
                // Only the last grant result is checked, which is WRITE_CALENDAR given the order
                // of the requested array; a null or empty result or a denial adds nothing and
                // shows no toast.
                override fun onRequestResult(
                    requestCode: Int,
                    permissions: Array<out String>?,
                    grantResults: IntArray?
                ) {
                    // 日历权限已授予
                    if (grantResults != null && grantResults.isNotEmpty() &&
                        grantResults[grantResults.size - 1] == PackageManager.PERMISSION_GRANTED
                    ) {
                        // add alarm
                        try {
                            // A parse failure or an exception from the insert goes to the catch,
                            // which only prints the stack trace, so no toast appears in that case;
                            // otherwise the toast reports the boolean from insertEvent.
                            val isSuccess = CalendarHelper.insertEvent(
                                requireContext(), info.content,
                                info.content,
                                DateUtils.getFormater("yyyyMMddHHmmss").parse(info.invitationTimeStr).time
                            )
                            showToast(if (isSuccess) getString(R.string.text_calendar_add_success) else getString(R.string.text_calendar_add_fail))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Registers the four observers with the fragment as lifecycle owner; the list observers use
     * adapter?. so a RecyclerView without an adapter is simply not notified.
     */
    private fun observeLiveData() {
        super.observeToast(viewModel)
        // The spinner mirrors isLoading of each loading value, so the view model decides when the
        // refresh animation starts and stops.
        viewModel.loaddingLiveData.observe(this, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it.isLoading
        })
        // Replaces the grid contents with the emitted list. An empty list hides the grid and shows
        // tv_no_data without notifying the adapter; otherwise the text is hidden, the grid shown
        // and the whole data set marked changed.
        viewModel.getMedalListLiveData().observe(this, Observer {
            dataMedalList.clear()
            dataMedalList.addAll(it)
            if (dataMedalList.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rv_agree_honor_wall).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_agree_honor_wall).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_agree_honor_wall).adapter?.notifyDataSetChanged()
            }
        })
        // Same pattern for invitations, with tvNodata as the empty-state view and rv_agree_run_my
        // as the list.
        viewModel.getInvitationListLiveData().observe(this, Observer {
            dataAgreeRunList.clear()
            dataAgreeRunList.addAll(it)
            if (dataAgreeRunList.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rv_agree_run_my).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvNodata).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvNodata).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_agree_run_my).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_agree_run_my).adapter?.notifyDataSetChanged()
            }
        })
        // Each emitted invitation starts a permission request and, if granted, a calendar insert
        // for that invitation.
        viewModel.getAgreedInvitationLiveData().observe(this, Observer {
            addAlarmToCalendar(it)
        })
    }

    /**
     * Shows the join confirmation with the invitation time converted from yyyyMMddHHmmss into the
     * text_alarm_format_full_time pattern. Only the dialog's agree callback sends
     * agreeInvitation(info, true); dismissing it sends nothing from this code.
     */
    fun showAgreeConfirmDialog(info: InvitationInfo) {
        val dialog = InvitationAgreeDialog(requireContext())
        val s = DateUtils.formatTime(
            "yyyyMMddHHmmss", getString(R.string.text_alarm_format_full_time),
            info.getInvitationTimeStr()
        )
        dialog.setInvitationTime(s)
        dialog.setOnAgreeListener(object : AgreeListener {
            override fun onAgree() {
                viewModel.agreeInvitation(info, true)
            }
        })
        dialog.show()
    }

    /**
     * Does nothing when bar is null; otherwise the back icon and all colors come from theme
     * attributes, so the bar follows the active theme.
     */
    override fun buildTitleTopBar(bar: TitleTopBar?) {
        bar?.let {
            bar.setTitle(getString(R.string.text_agree_my))
            bar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            bar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            bar.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            bar.rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    /**
     * Order matters here: injection first so viewModel is set, then the observers, then both
     * RecyclerViews get adapters over the field lists, and only then is refresh called and the
     * swipe listener installed.
     */
    override fun initView(savedInstanceState: Bundle?) {
        DaggerAgreeRunComponent.builder().module(AgreeRunViewModelModule(this)).build().inject(this)
        observeLiveData()
        // 荣誉墙
        requireView().findViewById<RecyclerView>(R.id.rv_agree_honor_wall).apply {
            layoutManager = GridLayoutManager(requireContext(), itemCount)

            // The adapter keeps a reference to dataMedalList and binds every cell with
            // MedalHonorItemHolder inflated from item_medal_honor_wall.
            adapter = FactoryListAdapter(
                dataMedalList,
                object : ItemAdapter<MedalInfo>() {
                    override fun layoutId(viewType: Int): Int {
                        return R.layout.item_medal_honor_wall
                    }

                    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<MedalInfo> {
                        return MedalHonorItemHolder(itemView)
                    }
                }
            )
        }
        // 约跑厂
        iLinearLayoutManager = LinearLayoutManager(requireContext())
        // Invitations scroll vertically in a LinearLayoutManager kept in iLinearLayoutManager,
        // each row bound by AgreeRunDetailItemHolder over item_agree_run_detail.
        requireView().findViewById<RecyclerView>(R.id.rv_agree_run_my).apply {
            layoutManager = iLinearLayoutManager
            adapter = FactoryListAdapter(
                dataAgreeRunList,
                object : ItemAdapter<InvitationInfo>() {
                    override fun layoutId(viewType: Int): Int {
                        return R.layout.item_agree_run_detail
                    }

                    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<InvitationInfo> {
                        return AgreeRunDetailItemHolder(itemView)
                    }
                }
            )
        }

        // First load; its results reach the screen only through the observers registered above.
        viewModel.refresh()

        // Pull-to-refresh uses an anonymous listener that calls the same refresh as the fragment's
        // own onRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.refresh()
            }
        })
    }


    /**
     * OnRefreshListener override of the fragment itself; reloads through the view model just like
     * the swipe listener.
     */
    override fun onRefresh() {
        viewModel.refresh()
    }


    /**
     * Grid cell that loads the medal's small image path into its ImageView, passing
     * icon_medal_default_small as the default image.
     */
    private inner class MedalHonorItemHolder(itemView: View) : BaseViewHolder<MedalInfo>(itemView) {
        private val ivMedalHonor: ImageView = itemView.findViewById<View>(R.id.iv_medal_honor) as ImageView

        override fun bindView(data: MedalInfo, position: Int) {
            EzonHttpApi.loadMedalIcon(
                data.getSmallPath(),
                ivMedalHonor,
                R.mipmap.icon_medal_default_small,
                false
            )
        }
    }

    /**
     * Invitation row; its views are looked up once in init and rebound on every recycle in
     * bindView.
     */
    inner class AgreeRunDetailItemHolder(itemView: View) : BaseViewHolder<InvitationInfo>(itemView) {
        private val llParentItemAgreeDetail: LinearLayout
        private val ivPhotoHead: ImageView
        private val tvAgreeRunTitle: TextView
        private val tvAgreeRunState: TextView
        private val tvAgreeRunTime: TextView
        private val tvAgreeRunDistance: TextView
        private val tvReject: TextView
        private val tvJoin: TextView

        init {
            llParentItemAgreeDetail = itemView.findViewById<View>(R.id.parent_item_agree_detail) as LinearLayout
            ivPhotoHead = itemView.findViewById<View>(R.id.photo_head) as ImageView
            tvAgreeRunTitle = itemView.findViewById<View>(R.id.agree_run_title) as TextView
            tvAgreeRunState = itemView.findViewById<View>(R.id.agree_run_state) as TextView
            tvAgreeRunTime = itemView.findViewById<View>(R.id.agree_run_time) as TextView
            tvAgreeRunDistance = itemView.findViewById<View>(R.id.agree_run_distance) as TextView
            tvReject = itemView.findViewById<View>(cn.zalvelio.www.ezonrunning.common.R.id.tv_reject) as TextView
            tvJoin = itemView.findViewById<View>(R.id.tv_join) as TextView
        }

        /**
         * Each bind replaces all three click listeners, so the closures always act on the
         * invitation currently shown, not one from an earlier recycle.
         */
        override fun bindView(data: InvitationInfo, position: Int) {
            EzonHttpApi.loadUserIcon(data.getUserIcon(), ivPhotoHead, true)
            tvAgreeRunTitle.text = data.getContent()
            tvAgreeRunTime.text = DateUtils.formatTime(
                "yyyyMMddHHmmss",
                getString(R.string.text_format_full_time),
                data.getInvitationTimeStr()
            )
            // Distance is formatted by formatKMKeepOneNumber and gets a km suffix appended.
            tvAgreeRunDistance.text = NumberUtils.formatKMKeepOneNumber(data.getDistance()) + "km"
            tvReject.setOnClickListener {
                viewModel.agreeInvitation(data, false)
            }
            tvJoin.setOnClickListener {
                showAgreeConfirmDialog(data)
            }

            // Tapping the row opens FindRunnerChatActivity with the invitation's scenarios id.
            itemView.setOnClickListener {
                FindRunnerChatActivity.show(requireContext(), data.getInvitationScenariosId())
            }
            // The status picks the row's look. Every listed branch except STATUS_INVITING_CHOOSING
            // calls showState, which shows the label and hides both buttons. The choosing branch
            // does the opposite, and unlisted statuses fall to the empty else. Waiting, choosing,
            // started and both-success use the green background; the rest use gray.
            val status = data.getStatus()
            when (status) {
                EnumerationFile.OurInvitationStatus.STATUS_INVITING_WAITING -> {// 我邀请别人
                    // 约跑厂已发出，等待对方选择
                    showState(
                        R.string.text_waiting_agree,
                        R.color.red_hr,
                        R.mipmap.img_invite_runer_info_green
                    )
                }
                // Only state in which the user can act: reject sends agreeInvitation(data, false)
                // at once, while join goes through the confirm dialog.
                EnumerationFile.OurInvitationStatus.STATUS_INVITING_CHOOSING -> {// 别人邀请我
                    // 约跑厂已发出，； 选择参加，否则无效
                    tvReject.visibility = View.VISIBLE
                    tvJoin.visibility = View.VISIBLE
                    tvAgreeRunState.visibility = View.GONE
                    llParentItemAgreeDetail.setBackgroundResource(R.mipmap.img_invite_runer_info_green)
                }
                EnumerationFile.OurInvitationStatus.STATUS_INVITATION_IS_REJECTED -> // 我拒绝别人，或者别人拒绝我
                    showState(
                        R.string.text_agree_run_reject,
                        R.color.red_hr,
                        R.mipmap.img_invite_runer_info_gray
                    )
                EnumerationFile.OurInvitationStatus.STATUS_INVITATION_START -> // 约定成功，开始跑步
                    showState(
                        R.string.text_agree_runing,
                        R.color.red_hr,
                        R.mipmap.img_invite_runer_info_green
                    )
                // Only status whose label uses agree_finish instead of red_hr.
                EnumerationFile.OurInvitationStatus.STATUS_APPOINTMENT_BOTH_SUCCESS -> // 跑步结束, 双方达成
                    showState(
                        R.string.text_agree_run_success_all,
                        R.color.agree_finish,
                        R.mipmap.img_invite_runer_info_green
                    )
                // 双方未达成
                EnumerationFile.OurInvitationStatus.STATUS_APPOINTMENT_BOTH_FAIL -> showState(
                    R.string.text_agree_run_fail_both,
                    R.color.red_hr,
                    R.mipmap.img_invite_runer_info_gray
                )
                // 我成功他失败
                EnumerationFile.OurInvitationStatus.STATUS_APPOINTMENT_MINT_SUCCESS -> showState(
                    R.string.text_agree_run_fail_they,
                    R.color.red_hr,
                    R.mipmap.img_invite_runer_info_gray
                )
                // 我失败他成功
                EnumerationFile.OurInvitationStatus.STATUS_APPOINTMENT_MINE_FAIL -> showState(
                    R.string.text_agree_run_fail_me,
                    R.color.red_hr,
                    R.mipmap.img_invite_runer_info_gray
                )
                EnumerationFile.OurInvitationStatus.STATUS_FOUND_USER_CANCEL -> // 我删除了
                    showState(
                        R.string.text_agree_run_cancel,
                        R.color.red_hr,
                        R.mipmap.img_invite_runer_info_gray
                    )
                EnumerationFile.OurInvitationStatus.STATUS_INVITATION_TRAVERSER_CONTENT -> // 拒绝了我
                    showState(
                        R.string.text_agree_run_reject_my,
                        R.color.red_hr,
                        R.mipmap.img_invite_runer_info_gray
                    )
                EnumerationFile.OurInvitationStatus.STATUS_INVITATION_REPEALER_CONTENT -> // 我拒绝了别人
                    showState(
                        R.string.text_agree_run_reject_both,
                        R.color.red_hr,
                        R.mipmap.img_invite_runer_info_gray
                    )
                EnumerationFile.OurInvitationStatus.STATUS_INVITATION_EXPIRED -> // 已失效
                    showState(
                        R.string.text_agree_run_time_out,
                        R.color.red_hr,
                        R.mipmap.img_invite_runer_info_gray
                    )
                else -> {}
            }
        }

        /**
         * @param statusMsg      运跑状态信息字符串
         * @param statusColor    运跑状态字体颜色
         * @param statusBackGround 运跑状态背景
         */
        fun showState(statusMsg: Int, @ColorRes statusColor: Int, statusBackGround: Int) {
            // Sets the label text and color, swaps the row background, shows the label and hides
            // both action buttons, which undoes what the choosing branch set when a recycled
            // holder gets a different status.
            tvAgreeRunState.text = getString(statusMsg)
            tvAgreeRunState.setTextColor(
                itemView.context.resources.getColor(statusColor)
            )
            llParentItemAgreeDetail.setBackgroundResource(statusBackGround)
            tvAgreeRunState.visibility = View.VISIBLE
            tvReject.visibility = View.GONE
            tvJoin.visibility = View.GONE
        }

    }
}
