/*
 * Shows a translucent prompt when a background BLE scan finds a watch, with the watch's name and
 * its type icon. Tapping bind bonds the device if it is not yet stored, then connects to it 200 ms
 * later. The page registers on the BLEManagerProxy singleton as a search listener and a connect
 * listener in initView, and removes both in onDestroy. When the connect callback reports state 0
 * for the same device, the page gets a match code from the watch or builds one from its uUid, then
 * opens a MessageDialog. Confirming the dialog stores the device and closes the page, while
 * cancelling or a failure disconnects and clears the match code.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.callback.WriteResultListener
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.DevicesManager
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.ToastUtils

class NewDeviceTipsActivity : BaseActivity(), BLEManagerProxy.BackgroundSearchListener, BLEManagerProxy.ConnectListener {

    /**
     * Assigned in initView before either listener is registered, so the callbacks can always read
     * it.
     */
    private lateinit var firstResult : BLEDeviceScanResult
    private var lastGifDrawable: GifDrawable? = null
    /**
     * Set on the first state-0 callback so repeated connected events open only one dialog, and
     * reset on any other state so a later connection can start over.
     */
    private var hasSendMatchCode = false

    /**
     * Profile fetched for the weight dialog; stays null unless the fetch succeeds, and
     * updateUserInfo copies its fields.
     */
    private var mGetUserInfoResponse: User.GetUserInfoResponse? = null
    /**
     * The dialog currently shown; each showBindDialog call replaces it, and a non-zero connect
     * state dismisses it if it is showing.
     */
    private var messageDialog : MessageDialog? = null

    override fun activityResId(): Int {
        return R.layout.activity_new_device_tips
    }

    override fun setBackground() {
        // Translucent page: the window keeps no background of its own.
    }

    /**
     * Without the "Device" extra the page finishes at once and registers no listener.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if(!intent.hasExtra(deviceKey)){
            finish()
            return
        }
        // The extra must be a BLEDeviceScanResult, otherwise the cast throws.
        firstResult = intent.getParcelableExtra<Parcelable>(deviceKey)!! as BLEDeviceScanResult

        val tv_device_name = findViewById<TextView>(R.id.tv_watch_type)
        tv_device_name.text = firstResult.name
        BLEManagerProxy.getInstance().addBackgroundSearchListener(this)
        BLEManagerProxy.getInstance().addConnectListener(this)

        addAction()

        // The icon and the dimmed backdrop appear 300 ms after the views are set up.
        postRunnableDelayed({
            loadDeviceImg()
            val parent_page = findViewById<LinearLayout>(R.id.parent_page)
            parent_page.setBackgroundResource(R.color.black_20_alpha)
        },300)
    }

    private fun loadDeviceImg() {
        // The icon is looked up by the type id that UserCacheManager maps from the scan result's
        // type, with the theme's default device image as a fallback.
        EzonHttpApi.loadDeviceTypeIcon(UserCacheManager.getInstance().getTypeId(firstResult.type).toString(),
            getColorResIdFromAttr(R.attr.img_default_device), findViewById(R.id.iv_watch_type))
    }

    /**
     * Both listeners are removed here so the singleton proxy no longer calls back into a destroyed
     * page.
     */
    override fun onDestroy() {
        lastGifDrawable?.stop()
        val iv_watch_type = findViewById<ImageView>(R.id.iv_watch_type)
        iv_watch_type.setImageResource(0)
        BLEManagerProxy.getInstance().removeBackgroundSearchListener(this)
        BLEManagerProxy.getInstance().removeConnectListener(this)
        super.onDestroy()
    }

    /**
     * A found device (action 1) with a different name reveals the "all devices" link; a result
     * with the prompted name is ignored.
     */
    override fun onBackgroundSearch(action: Int, result: BLEDeviceScanResult) {
        if (action == 1) {
            if(result.name == firstResult.name) return
            val tv_all : TextView = findViewById<TextView>(R.id.tv_all)
            tv_all.visibility = View.VISIBLE
        }
    }

    /**
     * Callbacks with a null device, or for a device whose type and uUid do not match firstResult,
     * are ignored. State 0 is treated as connected.
     */
    override fun onConnect(state: Int, device: BLEDeviceScanResult?) {
        device?.let {
            if(!firstResult.compare(it.type, it.uUid)) return
            hideLoading()
            EZLog.d("state == DEVICE_CONNECTED -> ${state == 0}")
            if(state == 0){
                if(hasSendMatchCode) return
                hasSendMatchCode = true
                // Sync-capable types that are neither "EBFS" nor a supported BLE type ask the
                // watch for a code. All other types get a local code: for a 017 result it is the
                // last six characters of the uUid (uUid ending "A1B2C3" gives "A1B2C3"), and an
                // empty string for any other type.
                if(EzonWatchUtils.isSyncSupported(it.type)
                    && it.type != "EBFS" && !EzonWatchUtils.isSupportedBleType(it.type)){
                    EventTracker.trackAddDeviceConnected()
                    getMatchCode(it)
                }else{
                    val matchCode = if(EzonWatchUtils.is017Result(it )){
                        it.uUid.substring(it.uUid.length - 6)
                    }else {""}

                    showBindDialog(matchCode, it)
                }
            }else{
                // Any non-zero state counts as a failure: the guard is reset, an open dialog is
                // closed and a toast is shown.
                hasSendMatchCode = false
                EZLog.d("messageDialog != null && messageDialog.isShowing() -> ${messageDialog?.isShowing == true}")
                messageDialog?.let {
                    if(messageDialog!!.isShowing()) messageDialog!!.dismiss()
                }
                ToastUtils.show(getString(R.string.text_connect_failed))
            }
        }

    }

    /**
     * Loading stays visible until the watch answers. Code 0 opens the dialog with the returned
     * code; -3 and every other code show different toasts, and both disconnect.
     */
    private fun getMatchCode(device: BLEDeviceScanResult) {
        showLoading()
        BluetoothLERequestProxy.requestMatchCode { errcode, result ->
            hideLoadingForce()
            when (errcode) {
               0->showBindDialog(result, device)
               -3->{
                   ToastUtils.show(getString(R.string.text_device_sport))
                   disconnect(device) }
                else->{
                    ToastUtils.show(getString(R.string.text_device_send_code_failed))
                    disconnect(device)
                }
            }
        }
    }

    /**
     * Three layouts are possible. A non-empty code asks for a 4-character entry, or 6 characters
     * with input type 1 for 017 devices. An empty code on an EBFS device asks for a weight, and on
     * any other device it asks for a plain confirmation. Input layouts turn auto-dismiss off, so
     * wrong input leaves the dialog open.
     */
    private fun showBindDialog(result: String, device: BLEDeviceScanResult) {
        EZLog.d("showBindDialog...... bind dialog success")
        messageDialog = MessageDialog(this)
        messageDialog?.setCancelableAndOutside(false)
        if (!TextUtils.isEmpty(result)) {
            var captchaLength = 4
            if (EzonWatchUtils.is017Result(device)) {
                captchaLength = 6
                messageDialog?.setTitle(getString(R.string.text_input_device_id))
                messageDialog?.setMessage(getString(R.string.text_input_device_id_placeholder))
                messageDialog?.setInputType(1)
            } else {
                messageDialog?.setTitle(getString(R.string.text_device_check_code))
                messageDialog?.setMessage(getString(R.string.text_device_check_code_tips))
                messageDialog?.setInputType(2)
            }
            messageDialog?.setCaptchaEnabled(true, captchaLength)
            messageDialog?.setAutoDismiss(false)
        }else{
            if (EzonWatchUtils.isEbfsResult(device)) {
                messageDialog?.setTitle("")
                messageDialog?.setHideCancel(true)
                messageDialog?.setGravity(Gravity.START)
                messageDialog?.setMessage(this.getString(R.string.text_device_check_weight_tips, "（kg）："))
                messageDialog?.setInputEnabled(true)
                messageDialog?.setAutoDismiss(false)
                getUserInfo()
            } else {
                messageDialog?.setTitle(getString(R.string.text_device_connect))
                messageDialog?.setMessage(getString(R.string.text_device_connect_bind))
            }
        }
        messageDialog?.setListener(object : ActionListener {
            override fun onEnter() {
                // The entry must equal the code exactly. An empty or mismatched entry shows a
                // toast and returns, and nothing is stored.
                if (!TextUtils.isEmpty(result)) {
                    val inputContent = messageDialog!!.getInputText()
                    if (TextUtils.isEmpty(inputContent)) {
                        ToastUtils.show(getString(if (!EzonWatchUtils.is017Result(device))
                            R.string.text_device_check_code_tips else R.string.text_input_device_id_placeholder))
                        return
                    }
                    if (inputContent != result) {
                        ToastUtils.show(getString(if (!EzonWatchUtils.is017Result(device))
                            R.string.text_error_captcha else R.string.text_input_device_id_error))
                        return
                    }
                    messageDialog?.dismiss()
                }else if (EzonWatchUtils.isEbfsResult(device)) {
                    if (TextUtils.isEmpty(messageDialog!!.getInputText())) {
                        ToastUtils.show(this@NewDeviceTipsActivity.getString(R.string.text_device_check_weight_tips, ""))
                        return
                    }
                    try {
                        // "72.5" becomes 72.5f; non-numeric text throws, shows a toast and keeps
                        // the dialog open. The update runs asynchronously, so the device is added
                        // without waiting for it.
                        updateUserInfo(messageDialog!!.getInputText().toFloat())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.show(this@NewDeviceTipsActivity.getString(R.string.text_device_error_weight_tips))
                        return
                    }
                    messageDialog?.dismiss()
                }
                // The watch's match code is cleared only when a code was actually checked.
                if(!TextUtils.isEmpty(result)){
                    BluetoothLERequestProxy.clearMatchCode(null)
                }
                addDevice(device)
            }
            // Cancelling drops the connection without storing the device.
            override fun onCancel() {
                disconnect(device)
            }
        })
        messageDialog?.show()
    }

    private fun updateUserInfo(userWeight: Float) {
        // Every other field is copied from the fetched profile so that only the weight changes.
        // Without mGetUserInfoResponse, which is set only after getUserInfo succeeds, the update
        // is skipped. The real name is filled from the nick name.
        if (mGetUserInfoResponse == null) return
        val request = User.UpdateUserInfoRequest.newBuilder().setNickName(mGetUserInfoResponse!!.getNickName())
            .setRealName(mGetUserInfoResponse!!.getNickName())
            .setGender(mGetUserInfoResponse!!.getGender())
            .setHeight(mGetUserInfoResponse!!.getHeight())
            .setWeight(userWeight)
            .setStep(mGetUserInfoResponse!!.getStep())
            .setHr(User.UserHeartRate.newBuilder().setMaxHr(mGetUserInfoResponse!!.getHr().getMaxHr())
                .setRestHr(mGetUserInfoResponse!!.getHr().getRestHr()))
            .setBirthday(mGetUserInfoResponse!!.getBirthday()).build()
        // The toast only reports the outcome; binding goes ahead regardless of it.
        EzonHttpApi.updateUserInfo(this, request, object : ResultCallback<User.UpdateUserInfoResponse> {
            override fun onResult(errCode: Int, errMsg: String?, result: User.UpdateUserInfoResponse?) {
                ToastUtils.show(this@NewDeviceTipsActivity.getString(if (errCode == 0) R.string.text_updated else R.string.com_update_fail))
            }
        })
    }

    private fun disconnect(device: BLEDeviceScanResult) {
        // The match code is cleared before disconnecting, as on every other exit path that
        // abandons the bind.
        BluetoothLERequestProxy.clearMatchCode(null)
        BLEManagerProxy.getInstance().disconnectDevice(device)
    }

    /**
     * The stored match code is the value the OTA-version listener delivers, not the code typed
     * into the dialog. The page finishes after storing, whatever errcode is.
     */
    private fun addDevice(device: BLEDeviceScanResult) {
        BLEManagerProxy.getInstance().readOtaVersion(device, object : WriteResultListener<String?> {
            override fun onWriteResult(errcode: Int, result: BLEDeviceScanResult?, matchCode: String?) {
                UserCacheManager.getInstance().addDevice(device.type, device.uUid, matchCode)
                finish()
            }
        })
    }

    /**
     * This must run after messageDialog is assigned, because the callback writes into it. On
     * success the weight field is prefilled with the profile's weight; on failure it shows "0" and
     * mGetUserInfoResponse stays null, so the later update is skipped.
     */
    private fun getUserInfo() {
        UserCacheManager.getInstance().fetchUserInfo(object : ResultCallback<User.GetUserInfoResponse> {
            override fun onResult(errCode: Int, errMsg: String?, result: User.GetUserInfoResponse?) {
                if (errCode == 0) {
                    mGetUserInfoResponse = result
                    messageDialog!!.setInputText(result!!.weight.toString())
                } else {
                    messageDialog!!.setInputText("0")
                }
            }
        })
    }

    private fun addAction() {
        val parent_page = findViewById<LinearLayout>(R.id.parent_page)
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        val parent_bottom : LinearLayout = findViewById<LinearLayout>(R.id.parent_bottom)
        val tv_all : TextView = findViewById<TextView>(R.id.tv_all)
        val tv_bind : TextView = findViewById<TextView>(R.id.tv_bind)
        // Tapping the dimmed area or the close icon dismisses the page.
        parent_page.setOnClickListener {
            finish()
        }
        iv_close.setOnClickListener {
            finish()
        }
        // Consumes taps inside the bottom panel so they do not reach parent_page and close the
        // page.
        parent_bottom.setOnClickListener {
            //防止外部点击事件
        }
        tv_all.setOnClickListener {
            // The search page is resolved by class name at runtime. If the lookup fails, the stack
            // trace is printed and the page still finishes.
            try {
                val clsSearch = Class.forName("cn.zalvelio.www.ezonrunning.ui.SearchDeviceActivity")//点击"查看所有设备"跳转到搜索页面
                this@NewDeviceTipsActivity.show(clsSearch as Class<out Activity>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        }
        tv_bind.setOnClickListener {
            EventTracker.trackAddDeviceClick()
            showLoading()
            // The bond is created only for devices not already in DevicesManager. The loading
            // indicator started here is hidden in onConnect.
            if (!isBindDevice(firstResult)) {
                firstResult.device.createBond()
            }
            postRunnableDelayed({
                BLEManagerProxy.getInstance().connectDevice(firstResult)
            }, 200)
        }
    }

    /**
     * Returns true when any stored device matches by type and uuid; an empty list gives false.
     */
    fun isBindDevice(result: BLEDeviceScanResult): Boolean {
        val devices =
            DevicesManager.getInstance().devices
        var bind = false
        if (devices.isNotEmpty()) {
            for (d in devices) {
                if (!result.compare(d.type, d.uuid)) continue
                bind = true
                break
            }
        }
        return bind
    }

    override fun finish() {
        // The dim tint is cleared before the exit animation so it does not linger while the page
        // closes.
        val parent_page = findViewById<LinearLayout>(R.id.parent_page)
        parent_page.setBackgroundResource(R.color.tran)
        super.finish()

    }

    companion object {
        private const val deviceKey = "Device"

        /**
         * Set by the first show call; later calls return early and start nothing.
         */
        private var isShow: Boolean = false

        fun show(context: Context, result: BLEDeviceScanResult) {
            if (isShow) return
            isShow = true
            val intent = Intent(context, NewDeviceTipsActivity::class.java)
            intent.putExtra(deviceKey, result)
            context.startActivity(intent)
        }
    }
}
