/*
 * Shows the settings page for a paired body-fat scale: the device header, connection state, last
 * sync time, latest weighing and target weight, with actions to rename, weigh, unbind or reset it.
 * The page is opened through show with a DeviceEntity extra and a shared-element transition.
 * initView injects ScaleSetViewModel, renders the header from cached device info, attaches
 * observers, then asks the view model for user info and a device sync. Most screen updates arrive
 * as LiveData. User info triggers loadLastWeight, and the weighing that comes back may be written
 * as the user's weight. Results from child input and weighing screens return through
 * onActivityResult, keyed by the private request codes.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.transition.Transition
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.OnClick

import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.adapter.EmptyTransitionListener
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ScaleSetViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardFactory
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog
import cn.zalvelio.www.ezonrunning.manager.listener.PermissionHelper
import cn.zalvelio.www.ezonrunning.manager.listener.PermissionHelperFactory
import cn.zalvelio.www.ezonrunning.ota.OtaUpdater
import cn.zalvelio.www.ezonrunning.ui.SearchDeviceActivity
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.utils.InputPageLauncher
import cn.zalvelio.www.ezonrunning.view.HeightScrollView
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.ToastUtils

import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.app_activity_scale_set.*

import org.jetbrains.anko.textColor

/**
 * 体脂秤设置
 */
class ScaleDeviceSetActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    HeightScrollView.OnScrollHeightListener {

    /**
     * Filled by component.inject in initView. Every observer, click and lifecycle callback that
     * touches it relies on that injection having run first.
     */
    @Inject
    lateinit var viewModel: ScaleSetViewModel

    /**
     * Created in initView. onResume and onRequestPermissionsResult call it without a check, so it
     * must exist before either runs.
     */
    private lateinit var manager: PermissionHelper

    /*设备连接渐显动画*/
    private lateinit var fadeInAnim: Animation

    private var otaHelper: OtaUpdater? = null
    private lateinit var deviceEntity: DeviceEntity

    /**
     * Makes setCurrentDevice run only on the first end of the shared-element enter transition,
     * even if that transition ends more than once.
     */
    private var isEnter = true

    private var mDeviceInfo: Device.DeviceInfo? = null
    /**
     * User's profile weight from the user-info LiveData. The latest weighing is compared against
     * it before it may overwrite the profile.
     */
    private var mUserWeight: Float = 0f
    /**
     * Target weight from user info or a successful update. It is the default in the target input
     * and is passed to the detail and record screens.
     */
    private var mUserTargetWeight: Float = 0f
    /**
     * Starts as an empty entity, so the data-detail shortcut opens with blank data until the
     * weight LiveData delivers a weighing.
     */
    private var mWeightEntity: WeightEntity = WeightEntity()//最近一次称重数据

