/*
 * Builds the mini-app's start arguments from the login that CodeTokenSaver holds.
 */
package cn.zalvelio.www.minapp.config

import cn.zalvelio.www.database.CodeTokenSaver
import org.json.JSONObject

/**
 * Set-up of the mall mini-app (uni-app) that MiniAppDirectActivity opens.
 */
object MiniAppInitializer {

    /**
     * The mini-app's start arguments: who is signed in (the app's user id and session token), so
     * its order, coupon and mall pages open for that user. Logging out closes the mini-app
     * (PersonInfoViewModel), so it never runs for the previous user.
     */
    @JvmStatic
    fun buildStartArgs(): JSONObject {
        val saver = CodeTokenSaver.getInstance()
        return JSONObject().apply {
            // A missing user id or token becomes an empty string, so both keys are always present.
            put("userId", saver.userId ?: "")
            put("token", saver.token ?: "")
        }
    }
}
