/*
 * Edits a group's check-in settings: a master switch plus three optional thresholds for distance,
 * duration and calories. The group info arrives as a serializable intent extra, and its sign
 * settings and group id are kept for the whole session. Each checkbox's listener is attached
 * before the stored values are applied, so a checkbox whose value changes also updates its panel.
 * A tap on the title bar's right button validates the input, copies the settings with the edited
 * fields, and sends them to the view model. The screen closes only when the result LiveData
 * reports true.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamCheckinSetViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.view.LineItemView

import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils

import kotlinx.android.synthetic.main.activity_ezon_team_checkin_set.*

import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.activity_ezon_team_checkin_set, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class EzonTeamCheckSetActivity : BaseActivity() {

    @Inject
    lateinit var viewModel: EzonTeamCheckinSetViewModel

    /**
     * Group id sent along with the updated settings.
     */
    private var ezonGroupId: Long = 0

    /**
     * Set once in initView and used as the base copy in onRightClick, so onRightClick relies on
     * initView having completed.
     */
    private lateinit var settingInfo: EzonGroup.EzonGroupSignSettingInfo

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra closes the screen silently, before injection, so the view model is never
        // built.
        if (!intent.hasExtra(key)) {
            finish()
            return
        }
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this))
            .build().injectTeamCheckSetActivity(this)

        // show() puts an EzonGroupInfo under this key, which is what makes the cast hold.
        val ezonTeamInfo: EzonGroup.EzonGroupInfo = intent.getSerializableExtra(key) as EzonGroup.EzonGroupInfo
        settingInfo = ezonTeamInfo.signSettingInfo
        ezonGroupId = ezonTeamInfo.myEzonGroupId

        observeLiveData()
        addAction()
    }

    private fun observeLiveData() {
        observeToastAndLoading(viewModel)
        viewModel.signSetResultLiveData.observe(this, Observer {
            // A false result keeps the screen open so the user can edit and retry.
            if (it) {
                this.finish()
            }
        })
    }

    private fun addAction() {
        liv_group_checkin.setOnSwitchCheckedChangeListener(object : LineItemView.OnSwitchCheckedChangeListener {
            override fun onCheckedChanged(v: LineItemView, isChecked: Boolean) {
                parent_group_checkin.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        })
        cb_group_check_distance.setOnCheckedChangeListener { _, isChecked ->
            parent_group_checkin_distance.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        cb_group_check_time.setOnCheckedChangeListener { _, isChecked ->
            parent_group_checkin_time.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        cb_group_check_kcal.setOnCheckedChangeListener { _, isChecked ->
            parent_group_checkin_kcal.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        // The field is edited in kilometres, as onRightClick multiplies by 1000, so the stored
        // metres go through a kilometre formatter.
        et_group_check_distance.setText(NumberUtils.formatKMKeepOneNumber(settingInfo.totalMetresSign))
        et_group_check_time.setText("${settingInfo.totalDurationSign}")
        et_group_check_kcal.setText("${settingInfo.totalKcalsSign}")
        // Applied after the listeners so the checkbox assignments below can toggle their panels.
        liv_group_checkin.setSwitch(settingInfo.isTurnSign)
        cb_group_check_distance.isChecked = settingInfo.isTotalMetresSign
        cb_group_check_time.isChecked = settingInfo.isTotalDurationSign
        cb_group_check_kcal.isChecked = settingInfo.isTotalKcalsSign
    }

    override fun onRightClick() {

        val isChecked = liv_group_checkin.isSwitchOn()
        val isDistanceChecked = cb_group_check_distance.isChecked
        val isTimeChecked = cb_group_check_time.isChecked
        val isKcalChecked = cb_group_check_kcal.isChecked
        val distanceStr = et_group_check_distance.text.toString()
        val timeStr = et_group_check_time.text.toString()
        val kcalStr = et_group_check_kcal.text.toString()

        // With the master switch on, at least one criterion is required; with it off, this check
        // is skipped entirely.
        if (isChecked && !isDistanceChecked && !isTimeChecked && !isKcalChecked) {
            ToastUtils.show(resources.getString(R.string.text_group_checkin_mode_error))
            return
        }
        // Parsed even when unchecked, but only checked against 0.1 to 999.9 km when distance is
        // selected; for example "0.05" is rejected and "5" passes.
        val distance = NumberUtils.getFloat(distanceStr)
        if (isDistanceChecked && (distance < 0.1 || distance > 999.9)) {
            ToastUtils.show(resources.getString(R.string.text_group_checkin_distance_hit))
            return
        }
        // Duration and calorie counts share the same range of 1 to 9999 when selected.
        val timeCount = NumberUtils.getInt(timeStr)
        if (isTimeChecked && (timeCount < 1 || timeCount > 9999)) {
            ToastUtils.show(resources.getString(R.string.text_group_checkin_time_hit))
            return
        }
        val kcalCount = NumberUtils.getInt(kcalStr)
        if (isKcalChecked && (kcalCount < 1 || kcalCount > 9999)) {
            ToastUtils.show(resources.getString(R.string.text_group_checkin_kcal_hit))
            return
        }

        // toBuilder keeps every other field of the original settings; only the fields set here are
        // overwritten.
        val builder = settingInfo.toBuilder()
        builder
            .setIsTurnSign(isChecked)
            .setIsTotalMetresSign(isDistanceChecked)
            .setIsTotalDurationSign(isTimeChecked)
            .setIsTotalKcalsSign(isKcalChecked)
        // Distance is entered in km and stored in metres
        if (isDistanceChecked) {
            // For example, 2.5 km becomes 2500 metres, and toInt drops any fraction of a metre.
            builder.setTotalMetresSign((distance * 1000).toInt())
        } else {
            // An unchecked criterion is stored as 0 rather than keeping its old threshold.
            builder.setTotalMetresSign(0)
        }
        if (isTimeChecked) {
            builder.setTotalDurationSign(timeCount)
        } else {
            builder.setTotalDurationSign(0)
        }
        if (isKcalChecked) {
            builder.setTotalKcalsSign(kcalCount)
        } else {
            builder.setTotalKcalsSign(0)
        }

        // The outcome comes back through signSetResultLiveData, which closes the screen on
        // success.
        viewModel.updateEzonTeamCheckInSet(ezonGroupId, builder.build())
    }

    companion object {
        /**
         * Shared by show() and initView, so renaming it affects both writer and reader.
         */
        private const val key = "settingInfo"
        fun show(context: Context, settingInfo: EzonGroup.EzonGroupInfo) {
            val intent = Intent(context, EzonTeamCheckSetActivity::class.java)
            intent.putExtra(key, settingInfo)
            context.startActivity(intent)
        }
    }
}