    companion object {
        const val REQUEST_CELL = "REQUEST_CELL"
        const val RESULT_CELL = "RESULT_CELL"
        private const val KEY_DEVICE_ENTITY = "KEY_DEVICE_ENTITY"
        // The three request codes (1130, 1111, 1002) are distinct so onActivityResult can tell
        // which child screen answered.
        private const val REQUEST_CODE_EDIT_DEVICE_NAME = 1000 + 130
        private const val REQUEST_CODE_WEIGHING = 1000 + 111
        private const val REQUEST_CODE_WEIGHT = 1000 + 2

        @JvmStatic
        fun show(
            context: Activity,
            deviceEntity: DeviceEntity,
            shareDeviceView: View,
            shareDeviceNameView: View? = null
        ) {
            // The device travels as a Parcelable extra. initView and fitShareInAnimation both read
            // it back by KEY_DEVICE_ENTITY.
            val intent = Intent(context, ScaleDeviceSetActivity::class.java)
            intent.putExtra(KEY_DEVICE_ENTITY, deviceEntity)
            // The device icon is always a shared element. The name view is added only when the
            // caller supplies one, with transition names taken from string resources.
            val options = if (shareDeviceNameView != null) {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context,
                    Pair<View, String>(
                        shareDeviceView,
                        context.resources.getString(R.string.share_device)
                    ),
                    Pair<View, String>(
                        shareDeviceNameView,
                        context.resources.getString(R.string.share_device_name)
                    )
                )
            } else {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context,
                    Pair<View, String>(
                        shareDeviceView,
                        context.resources.getString(R.string.share_device)
                    )
                )
            }
            context.startActivity(intent, options.toBundle())
            // Zero animations suppress the default window transition, so only the shared-element
            // transition is seen.
            context.overridePendingTransition(0, 0)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_EDIT_DEVICE_NAME -> {
                if (data == null) {
                    throw NullPointerException()
                }
                // A new name is only handed to the view model here. The header text changes later
                // through the message LiveData.
                data.getStringExtra("resultText")?.let {
                    viewModel.updateDeviceName(it)
                }
            }
            REQUEST_CODE_WEIGHT -> {
                if (data == null) {
                    throw NullPointerException()
                }
                val result = data.getStringExtra("resultText")
                // The labels are updated from the returned text before it is parsed. toFloat
                // throws NumberFormatException if the text is not a number.
                tv_set_weight.text = getString(R.string.target_weigh)
                tv_set_weight.textColor = getColorFromAttr(R.attr.ezon_text_gray)
                tv_target_weight.text = "${result}kg"
                result?.let {
                    viewModel.updateTargetWeight(it.toFloat())
                }
            }
            REQUEST_CODE_WEIGHING -> {
                // The weighing screen may return nothing. A detail page opens only when it hands
                // back a WeightEntity under key_weight_entity.
                var weightEntity: WeightEntity? = null
                if (data != null) {
                    weightEntity = data.getParcelableExtra("key_weight_entity")
                }
                if (weightEntity != null) {
                    DataDetailActivity.show(
                        this,
                        0,
                        weightEntity,
                        mUserTargetWeight
                    )
                }
            }
        }
    }

    override fun onLeftClick() {
        // Left title-bar click re-queries the connection state instead of only closing the page.
        viewModel.refreshConnectionState()
    }

    override fun onScrollStop() {
    }

    override fun onScroll(top: Int) {
        // The height is 0 before layout, and returning early avoids dividing by zero.
        val height = titleTopBar.measuredHeight
        if (height == 0) {
            return
        }
        // The scroll ratio is clamped at 1. With a 200 px bar, top 100 gives 0.5 and alpha 100,
        // and top 400 gives 1 and the maximum alpha of 200.
        val currentHeight = Math.min(1f, top.toFloat() / height)
        titleTopBar.setBackgroundColor(Color.argb((200f * currentHeight).toInt(), 13, 14, 16))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Keeps the screen awake while this page is open, for example during a sync.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val component = DeviceUiComponent.builder()
            .setModule(
                FragmentViewModelModule(
                    this
                )
            )
            .build()
        // Injection has to precede fitShareInAnimation, whose transition listener or fallback
        // branch calls the view model.
        component.inject(this)
        fitShareInAnimation()
        height_scrollview.setOnScrollHeightListener(this)
        // Cast to DeviceEntity. A missing extra or another Parcelable type fails here.
        deviceEntity = intent.getParcelableExtra<Parcelable>(KEY_DEVICE_ENTITY) as DeviceEntity
        // renderHeadLayout calls finish when no cached DeviceInfo exists for the device.
        renderHeadLayout(deviceEntity)
        manager = PermissionHelperFactory.createHelper(this)
        initAnimation()
        srlScaleSet.setOnRefreshListener(this)

        if (!intent.hasExtra(KEY_DEVICE_ENTITY)) {
            ToastUtils.show(getString(R.string.unknown_dev))
            viewModel.refreshConnectionState()
            return
        }
        // Observers are attached before requestUserInfo and syncDevice, so their first results
        // reach the UI.
        observeLiveData()
        // The view model listens to the device list from here until it is cleared.
        viewModel.unregisterListeners()
        viewModel.requestUserInfo()
        viewModel.syncDevice(deviceEntity)
    }

    private fun fitShareInAnimation() {
        // From Lollipop on, the title bar is hidden while the shared element flies in, and the
        // current device is set only when the transition ends. Older versions show the bar and set
        // the device at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.sharedElementEnterTransition.addListener(object : EmptyTransitionListener() {
                override fun onTransitionStart(transition: Transition?) {
                    title_bar.visibility = View.GONE
                }

                override fun onTransitionEnd(transition: Transition?) {
                    title_bar.visibility = View.VISIBLE
                    if (isEnter) {
                        isEnter = false
                        viewModel.setCurrentDevice(
                            intent.getParcelableExtra<Parcelable>(KEY_DEVICE_ENTITY) as DeviceEntity
                        )
                    }
                }
            })
        } else {
            title_bar.visibility = View.VISIBLE
            viewModel.setCurrentDevice(intent.getParcelableExtra<Parcelable>(KEY_DEVICE_ENTITY) as DeviceEntity)
        }
    }

    private fun initAnimation() {
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.connect_fade_in)
        // 700 ms overrides whatever duration the animation resource declares.
        fadeInAnim.duration = 700
    }

    private fun observeLiveData() {
        viewModel.getBoundLiveData().observe(this, Observer {
            // A null or false bound state stops the refresh spinner. True leaves it to the loading
            // LiveData.
            if (it != true) {
                srlScaleSet.isRefreshing = false
            }
        })
        // The loading LiveData directly drives the pull-to-refresh spinner, both starting and
        // stopping it.
        viewModel.loaddingLiveData.observe(this, Observer {
            if (it == null) return@Observer
            srlScaleSet.isRefreshing = it.isLoading
        })

        // Each emission builds and shows a new action sheet for the current device. Nothing
        // happens while the view model has no current device.
        viewModel.getConnectedLiveData().observe(this, Observer {
            viewModel.getCurrentDevice()?.run {
                // The BLE key is type, underscore and uuid, the same form used in renderHeadLayout
                // and the delete dialog message.
                val isConnected = BLEManagerProxy.getInstance()
                    .isConnectedTo(this.type.toString() + "_" + this.uuid)
                PushupDialog(this@ScaleDeviceSetActivity)
                    .apply {
                        setNormalButton(
                            getString(R.string.add_dev),
                            View.OnClickListener {
                                this@ScaleDeviceSetActivity.show(SearchDeviceActivity::class.java)
                            })
                        setNegativeButton(
                            getString(R.string.remove_bind),
                            View.OnClickListener {
                                showDeleteDialog(
                                    getString(R.string.delete_dev),
                                    getString(R.string.delete_ok)
                                )
                            })
                        // Only when the emitted value is true does the sheet get a reset-device
                        // action, which is passed the live connection flag.
                        if (it == true) {
                            setNegativeButton(
                                getString(R.string.reset_dev),
                                View.OnClickListener {
                                    showDeleteDialog(
                                        getString(R.string.reset_dev),
                                        getString(R.string.reset_ok)
                                    )
                                }, isConnected
                            )
                        }
                        setCancelButton(getString(R.string.text_cancel), null)
                    }.show()
            }
        })

        viewModel.getSyncStateLiveData().observe(this, Observer {
            // Any non-null sync state, true or false, closes the page with the reverse
            // shared-element transition.
            it?.run {
                ActivityCompat.finishAfterTransition(this@ScaleDeviceSetActivity)
            }
        })

        viewModel.getUnbindStateLiveData().observe(this, Observer {
            it?.run {
                // Only a successful unbind toasts and finishes. A false result keeps the page
                // open.
                if (it == true) {
                    viewModel.showToast(getString(R.string.delete_suc))
                    finish()
                }
            }
        })
        viewModel.toastLiveData.observe(this, Observer {
            showToast(it)
        })

        viewModel.getWeightLiveData().observe(this, Observer {
            it?.run {
                // Stored so the data-detail shortcut shows this latest weighing.
                mWeightEntity = this
                tv_recent_weight_label.text = getString(R.string.last_weighing)
                tv_recent_weight.text = "${this.weight}kg"

                tv_body_score.text = this.score
                tv_bmi.text = this.bmi
                tv_fat_rate.text = this.bfr

                //1、最近称重数据时间：比当前时间小三天
                //2、最近称重数据体重：该最近称重数据体重 和 个人资料体重 相差 在3公斤 以内
                val isCanWriteWeight =
                    System.currentTimeMillis() - this.weightTime * 1000 <= 1000 * 60 * 60 * 24 * 3 && Math.abs(
                        this.weight.toFloat() - mUserWeight
                    ) <= 3
                if (isCanWriteWeight) {
                    viewModel.updateWeight(this.weight.toFloat())
                }
            }
        })

        viewModel.getUserInfoLiveData().observe(this, Observer {
            // The profile weight is set here before loadLastWeight runs. In this chain, the weight
            // comparison therefore sees the current profile value.
            mUserWeight = it.weight
            mUserTargetWeight = it.targetWeight
            tv_set_weight.text = getString(R.string.target_weigh)
            tv_set_weight.textColor = getColorFromAttr(R.attr.ezon_text_gray)
            tv_target_weight.text = "${mUserTargetWeight}kg"
            // Starts the weight load only after user info is known, which gives a fixed order:
            // user info, then last weighing, then an optional weight write.
            viewModel.loadLastWeight()
        })

        viewModel.getTargetWeightLiveData().observe(this, Observer {
            EZLog.d("设置目标体重成功")
            // Only the field is updated. The label already shows the value set in
            // onActivityResult.
            mUserTargetWeight = it
        })

        viewModel.getMessageLiveData().observe(this, Observer {
            it?.run {
                // The message LiveData supplies the device name shown in the header, for example
                // after a rename.
                tv_watch_type.text = this
            }
        })

        viewModel.getDeviceLiveData().observe(this, Observer {
            it?.run {
                // Keeping the newest entity means pull-to-refresh and the weighing screen use the
                // updated device.
                deviceEntity = it
                refreshSyncTime(it)
            }
        })

    }

    private fun refreshSyncTime(it: DeviceEntity) {

        // An empty value or "0" is treated as never synced.
        if (it.last_sync_time.isNullOrEmpty() || it.last_sync_time == "0") {
            tv_last_sync.text = getString(R.string.un_sync)
        } else {
            val format = "yyyy-MM-dd HH:mm:ss"
            tv_last_sync.text = Calendar.getInstance().apply {
                // The stored time is in seconds: "90" becomes 90000 ms before formatting.
                timeInMillis = (it.last_sync_time!!.toLong() * 1000)
            }.run {
                DateUtils.getFormater(format).format(time)
            }
        }
    }

    private fun renderByConnectStatus(it: Boolean) {
        // Connected shows the green icon and hides the FAQ link. Disconnected shows the gray icon
        // and the FAQ link.
        iv_watch_status.setImageResource(if (it) R.mipmap.bg_device_green else R.mipmap.bg_device_gray)
        iv_connect_faq.visibility = if (it) View.INVISIBLE else View.VISIBLE
        connectAnim(it)
    }

    private fun connectAnim(newConnectStatus: Boolean) {
        if (newConnectStatus) {
            // Connected fades the info block to full opacity, disconnected to 0.7. watchConnect
            // skips the animation when the alpha already matches.
            watchConnect(parent_watch_info.alpha, 1.0f)
        } else {
            watchConnect(parent_watch_info.alpha, 0.7f)
        }
    }

    private fun renderHeadLayout(it: DeviceEntity) {
        // Header data comes from the cached DeviceInfo by deviceId. Without it the user is told to
        // refresh and the page finishes.
        mDeviceInfo = UserCacheManager.getInstance().getDeviceInfo(it.deviceId)
        if (mDeviceInfo == null) {
            ToastUtils.show(getString(R.string.tip_dev_refresh))
            finish()
            return
        }

        // An empty cached name falls back to the alias stored for the device type.
        var name = if (TextUtils.isEmpty(mDeviceInfo?.name)) {
            EzonWatchUtils.getDbDeviceAlias(it.type)
        } else {
            mDeviceInfo!!.name
        }
        tv_watch_type.text = name
        tv_watch_id.text = "ID: ${it.uuid}"
        EzonHttpApi.loadDeviceTypeIcon(
            it.type_id.toString(),
            this.getColorResIdFromAttr(R.attr.img_default_device),
            iv_watch_type
        )
        // The connection state is read once from the BLE proxy for the initial icon and opacity.
        renderByConnectStatus(
            BLEManagerProxy.getInstance().isConnectedTo(it.type.toString() + "_" + it.uuid)
        )
        refreshSyncTime(it)
    }

    /**
     * The confirm action is chosen by comparing the title with the delete_dev string. Callers must
     * pass exactly that text to unbind, and any other title resets the device.
     */
    fun showDeleteDialog(title: String, text: String) {
        viewModel.getCurrentDevice()?.run {
            val dialog = MessageDialog(this@ScaleDeviceSetActivity)
            dialog.setPrimaryButton(true)
            dialog.setTitle(title)
            // The message ends with the device key type_uuid and a question mark.
            dialog.setMessage(text + this.type.toString() + "_" + this.uuid + "?")
            dialog.setListener(object : ActionListener {
                override fun onCancel() {

                }

                override fun onEnter() {
                    if (title == getString(R.string.delete_dev)) {
                        viewModel.unbindDevice()
                    } else {
                        viewModel.resetDevice()
                    }
                }
            })
            dialog.show()
        }
    }

    private fun watchConnect(start: Float, end: Float) {
        // Equal values mean the block is already at the target opacity, so no animator is created.
        if (start == end) {
            return
        }
        val objectAnimator =
            ObjectAnimator.ofFloat(parent_watch_info, "alpha", start, end)
        objectAnimator.duration = 500
        objectAnimator.start()
    }

    override fun topBarId() = R.id.title_bar
    override fun activityResId() = R.layout.app_activity_scale_set
    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun isTranslucentStatus() = true

    /**
     * After the base setup, the title and left-button text take the theme title color, and the
     * title uses a pixel size from dimens.
     */
    override fun setupPage(savedInstanceState: Bundle?) {
        super.setupPage(savedInstanceState)
        titleTopBar.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        titleTopBar.leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        titleTopBar.titleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat()
        )
    }

    @OnClick(
        R.id.iv_connect_faq,
        R.id.edit_name_parent,
        R.id.tv_set_weight,
        R.id.tv_target_weight,
        R.id.ll_data_detail,
        R.id.ll_weight_record,
        R.id.ll_training_plan,
        R.id.btn_weight
    )
    fun onClick(view: View) {
        // One ButterKnife handler serves all listed views and branches on the view id.
        when (view.id) {
            R.id.iv_connect_faq -> {
                WebActivity.show(this, WebActivity.FAQ_URL)
            }
            R.id.edit_name_parent -> {
                // The rename input is pre-filled with the name currently shown and returns under
                // REQUEST_CODE_EDIT_DEVICE_NAME.
                InputPageLauncher.showInputFragment(
                    this,
                    getString(R.string.dev_name),
                    tv_watch_type.text.toString(),
                    "text",
                    LibApplication.getString(R.string.com_gen_text471),
                    "",
                    1,
                    16,
                    "",
                    REQUEST_CODE_EDIT_DEVICE_NAME
                )
            }
            // Both the label and the value open the same numeric input, pre-filled with the
            // current target. The result is handled under REQUEST_CODE_WEIGHT.
            R.id.tv_set_weight, R.id.tv_target_weight -> {
                InputPageLauncher.showInputFragment(
                    this,
                    getString(R.string.set_target_weigh),
                    mUserTargetWeight.toString(),
                    "numberFloat",
                    LibApplication.getString(R.string.com_gen_text500),
                    "kg",
                    3,
                    399,
                    "",
                    REQUEST_CODE_WEIGHT
                )
            }
            R.id.btn_weight -> {
                // Passes the latest device entity. A returned weighing opens the detail page in
                // onActivityResult.
                WeighingActivity.show(this, deviceEntity, REQUEST_CODE_WEIGHING)
            }
            R.id.ll_data_detail -> {
                DataDetailActivity.show(this, 0, mWeightEntity, mUserTargetWeight)
            }
            R.id.ll_weight_record -> {
                WeightRecordActivity.show(this, mUserTargetWeight)
            }
            R.id.ll_training_plan -> {
                val cardListener = CardFactory.cardActionHandler
                // Sends event 2 to the shared card handler. Nothing happens while that handler is
                // null.
                cardListener?.onEvent(this, 2, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity from the scroll view's listener when the page is destroyed.
        height_scrollview.setOnScrollHeightListener(null)
        otaHelper?.release()
        otaHelper = null
    }

    override fun onRightClick() {
        // The right title-bar action asks the view model to update the sync state. A non-null
        // result closes the page.
        viewModel.updateSyncState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results are forwarded unchanged to the helper created in initView.
        manager.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        // On every resume, two permission states are refreshed and the BLE layer is asked for the
        // connect-sync state.
        manager.updatePermissionState(305)
        manager.updatePermissionState(304)
        BLEManagerProxy.getInstance().sendConnectSyncStateRequest()
    }

    override fun onRefresh() {
        // Pull-to-refresh re-syncs the latest device entity. The bound and loading observers stop
        // the spinner.
        viewModel.syncDevice(deviceEntity)
    }
}
