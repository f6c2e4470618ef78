/*
 * Drives the screen for creating a new team or editing an existing one, depending on the group id
 * passed to show(). initView injects the view model through Dagger and must run before setupView
 * and observerLiveData, since both use the lateinit viewModel. Group data and location from the
 * view model fill the form through LiveData observers, and a successful result closes the screen.
 * Taps open the image picker, date picker or location screen, and their results come back through
 * onActivityResult and onFinished. The top bar's right button reads the form and hands it to
 * saveGroup.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LocData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LongDataResult
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamEditViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.proxy.ImagePickerHelper
import cn.zalvelio.www.ezonrunning.view.LineItemView

import com.zalvelio.protocbuf.entity.EzonGroup
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.ResourceUtil

import java.io.File

import javax.inject.Inject

class EzonTeamEditActivity : BaseActivity(), View.OnClickListener, ImagePickerHelper.CropCallback {

    companion object {
        private const val GROUP_ID_KEY = "GROUP_ID_KEY"

        /**
         * A groupId of 0, the default, opens the screen in create mode; any other value edits that
         * group.
         */
        fun show(context: Context, groupId: Long = 0) {
            val intent = Intent(context, EzonTeamEditActivity::class.java)
            intent.putExtra(GROUP_ID_KEY, groupId)
            context.startActivity(intent)
        }
    }

    /**
     * These codes tell the date picker result from the location result in onActivityResult; other
     * codes are left to the image picker helper.
     */
    private val requestCodeActTime = 558
    private val requestCodeLocation = 560

    @Inject
    lateinit var viewModel: EzonTeamEditViewModel

    /**
     * Stays null until setupView, so every use goes through a safe call.
     */
    private var avatarEditProxy: ImagePickerHelper? = null

    /**
     * 将显示的日期"2016.10.10"去掉点号, 即转换成"20161010"
     */
    private fun getCreateDate(): String {
        // Whatever text the line item shows is returned with its dots removed; onClick treats an
        // empty result as no date chosen yet.
        val view = findViewById<LineItemView>(R.id.lineview_act_create_time_team)
        val createDate = view.getLineRightText()
        return createDate.replace(".", "")
    }

    private fun observerLiveData() {
        // A null value is ignored; otherwise the location name replaces the hint text.
        viewModel.getLocLiveData().observe(this, Observer<LocData> {
            it?.let {
                findViewById<TextView>(R.id.tv_location_team).hint = ""
                findViewById<TextView>(R.id.tv_location_team).text = it.locName
            }
        })
        viewModel.getGroupLiveData().observe(this, Observer<EzonGroup.EzonGroupHomePageModel> {
            it?.let {

                // The server date comes as yyyyMMdd, e.g. "20161010", and is shown as
                // "2016.10.10", which getCreateDate turns back before saving.
                if (!TextUtils.isEmpty(it.createDate)) findViewById<LineItemView>(R.id.lineview_act_create_time_team).setLineRightText(DateUtils.formatTime("yyyyMMdd", "yyyy.MM.dd", it.createDate))
                findViewById<EditText>(R.id.et_team_name).setText(it.name)
                findViewById<EditText>(R.id.et_team_slogan).setText(it.slogan)
                findViewById<EditText>(R.id.et_team_info).setText(it.descText)
                findViewById<LineItemView>(R.id.lineview_need_approve).setSwitch(it.needCheck)
                // The picture swap happens only when a logo path exists; otherwise the add-picture
                // prompt stays visible.
                if (!TextUtils.isEmpty(it.logoPath)) {
                    findViewById<ImageView>(R.id.iv_curr_bg_team).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_add_pic).visibility = View.GONE
                    ImageLoader.getInstance().displayImage(it.logoPath, findViewById<ImageView>(R.id.iv_curr_bg_team), ResourceUtil.getDefaultNotLoadingFadeinDisplayImageOptions())
                }
            }
        })
        observeToast(viewModel)

        // When loading ends, this also stops the pull-to-refresh spinner, so both a refresh and a
        // save end the same way.
        viewModel.loaddingLiveData.observe(this, Observer<LoadingStatus> {
            it?.let {
                if (it.isLoading) {
                    showLoadingCanotCancel()
                } else {
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                    hideLoadingForce()
                }
            }
        })
        // Only a true result closes the screen; a false one leaves the form open.
        viewModel.getResultLiveData().observe(this, Observer<LongDataResult> {
            if (it.result) {
                finish()
            }
        })

        viewModel.getMessageLiveData().observe(this, Observer<String> {
        })
    }

    private fun setupView() {
        findViewById<LineItemView>(R.id.lineview_act_create_time_team).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.parent_pick_location_team).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_pic).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_curr_bg_team).setOnClickListener(this)

        // `this@EzonTeamEditActivity` is needed because inside apply `this` is the helper; the
        // activity receives the cropped bitmap in onFinished.
        avatarEditProxy = ImagePickerHelper(this).apply { setCropCallback(this@EzonTeamEditActivity) }
        // Refreshing re-reads the group, and it is only reachable in edit mode because initView
        // disables the layout otherwise.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            viewModel.refreshEZONGroupHomePageInfo()
        }
    }

    private fun showCancelAndCreateDialog(messageText: String) {
        val dialog = MessageDialog(this)
        dialog.setMessage(messageText)
        dialog.setOkText(getString(R.string.text_sure))
        dialog.setCancelText(getString(R.string.text_cancel))
        dialog.setListener(object : ActionListener {
            override fun onCancel() {
            }

            override fun onEnter() {
                viewModel.cancelJoinGroup()
            }
        })
        dialog.show()
    }

    override fun activityResId(): Int {
        return R.layout.activity_ezon_team_edit
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection comes first because viewModel is lateinit and every later step reads it.
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this)).build().injectTeamEditActivity(this)
        // A missing extra also yields 0, so the screen falls back to create mode.
        val groupId = intent.getLongExtra(GROUP_ID_KEY, 0)
        titleTopBar.setTitle(getString(if (groupId == 0L) R.string.team_create_new else R.string.edit_group))

        if (groupId != 0L) {
            viewModel.setGroupId(groupId)
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = groupId != 0L
        setupView()
        observerLiveData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Date and location results count only when they are OK and carry data.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // The date picker returns yyyyMMdd under "resultText", which is reformatted to the
                // dotted display form.
                requestCodeActTime -> findViewById<LineItemView>(R.id.lineview_act_create_time_team).setLineRightText(DateUtils.formatTime("yyyyMMdd", "yyyy.MM.dd", data.getStringExtra("resultText")))
                requestCodeLocation -> {
                    val locData = data.getParcelableExtra<Parcelable>("SELECT_LOC") as LocData
                    viewModel.setLocData(locData)
                }
            }
        }

        // This runs for every result, whatever its status, so the helper can handle its own
        // request codes.
        avatarEditProxy?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCancel() {
    }

    override fun onClick(v: View) {
        // Focus is cleared from all three text fields before any tap is handled.
        findViewById<EditText>(R.id.et_team_name).clearFocus()
        findViewById<EditText>(R.id.et_team_slogan).clearFocus()
        findViewById<EditText>(R.id.et_team_info).clearFocus()

        if (v == findViewById<ImageView>(R.id.iv_curr_bg_team) || v == findViewById<TextView>(R.id.tv_add_pic)) {
            // Screen width is used for both sides, giving a square crop; on a 1080-pixel-wide
            // screen that is 1080 x 1080.
            avatarEditProxy?.setPicSize(DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenWidth(this))
            avatarEditProxy?.showDialog(false)
        } else if (v == findViewById<LineItemView>(R.id.lineview_act_create_time_team)) {
            val args = Bundle()
            args.putString("title", getString(R.string.chose_date))
            // The picker opens on the date already chosen, or on today when none is set, and
            // offers 10 years before and 10 after.
            args.putString("date", if (TextUtils.isEmpty(getCreateDate())) DateUtils.getCurrTime("yyyyMMdd") else getCreateDate())
            args.putInt("before_Year", 10)
            args.putInt("future_Year", 10)
            FragmentLoaderActivity.showForResult(this, "FRAGMENT_DATE_PICKER", args, requestCodeActTime)
        } else if (v == findViewById<LinearLayout>(R.id.parent_pick_location_team)) {
            // The view model's current coordinates are passed so the location screen can start
            // from them.
            LocationActivity.show(this, requestCodeLocation, viewModel.getLatLng())
        }
    }

    override fun onDestroy() {
        // The helper is released before the base class tears the activity down.
        avatarEditProxy?.release()
        super.onDestroy()
    }

    override fun onFinished(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.iv_curr_bg_team).setImageBitmap(bitmap)
        findViewById<ImageView>(R.id.iv_curr_bg_team).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_add_pic).visibility = View.GONE
        // The image is shown at once; the file is named from the current time in milliseconds and
        // saved on the main dispatcher, and the view model gets the path only after saveImage
        // returns.
        launchGlobal(Dispatchers.Main) {
            val path = ConstantValue.DIR_BITMAP_CACHES + File.separator + System.currentTimeMillis() + ".png"
            BitmapUtils.saveImage(bitmap, path)
            viewModel.setPicPath(path)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are forwarded so the helper can continue a picker flow that waited on
        // a permission.
        avatarEditProxy?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRightClick() {
        // Text fields are trimmed, and the date goes out without dots (yyyyMMdd); any checking of
        // empty values is left to saveGroup.
        val name = findViewById<EditText>(R.id.et_team_name).text.toString().trim()
        val slogan = findViewById<EditText>(R.id.et_team_slogan).text.toString().trim()
        val info = findViewById<EditText>(R.id.et_team_info).text.toString().trim()
        val needApprove = findViewById<LineItemView>(R.id.lineview_need_approve).isSwitchOn()
        val createTime = getCreateDate()
        viewModel.saveGroup(name, slogan, info, createTime, needApprove)
    }

    override fun topBarId(): Int {
        // The top bar id comes from the R class of the http module, not from this app's R.
        return cn.zalvelio.www.http.R.id.title_bar
    }
}
