/*
 * Provides the base for a single network request that runs on a pooled worker thread. start or
 * enqueue submit the coder, and run picks a base URL, builds an OkHttp call from method and
 * requestType, executes it, and sends the body to the parse hook for that type. Every outcome goes
 * through callbackSuccess or callbackFail into postResult, which posts the callback to the main
 * looper and counts down a latch for awaitResult. Subclasses set interfaceName, method and
 * requestType before starting, and resetDone re-arms the one-shot isDone flag and latch.
 * ApiUrls.urlPrefix is a process-wide prefix that resolveBaseUrl fills once and every coder then
 * shares.
 */
package cn.zalvelio.www.http.basecoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import cn.zalvelio.www.encrypt.EncryptUtils
import cn.zalvelio.www.http.R
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.basecoder.call.OKHttpManager
import com.zalvelio.protocbuf.entity.Base.BaseResponse
import com.zalvelio.protocbuf.entity.Base.ErrorCode
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.common.ThreadPoolManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.MetaDataUtils
import com.cyrorio.lib.base.utils.NetworkUtils
import com.cyrorio.lib.base.widget.ToastUtils
import okhttp3.Call
import okhttp3.Response
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.util.TreeMap
import java.util.concurrent.CountDownLatch

/**
 * T is what parseData yields, and the coder is itself the Runnable handed to the pool, so each
 * instance carries one request at a time.
 */
