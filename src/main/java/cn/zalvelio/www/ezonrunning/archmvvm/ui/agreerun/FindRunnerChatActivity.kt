/*
 * Runs the chat screen for one run-invitation room. It shows comments in a reversed list, posts
 * new ones through a reused input dialog, and draws an invitation card whose layout depends on the
 * invitation status. Data comes from the injected AgreeRunChatViewModel's LiveData streams into
 * the views, and user taps call back into the view model. In initView, injection must come before
 * any view-model use, and observers are attached before setRaceId. The day and hour picked in the
 * days picker are kept in mDateTime and mHour, which the picker and the invitation dialog share to
 * build a yyyyMMddHHmmss time.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunChatViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerAgreeRunComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.AgreeListener
import cn.zalvelio.www.ezonrunning.dialog.InputListener
import cn.zalvelio.www.ezonrunning.dialog.InvitationAgreeDialog
import cn.zalvelio.www.ezonrunning.dialog.InvitationDaysPickerDialog
import cn.zalvelio.www.ezonrunning.dialog.InvitationRunDialog
import cn.zalvelio.www.ezonrunning.dialog.PushupInputDialog
import cn.zalvelio.www.ezonrunning.utils.CalendarHelper
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.MovementEntityConverter

import com.zalvelio.protocbuf.entity.EnumerationFile.OurInvitationStatus
import com.zalvelio.protocbuf.entity.Invitation
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.callback.PermissionResultCallback
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_agree_find_runner_chat.*

import org.jetbrains.anko.textColorResource

/**
    聊天界面
 */
