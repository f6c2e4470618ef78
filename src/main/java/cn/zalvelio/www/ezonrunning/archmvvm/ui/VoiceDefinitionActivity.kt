/*
 * Lets the user type one interval value for voice prompts, either a duration or a count, chosen by
 * the type extra, and returns it to the caller as an activity result. The companion launchers
 * start it for a result from an activity or a fragment. initView sets the titles from the type,
 * and the right top-bar action returns the trimmed input under the data extra with RESULT_OK.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import cn.zalvelio.www.ezonrunning.R
import com.cyrorio.lib.base.ui.base.BaseActivity

class VoiceDefinitionActivity : BaseActivity() {
    /**
     * Stays 0 when the extra is missing; 0 matches neither picker constant, so the layout's
     * default titles remain.
     */
    private var mType: Int = 0

    companion object {

        const val PICKER_VOICE_DURATION = 1
        const val PICKER_VOICE_NUMBER = 2

        fun showForResult(context: Activity, type: Int, requestCode: Int) {
            val intent = Intent(context, VoiceDefinitionActivity::class.java)
            intent.putExtra("type", type)
            context.startActivityForResult(intent, requestCode)
        }

        fun showForResult(fragment: Fragment, type: Int, requestCode: Int) {
            // fragment.context is null when the fragment is not attached, so the fragment must be
            // attached before this is called.
            val intent = Intent(fragment.context, VoiceDefinitionActivity::class.java)
            intent.putExtra("type", type)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Pairs each picker type with its own VoiceSettingFragment request code, so the caller
         * receives the two results under different codes.
         */
        fun showPickDuration(fragment: Fragment) {
            VoiceDefinitionActivity.showForResult(fragment, PICKER_VOICE_DURATION, VoiceSettingFragment.REQUEST_DURATION)
        }

        fun showPickNumber(fragment: Fragment) {
            VoiceDefinitionActivity.showForResult(fragment, PICKER_VOICE_NUMBER, VoiceSettingFragment.REQUEST_NUMBER)
        }
    }

    override fun activityResId(): Int {
        return R.layout.activity_voice_definition
    }

    override fun topBarId(): Int = R.id.top_bar

    override fun initView(savedInstanceState: Bundle?) {
        mType = intent.getIntExtra("type", 0)
        when (mType) {
            PICKER_VOICE_DURATION -> {
                //时长
                titleTopBar.setTitle("设置间隔时长")
                findViewById<TextView>(R.id.tv_title1).text = "间隔时长"

            }

            PICKER_VOICE_NUMBER -> {
                //个数
                titleTopBar.setTitle("设置间隔个数")
                findViewById<TextView>(R.id.tv_title1).text = "间隔个数"
            }
        }
    }


    override fun onLeftClick() {
        super.onLeftClick()

    }

    /**
     * Writes the trimmed text into this activity's own launching intent and returns that intent as
     * the result data. An empty field still returns RESULT_OK with an empty string.
     */
    override fun onRightClick() {
        val intent = getIntent()
        val text = findViewById<AppCompatEditText>(R.id.et_input)
        intent.putExtra("data", text.text.toString().trim())
        setResult(Activity.RESULT_OK, getIntent())
        finish()
    }
}
