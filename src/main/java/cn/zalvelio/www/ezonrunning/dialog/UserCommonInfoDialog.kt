/*
 * Shows a user's profile summary in a dialog that closes on any click: avatar, name, location,
 * total distance, vdotMax, medal count and device. bindUserInfo may run before or after the views
 * exist. It always stores the info, and initView replays it once the views are found. A null info
 * falls back to resetViews, which shows the name given through setUserName with zero or empty
 * values elsewhere.
 */
package cn.zalvelio.www.ezonrunning.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager

import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.dialog.BaseDialog
import com.cyrorio.lib.base.utils.NumberUtils

class UserCommonInfoDialog(context: Context?) : BaseDialog(context) {

    /**
     * Shown only when no info is bound. It must be set before bindUserInfo(null) or initView runs,
     * or the name field stays empty.
     */
    private var userName: String = ""

    lateinit var ivAvatar: ImageView
    lateinit var ivDevice: ImageView
    lateinit var tvNickName: TextView
    lateinit var tvLocation: TextView
    lateinit var tvSumDistance: TextView
    lateinit var tvAot: TextView
    lateinit var tvMedal: TextView
    lateinit var tvDeviceName: TextView

    private var userCommonInfo: User.UserCommonInfo? = null

    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_user_common_info, null, false)
    }

    override fun initView(view: View) {
        super.initView(view)
        ivAvatar = view.findViewById<View>(R.id.ivAvatar) as ImageView
        ivDevice = view.findViewById<View>(R.id.ivDevice) as ImageView
        tvNickName = view.findViewById<View>(R.id.tvNickName) as TextView
        tvLocation = view.findViewById<View>(R.id.tvLocation) as TextView
        tvSumDistance = view.findViewById<View>(R.id.tvSumDistance) as TextView
        tvAot = view.findViewById<View>(R.id.tvAot) as TextView
        tvMedal = view.findViewById<View>(R.id.tvMedal) as TextView
        tvDeviceName = view.findViewById<View>(R.id.tvDeviceName) as TextView

        setClickListeners(view, R.id.ivClose)
        bindUserInfo(userCommonInfo)
    }

    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * Overridden as a no-op, so any call to set a horizontal margin leaves this dialog's window
     * unchanged.
     */
    override fun setHorizontalMargin(marginDimenRes: Int) {}

    fun setUserName(userName: String) {
        this.userName = userName
    }

    fun bindUserInfo(info: User.UserCommonInfo?) {
        userCommonInfo = info
        // ivAvatar stands in for all the lateinit views, because initView assigns them together.
        // Until then the info is only kept, and initView binds it later.
        if (!::ivAvatar.isInitialized) {
            return
        }
        if (info != null) {
            EzonHttpApi.loadCircleUserIcon(info.smallPath, ivAvatar)
            tvNickName.text = info.nickName
            // Province and city are joined with a middle dot: a province "A" and a city "B" give
            // "A·B".
            tvLocation.text = info.province + "·" + info.city
            tvSumDistance.text = NumberUtils.formatKMKeepOneNumber(info.totalMetres) + "km"
            tvAot.text = NumberUtils.formatKeepOneNumber(info.vdotMax)
            tvMedal.text = info.medalTotalNum.toString()
            tvDeviceName.text = UserCacheManager.getInstance().getTypeName(info.deviceTypeId)
            // The icon is looked up by the device type id converted to text, with the default
            // device image passed as the fallback resource.
            EzonHttpApi.loadDeviceTypeIcon(info.deviceTypeId.toString(), R.mipmap.img_user_device_default, ivDevice)
        } else {
            resetViews()
        }
    }

    /**
     * Returns early if the views are not yet found, so calling it from bindUserInfo before
     * initView is harmless.
     */
    private fun resetViews() {
        if (!::ivAvatar.isInitialized) return
        tvNickName.text = userName
        tvLocation.text = ""
        tvSumDistance.text = "0" + "km"
        tvAot.text = "0"
        tvMedal.text = "0"
        tvDeviceName.text = ""
        ivDevice.setImageResource(R.mipmap.img_user_device_default)
        ivAvatar.setImageResource(R.mipmap.icon_default_photo)
    }
}
