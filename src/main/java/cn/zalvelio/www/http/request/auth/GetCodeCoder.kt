/*
 * Fetches the login code from /auth/code through one shared instance and lets other coders wait on
 * it. obtain loads fresh device data and adds a waiting coder to coders. start then either reuses
 * the code UserCacheManager holds after startSync or sends the request. A reloading flag, guarded
 * by reloadLock, makes a second start return while one is in progress. On success the code is
 * saved and the waiters are handed to postTask, or, if none wait, the code goes to the base
 * callback. On failure every waiter gets callbackFail and the list is emptied.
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
 * 获取code 的 请求
 */
class GetCodeCoder private constructor(context: Context) : BaseProtocolCoder<String>(context) {
    /**
     * Set by withContext or obtain. onBodyData dereferences it with !!, so one of them must run
     * before the body is built.
     */
    private var request: GetCodeRequestPackage? = null

    /**
     * True from markReloading until a success or failure path calls clearReloading. While it is
     * true, start returns at once.
     */
    private var reloading = false
    private val coders = Collections.synchronizedList(ArrayList<BaseProtocolCoder<*>>()) // Collections.synchronizedList：将list集合同步化，如果是多线程情况下，使用同步化list，
    private val reloadLock = Any()

    init {
        interfaceName = "/auth/code"
    }

    /**
     * With waiters present, the result is not passed to the base callback; only the waiters are
     * posted. For example, a queued GetTokenCoder is posted so it can build its body from the code
     * saved just before.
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
     * 回调队列中 所有的coder 通知请求失败
     */
    private fun deliverFailure(code: Int, msg: String): Boolean {
        // Returns true only when at least one waiter existed, which tells callbackFail to skip the
        // base failure callback.
        var handle = false
        synchronized(lock) {
            if (coders.size > 0) {
                for (i in coders.indices) {
                    coders[i].callbackFail(code, msg)
                }
                coders.clear()
                handle = true
            }
        }
        clearReloading()
        return handle
    }

    /**
     * 将请求挂起队列中所有的请求全部都添加到请求任务池里面。
     */
    @Synchronized
    private fun flushWaitingCoders() {
        // 在将挂起的队列里面的请求 添加到请求队列里面之前，需要将该队列上锁锁起来，之后将对应的 请求添加到请求队列里面。
        synchronized(lock) {
            if (coders.size > 0) {

                for (i in coders.indices) {
                    postTask(coders[i])
                }
                coders.clear()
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
     * 用户 请求 code成功时 回调
     */
    override fun callbackSuccess(result: String?) {
        EZLog.dFile("GetCodeCoder >>> $result ,coders size : ${coders.size}")
        UserCacheManager.getInstance().saveCode(result)
        deliverSuccess(result)
    }

    override fun parseData(data: ByteArray): String {
        return Auth.GetCodeResponse.parseFrom(data).code
    }

    /**
     * 用户 请求 code 失败时 回调
     */
    override fun callbackFail(code: Int, errorMsg: String) {
        // A waiting GetTokenCoder that receives this failure fails its own waiters in turn, so one
        // error spreads down the chain.
        if (deliverFailure(code, errorMsg)) {
            return
        }
        super.callbackFail(code, errorMsg)
        clearReloading()
    }

    /**
     * 用户 调用 获取 code 时，需要 先判断该 code 是否已经保存，为空，就需要重置需要的标志位，
     * 进行 code 的获取；code不为空，也需要将 等待队列里面所有的 请求，添加到 请求 任务池里面去。
     */
    override fun start() {

        // Only the check is made under reloadLock. markReloading takes the lock again afterwards.
        synchronized(reloadLock) {
            if (reloading) {
                return
            }
        }

        markReloading()
        EZLog.dFile("GetCodeCoder code : ${UserCacheManager.getInstance().code}")
        UserCacheManager.getInstance().startSync()
        EZLog.dFile("GetCodeCoder reload after code : ${UserCacheManager.getInstance().code}")
        // The code is read after startSync, so a code cached earlier is reused and no request is
        // sent.
        if (!TextUtils.isEmpty(UserCacheManager.getInstance().code)) {
            if (coders.size > 0) {
                flushWaitingCoders()
            } else {
                deliverSuccess(UserCacheManager.getInstance().code)
            }
        } else {
            // Only when no code is cached does super.start send the network request.
            resetDone()
            super.start()
        }
    }

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun onBodyData(): ByteArray {
        val builder = Auth.GetCodeRequest.newBuilder()
            .setAppVer(request!!.appVer)
            .setClientName(request!!.clientName)
            .setMachineCode(request!!.machineCode)
            .setOsLang(request!!.osLang)
            .setOsModel(request!!.osModel)
            .setOsSystem(request!!.osSystem)
            .setOsVer(request!!.osVer)

        EZLog.dFile("GetCodeCoder builder: $builder")
        return builder.build().toByteArray()
    }

    companion object {
        private val mInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GetCodeCoder(LibApplication.getApplication())
        }

        /**
         * Kept on the companion and shared by the single instance. obtain, deliverFailure and
         * flushWaitingCoders all take it around the coders list.
         */
        private val lock = Any()

        /**
         * Sets only the request data and does not queue a waiter, so a start with an empty queue
         * reports the code through this coder's own callback.
         */
        fun withContext(context: Context): GetCodeCoder {
            val instance = mInstance
            instance.request = GetCodeRequestPackage().load(context)
            return instance
        }

        /**
         * Each call replaces request with freshly loaded device data. Because of the contains
         * check, a coder queued twice is held once and posted or failed once.
         */
        fun obtain(context: Context, codeCoder: BaseProtocolCoder<*>): GetCodeCoder {
            val instance = mInstance
            val request = GetCodeRequestPackage().load(context)

            instance.request = request

            synchronized(lock) {
                if (!instance.coders.contains(codeCoder)) {
                    instance.coders.add(codeCoder)
                }
            }
            return instance
        }
    }
}
