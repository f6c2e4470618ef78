/*
 * Shows the details of one training mission, opened through either companion show overload, each
 * of which stores a serialized mission under its own extra key. initView reads whichever key is
 * present and sets the title, then passes the inner TrainingMission to fillTrainingMission, which
 * toggles the layout sections and writes each node's values through fillData. For a user mission
 * with a nonzero metaId, a button loads the linked sport record from the local database, or from
 * MovementSyncManager when it is not stored locally, then opens SportDetailBaseActivity or a
 * deleted-data dialog. With neither extra present, the screen toasts and finishes.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.http.MovementSyncManager

import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import com.cyrorio.lib.base.widget.ToastUtils

import java.text.SimpleDateFormat
import java.util.Locale

class TrainingMissionDetailActivity : BaseActivity() {

    override fun activityResId(): Int = R.layout.activity_training_mession_detail

    override fun topBarId(): Int = cn.zalvelio.www.http.R.id.title_bar

    override fun initView(savedInstanceState: Bundle?) {
        // The plain-mission key is checked before the user-mission key, so it wins if both are
        // present.
        if (intent.hasExtra(KEY)) {
            val mission = intent.getSerializableExtra(KEY) as Trainingplan.TrainingMission
            // The title is filled from weekSn and weekIndex through the di_week_day format string.
            findViewById<TitleTopBar>(R.id.title_bar)?.setTitle(
                    getString(R.string.di_week_day, mission.weekSn, mission.weekIndex))

            fillTrainingMission(mission)

        } else if (intent.hasExtra(KEY_USER)) {
            // The tips text is shown only for user missions, never for plain plan missions.
            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            val mission = intent.getSerializableExtra(KEY_USER) as Trainingplan.UserTrainingMission
            // missionDate is read as yyyyMMdd and shown as MM/dd, both with Locale.US, so the
            // digits do not depend on the device locale.
            findViewById<TitleTopBar>(R.id.title_bar)?.setTitle(getString(R.string.de_train,
            SimpleDateFormat("MM/dd", Locale.US).format(SimpleDateFormat("yyyyMMdd", Locale.US).parse(mission.missionDate))))

            fillTrainingMission(mission.trainingMission)
            // A metaId of 0 means no linked sport record, so the movement-detail button's
            // visibility is left as it is.
            if (mission.metaId != 0L) {
                findViewById<TextView>(R.id.tv_movement_detail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_movement_detail).setOnClickListener {
                    // The captured metaId is what showMovementData later looks up, first locally
                    // and then remotely.
                    showMovementData(mission.metaId)
                }
            }

        } else {
            ToastUtils.showToast(getString(R.string.no_valid_data))
            // Closing the screen right after the toast keeps an empty detail page from being
            // shown.
            finish()
        }
    }

    /**
     * A day off shows only dayoff_parent and hides the whole detail block. Otherwise mainRepeat
     * decides between the single and repeat layouts.
     */
    private fun fillTrainingMission(trainingMission: Trainingplan.TrainingMission) {
        findViewById<LinearLayout>(R.id.dayoff_parent).visibility = if (trainingMission.dayoff) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.parent_mission_detail).visibility = if (trainingMission.dayoff) View.GONE else View.VISIBLE
        // Only exactly 1 selects the single layout; any other value, including 0, selects the
        // repeat layout.
        if (trainingMission.mainRepeat == 1) {
            findViewById<ConstraintLayout>(R.id.parent_repeat).visibility = View.GONE
            findViewById<LinearLayout>(R.id.parent_single).visibility = View.VISIBLE

        } else {
            findViewById<ConstraintLayout>(R.id.parent_repeat).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.parent_single).visibility = View.GONE
        }
        // The first repeated main node goes to the first line, the following ones to the second line
        var isFirst = 0
        // Null entries are skipped by ?.run. Inside the block, name, color, minute and nodeType
        // refer to the current node, and node types not matched below are ignored.
        trainingMission.missionNodeListList.forEach { it?.run {
            when (nodeType) {
                "warmup" -> {
                    findViewById<TextView>(R.id.tv_warmup_title).text = name
                    // color must be a string that Color.parseColor accepts, such as "#RRGGBB";
                    // otherwise it throws IllegalArgumentException.
                    findViewById<TextView>(R.id.tv_warmup_title).setTextColor(Color.parseColor(color))
                    findViewById<TextView>(R.id.tv_warmup_value).text = "$minute min"
                    // A warmup row appears only when such a node exists; a second warmup node
                    // overwrites the first one's text.
                    findViewById<LinearLayout>(R.id.parent_warmup).visibility = View.VISIBLE
                }
                "stretch" -> {
                    findViewById<TextView>(R.id.tv_stretch_title).text = name
                    findViewById<TextView>(R.id.tv_stretch_title).setTextColor(Color.parseColor(color))
                    findViewById<TextView>(R.id.tv_stretch_value).text = "$minute min"
                    findViewById<LinearLayout>(R.id.parent_stretch).visibility = View.VISIBLE
                }
                "relax" -> {
                    findViewById<TextView>(R.id.tv_relax_title).text = name
                    findViewById<TextView>(R.id.tv_relax_title).setTextColor(Color.parseColor(color))
                    findViewById<TextView>(R.id.tv_relax_value).text = "$minute min"
                    findViewById<LinearLayout>(R.id.parent_relax).visibility = View.VISIBLE
                }
                "main" -> {
                    if (trainingMission.mainRepeat == 1) {
                        findViewById<TextView>(R.id.tv_main_single_title).text = name
                        findViewById<TextView>(R.id.tv_main_single_title).setTextColor(Color.parseColor(color))
                        findViewById<LinearLayout>(R.id.parent_single).visibility = View.VISIBLE
                        // The single layout has one row, so each later main node overwrites the
                        // previous one.
                        fillData(findViewById(R.id.tv_main_single_value1), findViewById(R.id.tv_main_single_value2),
                                findViewById(R.id.tv_main_single_value3), findViewById(R.id.tv_main_single_value4) ,this)
                    } else {
                        // The repeat count is appended to the fixed label, so mainRepeat 3 shows
                        // the label followed by 3.
                        findViewById<TextView>(R.id.tv_repeat_num).text = "\u91cd\u590d ${trainingMission.mainRepeat}"
                        findViewById<ConstraintLayout>(R.id.parent_repeat).visibility = View.VISIBLE
                        // With main nodes A, B and C, A fills line one and raises isFirst to 1. B
                        // then C both go to line two, so C is what remains shown.
                        if (isFirst == 0) {
                            findViewById<TextView>(R.id.tv_main_repeat_title).text = name
                            findViewById<TextView>(R.id.tv_main_repeat_title).setTextColor(Color.parseColor(color))
                            fillData(findViewById(R.id.tv_main_repeat_value1), findViewById(R.id.tv_main_repeat_value2),
                                    findViewById(R.id.tv_main_repeat_value3), findViewById(R.id.tv_main_repeat_value4), this)

                            isFirst++
                        } else {
                            findViewById<TextView>(R.id.tv_main_repeat_line2_title).text = name
                            findViewById<TextView>(R.id.tv_main_repeat_line2_title).setTextColor(Color.parseColor(color))
                            fillData(findViewById(R.id.tv_main_repeat_line2_value1), findViewById(R.id.tv_main_repeat_line2_value2),
                                    findViewById(R.id.tv_main_repeat_line2_value3), findViewById(R.id.tv_main_repeat_line2_value4), this)
                        }

                    }
                }
            }
        } }
    }

    /**
     * Race and non-race nodes put the same four fields in different slots. Race nodes show
     * distance, pace, minutes and heart rate; other nodes show minutes, heart rate, distance and
     * pace, with the approximate wording strings.
     */
    private fun fillData(tvValue1 : TextView, tvValue2 : TextView, tvValue3 : TextView,
                         tvValue4 : TextView, it : Trainingplan.TrainingMissionNode) {
        if (it.isRace) {
            // Distance goes through formatKMKeepOneNumber and gets a plain km suffix, with no
            // string resource.
            tvValue1.text = "${NumberUtils.formatKMKeepOneNumber(it.distance)}km"
            // pace is converted to Float for PaceUtils.formatPaceString.
            tvValue2.text = getString(R.string.pace_train, PaceUtils.formatPaceString(it.pace.toFloat()))
            tvValue3.text = getString(R.string.about_min, it.minute)
            tvValue4.text = getString(R.string.about_bpm, it.initHr)

        }else {
            tvValue1.text = "${it.minute}min"
            tvValue2.text = getString(R.string.about_bpm_tip, it.initHr)
            tvValue3.text = getString(R.string.about_km,
                    NumberUtils.formatKMKeepOneNumber(it.distance))
            tvValue4.text = getString(R.string.pace_train_about, PaceUtils.formatPaceString(it.pace.toFloat()))

        }
    }

    /**
     * Shows loading, then runs the lookup in launchGlobal so the database query does not block the
     * caller. Each branch hides the loading through hideLoadingForce.
     */
    private fun showMovementData(metaId : Long) {
        showLoading()
        launchGlobal {
            val entity = DBDaoFactory.getSportMovementEntityDao().getMovementById(metaId)
            if (entity == null) {
                // When no local record exists, the movement is pulled by metaId, and the callback
                // decides the outcome.
                MovementSyncManager.getInstance().pullMovementList(metaId, object : MovementSyncManager.MovementEntityCallback {
                    override fun onResult(i: Int, s: String?, t: SportMovementEntity?) {
                        hideLoadingForce()
                        // Result code 0 counts as success, and t is then assumed non-null. Any
                        // other code toasts the server message, or a default text when s is null.
                        if (i == 0) {
                            SportDetailBaseActivity.show(this@TrainingMissionDetailActivity, t!!)

                        } else {
                            ToastUtils.showToast(s?: getString(R.string.get_sport_data_fail))
                        }
                    }

                })
            } else {
                // The local-hit branch switches to the main context before touching views or
                // starting an activity.
                withMainContext {
                    hideLoadingForce()
                    // A record flagged deleted, either remotely or locally (value 1), is not
                    // opened. Instead, a dialog with only a confirm button explains that it was
                    // removed.
                    if (entity.isDeleted == 1 || entity.isLocalDeleted == 1) {
                        MessageDialog(this@TrainingMissionDetailActivity).run {
                            setMessage(getString(R.string.sport_data_has_del))
                            setHideCancel(true)
                            show()
                        }
                    } else {
                        SportDetailBaseActivity.show(this@TrainingMissionDetailActivity, entity)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The two keys tell initView which mission type, and so which layout path, was passed in.
         */
        private const val KEY = "trainingMission"
        private const val KEY_USER= "UserTrainingMission"

        /**
         * Starts the screen for a plan mission, which gets a week-based title and no movement
         * button.
         */
        fun show(context : Context, trainingMission: Trainingplan.TrainingMission) {
            context.startActivity(Intent(context, TrainingMissionDetailActivity::class.java).apply {
                putExtra(KEY, trainingMission)
            })
        }

        /**
         * Starts the screen for a user mission, which gets a date title, tips, and possibly the
         * movement button.
         */
        fun show(context : Context, userTrainingMission: Trainingplan.UserTrainingMission) {
            context.startActivity(Intent(context, TrainingMissionDetailActivity::class.java).apply {
                putExtra(KEY_USER, userTrainingMission)
            })
        }
    }
}
