/*
 * A ViewModel that drives a VIP purchase screen. It exposes LiveData for user info, the goods
 * list, the chosen goods, the pay channel, the fragment index and the payment outcome. Repository
 * calls return LiveData of Resource, which are attached as sources to MediatorLiveData fields;
 * their observers turn each status into loading changes, toasts and PayResultData values. User
 * info arrives through a UserCacheManager listener that init registers and onCleared removes.
 * Alipay and WeChat callbacks start a server-side order check, and a check that ends in ERROR
 * falls into a retry chain limited by the shared retryCount.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.FragmentIndexData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.PayResultData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.PayRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.pay.AliPayManager
import cn.zalvelio.www.ezonrunning.manager.pay.AliPayResult
import cn.zalvelio.www.ezonrunning.manager.pay.WePayManager
import cn.zalvelio.www.ezonrunning.manager.pay.WePayResult
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Pay
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.utils.EZLog

/**
 * 用户VIP模型
 */
class UserVipModel(application: Application) : BaseViewModel(application), UserCacheManager.UserInfoListener,
    AliPayManager.AliPayCallback, WePayManager.WePayCallback {
    /**
     * A new repository is created for each ViewModel instance, so requests are not shared between
     * screens.
     */
    private val repository: PayRepository = PayRepository()
    /**
     * Set once and never cleared; onCleared removes the listener whatever this flag holds.
     */
    private var listenerRegistered = false // 是否已注册监听器

    /**
     * 用户信息LiveData
     */
    private val userInfoLiveData = MutableLiveData<User.GetUserInfoResponse?>()

    /**
     * 支付链接LiveData
     */
    private val payUrlLiveData = MutableLiveData<String>()

    /**
     * 商品列表LiveData
     */
    private val goodsListLiveData = MediatorLiveData<List<Pay.Goods>>()


    /**
     * 商品选择LiveData
     */
    private val selectedGoodsLiveData = MediatorLiveData<Pay.Goods>()

    /**
     * 错误信息LiveData
     */
    private val errorMessageLiveData = MutableLiveData<String>()

    /**
     * 支付渠道LiveData
     */
    private val payChannelLiveData = MutableLiveData<Pay.payChannel>()

    /**
     * 支付结果LiveData
     */
    private val payResultLiveData = MediatorLiveData<PayResultData>()


    /**
     * 加载状态LiveData
     */
    private val loadingStateLiveData = MediatorLiveData<Int>()


    /**
     * 用于切换当前显示的Fragment
     */
    private val fragmentIndexLiveData = MutableLiveData< FragmentIndexData>()

    /**
     * 首次标志
     * 在第一个Fragment（或尚无Fragment信息）时提交，值置为true
     */
    private val firstFlagLiveData = MutableLiveData<Boolean>()

    /**
     * Sent as the out-trade number in the first WeChat order query and in every retry of it.
     */
    private var outTradeNo: String = "" // 微信支付用的订单号

    // 支付状态查询的重试次数
    private var retryCount = 0

    /**
     * 初始化方法，注册用户信息监听器
     */
    @Synchronized
    fun init(): UserVipModel  {
        // With @Synchronized, this check makes repeated or concurrent init calls register the
        // listener only once; returning this allows call chaining.
        if (!listenerRegistered) {
            listenerRegistered = true
            // Once registered, the cache manager feeds onUserInfo, which fills userInfoLiveData;
            // onCleared undoes this.
            UserCacheManager.getInstance().addUserInfoListener(true, this)
        }
        return this
    }

    /**
     * 获取加载状态LiveData
     */
    fun getLoadingState(): LiveData<Int> = loadingStateLiveData.asLiveData()

    /**
     * Returns the mutable holder typed as LiveData, so callers cannot set it without a cast.
     */
    fun getUserInfo(): LiveData<User.GetUserInfoResponse?> = userInfoLiveData

    /**
     * 用户信息监听器回调，更新用户信息LiveData
     */
    override fun onUserInfo(userInfoResponse: User.GetUserInfoResponse?) {
        // A null response is dropped, so the last known user info stays. postValue lets the
        // callback arrive on any thread.
        userInfoResponse?.let {
            userInfoLiveData.postValue(it)
        }
    }

    /**
     * 获取支付URL LiveData
     */
    fun getPayUrl(): LiveData<String> = payUrlLiveData.asLiveData()

    /**
     * 设置支付URL
     */
    fun setPayUrl(url: String) {
        // Uses setValue, so this must be called on the main thread.
        payUrlLiveData.value = url
    }

    /**
     * 获取错误信息LiveData
     */
    fun getErrorMessage(): LiveData<String> = errorMessageLiveData

    fun getGoodsList(): LiveData<List<Pay.Goods>> = goodsListLiveData

    fun getSelectedGoods(): LiveData<Pay.Goods> = selectedGoodsLiveData

    fun getPayResult(): LiveData<PayResultData> = payResultLiveData

    fun getFragmentIndex(): LiveData<FragmentIndexData> = fragmentIndexLiveData

    /**
     * 获取首次标志LiveData
     */
    fun getFirstFlag(): LiveData<Boolean> = firstFlagLiveData.asLiveData()

    /**
     * 加载商品列表，请求网络并处理结果
     */
    fun loadGoodsList() {
        // Each call starts a fresh request and attaches a new source. Calling again while one is
        // pending leaves two sources feeding the same mediator.
        val resourceLiveData = repository.fetchGoodsList()
        // 添加数据源，观察网络请求结果
        goodsListLiveData.addSource(resourceLiveData) { resource: Resource<List<Pay.Goods>>? ->
            if (resource == null) {
                // Null emissions are ignored and the source stays attached.
                return@addSource
            }

            // LOADING keeps the source attached. Only SUCCESS and ERROR detach it, so the request
            // LiveData is observed until it reaches a terminal state.
            when (resource.status) {
                Status.SUCCESS -> {
                    // 成功时移除数据源，并更新商品列表和错误信息
                    goodsListLiveData.removeSource(resourceLiveData)
                    // Clears any earlier error before the list is published, so an error view
                    // shown after a failed load can reset.
                    errorMessageLiveData.postValue("")
                    hideLoading()
                    // Posts resource.data as is, which may be null if the repository returned
                    // none.
                    goodsListLiveData.postValue(resource.data)
                }

                Status.LOADING -> showLoading()
                Status.ERROR -> {
                    // 错误时移除数据源，并更新错误信息
                    goodsListLiveData.removeSource(resourceLiveData)
                    hideLoading()
                    // Falls back to the get_data_fail string when the resource carries no message.
                    errorMessageLiveData.postValue(
                        if (resource.message != null) resource.message else LibApplication.getString(R.string.get_data_fail)
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * 重新加载用户缓存信息
     */
    fun reloadUserCache() {
        // Results come back asynchronously through onUserInfo, not as a return value.
        UserCacheManager.getInstance().fetchUserInfoAndNotify()
    }

    fun setPageIndex(pageIndex: Int) {
        // Writes the page index into the loading-state holder, so observers of getLoadingState
        // receive it as well.
        loadingStateLiveData.value = pageIndex
    }

    /**
     * 选择商品，更新选中商品LiveData
     */
    fun selectGoods(goods: Pay.Goods) {
        selectedGoodsLiveData.value = goods
    }

    /**
     * 选择支付渠道，更新支付渠道LiveData
     */
    fun selectPayChannel(isChosen: Boolean) {
        // true maps to aliPay and false to wechatPay.
        payChannelLiveData.value = if (isChosen) Pay.payChannel.aliPay else Pay.payChannel.wechatPay
    }

    /**
     * 提交支付，根据当前状态判断支付流程
     */
    fun submitPay() {
        // Checks run in this order: free VIP, then fragment position, then user, goods and
        // channel. Each failing check returns early.
        val userInfo = userInfoLiveData.value

        // 检查用户VIP到期时间，若为空则尝试领取免费VIP
        if (userInfo != null && TextUtils.isEmpty(userInfo.ezonVipEndTime)) {
            // Only a loaded user with an empty VIP end time takes this path. When user info is
            // still null, this branch is skipped.
            EventTracker.trackFreeMembership()
            observeFreeVip()
            return
        }

        // 检查当前Fragment，若为空或为第一个Fragment则设置首次标志并返回
        val indexData = fragmentIndexLiveData.value
        // A missing index counts as the first fragment. For example, before any FragmentIndexData
        // is set, submitPay only raises firstFlag.
        if (indexData == null || indexData.isFirstFragment) {
            firstFlagLiveData.value = true
            return
        }

        // 检查用户ID和用户信息是否有效
        val userId = UserCacheManager.getInstance().userId
        // Both a non-empty cached user id and loaded user info are needed. Otherwise the
        // user_error_try toast is shown.
        if (!TextUtils.isEmpty(userId) && userInfoLiveData.value != null) {
            // 检查是否选择了商品和支付渠道
            if (selectedGoodsLiveData.value == null) {
                showToast(LibApplication.getString(R.string.chose_buy_something))
                return
            }

            // Reached only after a goods item has been selected. A null channel gives the
            // pls_chose_pay_qudao toast.
            val payChannel = payChannelLiveData.value
            if (payChannel == null) {
                showToast(LibApplication.getString(R.string.pls_chose_pay_qudao))
                return
            }

        } else {
            showToast(LibApplication.getString(R.string.user_error_try))
        }
    }

    // ---------- 事件处理 ----------
    /**
     * 支付宝支付结果回调，处理支付结果并查询支付状态
     */
    override fun onPayResult(payResult: AliPayResult) {
        // 处理支付结果
        if (!TextUtils.equals(payResult.resultStatus, "9000")) {
            // Any resultStatus other than "9000" shows the memo, or pay_fail when the memo is
            // null. The server check below still runs on both paths.
            showToast(
                payResult.memo ?: LibApplication.getString(R.string.pay_fail)
            )
        }
        // Set before the check on both outcomes, so observers switch pages even before the server
        // answers.
        fragmentIndexLiveData.value = FragmentIndexData(false, false)
        checkPayOrder(payResult)
    }

    private fun checkPayOrder(payResult: AliPayResult) {
        // The request carries the raw memo, result and resultStatus from the Alipay callback
        // unchanged.
        val request = Pay.PayCheckRequest.newBuilder()
            .setMemo(payResult.memo)
            .setResult(payResult.result)
            .setResultStatus(payResult.resultStatus)
            .build()

        val resourceLiveData = repository.checkPay(request)
        installOnceDataSource(payResultLiveData, resourceLiveData) { _: MediatorLiveData<PayResultData>, resource: Resource<String> ->
            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // Only data exactly equal to "SUCCESS" counts as paid. Any other data gives a
                    // failed PayResultData with the message or pay_no_done.
                    if ("SUCCESS" == resource.data) {
                        fragmentIndexLiveData.value = FragmentIndexData(true, false)//跳转到第一个fragment
                        postPaySuccess(LibApplication.getString(R.string.pay_yi), true)
                    } else {
                        val failureMsg = if (resource.message != null) resource.message else LibApplication.getString(R.string.pay_no_done)
                        showToast(failureMsg)
                        payResultLiveData.value = PayResultData(false, failureMsg)
                    }
                }

                Status.LOADING -> showLoading()
                Status.ERROR -> {
                    hideLoading()

                    // Setting the same value again makes observers re-run with the current user
                    // info.
                    userInfoLiveData.value = userInfoLiveData.value //也要刷新一下

                    // Compares the result field, not resultStatus, with "9000". A match gives an
                    // optimistic success that says the check is still running. Otherwise only a
                    // toast is shown and payResultLiveData is left unchanged.
                    if ("9000" == payResult.result) {
                        showToast(LibApplication.getString(R.string.pay_done_checking))
                        payResultLiveData.value = PayResultData(
                            true,
                            LibApplication.getString(R.string.pay_done_checking)
                        )
                    } else {
                        val failureMsg = if (resource.message != null) resource.message else LibApplication.getString(R.string.pay_no_done)
                        showToast(failureMsg)
                    }

                    // 后端未确认，重试查询支付状态
                    retryCount = 0
                    // retryCount is reset here, so each failed first check gets two more attempts.
                    retryPayCheck(payResult)
                }

                else -> {}
            }
        }
    }

    /**
     * 处理支付成功或失败的逻辑，更新用户信息和支付结果
     */
    private fun postPaySuccess(
        paySuccessTip: String,
        isSuccess: Boolean
    ) {
        // The toast appears only on success and formats pay_suc with the tip.
        if (isSuccess) {
            showToast(LibApplication.getString(R.string.pay_suc, paySuccessTip))
        }
        val userCache = userInfoLiveData.value // 当前用户信息
        // Setting the same value again makes observers refresh the user display.
        userInfoLiveData.value = userCache // 更新用户界面显示
        // Builds the text as the tip plus a suc or fail suffix. For example, pay_yi followed by
        // suc when isSuccess is true.
        val successTip = paySuccessTip + LibApplication.getString(if (isSuccess) R.string.suc else R.string.fail)
        payResultLiveData.value = PayResultData(isSuccess, successTip)
    }

    private fun retryPayCheck(payResult: AliPayResult) {
        // Limits the retries. Starting from 0, the counter reaches 1 and then 2 across two ERROR
        // results, and the third call stops here. That gives two extra requests, and loading is
        // hidden at the end.
        if (retryCount >= 2) {
            hideLoading()
            return
        }
        // This counter is shared with retryWeChatCheck, and both entry points reset it to 0 before
        // retrying.
        retryCount++

        val request = Pay.PayCheckRequest.newBuilder()
            .setMemo(payResult.memo)
            .setResult(payResult.result)
            .setResultStatus(payResult.resultStatus)
            .build()
        val resourceLiveData = repository.checkPay(request)
        installOnceDataSource(
            payResultLiveData, resourceLiveData
        ) { _: MediatorLiveData<PayResultData>, resource: Resource<String> ->
            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // Detaches the source itself once a terminal result arrives, so later
                    // emissions from this request are not handled.
                    payResultLiveData.removeSource(resourceLiveData)
                    if ("SUCCESS" == resource.data) {
                        postPaySuccess(LibApplication.getString(R.string.pay_yi), true)
                    } else {
                        val failureMsg = if (resource.message != null) resource.message else LibApplication.getString(R.string.pay_no_done)
                        showToast(failureMsg)
                        payResultLiveData.value = PayResultData(false, failureMsg)
                    }
                }

                // Each ERROR detaches its own source and recurses. LOADING falls to else here, so
                // retries do not show loading again.
                Status.ERROR -> {
                    payResultLiveData.removeSource(resourceLiveData)
                    retryPayCheck(payResult)
                }

                else -> {}
            }
        }
    }

    override fun onCleared() {
        // Unregisters before super so the cache manager stops calling back into a cleared
        // ViewModel.
        UserCacheManager.getInstance().removeUserInfoListener(this)
        super.onCleared()
    }

    private fun observeFreeVip() {
        val resourceLiveData = repository.fetchFreeVip()
        // Null emissions are skipped. The outcome is published through the shared
        // payResultLiveData, the same holder used by the payment checks.
        payResultLiveData.addSource(resourceLiveData) { resource: Resource<Pay.FreeVipResponse>? ->
            if (resource == null) {
                return@addSource
            }

            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    userInfoLiveData.value = userInfoLiveData.value //也要刷新一下

                    // data!! requires a SUCCESS resource to carry a FreeVipResponse. isSuccess
                    // chooses join_succ or join_fail_rty.
                    val tip =
                        if (resource.data!!.isSuccess) LibApplication.getString(R.string.join_succ)
                        else LibApplication.getString(R.string.join_fail_rty)
                    payResultLiveData.value = PayResultData(
                        resource.data!!.isSuccess,
                        tip,
                        LibApplication.getString(R.string.text_sure)
                    )
                }

                Status.LOADING -> showLoading()
                // A network error is reported like a refused claim: a false result, the retry text
                // and the text_sure label.
                Status.ERROR -> {
                    hideLoading()
                    payResultLiveData.value = PayResultData(
                        false,
                        LibApplication.getString(R.string.join_fail_rty),
                        LibApplication.getString(R.string.text_sure)
                    )
                }

                else -> {}
            }
        }
    }

    override fun onWechatPayResult(wechatPayResult: WePayResult) {
        if (!wechatPayResult.isSuccess) {
            // An unsuccessful result must carry a message, because the !! throws on null. The
            // order query is skipped in this case.
            payResultLiveData.value = PayResultData(false, wechatPayResult.message!!)
            return
        }

        val resp = wechatPayResult.resp
        // Only a response with type 5 is handled. A null resp or any other type is ignored without
        // updating any state.
        if (resp != null && resp.type == 5) {
            fragmentIndexLiveData.value = FragmentIndexData(false, false)
            EZLog.d("UserVipModel.onwechatPayResult.................resp.errCode:" + resp.errCode)
            var msg: String? = null
            // errCode 0 shows no toast. -1 maps to pay_fail, -2 to cancel_pay, and any other code
            // to pay_no_done. The order query runs in every case.
            if (resp.errCode != 0) {
                msg = when (resp.errCode) {
                    -1 -> LibApplication.getString(R.string.pay_fail)
                    -2 -> LibApplication.getString(R.string.cancel_pay)
                    else -> LibApplication.getString(R.string.pay_no_done)
                }
                showToast(msg)
            }
            checkWeChatPayResult(wechatPayResult, outTradeNo)
        }
    }

    /**
     * 检查微信支付结果并处理查询逻辑
     *
     */
    private fun checkWeChatPayResult(
        wechatPayResult: WePayResult,
        orderNo: String
    ) {
        // The query is keyed only by the order number. The SDK response is not sent.
        val request: Pay.WeChatorderQueryRequest =
            Pay.WeChatorderQueryRequest.newBuilder().setOutTradeNo(orderNo).build()
        val resourceLiveData = repository.queryWeChatOrder(request)
        // Only a "SUCCESS" result detaches the source. Other data leaves it attached, so later
        // emissions from the same request run this block again.
        payResultLiveData.addSource(resourceLiveData) { resource: Resource<String>? ->
            if (resource == null) {
                return@addSource
            }

            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    if ("SUCCESS" == resource.data) {
                        payResultLiveData.removeSource(resourceLiveData)
                        postPaySuccess(LibApplication.getString(R.string.pay_yi), true)
                    } else {
                        val failureMsg = if (resource.message != null) resource.message else LibApplication.getString(R.string.pay_no_done)
                        showToast(failureMsg)
                        payResultLiveData.value = PayResultData(false, failureMsg)
                    }
                }

                Status.LOADING -> showLoading()
                Status.ERROR -> {
                    payResultLiveData.removeSource(resourceLiveData)

                    // Setting the same value again makes user-info observers refresh after the
                    // failed query.
                    userInfoLiveData.value = userInfoLiveData.value //也要刷新一下

                    // 微信支付明确返回成功，但后端未确认
                    if (wechatPayResult.resp!!.errCode == 0) {
                        // errCode 0 from the callback gives an optimistic success result that says
                        // the check is still pending. Any other code only shows a toast.
                        showToast(LibApplication.getString(R.string.pay_done_checking))
                        payResultLiveData.value = PayResultData(
                            true,
                            LibApplication.getString(R.string.pay_done_checking)
                        )
                    } else {
                        val failureMsg = if (resource.message != null) resource.message else LibApplication.getString(R.string.pay_no_done)
                        showToast(failureMsg)
                    }

                    // 后端未确认，重试查询支付状态
                    retryCount = 0
                    // Resets the shared counter, then allows up to two more queries with the same
                    // order number.
                    retryWeChatCheck(orderNo)
                }

                else -> {}
            }
        }
    }

    /**
     * 微信支付结果重试检查，重新查询支付状态
     */
    private fun retryWeChatCheck(orderNo: String) {
        // Same limit as the Alipay retry. With retryCount at 2, loading is hidden and no more
        // queries are sent.
        if (retryCount >= 2) {
            hideLoading()
            return
        }
        retryCount++
        val request: Pay.WeChatorderQueryRequest =
            Pay.WeChatorderQueryRequest.newBuilder().setOutTradeNo(orderNo).build()
        val resourceLiveData = repository.queryWeChatOrder(request)
        // A null emission is ignored. SUCCESS and ERROR both detach the source before they act.
        // LOADING falls through to else.
        payResultLiveData.addSource(resourceLiveData) { resource: Resource<String>? ->
            if (resource == null) {
                return@addSource
            }

            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    payResultLiveData.removeSource(resourceLiveData)
                    if ("SUCCESS" == resource.data) {
                        postPaySuccess(LibApplication.getString(R.string.pay_yi), true)
                    } else {
                        val failureMsg = if (resource.message != null) resource.message else LibApplication.getString(R.string.pay_no_done)
                        showToast(failureMsg)
                        payResultLiveData.value = PayResultData(false, failureMsg)
                    }
                }

                Status.ERROR -> {
                    payResultLiveData.removeSource(resourceLiveData)
                    retryWeChatCheck(orderNo)
                }

                else -> {}
            }
        }
    }
}
