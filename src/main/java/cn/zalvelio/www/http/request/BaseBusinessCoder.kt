/*
 * Base for authenticated business requests: every request carries the cached token as a parameter
 * and is started through GetTokenCoder, which receives this coder. When the server answers with
 * code 3, the cached token is overwritten and the same instance is started again. This happens up
 * to three times per instance before the failure reaches the caller.
 */
package cn.zalvelio.www.http.request

import android.content.Context
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.basecoder.BaseProtocolCoder
import cn.zalvelio.www.http.request.auth.GetTokenCoder
import com.cyrorio.lib.base.utils.EZLog
import java.util.TreeMap

/**
 * 接口基类
 */
abstract class BaseBusinessCoder<T> : BaseProtocolCoder<T> {

    /**
     * Counts token retries for this instance and is never reset, so the limit covers the object's
     * whole life.
     */
    private var retryCount = 0
    constructor(context: Context) : super(context)

    /**
     * Whether an access-token failure may re-send this request with a fresh token.
     */
    protected open fun isAllowsRetry(): Boolean = true

    override fun addCustomParams(map: TreeMap<String, String>) {
        val token = UserCacheManager.getInstance().refreshToken
        map["token"] = token
    }

    override fun callbackFail(code: Int, errorMsg: String) {
        // 3：access token 失效，清空 token 后重新获取，最多重试 3 次
        if (code == 3 && retryCount < 3 && isAllowsRetry()) {
            retryCount++
            EZLog.d("BaseBusinessCoder saveToken  err_access_token_invalid")
            UserCacheManager.getInstance().saveToken("")
            start()
            return
        }
        super.callbackFail(code, errorMsg)
    }

    override fun start() {
        // If the context has been collected, start sends nothing.
        contextRef.get()?.let {
            GetTokenCoder.obtain(it, this).start()
        }
    }
}
