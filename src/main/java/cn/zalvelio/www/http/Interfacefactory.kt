/*
 * Gathers the app's HTTP calls behind one object with no fields of its own. Each request method
 * turns its arguments into a coder, hands it the caller's OnRequestCallback and starts it, so
 * results reach the caller only through that callback. The image helpers build a download URL from
 * getUrl, a fixed path and one query parameter, then pass it to the Universal Image Loader
 * singleton with display options taken from ResourceUtil. getUrl is the one source of the base
 * address for those URLs, and destory hands shutdown to the HttpEnvironment singleton.
 */
package cn.zalvelio.www.http

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.http.basecoder.HttpValueKey
import cn.zalvelio.www.http.request.auth.GetCodeCoder
import cn.zalvelio.www.http.request.auth.GetTokenCoder
import cn.zalvelio.www.http.request.bind.BindMobileCoder
import cn.zalvelio.www.http.request.bind.BindPlatformCoder
import cn.zalvelio.www.http.request.bind.ChangePwdCoder
import cn.zalvelio.www.http.request.bind.ExistMobileCoder
import cn.zalvelio.www.http.request.bind.SendMobileCaptchaCoder
import cn.zalvelio.www.http.request.bind.VerifyMobileCaptchaCoder
import cn.zalvelio.www.http.request.device.BindDeviceCoder
import cn.zalvelio.www.http.request.device.DeviceListCoder
import cn.zalvelio.www.http.request.device.DeviceSettingsCoder
import cn.zalvelio.www.http.request.device.DeviceTypeListCoder
import cn.zalvelio.www.http.request.device.DeviceUpsettingCoder
import cn.zalvelio.www.http.request.device.GetOTAFileCoder
import cn.zalvelio.www.http.request.device.PairCoder
import cn.zalvelio.www.http.request.device.ResetDeviceCoder
import cn.zalvelio.www.http.request.device.UnBindDeviceCoder
import cn.zalvelio.www.http.request.device.UpdateDeviceSettingCoder
import cn.zalvelio.www.http.request.movement.MovementDataCoder
import cn.zalvelio.www.http.request.movement.MovementDeleteCoder
import cn.zalvelio.www.http.request.movement.MovementListCoder
import cn.zalvelio.www.http.request.movement.MovementVolumeCoder
import cn.zalvelio.www.http.request.movement.UploadMovmentMeteCoder
import cn.zalvelio.www.http.request.service.GetMQTTServerCoder
import cn.zalvelio.www.http.request.sign.SignMobileCoder
import cn.zalvelio.www.http.request.sign.SignOutCoder
import cn.zalvelio.www.http.request.sign.SignPlatformCoder
import cn.zalvelio.www.http.request.track.HrListCoder
import cn.zalvelio.www.http.request.track.StepListCoder
import cn.zalvelio.www.http.request.user.UpdateLocCoder
import cn.zalvelio.www.http.request.user.UpdateUserCoder
import cn.zalvelio.www.http.request.user.UpdateUserSettingCoder
import cn.zalvelio.www.http.request.user.UploadUserPhotoCoder
import cn.zalvelio.www.http.request.user.UserGetCoder
import cn.zalvelio.www.http.request.wechat.WechatBindQRCoder

import com.zalvelio.protocbuf.entity.Bind
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Service
import com.zalvelio.protocbuf.entity.Sign
import com.zalvelio.protocbuf.entity.StepHr
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.protocbuf.entity.Wechat
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.cyrorio.lib.base.common.HttpEnvironment
import com.cyrorio.lib.base.utils.ResourceUtil

import kotlin.jvm.JvmStatic

/**
 * Every request method follows the same three steps: build the coder with its factory, attach the
 * callback, then start. The callback must be set before start(), or a response that arrives
 * early has no listener to reach.
 */
