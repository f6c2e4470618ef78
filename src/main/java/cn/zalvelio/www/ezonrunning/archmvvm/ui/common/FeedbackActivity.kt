/*
 * Takes a feedback text, sends it through FeedBackManager and, once it is accepted, uploads logs
 * before closing. initView registers this activity as the manager's listener, reads an optional
 * movement id, opens the keyboard after 200 ms and asks the manager to check for new feedback. The
 * right bar click sends the text, and the manager answers through onLoading and onResult.
 * onDestroy clears both singleton callbacks and cancels the keyboard job, so none of them keep
 * pointing at this activity.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.manager.common.FeedBackManager
import cn.zalvelio.www.http.track.LoggerUploadManager
import cn.zalvelio.www.http.track.UploadDoneCallback
import com.cyrorio.lib.base.log.AllLoger
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.InputMethodUtils
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class FeedbackActivity : BaseActivity(), FeedBackManager.FeedbackListener {

    /**
     * 0 means no movement. show() stores the id only when it is non-zero, and getLongExtra falls
     * back to 0.
     */
    private var movementId: Long = 0L
    private var job : Job? = null

    override fun activityResId() = R.layout.activity_feedback

    override fun topBarId() = cn.zalvelio.www.http.R.id.title_bar

    override fun initView(savedInstanceState: Bundle?) {
        FeedBackManager.getInstance().listener = this
        movementId = intent.getLongExtra(movementIdKey, 0)
        // The job is kept so that onDestroy can cancel it if the screen closes within the 200 ms
        // delay.
        job = launchGlobal {
            delay(200L)
            withMainContext {
                InputMethodUtils.showEditTextInput(this@FeedbackActivity,findViewById(R.id.et_input))
            }
        }
        FeedBackManager.getInstance().checkNewFeedback()
    }

    override fun onDestroy() {
        LoggerUploadManager.getInstance().setUploadCallback(null)
        FeedBackManager.getInstance().listener = null
        job?.cancel()
        super.onDestroy()
    }

    override fun onLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading(false)
        } else {
            hideLoading()
        }
    }

    /**
     * On success the input is cleared, the normal logs are renamed and an upload is started. The
     * callback is set before startUpload so the done event has a receiver. The toast and finish
     * wait for the upload to end, whatever its hasError value.
     */
    override fun onResult(isSuccess: Boolean, msg: String) {
        if (isSuccess) {
            findViewById<EditText>(R.id.et_input).setText("")
            AllLoger.instance.renameNormalLogs()
            LoggerUploadManager.getInstance().setUploadCallback(object : UploadDoneCallback{
                override fun onUploadDone(hasError: Boolean) {
                    hideLoading()
                    ToastUtils.showToast(msg)
                    finish()
                }

            })
            showLoading(getString(R.string.text_submit_log),false)
            LoggerUploadManager.getInstance().startUpload(true)
        } else {
            // On failure the text stays in the box, so the user can send it again.
            ToastUtils.showToast(msg)
        }
    }

    /**
     * Text that is blank after trimming sends nothing. For example, "   " trims to "" and is
     * ignored.
     */
    override fun onRightClick() {
        val et = findViewById<EditText>(R.id.et_input)
        val content = et.text.toString().trim()
        if (!TextUtils.isEmpty(content)) {
            FeedBackManager.getInstance().sendFeedback(content, movementId)
        }
    }

    companion object {
        private const val movementIdKey = "movementIdKey"

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, movementId: Long = 0L) {
            val intent = Intent(context, FeedbackActivity::class.java)
            if (movementId != 0L) intent.putExtra(movementIdKey, movementId)
            context.startActivity(intent)
        }
    }
}
