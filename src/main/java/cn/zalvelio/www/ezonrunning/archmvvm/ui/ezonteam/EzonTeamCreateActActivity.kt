/*
 * Runs the form for creating or editing a race or team activity, with all form state held in an
 * injected view model. initView injects the view model, wires every picker row to onClick, tells
 * the view model whether it is creating or editing, and relabels the form for a personal race
 * (group id 0) or a group activity. observerLiveData then redraws the whole form from the view
 * model's race info each time it changes, so pickers only need to hand their results to a view
 * model setter. Text fields push their contents to the view model when they lose focus, and the
 * title bar's right button saves. After a save, the returned race id decides whether to offer an
 * invitation share or simply finish. Image picking goes through ImagePickerHelper, which needs
 * activity results and permission results forwarded to it and must be released in onDestroy.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.ShareLinks
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LocData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActCreateViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.dialog.MultiLineInputDialog
import cn.zalvelio.www.ezonrunning.dialog.PushupPickDialog
import cn.zalvelio.www.ezonrunning.dialog.ShareDialog
import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.ezonrunning.proxy.ImagePickerHelper
import cn.zalvelio.www.ezonrunning.utils.DecimalDigitsInputFilter
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.TextWheelDialog
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Race
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.widget.ToastUtils
import java.io.File
import javax.inject.Inject
import org.jetbrains.anko.clipboardManager
import org.jetbrains.anko.textColorResource

/**
 *创建运动
 */