object Interfacefactory {
    /**
     * 获取验证码
     */
    @JvmStatic
    fun getCode(context: Context, callback: OnRequestCallback<String>) {
        // getCode and getToken are the only requests whose coders come from a withContext factory.
        // They are also the only ones whose callbacks receive a plain String rather than a
        // protobuf response.
        val coder = GetCodeCoder.withContext(context)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 获取token

     */
    @JvmStatic
    fun getToken(context: Context, callback: OnRequestCallback<String>) {
        val coder = GetTokenCoder.withContext(context)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 获取用户信息
     */
    @JvmStatic
    fun userInfoGet(context: Context, callback: OnRequestCallback<User.GetUserInfoResponse>) {
        // No request message is passed here. The coder is built from the context alone, as
        // DeviceListCoder, DeviceTypeListCoder and WechatBindQRCoder are further down.
        val coder: UserGetCoder = UserGetCoder.create(context)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 更新用户设置
     */
    @JvmStatic
    fun userUpdateSettings(context: Context, settings: User.UpdateUserSettingsRequest, callback: OnRequestCallback<User.UpdateUserSettingsResponse>) {
        // The protobuf request built by the caller goes straight to the factory, and the
        // callback's type pairs with it: UpdateUserSettingsRequest answers with
        // UpdateUserSettingsResponse.
        val coder = UpdateUserSettingCoder.create(context, settings)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 更新用户信息
     */
    @JvmStatic
    fun userUpdate(context: Context, settings: User.UpdateUserInfoRequest, callback: OnRequestCallback<User.UpdateUserInfoResponse>) {
        // This factory is named createUpdateUserCoder, and UpdateLocCoder below uses
        // createUpdateLocCoder. Renaming either one means changing these call sites too.
        val coder: UpdateUserCoder = UpdateUserCoder.createUpdateUserCoder(context, settings)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 更新位置
     */
    @JvmStatic
    fun userUpdateLoc(context: Context, settings: User.UpdateUserLocRequest, callback: OnRequestCallback<User.UpdateUserLocResponse>) {
        val coder: UpdateLocCoder = UpdateLocCoder.createUpdateLocCoder(context, settings)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 上传头像
     */
    @JvmStatic
    fun userUploadIcon(context: Context, settings: User.UploadUserIconRequest, callback: OnRequestCallback<User.UploadUserIconResponse>) {
        val coder: UploadUserPhotoCoder = UploadUserPhotoCoder.create(context, settings)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 查询手机号是否存在
     */
    @JvmStatic
    fun existMobile(context: Context, setting: Bind.ExistMobileRequest, callback: OnRequestCallback<Bind.ExistMobileResponse>) {
        // From existMobile through bindChangePwd, the coders are made with their constructors
        // instead of a factory. The callback still has to be set on the new object before start().
        val coder: ExistMobileCoder = ExistMobileCoder(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 绑定手机号
     */
    @JvmStatic
    fun bindMobile(context: Context, setting: Bind.BindMobileRequest, callback: OnRequestCallback<User.GetUserInfoResponse>) {
        // bindMobile, bindPlatform, signMobile and signPlatform all deliver
        // User.GetUserInfoResponse instead of a bind or sign response type. Their callbacks
        // therefore receive the user's info.
        val coder: BindMobileCoder = BindMobileCoder(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 绑定第三方平台
     */
    @JvmStatic
    fun bindPlatform(context: Context, setting: Bind.BindPlatformRequest, callback: OnRequestCallback<User.GetUserInfoResponse>) {
        val coder: BindPlatformCoder = BindPlatformCoder(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 发送手机验证码
     */
    @JvmStatic
    fun bindSendMobileCaptcha(context: Context, setting: Bind.SendMobileCaptchaRequest, callback: OnRequestCallback<Bind.SendMobileCaptchaResponse>) {
        val coder: SendMobileCaptchaCoder = SendMobileCaptchaCoder(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 修改密码
     */
    @JvmStatic
    fun bindChangePwd(context: Context, setting: Bind.ChangePwdRequest, callback: OnRequestCallback<Bind.ChangePwdResponse>) {
        val coder: ChangePwdCoder = ChangePwdCoder(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 校验手机验证码
     */
    @JvmStatic
    fun bindVerifyMobileCaptcha(context: Context, setting: Bind.VerifyMobileCaptchaRequest, callback: OnRequestCallback<Bind.VerifyMobileCaptchaResponse>) {
        // Of the bind-group requests, only this one goes through a create factory instead of a
        // constructor.
        val coder: VerifyMobileCaptchaCoder = VerifyMobileCaptchaCoder.create(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 上传运动数据
     */
    @JvmStatic
    fun uploadMovementMeta(context: Context, setting: Movement.UploadMetaAppRunRequest, callback: OnRequestCallback<Movement.UploadMetaAppRunResponse>) {
        val coder: UploadMovmentMeteCoder = UploadMovmentMeteCoder.create(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 获取运动数据
     */
    @JvmStatic
    fun movementData(context: Context, setting: Movement.MovementDataRequest, callback: OnRequestCallback<Movement.MovementDataResponse>) {
        val coder: MovementDataCoder = MovementDataCoder.create(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * movementVolume has the same shape as movementData, with MovementVolumeRequest paired to
     * MovementVolumeResponse.
     */
    @JvmStatic
    fun movementVolume(context: Context, setting: Movement.MovementVolumeRequest, callback: OnRequestCallback<Movement.MovementVolumeResponse>) {
        val coder: MovementVolumeCoder = MovementVolumeCoder.create(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 获取运动列表
     */
    @JvmStatic
    fun movementList(context: Context, setting: Movement.MovementListRequest, callback: OnRequestCallback<Movement.MovementListResponse>) {
        val coder: MovementListCoder = MovementListCoder.create(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * The delete request object is built by the caller and passed through unchanged, just like the
     * list and data requests.
     */
    @JvmStatic
    fun movementDelete(context: Context, setting: Movement.MovementDeleteRequest, callback: OnRequestCallback<Movement.MovementDeleteResponse>) {
        val coder: MovementDeleteCoder = MovementDeleteCoder.create(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 获取步数列表
     */
    @JvmStatic
    fun stepList(context: Context, updateTime: Long, callback: OnRequestCallback<StepHr.StepDayListResponse>) {
        // stepList and hrList take a raw Long updateTime instead of a request message. That value
        // goes straight to the coder's factory.
        val coder: StepListCoder = StepListCoder.create(context, updateTime)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun hrList(context: Context, updateTime: Long, callback: OnRequestCallback<StepHr.HRDayListResponse>) {
        val coder: HrListCoder = HrListCoder.create(context, updateTime)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun signMobile(context: Context, setting: Sign.SignInMobileRequest, callback: OnRequestCallback<User.GetUserInfoResponse>) {
        val coder: SignMobileCoder = SignMobileCoder.create(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun signPlatform(context: Context, setting: Sign.SignInPlatformRequest, callback: OnRequestCallback<User.GetUserInfoResponse>) {
        val coder: SignPlatformCoder = SignPlatformCoder.create(context, setting)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 退出登录
     */
    @JvmStatic
    fun signOut(context: Context, setting: Sign.SignOutRequest, callback: OnRequestCallback<Sign.SignOutResponse>) {
        val coder: SignOutCoder = SignOutCoder.create(context)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * typeId is turned into its decimal string first, so 12 becomes "12". The callback receives a
     * String, unlike the protobuf responses of the other device calls.
     */
    @JvmStatic
    fun downloadOTAFile(context: Context, savePath: String, typeId: Int, callback: OnRequestCallback<String>) {
        // The argument order here must stay (typeId, savePath) to match
        // GetOTAFileCoder.create.
        val coder: GetOTAFileCoder = GetOTAFileCoder.create(context, typeId.toString(), savePath)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 设备绑定
     * @param context 上下文
     * @param deviceUUID 设备唯一标志
     * @param typeId 设备类型
     * @param callback 回调
     */
    @JvmStatic
    fun deviceBind(context: Context, deviceUUID: String, typeId: Int, callback: OnRequestCallback<Device.DeviceBindResponse>) {
        // The device's UUID string and its Int type id go to the factory as two separate
        // arguments.
        val coder: BindDeviceCoder = BindDeviceCoder.create(context, deviceUUID, typeId)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun deviceGetPairCode(context: Context, typeId: Int, callback: OnRequestCallback<Device.GetDevicePairCodeResponse>) {
        // The pair-code request is keyed only on the device type id and is built through
        // newInstance, not create.
        val coder: PairCoder = PairCoder.newInstance(context, typeId)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun deviceUnbind(context: Context, deviceId: Long, callback: OnRequestCallback<Device.DeviceUnBindResponse>) {
        // Unbinding identifies the device by its Long server id, not by the UUID used when
        // binding.
        val coder: UnBindDeviceCoder = UnBindDeviceCoder.create(context, deviceId)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun deviveSettingUpdate(context: Context, deviceId: Long, settings: Device.DeviceSettings, callback: OnRequestCallback<Device.UpdateDeviceSettingsResponse>) {
        // The whole DeviceSettings message is passed along with the deviceId that it applies to.
        val coder: UpdateDeviceSettingCoder = UpdateDeviceSettingCoder.create(context, deviceId, settings)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun deviceUpsetting(context: Context, deviceEntity: DeviceEntity?, setting: Device.UpDeviceSettingRequest, callback: OnRequestCallback<Device.UpDeviceSettingResponse>) {
        // Only cell, deviceId and isLocSync are read from setting and passed on as separate
        // arguments. Any other field set on the request never reaches the coder.
        val coder: DeviceUpsettingCoder = DeviceUpsettingCoder.create(context, setting.cell, setting.deviceId, setting.isLocSync)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun deviceReset(context: Context, deviceEntity: DeviceEntity?, deviceId: Long, callback: OnRequestCallback<Device.ResetDeviceResponse>) {
        // The reset coder is given only the context and the Long deviceId.
        val coder: ResetDeviceCoder = ResetDeviceCoder.create(context, deviceId)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 获取设备设置
     * @param context 上下文
     * @param deviceId 设备ID
     * @param callback 回调
     */
    @JvmStatic
    fun deviceSettings(context: Context, deviceId: Long, callback: OnRequestCallback<Device.GetDeviceSettingResponse>) {
        // deviceSettings reads settings, while deviveSettingUpdate above writes them. Both
        // identify the device by the same Long deviceId.
        val coder: DeviceSettingsCoder = DeviceSettingsCoder.newInstance(context, deviceId)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun deviceListGet(context: Context, callback: OnRequestCallback<Device.GetDeviceListResponse>) {
        // The device list call takes no filter. The whole GetDeviceListResponse arrives in the
        // callback.
        val coder: DeviceListCoder = DeviceListCoder.create(context)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun deviceTypeListGet(context: Context, callback: OnRequestCallback<Device.GetDeviceTypeListResponse>) {
        val coder: DeviceTypeListCoder = DeviceTypeListCoder.create(context)
        coder.setCallback(callback)
        coder.start()
    }

    @JvmStatic
    fun serviceGetServerMQTT(context: Context, deviceId: Long, callback: OnRequestCallback<Service.MQTTServerResponse>) {
        // The MQTT server lookup is made per device, keyed by deviceId.
        val coder: GetMQTTServerCoder = GetMQTTServerCoder.newInstance(context, deviceId)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * 微信公众号绑定获取二维码

     */
    @JvmStatic
    fun wechatBindGetQRCode(context: Context, callback: OnRequestCallback<Wechat.WechatSportCodeResponse>) {
        val coder: WechatBindQRCoder = WechatBindQRCoder.create(context)
        coder.setCallback(callback)
        coder.start()
    }

    /**
     * Builds getUrl() + "/user/downloadIcon?path=" + path and has ImageLoader show it in
     * imageView. With base B and path "a.png", the URL is B/user/downloadIcon?path=a.png. A null
     * or empty path skips loading, so the view keeps whatever it showed before.
     */
    @JvmStatic
    fun loadUserIcon(path: String?, imageView: ImageView, useCircle: Boolean = true) {
        if (!TextUtils.isEmpty(path)) {
            val sb = StringBuilder()
            sb.append(getUrl())
            sb.append("/user/downloadIcon")
            sb.append("?").append("path=").append(path)
            // useCircle selects the circular avatar options when true and the plain default
            // options when false.
            ImageLoader.getInstance().displayImage(sb.toString(), imageView, if (useCircle)
                ResourceUtil.getDefaultAvatarCirCleDisplayImageOptions()
            else
                ResourceUtil.getDefaultDisplayImageOptions())
        }
    }

    /**
     * Kotlin overload resolution prefers this two-argument form over the defaulted one. It also
     * gives Java callers, who cannot use Kotlin default arguments, a two-argument entry. Both
     * routes end in the circular-avatar branch.
     */
    @JvmStatic
    fun loadUserIcon(path: String?, imageView: ImageView) = loadUserIcon(path, imageView, true)

    /**
     * Uses the same URL as loadUserIcon but calls loadImage with no view. The loaded bitmap and
     * any failure reach only the listener, and a null or empty path means the listener is never
     * called.
     */
    @JvmStatic
    fun loadUserIconNotLoaddingImg(path: String?,
                                   listener: ImageLoadingListener) {
        if (!TextUtils.isEmpty(path)) {
            val sb = StringBuilder()
            sb.append(getUrl())
            sb.append("/user/downloadIcon")
            sb.append("?").append("path=").append(path)
            ImageLoader.getInstance().loadImage(
                sb.toString(),
                ResourceUtil.getDefaultNotLoadingDisplayImageOptions(), listener)
        }
    }

    /**
     * Unlike the other helpers, this one uses path as the full image URI with no base URL and no
     * empty check. loadImageSync blocks until the image is loaded, so calling it on the main
     * thread stalls the UI.
     */
    @JvmStatic
    fun loadUserIconSync(path: String?, imageView: ImageView) {
        imageView.setImageBitmap(ImageLoader.getInstance().loadImageSync(path,
            ResourceUtil.getDefaultNotLoadingDisplayImageOptions()))
    }

    @JvmStatic
    fun getUrl(): String? {
        // HttpValueKey.URL takes precedence whenever it is set. Because every helper calls getUrl
        // on each load, a URL changed at runtime applies to the next image request.
        return if (HttpValueKey.URL == null) {
            // This fallback applies only while HttpValueKey.URL is null. It is an https base on
            // port 8443 with a /v2 prefix, and the image endpoints are appended after it.
            String.format("https://%s:8443/v2", "203.0.113.10")
        } else {
            HttpValueKey.URL
        }
    }

    @JvmStatic
    fun loadSportIcon(path: String?, imageView: ImageView) {
        // The path goes after getUrl() under /movement/downloadIcon with the same path= query as
        // user icons. It is shown with the sport icon options.
        if (path != null && !TextUtils.isEmpty(path)) {
            val sb = StringBuilder()
            sb.append(getUrl())
            sb.append("/movement/downloadIcon")
            sb.append("?").append("path=").append(path)
            ImageLoader.getInstance().displayImage(sb.toString(), imageView, ResourceUtil.getDefaultSportIconOptions())
        }
    }

    @JvmStatic
    fun loadDeviceTypeIcon(typeId: String?, resId: Int, imageView: ImageView) {
        // With typeId "7", the URL is getUrl() + "/device/typePic?dTypeId=7". The resId goes into
        // the options built by ResourceUtil.newDeviceIconOptions, so each call can use its own
        // resource there.
        if (typeId != null && !TextUtils.isEmpty(typeId)) {
            val sb = StringBuilder()
            sb.append(getUrl())
            sb.append("/device/typePic")
            sb.append("?").append("dTypeId=").append(typeId)
            ImageLoader.getInstance().displayImage(sb.toString(), imageView, ResourceUtil.newDeviceIconOptions(resId))
        }
    }

    /**
     * Cancels any display task that ImageLoader still holds for this view. Call it before the view
     * is reused for a different device type, so an earlier load cannot overwrite the new one.
     */
    @JvmStatic
    fun cancelLoadDeviceTypeIcon(imageView: ImageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView)
    }

    @JvmStatic
    fun destory() {
        // Shutdown is handed to the HttpEnvironment singleton. This object has no state of its own
        // to reset.
        HttpEnvironment.getInstance().shundown()
    }
}
