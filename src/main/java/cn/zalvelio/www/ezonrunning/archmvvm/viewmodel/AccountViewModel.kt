/*
 * Runs the phone-account flows (checking whether a number exists, sending a captcha, verifying it,
 * and deleting the account) and reports each outcome as a Boolean LiveData. Each public action
 * gets a LiveData of Resource from CaptchaRepository and passes it, together with a callback
 * object, to installOnceDataSource. That method attaches the source to the matching
 * MediatorLiveData until a status other than LOADING arrives. The callbacks toggle BaseViewModel's
 * loading or refresh-loading state, show a toast on error, and write true or false into the
 * result. The existence check can chain straight into getCaptcha when the number is not
 * registered.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.archmvvm.repository.CaptchaRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Bind.ExistMobileRequest
import com.zalvelio.protocbuf.entity.Bind.ExistMobileResponse
import com.zalvelio.protocbuf.entity.Bind.SendMobileCaptchaRequest
import com.zalvelio.protocbuf.entity.Bind.SendMobileCaptchaResponse
import com.zalvelio.protocbuf.entity.Bind.VerifyMobileCaptchaRequest
import com.zalvelio.protocbuf.entity.Bind.VerifyMobileCaptchaResponse

class AccountViewModel(application: Application) : BaseViewModel(application) {

    private val repository: CaptchaRepository = CaptchaRepository()

    private val captchaSentLiveData = MediatorLiveData<Boolean>()
    val captchaSent: LiveData<Boolean> get() = captchaSentLiveData.asLiveData()  // 发送验证码结果

    private val verifyCaptchaLiveData = MediatorLiveData<Boolean>()
    val verifyCaptchaResult: LiveData<Boolean> get() = verifyCaptchaLiveData.asLiveData()    // 校验验证码结果

    /**
     * Has no public getter, so nothing outside this class observes it; only CheckExistAccountCall
     * writes to it.
     */
    private val existLiveData = MediatorLiveData<Boolean>()        //账号是否存在结果

    /**
     * Kept as a field because onCleared must pass this same instance to removeObserver.
     */
    private val existObserver = Observer<Boolean> { }

    init {
        // Keeps existLiveData active so its sources are observed even without a screen observer.
        existLiveData.observeForever(existObserver)
    }

    override fun onCleared() {
        // Without this, the forever observer would keep existLiveData registered after the
        // ViewModel is gone.
        existLiveData.removeObserver(existObserver)
        super.onCleared()
    }

    private val deleteAccountLiveData = MediatorLiveData<Boolean>()
    val deleteAccountResult: LiveData<Boolean> get() = deleteAccountLiveData.asLiveData()    //删除账号结果

    /**
     * 检查账号是否存在的回调函数
     * 状态：1 加载中，0 成功，-1 失败
     */
    class CheckExistAccountCall(private val model: AccountViewModel,
                                private val sendCaptchaIfNotExist: Boolean,
                                private val existRequest : ExistMobileRequest
    ) : Function2<MediatorLiveData<Boolean>, Resource<ExistMobileResponse?>, Unit> {

        // OnceObserver forwards every status here, LOADING included, so this callback drives the
        // spinner itself. ERROR leaves existLiveData untouched, so a failure never reaches its
        // observers as a value.
        override fun invoke(
            liveData: MediatorLiveData<Boolean>,
            result: Resource<ExistMobileResponse?>
        ) {
            when(result.status) {
                Status.LOADING ->  model.showLoading()
                Status.ERROR -> {
                    model.hideLoading()
                    model.showToast(result.message ?: model.getApplication<Application>().getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    model.hideLoading()
                    result.data?.apply {
                        // Example: with isExist false and sendCaptchaIfNotExist true,
                        // existLiveData gets false and a second request, the captcha send, starts
                        // from inside this callback.
                        model.existLiveData.setValue(isExist)

                        //如果不存在，且设置了不存在发送验证码，则操作 发送验证码接口
                        if(sendCaptchaIfNotExist && !isExist){
                            // Reuses the mobile from the original existence request; area code is
                            // fixed at 0 and changePwd at false.
                            val captchaRequest = SendMobileCaptchaRequest.newBuilder()
                                .setAreaCode(0)
                                .setMobile(existRequest.mobile)
                                .setChangePwd(false)
                                .build()
                            model.getCaptcha(captchaRequest)
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查用户是否已存在
     * [request] 存在验证请求对象
     * [sendCaptchaIfNotExist] 如果不存在，则发送验证码
     */
    fun checkExistAccount(request: ExistMobileRequest, sendCaptchaIfNotExist : Boolean) {
        val data = repository.exist(getApplication<Application>(), request)

        // A new callback is built per call, so overlapping checks each keep their own flag and
        // request.
        installOnceDataSource(existLiveData, data, CheckExistAccountCall(this, sendCaptchaIfNotExist, request))
    }

    /**
     * 验证码校验结果回调函数
     */
    inner class CheckCaptchaCall : Function2<MediatorLiveData<Boolean>, Resource<VerifyMobileCaptchaResponse?>, Unit> {
        /**
         * SUCCESS sets true only when the response body is non-null; a SUCCESS with null data
         * writes nothing, while ERROR always writes false.
         */
        override fun invoke(
            p1: MediatorLiveData<Boolean>,
            result: Resource<VerifyMobileCaptchaResponse?>
        ) {
            when(result.status) {
                Status.LOADING ->  showLoading()
                Status.ERROR -> {
                    hideLoading()
                    verifyCaptchaLiveData.setValue(false)
                    showToast(result.message ?: getApplication<Application>().getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    result.data?.apply {
                        // 验证码校验结果设置
                        verifyCaptchaLiveData.setValue(true)
                    }
                }
            }
        }
    }

    /**
     * 校验验证码
     */
    fun verifyCaptcha(request: VerifyMobileCaptchaRequest) {
        val data = repository.verifyMobileCaptcha(getApplication<Application>(), request)

        installOnceDataSource(verifyCaptchaLiveData, data, CheckCaptchaCall())
    }

    /**
     * The request is kept so the success toast can name the mobile number it was sent to.
     */
    inner class CaptchaSent(private val request: SendMobileCaptchaRequest) : Function2<MediatorLiveData<Boolean>, Resource<SendMobileCaptchaResponse?>, Unit> {

        override fun invoke(
            livedata: MediatorLiveData<Boolean>,
            result: Resource<SendMobileCaptchaResponse?>
        ) {
            when(result.status) {
                // Uses the refresh-loading indicator rather than the main loading dialog used by
                // the other flows.
                Status.LOADING ->  showRefreshLoading()
                Status.ERROR -> {
                    hideRefreshLoading()
                    captchaSentLiveData.setValue(false)
                    showToast(result.message ?: getApplication<Application>().getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideRefreshLoading()
                    // The toast is shown before data is checked, so it appears even when the
                    // response body is null.
                    showToast(getApplication<Application>().getString(R.string.text_captcha_sent_format, request.mobile))

                    // 验证码成功发送结果
                    result.data?.apply {
                        // livedata is the mediator that installOnceDataSource was given, which
                        // here is captchaSentLiveData.
                        livedata.setValue(true)
                    }
                }
            }
        }
    }

    /**
     * 获取验证码
     * request 获取验证码请求对象
     */
    @JvmOverloads
    fun getCaptcha(request: SendMobileCaptchaRequest) {
        val data = repository.sendMobileCaptcha(getApplication<Application>(), request)

        // Because getCaptcha is also called from CheckExistAccountCall, this may run while another
        // source is being detached on the main thread.
        installOnceDataSource(captchaSentLiveData, data, CaptchaSent(request))
    }

    /**
     * 删除用户回调
     */
    inner class CheckDeleteAccountAction : Function2<MediatorLiveData<Boolean>, Resource<Boolean?>, Unit> {
        /**
         * Same pattern as the other callbacks: ERROR writes false and shows a toast; SUCCESS
         * writes true only for non-null data.
         */
        override fun invoke(
            livedata: MediatorLiveData<Boolean>,
            result: Resource<Boolean?>
        ) {
            when(result.status) {
                Status.LOADING ->  showLoading()
                Status.ERROR -> {
                    hideLoading()
                    deleteAccountLiveData.setValue(false)
                    showToast(result.message ?: getApplication<Application>().getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    result.data?.apply {
                        deleteAccountLiveData.setValue(true)
                    }
                }
            }
        }
    }

    /**
     * 删除用户
     */
    fun deleteAccount() {
        // The delete result comes from checkBindStatus: deleteAccountResult becomes true on
        // SUCCESS whenever data is non-null, whatever Boolean it carries.
        val data = repository.checkBindStatus(getApplication<Application>())

        installOnceDataSource(deleteAccountLiveData, data, CheckDeleteAccountAction())
    }
}
