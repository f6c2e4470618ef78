/*
 * A process-wide singleton: init must run once with any context, and it keeps the application
 * context. After that getInstance returns the instance. sendFeedback reports loading to the
 * listener, sends the request, stores a successful response in CommentManager, reports the outcome
 * and may start a log upload. refresh and checkNewFeedback only forward to CommentManager.
 */
package cn.zalvelio.www.ezonrunning.manager.common

import android.content.Context
import android.text.TextUtils
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.http.CommentManager
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.track.LoggerUploadManager
import com.zalvelio.protocbuf.entity.Comment

/**
 * 意见反馈: a feedback is a user question to the server (content, and the sport record it is about,
 * 0 for none); the answers come back with the question list that CommentManager keeps.
 */
class FeedBackManager private constructor(private val context: Context) {

    interface FeedbackListener {
        fun onLoading(isLoading: Boolean)

        fun onResult(isSuccess: Boolean, msg: String)
    }

    companion object {
        @Volatile
        private var instance: FeedBackManager? = null

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) {
                // Only the application context is kept, so the singleton never holds an activity.
                // A second init call leaves the first instance in place.
                instance = FeedBackManager(context.applicationContext)
            }
        }

        @JvmStatic
        fun getInstance(): FeedBackManager {
            // Calling this before init throws IllegalStateException, so init has to run first.
            return instance ?: throw IllegalStateException("FeedBackManager.init has not been called")
        }
    }

    /**
     * Holds a single listener, so a new assignment replaces the old one, and every report is
     * skipped while it is null.
     */
    var listener: FeedbackListener? = null

    /**
     * Fetches the answers given since the last time (at most once in five minutes).
     */
    fun refresh() {
        CommentManager.getInstance().syncIfStale()
    }

    /**
     * The feedback screen is open: the answers to the feedback that is about no sport record are
     * marked read.
     */
    fun checkNewFeedback() {
        if (CommentManager.getInstance().hasComment(0)) {
            CommentManager.getInstance().readComment(0)
        }
    }

    /**
     * @param uploadLog whether the logs are uploaded after the feedback has been sent
     */
    fun sendFeedback(content: String, movementId: Long = 0L, uploadLog: Boolean = true) {
        // Loading is switched on before the request and switched off first thing in the callback,
        // whatever the outcome.
        listener?.onLoading(true)
        val request = Comment.UserQuestionRequest.newBuilder()
            .setMovementId(movementId)
            .setContent(content)
            .build()
        EzonHttpApi.getUserQuestion(context, request, object : ResultCallback<Comment.UserQuestionResponse> {
            override fun onResult(resultCode: Int, errDesc: String?, response: Comment.UserQuestionResponse?) {
                listener?.onLoading(false)
                // Success requires code 0 and a body. The response is saved before the listener
                // hears of it, so a listener that reads CommentManager sees the new question.
                if (resultCode == 0 && response != null) {
                    CommentManager.getInstance().saveResponse(response)
                    // The server's message is used when it is non-empty, and the default success
                    // text otherwise. TextUtils.isEmpty also covers null, so the !! cannot fail
                    // here.
                    listener?.onResult(true, if (TextUtils.isEmpty(errDesc)) context.getString(R.string.text_faq_submit) else errDesc!!)
                    if (uploadLog) {
                        // The log upload starts only after a successful send, and a failed send
                        // never uploads.
                        LoggerUploadManager.getInstance().startUpload(true)
                    }
                } else {
                    // A non-zero code or a missing body counts as failure, reported with the
                    // server's message or else the default failure text.
                    listener?.onResult(false, if (TextUtils.isEmpty(errDesc)) context.getString(R.string.text_faq_submit_fail) else errDesc!!)
                }
            }
        })
    }
}
