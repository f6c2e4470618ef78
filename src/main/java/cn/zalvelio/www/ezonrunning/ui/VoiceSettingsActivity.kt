/*
 * Shows voice broadcast switches for a sport and picks one of two panels by the sport type passed
 * in the intent. initView reads the intent extras, then setupView shows the rope-jump panel for
 * SPORT_INDEX_26 and the sport panel for any other type. Each bind method loads the switch states
 * from SPUtils into the fields and into the matching LineItemView switches. After that,
 * onCheckedChanged flips the matching field when a switch changes.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.SportTrainningModeParams
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.view.LineItemView
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.SPUtils

class VoiceSettingsActivity : BaseActivity(), LineItemView.OnSwitchCheckedChangeListener {

    /**
     * Training broadcast state, set only in bindSportMode and flipped by onCheckedChanged.
     */
    private var trainEnabled: Boolean = false
    private var wholeKmEnabled: Boolean = false

    /**
     * Rope-jump panel states, loaded from SPUtils in bindRopeJumpMode.
     */
    private var durationEnabled: Boolean = false
    private var numberEnabled: Boolean = false
    /**
     * Speak mode read from the intent; when it is null, bindSportMode leaves trainEnabled and
     * wholeKmEnabled at false.
     */
    private var speakParams: SportTrainningModeParams? = null

    private var sportType: Int? = null

    override fun activityResId(): Int {
        return R.layout.activity_voice_settings
    }

    override fun topBarId(): Int {
        return R.id.title_bar
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to SPORT_INDEX_03 when the intent has no SPORT_TYPE_KEY extra.
        sportType = intent.getIntExtra("SPORT_TYPE_KEY", SportConstants.SPORT_INDEX_03)
        speakParams = intent.getParcelableExtra("SPORT_SPEAK_MODE_TYPE_KEY")
        setupView()
    }

    private fun setupView() {
        // The whole-km switch gets a listener that does nothing, so this line sends its changes to
        // no real handler.
        findViewById<LineItemView>(R.id.v_whole_km).setOnSwitchCheckedChangeListener(EmptyCheckedListener)
        if (sportType == SportConstants.SPORT_INDEX_26) {
            bindRopeJumpMode()
        } else {
            bindSportMode()
        }
    }

    private fun bindRopeJumpMode() {
        findViewById<LinearLayout>(R.id.ll_sport).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_rope_jump).visibility = View.VISIBLE

        durationEnabled = SPUtils.openDurationBroadcast()
        numberEnabled = SPUtils.openNumberBroadcast()

        findViewById<LineItemView>(R.id.v_duration).setSwitch(durationEnabled)
        findViewById<LineItemView>(R.id.v_number).setSwitch(numberEnabled)
    }

    private fun bindSportMode() {
        findViewById<LinearLayout>(R.id.ll_sport).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_rope_jump).visibility = View.GONE
        speakParams?.let {
            // Both switches stay false for SPORT_INDEX_26, and whole-km also stays false for
            // SPORT_INDEX_04; other types read the stored SPUtils settings.
            trainEnabled = if (sportType != null && sportType == SportConstants.SPORT_INDEX_26) {
                false
            } else {
                SPUtils.openSpeekTraining()
            }
            wholeKmEnabled = if (sportType != null && sportType == SportConstants.SPORT_INDEX_04) {
                false
            } else if (sportType != null && sportType == SportConstants.SPORT_INDEX_26) {
                false
            } else {
                SPUtils.openSpeek()
            }
        }

        // These run even when speakParams is null, and then both switches show the fields' default
        // of false.
        findViewById<LineItemView>(R.id.v_whole_km).setSwitch(wholeKmEnabled)
        findViewById<LineItemView>(R.id.v_train).setSwitch(trainEnabled)
    }

    override fun onLeftClick() {
        super.onLeftClick()
    }

    /**
     * Flips the field rather than copying isChecked, so the field matches the switch only if each
     * real change arrives exactly once; a null view or any other id is ignored.
     */
    override fun onCheckedChanged(lineItemView: LineItemView?, isChecked: Boolean) {
        if (lineItemView == null) return
        when (lineItemView.id) {
            R.id.v_whole_km -> {
                wholeKmEnabled = !wholeKmEnabled
            }
            R.id.v_train -> {
                trainEnabled = !trainEnabled
            }
            R.id.v_duration -> {
                durationEnabled = !durationEnabled
            }
            R.id.v_number -> {
                numberEnabled = !numberEnabled
            }
        }
    }
}