@InitLayoutRes(layoutId = R.layout.activity_ezon_team_act_edit, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class EzonTeamCreateActActivity : BaseActivity(), View.OnClickListener, ImagePickerHelper.CropCallback {

    /**
     * Created in initView and dereferenced with !! in onActivityResult and
     * onRequestPermissionsResult, so those callbacks rely on initView having already run.
     */
    private var avatarEditProxy: ImagePickerHelper? = null
    /**
     * Built on the first tap on the image area and then reused, so its pick listener is attached
     * only once.
     */
    private var pickDialog: PushupPickDialog? = null

    /**
     * Filled by the Dagger component at the top of initView; any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: EzonTeamActCreateViewModel

    /**
     * These six request codes tell onActivityResult which picker returned. Each must differ from
     * the others, or a result would reach the wrong view model setter.
     */
    private val requestCodeRegStart = 555
    private val requestCodeRegEnd = 556
    private val requestCodeActStart = 557
    private val requestCodeActEnd = 558
    private val requestCodeDefaultImg = 559
    private val requestCodeLocation = 560

    companion object {
        const val GROUP_ID_KEY = "GROUP_ID_KEY"
        const val RACE_KEY = "RACE_KEY"

        /**
         * A groupId of 0 or less is never put into the intent, and initView reads a missing extra
         * as 0, so such calls open the personal-race form. Passing a race switches the screen into
         * edit mode.
         */
        fun show(context: Context, groupId: Long = 0, race: Race.RaceInfo? = null) {
            val intent = Intent(context, EzonTeamCreateActActivity::class.java)
            if (groupId > 0) {
                intent.putExtra(GROUP_ID_KEY, groupId)
            }
            if (race != null) {
                intent.putExtra(RACE_KEY, race)
            }

            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come first because every later step in initView and observerLiveData
        // uses viewModel.
        DaggerEzonTeamComponent.builder()
                .setEzonTeamModule(EzonTeamViewModelModule(this))
                .build()
                .injectTeamCreateActActivity(this)

        // Every tappable row and the image area share this activity as their click listener, and
        // onClick tells them apart by comparing views.
        findViewById<LinearLayout>(R.id.parent_pick_bg).setOnClickListener(this)
        findViewById<LineItemView>(R.id.lineview_reg_start_time).setOnClickListener(this)
        findViewById<LineItemView>(R.id.lineview_reg_end_time).setOnClickListener(this)
        findViewById<LineItemView>(R.id.lineview_act_start_time).setOnClickListener(this)
        findViewById<LineItemView>(R.id.lineview_act_end_time).setOnClickListener(this)
        findViewById<LineItemView>(R.id.lineview_type).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.parent_pick_location).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_curr_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.et_act_url).setOnClickListener(this)
        val actDistanceText = findViewById<EditText>(R.id.et_act_distance)
        // One field holds either kilometres or minutes depending on the race style, so this filter
        // applies to both units.
        actDistanceText.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(1))

        avatarEditProxy = ImagePickerHelper(this)
        // Registers this activity as the crop callback, so a cropped bitmap comes back through
        // onFinished.
        avatarEditProxy!!.setCropCallback(this)
        val groupId = intent.getLongExtra(GROUP_ID_KEY, 0)
        if (intent.hasExtra(RACE_KEY)) {
            // The cast relies on show() having stored a Race.RaceInfo under RACE_KEY. The presence
            // of that extra alone selects edit mode.
            val raceInfo = intent.getSerializableExtra(RACE_KEY) as Race.RaceInfo
            titleTopBar.setRightText(getString(R.string.edit))
            // Four titles are possible. For example, an existing race with groupId 0 gets
            // edit_game, and a new entry with a positive groupId gets create_action.
            titleTopBar.setTitle(getString(if (groupId == 0L) R.string.edit_game else R.string.edit_action))
            viewModel.setRaceInfo(groupId, raceInfo)
        } else {
            titleTopBar.setRightText(getString(R.string.create))
            titleTopBar.setTitle(getString(if (groupId == 0L) R.string.start_game else R.string.create_action))
            viewModel.setRaceInfo(groupId)
        }

        // A group id of 0 marks a personal race, which gets game wording. Any other id gets action
        // wording.
        changeTips(groupId == 0L)

        // The observers are registered after setRaceInfo. They still receive the current value
        // once the activity starts, because LiveData hands its latest value to a newly active
        // observer.
        observerLiveData()
    }

    /**
     * Changes only labels, hints and the notice text, never field values. It is called once, since
     * the group id does not change while the screen is open.
     */
    private fun changeTips(isMyRace: Boolean) {
        if (isMyRace) {
            findViewById<TextView>(R.id.tvPickTips).text = getString(R.string.chose_game_pic)
            findViewById<TextView>(R.id.tvActTitle).text = getString(R.string.game_name)
            findViewById<EditText>(R.id.et_act_name).hint = getString(R.string.input_game_name)
            findViewById<LineItemView>(R.id.lineview_type).setLineTitle(getString(R.string.game_type))
            findViewById<LineItemView>(R.id.lineview_act_start_time).setLineTitle(getString(R.string.game_start))
            findViewById<LineItemView>(R.id.lineview_act_end_time).setLineTitle(getString(R.string.game_finish))
            findViewById<TextView>(R.id.tvLocTitle).text = getString(R.string.game_loc)
            findViewById<TextView>(R.id.tv_location).text = getString(R.string.chose_game_loc)
            findViewById<TextView>(R.id.tvTitleDes).text = getString(R.string.game_info)
            findViewById<EditText>(R.id.et_act_des).hint = getString(R.string.game_info_tip)
            findViewById<TextView>(R.id.tvAttention).setText(R.string.act_edit_attention_text_single)
        } else {
            findViewById<TextView>(R.id.tvPickTips).text = getString(R.string.chose_action_pic)
            findViewById<TextView>(R.id.tvActTitle).text = getString(R.string.action_name)
            findViewById<EditText>(R.id.et_act_name).hint = getString(R.string.input_action_name)
            findViewById<LineItemView>(R.id.lineview_type).setLineTitle(getString(R.string.action_type))
            findViewById<LineItemView>(R.id.lineview_act_start_time).setLineTitle(getString(R.string.action_start))
            findViewById<LineItemView>(R.id.lineview_act_end_time).setLineTitle(getString(R.string.action_finish))
            findViewById<TextView>(R.id.tvLocTitle).text = getString(R.string.action_loc)
            findViewById<TextView>(R.id.tv_location).text = getString(R.string.chose_action_loc)
            findViewById<TextView>(R.id.tvTitleDes).text = getString(R.string.action_info)
            findViewById<EditText>(R.id.et_act_des).hint = getString(R.string.action_info_tip)
            findViewById<TextView>(R.id.tvAttention).setText(R.string.act_edit_attention_text)
        }
    }

    /**
     * Converts a compact yyyyMMddHHmmss timestamp into the dotted display form with minutes. An
     * empty string leaves the row's current right text untouched.
     */
    private fun fillTime(lineItemView: LineItemView, timeStr: String) {
        if (!TextUtils.isEmpty(timeStr)) {
            lineItemView.setLineRightText(DateUtils.formatTime("yyyyMMddHHmmss", "yyyy.MM.dd HH:mm", timeStr))
        }
    }

    /**
     * The array order matches the style ids handled in observerLiveData (0 to 4), and the wheel
     * dialog's selected position is sent to setStyleId. Inserting or reordering entries therefore
     * changes which style id each label stands for.
     */
    private val raceTypes = arrayOf(LibApplication.getString(R.string.distance_running),
            LibApplication.getString(R.string.total_distance_running),
            LibApplication.getString(R.string.time_running),
            LibApplication.getString(R.string.total_time_running),
            LibApplication.getString(R.string.sign_num_running))

    private fun observerLiveData() {
        viewModel.getRaceInfoLiveData().observe(this, androidx.lifecycle.Observer {
            // A null race info is skipped, so the form keeps whatever it last showed.
            it?.run {
                fillTime(findViewById(R.id.lineview_reg_start_time), regStartTime)
                fillTime(findViewById(R.id.lineview_reg_end_time), regEndTime)
                fillTime(findViewById(R.id.lineview_act_start_time), raceStartTime)
                fillTime(findViewById(R.id.lineview_act_end_time), raceEndTime)
                // The style id picks the unit for the shared target field. Styles 0 and 1 use km
                // from targetMetres, 2 and 3 use minutes from targetDuration, and 4 uses a
                // per-sign distance and shows the sign-count row. Other ids match no branch, so
                // the target field keeps its previous labels.
                when (styleIdValue) {
                    0 -> {
                        findViewById<LinearLayout>(R.id.parent_sign).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_act_title).text = getString(R.string.finish_distance)
                        findViewById<EditText>(R.id.et_act_distance).hint = getString(R.string.input_finish_distance)
                        findViewById<TextView>(R.id.tv_act_unit).text = "km"
                        // The target is filled only when it is positive, so the hint shows for a
                        // new race. Removing a trailing ".0" shows whole values without a decimal:
                        // if the formatter returns "5.0", the field shows "5", while "5.5" is kept
                        // as it is.
                        if (targetMetres > 0) {
                            findViewById<EditText>(R.id.et_act_distance).setText(NumberUtils.formatKMKeepOneNumber(targetMetres).removeSuffix(".0"))
                        }
                    }
                    1 -> {
                        findViewById<LinearLayout>(R.id.parent_sign).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_act_title).text = getString(R.string.finish_distance)
                        findViewById<EditText>(R.id.et_act_distance).hint = getString(R.string.input_finish_distance)
                        findViewById<TextView>(R.id.tv_act_unit).text = "km"
                        if (targetMetres > 0) {
                            findViewById<EditText>(R.id.et_act_distance).setText(NumberUtils.formatKMKeepOneNumber(targetMetres).removeSuffix(".0"))
                        }
                    }
                    2 -> {
                        findViewById<LinearLayout>(R.id.parent_sign).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_act_title).text = getString(R.string.finish_time)
                        findViewById<EditText>(R.id.et_act_distance).hint = getString(R.string.input_finish_time)
                        findViewById<TextView>(R.id.tv_act_unit).text = "min"
                        if (targetDuration > 0) {
                            // targetDuration is divided by 60 to show minutes. For example, 1800
                            // gives 30.0, which is formatted and stripped of ".0" to show "30".
                            findViewById<EditText>(R.id.et_act_distance).setText(NumberUtils.formatKeepOneNumber(targetDuration / 60f).removeSuffix(".0"))
                        }
                    }
                    3 -> {
                        findViewById<LinearLayout>(R.id.parent_sign).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_act_title).text = getString(R.string.finish_time)
                        findViewById<EditText>(R.id.et_act_distance).hint = getString(R.string.input_finish_time)
                        findViewById<TextView>(R.id.tv_act_unit).text = "min"
                        if (targetDuration > 0) {
                            findViewById<EditText>(R.id.et_act_distance).setText(NumberUtils.formatKeepOneNumber(targetDuration / 60f).removeSuffix(".0"))
                        }
                    }
                    4 -> {
                        findViewById<LinearLayout>(R.id.parent_sign).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_act_title).text = getString(R.string.single_distance)
                        findViewById<EditText>(R.id.et_act_distance).hint = getString(R.string.input_single_distance)
                        findViewById<TextView>(R.id.tv_act_unit).text = "km"
                        if (targetMetres > 0) {
                            findViewById<EditText>(R.id.et_act_distance).setText(NumberUtils.formatKMKeepOneNumber(targetMetres).removeSuffix(".0"))
                        }
                    }
                }
                // A count of 0 or less clears the field so its hint shows instead of "0".
                findViewById<EditText>(R.id.et_act_sign_num).setText(if (targetSignCount > 0) targetSignCount.toString() else "")
                // The modulo keeps the index inside the five labels for non-negative ids. For
                // example, style id 7 maps to index 2.
                findViewById<LineItemView>(R.id.lineview_type).setLineRightText(raceTypes[styleIdValue % raceTypes.size])

                findViewById<EditText>(R.id.et_act_name).setText(title)
                findViewById<TextView>(R.id.et_act_url).text = promotionalUrl
                findViewById<EditText>(R.id.et_act_des).setText(raceDescribeText)

                findViewById<TextView>(R.id.tv_location).run {
                    // Without a POI, the row shows the location prompt in gray. With one, it shows
                    // the POI name in the title color.
                    if (TextUtils.isEmpty(poi)) {
                        findViewById<TextView>(R.id.tv_location).textColorResource = getColorResIdFromAttr(R.attr.ezon_text_gray)
                        text = getString(R.string.chose_action_loc)
                    } else {
                        findViewById<TextView>(R.id.tv_location).textColorResource = getColorResIdFromAttr(R.attr.ezon_title_text_color)
                        text = poi
                    }
                }
                // A non-empty path swaps the empty picker placeholder for the current image. An
                // empty path leaves both views as they are, so a shown image is not hidden again.
                if (!TextUtils.isEmpty(picPath)) {
                    findViewById<ConstraintLayout>(R.id.parent_curr_bg).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.parent_pick_bg).visibility = View.GONE
                    ImageLoader.getInstance().displayImage(picPath, findViewById<ImageView>(R.id.iv_curr_bg),
                            ResourceUtil.getDefaultNotLoadingFadeinDisplayImageOptions())
                }
            }
        })
        // These four listeners push typed text into the view model only when focus leaves a field.
        // onClick clears focus before opening any picker, so pending edits are stored before the
        // next redraw writes fields back from the view model.
        findViewById<EditText>(R.id.et_act_name).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.setTitle(findViewById<EditText>(R.id.et_act_name).text.toString())
            }
        }
        findViewById<EditText>(R.id.et_act_des).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.setDescription(findViewById<EditText>(R.id.et_act_des).text.toString())
            }
        }
        findViewById<EditText>(R.id.et_act_distance).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // The same parsed number is sent whether the unit label reads km or min. How to
                // read it is left to the view model and the current style.
                viewModel.setTargetDistanceKm(NumberUtils.getFloat(findViewById<EditText>(R.id.et_act_distance).text.toString()))
            }
        }
        findViewById<EditText>(R.id.et_act_sign_num).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.setTargetSignCount(NumberUtils.getInt(findViewById<EditText>(R.id.et_act_sign_num).text.toString()))
            }
        }

        viewModel.toastLiveData.observe(this, androidx.lifecycle.Observer {
            ToastUtils.showToast(it)
        })
        // While loading, the dialog cannot be cancelled, which stops the user from acting during a
        // save.
        viewModel.loaddingLiveData.observe(this, androidx.lifecycle.Observer {
            it?.run {
                if (isLoading) {
                    showLoadingCanotCancel()
                } else {
                    hideLoadingForce()
                }
            }
        })
        // A positive race id means the save produced a race that can be shared. Any other value
        // finishes the screen straight away.
        viewModel.raceIdLiveData2.observe(this, androidx.lifecycle.Observer {
            if (it > 0) {
                inviteRace(it)
            } else {
                exit()
            }
        })
    }

    // Leaves the editor once saving (and the optional invitation) is over.
    private fun exit() {
        finish()
    }

    private fun inviteRace(raceId: Long) {
        // Only a personal race offers the invitation prompt, and group activities finish at once.
        // The dialog cannot be dismissed by tapping outside, so the user must pick one of its two
        // buttons, and both lead to the screen closing.
        if (viewModel.isPersonRace()) {
            val dialog = MessageDialog(this)
            dialog.setMessage(getString(R.string.invite_friend_tip))
            dialog.setOkText(getString(R.string.invite_friend))
            dialog.setCancelText(getString(R.string.can_not))
            dialog.setBlueButton(true)
            dialog.setCancelableAndOutside(false)
            dialog.setListener(object : ActionListener {
                override fun onCancel() {
                    exit()
                }

                override fun onEnter() {
                    shareRace(raceId)
                }

            })
            dialog.show()
        } else {
            exit()
        }
    }

    /**
     * Every route out of the share dialog ends in its dismiss listener, which finishes the
     * activity, whether the user shares, copies or just closes it.
     */
    private fun shareRace(raceId: Long) {
        val dialog = ShareDialog(this)
        dialog.setClipboardVisible(true)
        dialog.setShareListener(object : ShareDialog.OnShareListener {
            override fun onShare(shareType: String?) {
                val shareTitle = getString(R.string.your_friend_tip, UserCacheManager.getInstance().getNickName(), getString(R.string.app_name_ezon))
                // The race title is read from the current LiveData value, and a missing value
                // formats into the text as null.
                val shareContent = getString(R.string.create_friend_tip, viewModel.getRaceInfoLiveData().value?.title)
                // Choosing the clipboard target builds an HTML clip with the title as its label,
                // the friend text as plain text and the invite link as the HTML part. All other
                // targets go to ShareManager with an empty second argument.
                if (shareType != "ClipBoard") {
                    ShareManager.getInstance().share(shareType, "", shareTitle, shareContent, ShareLinks.getInvitedMatchUrl(raceId))
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newHtmlText(shareTitle, shareContent, ShareLinks.getInvitedMatchUrl(raceId)))
                    ToastUtils.showToast(getString(R.string.has_copy))
                }
            }

        })
        dialog.setOnDismissListener {
            exit()
        }
        dialog.show()
    }

    /**
     * Reads the fields directly instead of relying on focus-loss updates, so text still being
     * typed is included. Name and description are trimmed, and unparsable numbers are left to the
     * NumberUtils parsers.
     */
    override fun onRightClick() {
        val dis = NumberUtils.getFloat(findViewById<EditText>(R.id.et_act_distance).text.toString())
        val signCount = NumberUtils.getInt(findViewById<EditText>(R.id.et_act_sign_num).text.toString())
        val name = findViewById<EditText>(R.id.et_act_name).text.toString().trim()
        val note = findViewById<EditText>(R.id.et_act_des).text.toString().trim()
        viewModel.saveRace(name, dis, signCount, note)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are read only when the result is OK and carries data. The four time pickers
        // return "resultText", the preset image screen returns "SELECT_PATH", and the location
        // screen returns a LocData under "SELECT_LOC". A null extra is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == requestCodeRegStart) {
                val resultText = data.getStringExtra("resultText")
                resultText?.run {
                    viewModel.setRegStartTime(resultText)
                }
            } else if (requestCode == requestCodeRegEnd) {
                val resultText = data.getStringExtra("resultText")
                resultText?.run {
                    viewModel.setRegEndTime(resultText)
                }
            } else if (requestCode == requestCodeActStart) {
                val resultText = data.getStringExtra("resultText")
                resultText?.run {
                    viewModel.setRaceStartTime(resultText)
                }
            } else if (requestCode == requestCodeActEnd) {
                val resultText = data.getStringExtra("resultText")
                resultText?.run {
                    viewModel.setRaceEndTime(resultText)
                }
            } else if (requestCode == requestCodeDefaultImg) {
                val picPath = data.getStringExtra("SELECT_PATH")
                picPath?.run {
                    viewModel.setPicPath(picPath)
                }
            } else if (requestCode == requestCodeLocation) {
                val locData = data.getParcelableExtra<LocData>("SELECT_LOC")
                locData?.run {
                    viewModel.setLocation(this)
                }
            }
        }

        // Every result is forwarded regardless of code or outcome, so the helper can handle its
        // own gallery and camera requests as well.
        avatarEditProxy!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        this.findViewById<EditText>(R.id.et_act_name).clearFocus()
        this.findViewById<EditText>(R.id.et_act_des).clearFocus()
        this.findViewById<EditText>(R.id.et_act_distance).clearFocus()

        if (v == findViewById<ImageView>(R.id.iv_curr_bg) ||v == findViewById<LinearLayout>(R.id.parent_pick_bg)) {
            avatarEditProxy?.run {
                // Keeps the container's measured width as the pick width and scales its measured
                // height by the ratio of screen width to container width. For example, a 1000×500
                // container on a 1080-wide screen gives 1000×540.
                setPicSize(findViewById<LinearLayout>(R.id.parent_img).measuredWidth, (findViewById<LinearLayout>(R.id.parent_img).measuredHeight * (DeviceUtils.getScreenWidth(this@EzonTeamCreateActActivity).toFloat() / findViewById<LinearLayout>(R.id.parent_img).measuredWidth)).toInt())
            }
            if (pickDialog == null) {
                pickDialog = PushupPickDialog(this)
                pickDialog?.setPickListener(object : PushupPickDialog.PickListener {
                    override fun onPickClick(type: Int) {
                        // Type 0 opens the preset image screen, whose path comes back through
                        // onActivityResult. Types 1 and 2 use the helper's gallery and camera,
                        // whose result comes back through onFinished.
                        when (type) {
                            0 -> {
                                showForResult(EzonTeamActImgActivity::class.java, requestCodeDefaultImg)
                            }
                            1 -> {
                                avatarEditProxy?.pickImageFromGallery()
                            }
                            2 -> {
                                avatarEditProxy?.takePhoto()
                            }
                        }
                    }
                })
            }
            pickDialog?.show()
        } else {
            // Each time row sends its current value and a different timeOffset to the date-time
            // picker fragment and is matched to its request code. The location, URL and type rows
            // handle themselves and return early. A click on any other view leaves bundle null and
            // does nothing.
            var bundle: Bundle? = null
            var requestCode = 0
            when (v) {
                findViewById<LineItemView>(R.id.lineview_reg_start_time) -> {
                    bundle = Bundle()
                    bundle.putString("resultText", viewModel.getRegStartTime())
                    bundle.putInt("timeOffset", 1)
                    requestCode = requestCodeRegStart
                }
                findViewById<LineItemView>(R.id.lineview_reg_end_time) -> {
                    bundle = Bundle()
                    bundle.putString("resultText", viewModel.getRegEndTime())
                    bundle.putInt("timeOffset", 24)
                    requestCode = requestCodeRegEnd
                }
                findViewById<LineItemView>(R.id.lineview_act_start_time) -> {
                    bundle = Bundle()
                    bundle.putString("resultText", viewModel.getRaceStartTime())
                    bundle.putInt("timeOffset", 48)
                    requestCode = requestCodeActStart
                }
                findViewById<LineItemView>(R.id.lineview_act_end_time) -> {
                    bundle = Bundle()
                    bundle.putString("resultText", viewModel.getRaceEndTime())
                    bundle.putInt("timeOffset", 72)
                    requestCode = requestCodeActEnd
                }
                findViewById<LinearLayout>(R.id.parent_pick_location) -> {
                    // The current POI coordinates are passed so the location screen can open at
                    // the chosen spot.
                    LocationActivity.show(this, requestCodeLocation, viewModel.getPoiLatLng())
                    return
                }
                findViewById<TextView>(R.id.et_act_url) -> {
                    val dialog = MultiLineInputDialog(this)
                    dialog.setTitle(getString(R.string.input_url_tip))
                    dialog.setHint(getString(R.string.input_url_action))
                    // The dialog opens with the stored URL. Only confirming updates the view
                    // model, and cancelling changes nothing.
                    dialog.setText(viewModel.getPromotionalUrl())
                    dialog.setListener(object : MultiLineInputDialog.MultiLineInputListener {
                        override fun onCancel() {

                        }

                        override fun onInput(text: String) {
                            viewModel.setPromotionalUrl(text)
                        }

                    })
                    dialog.show()
                    return
                }
                findViewById<LineItemView>(R.id.lineview_type) -> {
                    val dialog = TextWheelDialog(this, raceTypes)
                    dialog.setOnTextSelectedListener(object : TextWheelDialog.OnTextSelectedListener {
                        override fun OnCancel() {

                        }

                        override fun OnSelected(position: Int) {
                            viewModel.setStyleId(position)
                        }
                    })
                    // The wheel opens on the current style, wrapped the same way as the label in
                    // observerLiveData.
                    dialog.setCurrentItem(viewModel.getStyleId() % raceTypes.size)
                    dialog.show()
                    return
                }
            }
            bundle?.also {
                FragmentLoaderActivity.showForResult(this, "FRAGMENT_DATE_TIME_PICKER", it, requestCode)
            }
        }
    }

    /**
     * Crop cancellation needs no action, so the form keeps its previous image.
     */
    override fun onCancel() {
    }

    override fun onDestroy() {
        // The helper is released before the activity's own teardown.
        avatarEditProxy?.release()
        super.onDestroy()
    }

    /**
     * Writing the file runs off the main thread under a millisecond-timestamp name. Only
     * setPicPath moves back to the main thread, and the resulting LiveData change makes
     * observerLiveData show the new image.
     */
    override fun onFinished(bitmap: Bitmap) {
        launchGlobal {
            val path = ConstantValue.DIR_BITMAP_CACHES + File.separator + System.currentTimeMillis() + ".png"
            BitmapUtils.saveImage(bitmap, path)
            withMainContext {
                viewModel.setPicPath(path)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper receives every permission result, since it issues its own camera and storage
        // requests.
        avatarEditProxy!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