abstract class BaseProtocolCoder<T>(
    context: Context
) : Runnable {

    /**
     * Bound to the main looper, so callbacks always run on the UI thread whichever thread produced
     * the result.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var callback: ResultCallback<T>? = null
    /**
     * Held weakly so a pending request does not keep the context reachable; once it is cleared,
     * toasts and callbacks are skipped.
     */
    protected val contextRef: WeakReference<Context> = WeakReference(context)
    private var call: Call? = null
    /**
     * Set by both callback paths; run returns early while it is true, so a finished coder is not
     * sent again until resetDone.
     */
    private var isDone = false
    @JvmField
    protected var interfaceName: String = ""
    @JvmField
    protected var method: ProtocolMethod = ProtocolMethod.Post
    @JvmField
    protected var requestType: ProtocolRequestType = ProtocolRequestType.Data
    /**
     * Count of one, released once per result by postResult or the early return in callbackFail.
     */
    private var latch: CountDownLatch? = CountDownLatch(1)
    /**
     * Written only by callbackSuccess, before the latch is released, so awaitResult sees it.
     */
    private var result: T? = null

    /**
     * Request body bytes: posted raw for Data and File types, sent with files for
     * FileFormWithProto, and for Get placed URL-encoded in the ezonnew_data query parameter.
     */
    @Throws(FileNotFoundException::class)
    protected open fun onBodyData(): ByteArray = byteArrayOf()

    /**
     * Receives the data field of a BaseResponse whose errCode is err_none; a thrown exception is
     * turned into a failure.
     */
    @Throws(Exception::class)
    protected abstract fun parseData(data: ByteArray): T?

    @Throws(Exception::class)
    protected open fun parseFormResponse(content: String) {}

    /**
     * Gets the body stream for File and FileWithParams, as parseFormResponse gets the text for
     * Form; handleResponse reports nothing after these hooks, so the override has to call
     * callbackSuccess or callbackFail or awaitResult never returns.
     */
    @Throws(Exception::class)
    protected open fun parseFileResponse(stream: InputStream?) {}

    /**
     * Returning false hides the toast only; the failure still reaches the callback.
     */
    protected open fun shouldShowErrorToast(): Boolean = true

    /**
     * Called from buildUrlWithParams for query parameters and again from run for Form bodies,
     * where an empty map turns the request into a GET.
     */
    protected open fun addCustomParams(params: TreeMap<String, String>) {}

    /**
     * Base for every type except Data, which replaces it with resolveBaseUrl; it is empty until a
     * prefix has been resolved.
     */
    protected open fun getDefaultUrl(): String = ApiUrls.urlPrefix

    /**
     * Read only for FileFormWithProto multipart requests.
     */
    protected open fun getFileList(): List<File> = emptyList()

    /**
     * The TreeMap keeps keys sorted before url and params go to EncryptUtils.genURLString.
     */
    private fun buildUrlWithParams(url: String): String {
        val params = TreeMap<String, String>()
        // A fresh millisecond timestamp on each call, so the URL logged in run and the URL used
        // for the call can differ in ts.
        params["ts"] = "" + System.currentTimeMillis()
        val aType = MetaDataUtils.getApplicationMeta("a_type")
        if (!TextUtils.isEmpty(aType)) {
            params["aType"] = aType
        }
        val accountChannelType = MetaDataUtils.getApplicationMeta("account_channel_type")
        if (!TextUtils.isEmpty(accountChannelType)) {
            params["account_channel_type"] = accountChannelType
        }
        params["lang"] = MetaDataUtils.getLanguageTag()
        // Runs after the defaults, so a subclass putting ts, aType or lang replaces that value.
        addCustomParams(params)

        if (ProtocolMethod.Get == method) {
            params["ezonnew_data"] = URLEncoder.encode(String(onBodyData(), charset("UTF-8")), "UTF-8")
        }

        EZLog.dFile("buildUrlWithParams :$params")

        return EncryptUtils.genURLString(url, params)
    }

    open fun start() {
        postTask(this)
    }

    /**
     * Same as start but returns this for chaining, as in enqueue().awaitResult().
     */
    open fun enqueue(): BaseProtocolCoder<T> {
        postTask(this)
        return this
    }

    /**
     * Blocks the caller until a result is posted, so it must not run on the main thread; on
     * interruption it returns whatever result holds, possibly null.
     */
    fun awaitResult(): T? {
        // The latch is created with the coder, so a result posted before this call is still seen.
        try {
            latch!!.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Runs the request on the calling thread; once it returns, getResult holds the parsed data
     * (null after a failure).
     */
    fun startSync() {
        run()
    }

    fun getResult(): T? = result

    fun setCallback(callback: ResultCallback<T>?) {
        this.callback = callback
    }

    /**
     * Marks the request done, optionally toasts errorMsg, then delivers the failure with null
     * data; result is left unchanged.
     */
    open fun callbackFail(state: Int, errorMsg: String) {
        isDone = true
        // Once the context is collected, no toast or callback happens; only the latch is released.
        if (contextRef.get() == null) {
            latch?.countDown()
            return
        }
        EZLog.dFile("BaseProtocolCoder callbackFail interfaceName :$interfaceName state :$state errorMsg :$errorMsg")
        if (shouldShowErrorToast() && !TextUtils.isEmpty(errorMsg)) {
            if (contextRef.get() != null) {
                ToastUtils.showToast(errorMsg)
            }
        }
        postResult(state, errorMsg, null)
    }

    /**
     * Stores data before postResult so the latch release publishes it to awaitResult.
     */
    protected open fun callbackSuccess(data: T?) {
        isDone = true
        result = data
        postResult(0, "success", data)
    }

    /**
     * Counts the latch down right after posting, so awaitResult can return before the main-thread
     * callback has run.
     */
    private fun postResult(code: Int,message: String, data: T?) {
        if (contextRef.get() == null) {
            latch?.countDown()
            return
        }
        handler.post {
            // Checked again when the posted block runs, since the callback or context may change
            // after posting.
            if (callback != null) {
                if (contextRef.get() != null) {
                    callback?.onResult(code, message, data)
                }
            }
        }
        latch?.countDown()
    }

    override fun run() {
        var baseUrl = getDefaultUrl()
        // Only Data resolves a base URL; an empty result fails with -999 and the disabled-network
        // message before anything is sent.
        if (requestType == ProtocolRequestType.Data) {
            baseUrl = resolveBaseUrl()
            if (TextUtils.isEmpty(baseUrl)) {
                callbackFail(
                    -999,
                    LibApplication.getString(R.string.hp_disable_network) + ApiUrls.tagErrorPath(
                        interfaceName
                    )
                )
                return
            }
        }
        EZLog.dFile("BaseProtocolCoder run url  " + getRequestUrl(baseUrl) + " ,isDone : " + isDone)
        if (isDone) {
            return
        }
        EZLog.dFile("BaseProtocolCoder start.........")
        try {
            // Get is checked first, so it wins over any type; Form posts form fields or falls back
            // to a GET, and Data, File and FileWithParams post the raw body.
            call = when {
                method == ProtocolMethod.Get -> OKHttpManager.getInstance()
                    .getCall(getRequestUrl(baseUrl))
                requestType == ProtocolRequestType.FileFormWithProto -> OKHttpManager.getInstance()
                    .postFileFormCall(getRequestUrl(baseUrl), onBodyData(), getFileList())
                requestType == ProtocolRequestType.Form -> {
                    val params = TreeMap<String, String>()
                    addCustomParams(params)
                    if (!params.isEmpty()) {
                        OKHttpManager.getInstance().postFormCall(getRequestUrl(baseUrl), params)
                    } else {
                        OKHttpManager.getInstance().getCall(getRequestUrl(baseUrl))
                    }
                }
                else -> OKHttpManager.getInstance()
                    .postDataCall(getRequestUrl(baseUrl), onBodyData())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (call == null) {
            callbackFail(
                -998,
                LibApplication.getString(R.string.hp_error_params)
            )
        } else {
            executeCall()
        }
        EZLog.dFile("BaseProtocolCoder end.........")
    }

    private fun getRequestUrl(baseUrl: String): String {
        val url = if (interfaceName.startsWith("http")) interfaceName else baseUrl + interfaceName
        return if (shouldBuildParams()) buildUrlWithParams(url) else url
    }

    /**
     * Pings only when no prefix is cached, a context exists and the network is enabled, and the
     * chosen URL is then cached for all coders; with the network disabled the prefix stays empty
     * and run fails.
     */
    protected open fun resolveBaseUrl(): String {
        val context = contextRef.get()
        val baseUrl = if (context != null) {
            if (TextUtils.isEmpty(ApiUrls.urlPrefix)) {
                if (NetworkUtils.ifNetworkEnable(context)) {
                    // Use the domain host if it answers a ping, otherwise fall back to the IP host
                    try {
                        // One packet with a five-second deadline, blocking this worker thread;
                        // exit code 0 means a reply came back.
                        val p = Runtime.getRuntime().exec("ping -c 1 -w 5 " + ApiUrls.getDomainHost())
                        val url = if (p.waitFor() == 0) {
                            String.format("https://%s/v3", ApiUrls.getDomainHost())
                        } else {
                            String.format("https://%s/v3", ApiUrls.getIpHost())
                        }
                        ApiUrls.urlPrefix = url
                    } catch (e: Exception) {

                        Log.e(TAG, e.localizedMessage)
                        ApiUrls.urlPrefix = String.format("https://%s/v3", ApiUrls.getIpHost())
                    }
                }
            }
            ApiUrls.urlPrefix
        } else {
            // Without a context a prefix already set is used as it is; only with none is the domain
            // host returned directly, and nothing is cached.
            ApiUrls.urlPrefix.ifEmpty { String.format("https://%s/v3", ApiUrls.getDomainHost()) }
        }
        return baseUrl
    }

    /**
     * File and Form requests use the URL with no added parameters.
     */
    private fun shouldBuildParams(): Boolean = requestType == ProtocolRequestType.FileWithParams ||
            requestType == ProtocolRequestType.Data ||
            requestType == ProtocolRequestType.FileFormWithProto

    /**
     * A non-2xx status fails with the HTTP message, or a generic server error when it is empty.
     * Exceptions from the call or from the parse hooks are caught below; ConnectException and
     * SocketTimeoutException come before their parent IOException so each keeps its own message.
     * The response is closed in every case.
     */
    private fun executeCall() {
        var response: Response? = null
        try {
            response = call!!.execute()
            if (response.isSuccessful) {
                EZLog.dFile("BaseProtocolCoder Response isSuccessful.... interfaceName :$interfaceName")
                handleResponse(response)
            } else {
                var msg = if (TextUtils.isEmpty(response.message())) {
                    LibApplication.getString(R.string.hp_server_error)
                } else {
                    response.message()
                }
                msg += ApiUrls.tagErrorPath(interfaceName)
                callbackFail(-999, msg)
            }
        } catch (e: ConnectException) {
            e.printStackTrace()
            callbackFail(
                -999,
                LibApplication.getString(R.string.hp_error_net_retry) + " " + ApiUrls.tagErrorPath(interfaceName)
            )
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            callbackFail(
                -999,
                LibApplication.getString(R.string.hp_timeout_net_retry) + " " + ApiUrls.tagErrorPath(interfaceName)
            )
        } catch (e: IOException) {
            e.printStackTrace()
            callbackFail(
                -999,
                LibApplication.getString(R.string.hp_error_net_retry) + " " + ApiUrls.tagErrorPath(interfaceName)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            callbackFail(-999, e.message + ApiUrls.tagErrorPath(interfaceName))
        } finally {
            response?.close()
        }
    }

    @Throws(Exception::class)
    private fun handleResponse(response: Response) {
        val body = response.body()!!
        // The stream is opened up front even for Form, which reads body.string() instead; both are
        // closed after parsing.
        val `is` = body.byteStream()
        when (requestType) {
            ProtocolRequestType.File, ProtocolRequestType.FileWithParams -> parseFileResponse(`is`)
            ProtocolRequestType.Form -> {
                val content = body.string()
                parseFormResponse(content)
            }
            // Responses for these two types are protobuf BaseResponse envelopes.
            ProtocolRequestType.Data, ProtocolRequestType.FileFormWithProto -> parseProtoResponse(`is`)
            else -> {
            }
        }
        try {
            body.close()
            `is`?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    protected fun parseProtoResponse(`is`: InputStream?) {
        val baseResponse = BaseResponse.parseFrom(`is`)
        val status = baseResponse.errCode
        when (status) {
            // The only success path, and its return skips the shared failure at the end.
            ErrorCode.err_none -> {
                val responseData = baseResponse.data.toByteArray()
                try {
                    // A parse exception becomes a failure carrying code -999 with
                    // message parseData fail.
                    callbackSuccess(parseData(responseData))
                } catch (e: Exception) {
                    e.printStackTrace()
                    callbackFail(-999, "parseData fail")
                }
                return
            }
            ErrorCode.err_auth_code_invalid -> {
                EZLog.dFile(
                    "parseData err_auth_code_invalid ........interfaceName : " + interfaceName + " ,baseResponse.getErrInfo() :" + baseResponse.errInfo
                )
                // Overwrites the cached code with an empty string before the failure is reported.
                UserCacheManager.getInstance().saveCode("")
            }
            ErrorCode.err_access_token_invalid -> {
                EZLog.dFile(
                    "parseData err_access_token_invalid ........interfaceName : " + interfaceName + " ,baseResponse.getErrInfo() :" + baseResponse.errInfo
                )
                // Overwrites the cached token with an empty string before the failure is reported.
                UserCacheManager.getInstance().saveToken("")
            }
            ErrorCode.err_client_secret_invalid -> {
                EZLog.dFile(
                    "parseData err_client_secret_invalid ........interfaceName : " + interfaceName + " ,baseResponse.getErrInfo() :" + baseResponse.errInfo
                )
            }
            ErrorCode.err_sig_invalid -> {
                EZLog.dFile(
                    "parseData err_sig_invalid ........interfaceName : " + interfaceName + " ,baseResponse.getErrInfo() :" + baseResponse.errInfo
                )
            }
            else -> EZLog.dFile(
                "parseData unkown ........interfaceName : " + interfaceName + " ,baseResponse.getErrInfo() :" + baseResponse.errInfo
            )
        }
        // Every status except err_none ends here with the server's numeric code and errInfo, which
        // is also what gets toasted.
        callbackFail(baseResponse.errCodeValue, baseResponse.errInfo)
    }

    /**
     * Ignores null and otherwise submits to the shared cached thread pool.
     */
    protected fun postTask(runnable: Runnable?) {
        runnable?.let {
            ThreadPoolManager.getInstance().submitCached(runnable)
        }
    }

    protected fun setInterfaceName(interfaceName: String) {
        this.interfaceName = interfaceName
    }

    protected fun setMethod(method: ProtocolMethod) {
        this.method = method
    }

    protected fun setRequestType(requestType: ProtocolRequestType) {
        this.requestType = requestType
    }

    /**
     * Re-arms the flag and latch so the same instance can run again; result and call keep their
     * previous values.
     */
    protected fun resetDone() {
        isDone = false
        latch = CountDownLatch(1)
    }

    companion object {
        private const val TAG = "BaseProtocolCoder"
    }
}