@InitLayoutRes(layoutId = R.layout.activity_agree_find_runner_chat, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class FindRunnerChatActivity : BaseActivity() {

    /**
     * Filled by the Dagger component in initView; reading it before that throws, because it is
     * lateinit.
     */
    @Inject
    lateinit var chatViewModel: AgreeRunChatViewModel

    /**
     * Backing list handed to the adapter; every comments emission replaces its whole contents.
     */
    private val commentList: ArrayList<Race.CommentInfoModel> = arrayListOf()

    /**
     * Created on the first tap and then reused, so typed text survives between openings until
     * postSuccess clears it.
     */
    private var pushupInputDialog: PushupInputDialog? = null

    /**
     * Pattern yyyyMMddHHmmss, passed to MovementEntityConverter when a movement row opens the
     * sport detail.
     */
    private val format = DateUtils.getFormater("yyyyMMddHHmmss")

    /**
     * The invitation dialog shown last; the date picker writes the chosen date and hour text into
     * it.
     */
    private var invitationDialog: InvitationRunDialog? = null

    //选择的邀约时间
    private var mDateTime = ""
    //选择的小时
    private var mHour = 0

    /**
     * Both formatters use Locale.US. The date part of formatDateTime comes from a string resource,
     * followed by HH:mm.
     */
    private val formatTime = SimpleDateFormat("HH:mm", Locale.US)
    private val formatDateTime = SimpleDateFormat("${LibApplication.getString(R.string.com_time_format)} HH:mm", Locale.US)

    companion object {
        // These values must equal the literal keys that show() puts into the Intent, or initView
        // reads the defaults.
        private const val keyFindRunnerRoomChatId = "keyFindRunnerChatRoomId"
        private const val keyNickName = "keyNickName"

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, findRunnerChatRoomId:Long, nickName: String = "") {
            val intent = Intent(context, FindRunnerChatActivity::class.java)
            intent.putExtra("keyFindRunnerChatRoomId", findRunnerChatRoomId)
            intent.putExtra("keyNickName", nickName)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra yields 0, which is still passed to setRaceId.
        val chatId = intent.getLongExtra(keyFindRunnerRoomChatId, 0)
        val nickName = intent.getStringExtra(keyNickName)
        // The title changes only for a non-empty nickname; showInvitationInfo may later replace it
        // with the invitation content.
        if (!TextUtils.isEmpty(nickName)) {
            titleTopBar?.setTitle(getString(R.string.text_title_invitation_format, nickName))
        }
        // Injection has to run before observeLiveData and the click listeners touch chatViewModel.
        DaggerAgreeRunComponent.builder()
                .module(AgreeRunViewModelModule(this))
                .build()
                .inject(this)
        // With reverseLayout set to true, adapter position 0 is drawn at the bottom of the list.
        rvChat.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        rvChat.adapter = FactoryListAdapter(commentList, object : ItemAdapter<Race.CommentInfoModel>() {
            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<Race.CommentInfoModel> {
                return ChatViewHolder(itemView)
            }

            override fun layoutId(viewType: Int): Int {
                return if (viewType == 1) R.layout.item_find_runner_chat_me else R.layout.item_find_runner_chat_other

            }

            // Returns 1 when the comment's fromUserId equals the cached user id and 0 otherwise;
            // layoutId maps 1 to the "me" layout and 0 to the "other" layout.
            override fun viewType(position: Int): Int {
                val item = commentList[position]
                return if (item.fromUserId == UserCacheManager.getInstance().getUserId().toLong()) 1 else 0
            }
        })

        // Opens the dialog with tvInput's current hint and text. Blank or whitespace-only input is
        // dropped, so only real text reaches postComment.
        tvInput.setOnClickListener {
            val hintText= tvInput.hint.toString()
            val inputText= tvInput.text.toString()
            showInputDialog(hintText,inputText) {
                if (!it.isBlank()) {
                    chatViewModel.postComment(it)
                }
            }
        }
        // Observers are registered before setRaceId so that any emission triggered by loading the
        // room is received.
        observeLiveData()
        chatViewModel.setRaceId(chatId)
    }

    /**
     * Fills one inflated movement row with distance, duration, pace, start time, avatar and sport
     * icon. A deviceTypeId of 0 shows the phone icon; any other value shows the device alias
     * looked up from the type name. Tapping the row opens the sport detail for that movement.
     */
    private fun bindSingleMovementInfo(view: View, info: Movement.MovementInfo) {
        val tvDate = view.findViewById<View>(R.id.tvDate) as TextView
        val tvDeviceType = view.findViewById<View>(R.id.tv_device_type) as TextView
        val ivIcon = view.findViewById<View>(R.id.iv_icon) as ImageView
        val ivPhone = view.findViewById<View>(R.id.iv_phone) as ImageView
        val ivUserPhoto = view.findViewById<View>(R.id.ivUserPhoto) as ImageView
        val tvLeftText = view.findViewById<View>(R.id.tv_left_text) as TextView
        val tvSportTime = view.findViewById<View>(R.id.tv_sport_time) as TextView
        val tvRightText = view.findViewById<View>(R.id.tv_right_text) as TextView

        tvLeftText.text = NumberUtils.formatKeepTwoNumber(info.totalMetres)
        tvSportTime.text = DateUtils.convertTime(info.duration)
        tvRightText.text = PaceUtils.formatPaceString(info.avgPace.toFloat())
        // startTime must match yyyyMMddHHmmss; otherwise parse throws and binding of this row
        // stops.
        val date = DateUtils.getFormater("yyyyMMddHHmmss").parse(info.startTime)
        tvDate.text = getDateAndTime(date.time)
        EzonHttpApi.loadUserIcon(info.userIcon, ivUserPhoto, true)
        EzonHttpApi.loadSportIcon(info.iconPath, ivIcon)
        if (info.deviceTypeId != 0L) {
            val dbDeviceModel =
                EzonWatchUtils.getDbDeviceAlias(UserCacheManager.getInstance().getTypeName(info.deviceTypeId))
            tvDeviceType.text = dbDeviceModel
            tvDeviceType.visibility = View.VISIBLE
            ivPhone.visibility = View.GONE
        } else {
            tvDeviceType.visibility = View.GONE
            ivPhone.visibility = View.VISIBLE
        }
        view.setOnClickListener {
            SportDetailBaseActivity.show(
                it.context,
                MovementEntityConverter.toMovementEntity(format, "", info)
            )
        }
    }

    /**
     * Compares today's year, month and day with those of time. The same day gives the com_today
     * label plus HH:mm. A day of month exactly one lower gives the com_tomorrow label plus HH:mm.
     * Anything else, including any other month or year, uses formatDateTime. Example: today is the
     * 15th and time falls on the 14th at 07:30, so 15 - 14 = 1 and the result is the com_tomorrow
     * label with 07:30. The previous day across a month boundary falls to the full format.
     */
    private fun getDateAndTime(time:Long): String {
        val date = Calendar.getInstance()
        val year = date.get(Calendar.YEAR)
        val month = date.get(Calendar.MONTH) + 1
        val day = date.get(Calendar.DATE)

        // The same Calendar is reused: it is read first as "now" and only then moved to time, so
        // this order matters.
        date.timeInMillis = time
        val year2 = date.get(Calendar.YEAR)
        val month2 = date.get(Calendar.MONTH) + 1
        val day2 = date.get(Calendar.DATE)

        val showTime = Date(time)

        return if (year == year2 && month == month2) {
            if (day == day2) "${getString(R.string.com_today)} ${formatTime.format(showTime)}"
            else if (day - day2 == 1) {
                "${getString(R.string.com_tomorrow)} ${formatTime.format(showTime)}"
            } else {
                formatDateTime.format(showTime)
            }
        } else {
            formatDateTime.format(showTime)
        }
    }


    /**
     * Binds one comment row; commentTime is read as MMddHHmm and shown as MM-dd HH:mm.
     */
    private inner class ChatViewHolder(itemView: View) : BaseViewHolder<Race.CommentInfoModel>(itemView) {
        private val tvUserName = itemView.findViewById<View>(R.id.tvUserName) as TextView
        private val tvContent = itemView.findViewById<View>(R.id.tvContent) as TextView
        private val tvChatTime = itemView.findViewById<View>(R.id.tvChatTime) as TextView
        private val ivPhoto = itemView.findViewById<View>(R.id.ivPhoto) as ImageView
        override fun bindView(data: Race.CommentInfoModel, position: Int) {
            tvUserName.text = data.userName
            tvContent.text = data.content
            tvChatTime.text = DateUtils.formatTime("MMddHHmm", "MM-dd HH:mm", data.commentTime)
            EzonHttpApi.loadUserIcon(data.userIconPath, ivPhoto, true)
        }
    }

    private fun observeLiveData() {
        observeToastAndLoading(chatViewModel)
        chatViewModel.comments.observe(this) {
            // Replaces the list and refreshes the whole adapter rather than diffing items.
            commentList.clear()
            commentList.addAll(it)
            rvChat.adapter?.notifyDataSetChanged()
        }
        chatViewModel.invitation.observe(this) {
            showInvitationInfo(it)
        }
        // The input is cleared only on success, so a failed send keeps the typed text for another
        // try.
        chatViewModel.postSuccess.observe(this) {
            if (it) {
                pushupInputDialog?.clearInput()
            }
        }
        // The invitation dialog opens only if at least one day is available; an empty list makes
        // any() false and shows the no-day toast instead.
        chatViewModel.availableDays.observe(this) { list ->
            val hasAvailable = list.any { it.isAvailable }
            if (hasAvailable)showInvitationDialog() else ToastUtils.show(getString(R.string.text_invitation_noday))
        }
        // An accepted invitation is written into the device calendar after permission is granted.
        chatViewModel.accepted.observe(this) {
            addAlarmToCalendar(it)
        }
    }

    private fun addAlarmToCalendar(info: Invitation.InvitationInfo) {
        // Only the last grant result is checked, which belongs to WRITE_CALENDAR as the last
        // requested permission. A parse or insert exception is printed and no toast is shown.
        reqPermissions(222, arrayOf(
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), PermissionResultCallback { requestCode, permissions, grantResults ->
            if (grantResults!=null&&grantResults.isNotEmpty()&&grantResults[grantResults.size-1] == PERMISSION_GRANTED) {
                try {
                    val title = info.content
                    val desc = info.content
                    val time = DateUtils.getFormater("yyyyMMddHHmmss").parse(info.invitationTimeStr)
                    val isOk = CalendarHelper.insertEvent(this@FindRunnerChatActivity,
                        title,
                        desc,
                        time.time)
                    val stringId = if (isOk) R.string.text_calendar_add_success else R.string.text_calendar_add_fail
                    ToastUtils.show(getString(stringId))
                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 弹出邀约选择日期框
     */
    private fun pickInvitationDaysDialog() {
        // Does nothing until availableDays holds a value. The picker opens on the previous
        // selection, which starts as an empty date and hour 0.
        chatViewModel.availableDays.value?.let { data ->
            val pickDialog = InvitationDaysPickerDialog(this, data)
            pickDialog.setSelectionListener(object : InvitationDaysPickerDialog.SelectionListener {
                override fun OnCancel() {
                }

                override fun OnSelected(dateTime: String, hour: Int) {
                    mDateTime = dateTime
                    mHour = hour
                    // The picked yyyyMMdd date is reformatted and the hour is zero-padded: hour 7
                    // shows as "07:00" and hour 18 as "18:00".
                    invitationDialog?.setDateTimeText("${DateUtils.formatTime(
                        "yyyyMMdd",
                        getString(R.string.text_ymd_format),
                        dateTime
                    )} ${if (hour < 10) "0$hour" else hour}:00")
                }
            })
            pickDialog.setCurrentSelection(mDateTime, mHour)
            pickDialog.show()
        }
    }

    /**
     * 弹出同意邀约确认框
     */
    private fun showAgreeConfirmDialog() {
        // Needs a current invitation value; confirming sends agreeInvitation(true), and the result
        // comes back through the observed streams.
        chatViewModel.invitation.value?.let { data ->
            val agreeDialog = InvitationAgreeDialog(this)
            agreeDialog.setInvitationTime(DateUtils.formatTime("yyyyMMddHHmmss", getString(R.string.text_alarm_format_full_time), data.invitationTimeStr))
            agreeDialog.setAgreeListener(object : AgreeListener {
                override fun onAgree() {
                    chatViewModel.agreeInvitation(true)
                }
            })
            agreeDialog.show()
        }
    }

    /**
     * The listener is replaced on every call, so only the latest onInput callback runs. An empty
     * lastInstance keeps the dialog's own inputText.
     */
    private fun showInputDialog(hintText:String, lastInstance:String,  onInput: (String) -> Unit) {
        if (pushupInputDialog == null) {
            pushupInputDialog = PushupInputDialog(this)
            pushupInputDialog?.setSendText(getString(R.string.text_post_send))

        }
        pushupInputDialog?.apply {
            setInputListener(object : PushupInputDialog.InputListener{
                override fun onInput(input: String) {
                    onInput.invoke(input)
                }
            })
            setHintAndText(hintText,if (TextUtils.isEmpty(lastInstance))inputText else lastInstance )
            show()
        }
    }

    /**
     * Each call builds a fresh dialog, and its date text is filled later by the days picker.
     */
    private fun showInvitationDialog() {
        val dialog = InvitationRunDialog(this)
        dialog.setInputListener(object : InputListener {
            override fun onInput(targetDistance: Int) {
                //选择以后的返回值
                val dateTime = "${mDateTime}${if (mHour < 10) "0$mHour" else mHour}${"0000"}"
                chatViewModel.createInvitation(dateTime, targetDistance)
            }

            override fun onPickDateTime() {
                pickInvitationDaysDialog()
            }
        })
        dialog.show()
        // Stored so that the picker's OnSelected callback can update this dialog's date text.
        invitationDialog = dialog
    }

    /**
     * A null invitation shows the "not invited" state. Otherwise the invited layout is set first
     * and then adjusted per status. A status not listed in the when keeps those defaults.
     */
    private fun showInvitationInfo(invitationInfo: Invitation.InvitationInfo?) {
        invitationInfo?.apply {
            if (!TextUtils.isEmpty(content)) titleTopBar?.setTitle(content)
            parent_invite_card.visibility = View.VISIBLE
            parent_no_invite.visibility = View.GONE
            parent_record.visibility = View.GONE
            parent_invited.visibility = View.VISIBLE
            parent_ope.visibility = View.GONE
            tv_status.visibility = View.GONE
            tv_time.text = DateUtils.formatTime(
                "yyyyMMddHHmmss",
                getString(R.string.text_format_full_time),
                invitationTimeStr
            )
            tv_dis.text = "${NumberUtils.formatKMKeepTwoNumber(distance)}km"
            // Ended or failed statuses use the gray background and showNotInvited with a message.
            // Waiting and both-failed statuses show red status text on green. Running statuses and
            // finished runs with results list the movement records, and finished ones hide the
            // card.
            when (status) {
                OurInvitationStatus.STATUS_NOT_INVITED -> {
                    //未邀约
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_gray)
                    showNotInvited()
                }
                OurInvitationStatus.STATUS_INVITING_WAITING-> {
                    //等待对方选择时间
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_green)
                    parent_ope.visibility = View.GONE
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = getString(R.string.text_waiting_agree)
                    tv_status.textColorResource = R.color.red_hr
                }
                OurInvitationStatus.STATUS_INVITING_CHOOSING -> {
                    //邀约中，对方选定时间，用户对邀约处理
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_green)
                    showOperateBtn()
                }
                OurInvitationStatus.STATUS_INVITATION_IS_REJECTED -> {
                    //已经拒绝
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_gray)
                    showNotInvited(getString(R.string.text_agree_run_reject))
                }
                OurInvitationStatus.STATUS_INVITATION_START -> {
                    //开始跑步
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_green)
                    tv_status.text = getString(R.string.text_agree_runing)
                    tv_status.visibility = View.VISIBLE
                    tv_status.textColorResource = R.color.red_hr
                    showRunRecord(listList, getString(R.string.text_agree_runing))
                }
                OurInvitationStatus.STATUS_APPOINTMENT_BOTH_SUCCESS -> {
                    //两个人都跑
                    parent_invite_card.visibility = View.GONE
                    showRunRecord(listList, getString(R.string.text_agree_run_success_all), R.color.agree_finish)
                }
                OurInvitationStatus.STATUS_APPOINTMENT_BOTH_FAIL -> {
                    //两个人都有一个人最后一次没跑
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_green)
                    parent_ope.visibility = View.GONE
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = getString(R.string.text_agree_run_fail_both)
                    tv_status.textColorResource = R.color.red_hr
                }
                OurInvitationStatus.STATUS_APPOINTMENT_MINT_SUCCESS -> {
                    //对方最后一次没跑，自己跑了
                    parent_invite_card.visibility = View.GONE
                    showRunRecord(listList, getString(R.string.text_agree_run_fail_they))
                }
                OurInvitationStatus.STATUS_APPOINTMENT_MINE_FAIL -> {
                    //自己最后一次没跑，对方跑了
                    parent_invite_card.visibility = View.GONE
                    showRunRecord(listList, getString(R.string.text_agree_run_fail_me))
                }
                OurInvitationStatus.STATUS_FOUND_USER_CANCEL -> {
                    //对方已取消
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_gray)
                    showNotInvited(getString(R.string.text_agree_run_cancel))
                }
                OurInvitationStatus.STATUS_INVITATION_TRAVERSER_CONTENT -> {
                    //邀约失败，对方已拒绝
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_gray)
                    showNotInvited(getString(R.string.text_agree_run_reject_my))
                }
                OurInvitationStatus.STATUS_INVITATION_REPEALER_CONTENT -> {
                    //邀约失败，您已取消
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_gray)
                    showNotInvited(getString(R.string.text_agree_run_reject_both))
                }
                OurInvitationStatus.STATUS_INVITATION_EXPIRED -> {
                    //邀约失败，已过期
                    parentCardContent.setBackgroundResource(R.mipmap.img_invite_runer_info_gray)
                    showNotInvited(getString(R.string.text_agree_run_time_out))
                }

                else -> {
                }


            }
        } ?: showNotInvited()
    }

    /**
     * An empty errorMsg makes the message INVISIBLE, not GONE, so the layout keeps its space.
     * Tapping invite calls requestInvitationDays, whose result reaches the availableDays observer.
     */
    private fun showNotInvited(errorMsg: String="") {
        parent_invite_card.visibility = View.VISIBLE
        parent_no_invite.visibility = View.VISIBLE
        parent_invited.visibility = View.GONE
        parent_record.visibility = View.GONE
        if (!TextUtils.isEmpty(errorMsg)) {
            tv_invite_msg.visibility = View.VISIBLE
            tv_invite_msg.text = errorMsg
        } else {
            tv_invite_msg.visibility = View.INVISIBLE
        }
        tv_invite.setOnClickListener {
            chatViewModel.requestInvitationDays()
        }
    }

    /**
     * Shows the reject and join buttons in place of the status text; join asks for confirmation
     * first, while reject is sent at once.
     */
    private fun showOperateBtn() {
        parent_ope.visibility = View.VISIBLE
        tv_status.visibility = View.GONE
        tv_reject.setOnClickListener {
            //对方邀约时间，拒绝
            chatViewModel.agreeInvitation(false)
        }
        tv_join.setOnClickListener {
            showAgreeConfirmDialog()
        }
    }

    /**
     * Shows the record section and rebuilds one row per movement. A blank statusMsg hides the
     * message line, and textColor defaults to red_hr.
     */
    private fun showRunRecord(movementList: List<Movement.MovementInfo>, statusMsg: String,
                              @ColorRes textColor: Int = R.color.red_hr) {
        parent_record.visibility = View.VISIBLE
        if (statusMsg.isNotBlank()) {
            tv_record_msg.visibility = View.VISIBLE
            tv_record_msg.text = statusMsg
            tv_record_msg.textColorResource = textColor
        } else {
            tv_record_msg.visibility = View.GONE
        }
        // Old rows are removed first so that repeated invitation updates don't stack duplicate
        // records.
        parentRecordContent.removeAllViews()
        movementList.forEach {
            val view = layoutInflater.inflate(R.layout.item_find_runner_movment, parentRecordContent, false)
            bindSingleMovementInfo(view, it)
            parentRecordContent.addView(view, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }
}
