/*
 * Runs a live workout page. initView injects the SportViewModel and reads the launch extras, with
 * defaults when they are missing. It starts the sport, shows the data fragment and wires the start
 * and stop buttons. After that the SportEventListener callbacks drive the page. The started flag,
 * set by onInit, onStart2 and onResume2, decides which of the two buttons is shown. Finish events,
 * a stop from onStateChanged, and onStop2 all close the page. onDestroy hands the running workout
 * back through resumeSport.
 */
package cn.zalvelio.www.ezonrunning.ui.sport

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportDataFragment
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerSportComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule
import cn.zalvelio.www.ezonrunning.manager.SportTrainningModeParams
import cn.zalvelio.www.ezonrunning.manager.entity.SportInitInfo
import cn.zalvelio.www.ezonrunning.manager.entity.SportParams
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces.SportEventListener
import com.cyrorio.lib.base.ui.base.BaseActivity
import javax.inject.Inject

/**
 * The live sport screen. It hands the sport type and training mode of the launch (extras
 * "SPORT_TYPE_KEY" and "SPORT_SPEAK_MODE_TYPE_KEY") to the shared SportViewModel, binds the sport
 * service through it and shows the workout in SportDataFragment; the service's events drive the
 * start / countdown / stop states of the page.
 */
class SportActivity : BaseActivity(), SportEventListener {

    /**
     * Set by the component in initView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: SportViewModel

    /**
     * Stays SPORT_INDEX_03 when the launch has no "SPORT_TYPE_KEY" extra.
     */
    private var sportType = SportConstants.SPORT_INDEX_03
    /**
     * false shows the start button, and true shows the stop button.
     */
    private var started = false

    override fun activityResId(): Int = R.layout.activity_sport_host

    override fun initView(savedInstanceState: Bundle?) {
        // Must run first, because the lines below use viewModel.
        DaggerSportComponent.builder().setModule(SportViewModelModule(this)).build().inject(this)
        sportType = intent.getIntExtra("SPORT_TYPE_KEY", SportConstants.SPORT_INDEX_03)
        val modeParams = intent.getParcelableExtra<SportTrainningModeParams>("SPORT_SPEAK_MODE_TYPE_KEY")
            ?: SportTrainningModeParams(0)
        // initSport runs before startSport, so the sport parameters are handed over before the
        // start.
        viewModel.initSport(SportParams(sportType, modeParams), this)
        viewModel.startSport(this)

        val dataFragment = SportDataFragment()
        dataFragment.setOutDoorSport(sportType, modeParams.speakTraningMode)
        showThisFragment(R.id.sport_content, dataFragment)

        findViewById<TextView>(R.id.tv_sport_start).setOnClickListener {
            // The service is bound by now; the parameters are loaded before the start command.
            viewModel.prepareSport()
            viewModel.resetSport()
        }
        findViewById<TextView>(R.id.tv_sport_stop).setOnClickListener {
            viewModel.endSport()
        }
        // started is still false here, so the page opens with only the start button, until onInit
        // reports otherwise.
        updateControls()
    }

    private fun updateControls() {
        // GONE rather than INVISIBLE, so only one of the two buttons takes space at a time.
        findViewById<View>(R.id.tv_sport_start).visibility = if (started) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_sport_stop).visibility = if (started) View.VISIBLE else View.GONE
    }

    override fun onNotice(text: String) {
        showToast(text)
    }

    override fun onInit(info: SportInitInfo) {
        // Example: a workout not running but with startSportTime 1000 counts as started;
        // isSporting false with startSportTime 0 shows the start button.
        started = info.isSporting || info.startSportTime > 0
        updateControls()
    }

    override fun onMovement(movement: SportMovementEntity) {
        // The service has saved the run: the page closes and hands back to the screen that opened it.
        finish()
    }

    override fun onStart2() {
        started = true
        findViewById<TextView>(R.id.tv_sport_countdown).visibility = View.GONE
        updateControls()
    }

    override fun onStateChanged(isStop2: Boolean, isPause2: Boolean) {
        // isPause2 is ignored, so a pause changes nothing on this page.
        if (isStop2) {
            // Too short to keep: the service ends the run unsaved, its location back to idle.
            viewModel.stopSport()
            finish()
        }
    }

    override fun onFinish() {
        finish()
    }

    override fun onCountdown(index: Int) {
        val countdown = findViewById<TextView>(R.id.tv_sport_countdown)
        // Index 3 shows "3". Index 0 or below hides the view, even though its text is still set.
        countdown.visibility = if (index > 0) View.VISIBLE else View.GONE
        countdown.text = index.toString()
    }

    override fun onResume2() {
        started = true
        updateControls()
    }

    override fun onInfoUpdated(info: SportInitInfo) {
        // Updated info goes through the same path as onInit, so the buttons follow the latest
        // state.
        onInit(info)
    }

    override fun onStop2() {
        finish()
    }

    override fun onPause2() {
    }

    override fun onDestroy() {
        // Unbinding leaves a running workout to the service; the page can be opened again.
        viewModel.resumeSport(this)
        super.onDestroy()
    }
}
