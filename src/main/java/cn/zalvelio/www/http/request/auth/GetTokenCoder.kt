/*
 * Fetches the access token from /auth/token through one shared instance, queuing other coders that
 * need it. obtain stores a fresh GetTokenRequestPackage and adds the caller to coders. start
 * reuses a cached refreshToken after startSync when one exists. Otherwise it queues itself on
 * GetCodeCoder, whose code onBodyData later reads from UserCacheManager. On success the token is
 * saved and the waiters are handed to postTask. On failure each waiter gets callbackFail. The
 * reloading flag keeps a second start from running alongside the first.
 */
package cn.zalvelio.www.http.request.auth

import android.content.Context
import android.text.TextUtils
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.basecoder.BaseProtocolCoder
import com.zalvelio.protocbuf.entity.Auth
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import java.util.ArrayList
import java.util.Collections

/**
 * 获取 token 的 请求
 */
class GetTokenCoder private constructor(context: Context) : BaseProtocolCoder<String>(context) {
    /**
     * Must be set by withContext or obtain before onBodyData runs. Reading a lateinit property
     * before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var request: GetTokenRequestPackage
    init {
        interfaceName = "/auth/token"
    }

    private var reloading = false
    private val coders = Collections.synchronizedList(ArrayList<BaseProtocolCoder<*>>()) // Collections.synchronizedList：将list集合同步化，如果是多线程情况下，使用同步化list，

    private val reloadLock = Any()

    /**
     * With no waiters, the token goes to the base callback. Otherwise the waiters are posted and
     * the base callback is not called.
     */
    private fun deliverSuccess(result: String?) {
        if (coders.size > 0) {
            flushWaitingCoders()
        } else {
            super.callbackSuccess(result)
            clearReloading()
        }
    }

    @Synchronized
    private fun clearReloading() {
        synchronized(reloadLock) {
            reloading = false
        }
    }

    /**
     * Unlike GetCodeCoder, this runs without the shared lock; the list's own lock guards the copy
     * and clear.
     */
    private fun flushWaitingCoders() {
        if (coders.size > 0) {
            // The waiters are copied and removed in one step while holding the list's lock, so
            // coders added by another thread meanwhile are neither lost nor skipped.
            val pending = synchronized(coders) { ArrayList(coders).also { coders.clear() } }
            for (protocolCoder in pending) {
                postTask(protocolCoder)
            }
        }
        clearReloading()
    }

    @Synchronized
    private fun markReloading() {
        synchronized(reloadLock) {
            reloading = true
        }
    }

    /**
     * 请求 成功回调
     */
    override fun callbackSuccess(result: String?) {
        EZLog.dFile("GetTokenCoder callbackSuccess saveToken empty: ${TextUtils.isEmpty(result)}")
        UserCacheManager.getInstance().saveToken(result)
        deliverSuccess(result)
    }

    override fun parseData(data: ByteArray): String {
        return Auth.GetTokenResponse.parseFrom(data).accessToken
    }

    /**
     * 请求 失败回调
     */
    override fun callbackFail(code: Int, errorMsg: String) {
        // The same copy-and-clear as flushWaitingCoders. Waiters are failed outside the list's
        // lock, so a waiter's callback can touch the list without blocking on it.
        if (coders.size > 0) {
            val pending = synchronized(coders) { ArrayList(coders).also { coders.clear() } }
            for (protocolCoder in pending) {
                protocolCoder.callbackFail(code, errorMsg)
            }
        } else {
            super.callbackFail(code, errorMsg)
        }

        // Runs on both branches, so the next start sends a new request.
        clearReloading()
    }

    /**
     * 用户 发起请求 先确保本地的 刷新的 token 是否已经存在，否则，就先请求 code。
     */
    override fun start() {

        // While a token load is in progress, a repeated start returns without queuing or sending
        // anything.
        synchronized(reloadLock) {
            if (reloading) {
                return
            }
        }

        markReloading()
        EZLog.dFile("GetTokenCoder token empty: ${TextUtils.isEmpty(UserCacheManager.getInstance().refreshToken)}")
        UserCacheManager.getInstance().startSync()
        EZLog.dFile("GetTokenCoder token reload after empty: ${TextUtils.isEmpty(UserCacheManager.getInstance().refreshToken)}")

        // Checks refreshToken rather than the access token. A non-empty one is passed on as the
        // result, or the waiters are released.
        if (!TextUtils.isEmpty(UserCacheManager.getInstance().refreshToken)) {
            // 表示 此请求token 的 请求之前保存的 token 刷新保存了。
            if (coders.size > 0) {
                flushWaitingCoders()
            } else {
                deliverSuccess(UserCacheManager.getInstance().refreshToken)
            }
        } else {
            // 本地没有 token，先请求 code，当前请求挂在 code 请求的等待队列中
            resetDone()
            // If the context is gone, no code request is made.
            val context = contextRef.get()
            if (context != null) {
                // This coder becomes a waiter of GetCodeCoder. Once the code arrives, GetCodeCoder
                // posts it, or fails it through callbackFail if the code request fails.
                GetCodeCoder.obtain(context, this).start()
            }
        }
    }

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    /**
     * 构造 获取 token 的 请求体
     */
    override fun onBodyData(): ByteArray {
        // Filled by GetCodeCoder.callbackSuccess through saveCode, so the code must be fetched
        // before this body is built.
        val code = UserCacheManager.getInstance().code

        val builder = Auth.GetTokenRequest.newBuilder()
            .setAppVer(request.getAppVer())
            .setClientName(request.getClientName())
            .setClientSecret(request.getClientSecret())
            .setCode(code)
            .setOsLang(request.getOsLang())
            .setOsVer(request.getOsVer())

        EZLog.dFile("GetTokenCoder builder: $builder")
        return builder.build().toByteArray()
    }

    companion object {
        private val mInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GetTokenCoder(LibApplication.getApplication())
        }

        @Synchronized
        fun withContext(context: Context): GetTokenCoder {
            val instance = mInstance
            val request = GetTokenRequestPackage()
            request.populate(context)
            instance.request = request
            return instance
        }

        /**
         * 将等待 token 的请求 添加到等待队列里面，token 就绪后 重新添加到请求任务池中。
         */
        @Synchronized
        fun obtain(context: Context, requestCoder: BaseProtocolCoder<*>): GetTokenCoder {
            val instance = mInstance
            val request = GetTokenRequestPackage()
            request.populate(context)
            instance.request = request
            EZLog.dFile("GetToken request : ${instance.request}")
            // The contains check keeps a coder that asks twice from being posted or failed twice.
            if (!instance.coders.contains(requestCoder)) {
                instance.coders.add(requestCoder)
            }
            return instance
        }
    }
}
