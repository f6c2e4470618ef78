/*
 * Lets the user edit five targets (calories, steps, distance, sport time and sleep time) and saves
 * them to the server. The calorie, step and distance rows open a fragment screen for a result. The
 * sport and sleep rows open an hour/minute/second wheel dialog. Both paths end in uploadTargets,
 * which sends all five targets and fills in any not chosen from the cached user settings. The
 * user-info listener registered in initView keeps the row texts in step with the cache until
 * onDestroy removes it.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelHourMinuteSecondPickerDialog
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils

class TargetSetActivity : BaseActivity(),
    UserCacheManager.UserInfoListener {
    /**
     * These request codes tell onActivityResult which row's picker returned the value.
     */
    private val stepRequestCode = 1000
    private val kcalRequestCode = 1001
    private val distanceRequestCode = 1002

    /**
     * The hour wheel is offset by min, so hour index 0 stands for min hours. Sport covers 0 to 6
     * hours in that column and sleep covers 4 to 15.
     */
    private fun showTimePicker(totalSeconds: Int, isSport: Boolean) {
        val min = if (isSport) 0 else 4
        val max = if (isSport) 6 else 15
        val dialog = WheelHourMinuteSecondPickerDialog(this, min, max)
        dialog.setAutoSubmit(false)
        dialog.setListener(object :
            WheelHourMinuteSecondPickerDialog.HmsSelectListener {
            override fun OnSelected(hour: Int, minute: Int, second: Int) {
                // Turns the wheel indices back into seconds. For sleep, indices 4, 30, 0 give
                // (4+4)*3600 + 30*60 = 30600 s.
                val time = (hour + min) * 3600 + minute * 60 + second
                if (isSport) {
                    uploadTargets(sport = time)
                } else {
                    uploadTargets(sleep = time)
                }
            }

            override fun OnCancel() {
            }
        })
        // This is the inverse of the sum in OnSelected. A sleep target of 28800 s opens at hour
        // index 8-4=4, minute 0, second 0.
        dialog.setTime(totalSeconds / 3600 - min, totalSeconds / 60 % 60, totalSeconds % 60)
        dialog.show()
    }

    /**
     * The target goes to the watch only while BLE reports a connection. Otherwise only the server
     * copy changes. Distance is passed before step here, which is the reverse of this method's own
     * parameter order.
     */
    private fun pushTargetToDevice(totalStep: Int, totalDistance: Int, totalKCalories: Int) {
        val proxy = BLEManagerProxy.getInstance()
        if (proxy.isConnected) {
            BluetoothLERequestProxy.setE2SportTarget(
                true,
                totalDistance,
                totalStep,
                totalKCalories,
                NoOpCallback
            )
        }
    }

    /**
     * Ignores the watch's reply, so a failed device write is not shown to the user.
     */
    private object NoOpCallback : com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean> {
        override fun onCallback(errorCode: Int, res: Boolean) {
        }
    }

    // Targets not passed in keep the values from the cached user settings
    private fun uploadTargets(
        steps: Int =
            UserCacheManager.getInstance().getUserInfo().settings.targetSteps,
        kcals: Int =
            UserCacheManager.getInstance().getUserInfo().settings.targetKcals,
        distance: Int =
            UserCacheManager.getInstance().getUserInfo().settings.targetDistance,
        sleep: Int =
            UserCacheManager.getInstance().getUserInfo().settings.targetSleep,
        sport: Int =
            UserCacheManager.getInstance().getUserInfo().settings.targetSport
    ) {
        // The loading indicator is hidden in the callback whatever the error code.
        showLoading()
        // Default arguments are evaluated at call time, so every target not passed is whatever the
        // cache holds at that moment. The useBroadcast flag is copied through unchanged.
        val builder = User.UpdateUserSettingsRequest.newBuilder()
        val req = builder
            .setTargetKcals(kcals)
            .setUseBroadcast(UserCacheManager.getInstance().getUserInfo().settings.useBroadcast)
            .setTargetSleep(sleep)
            .setTargetSport(sport)
            .setTargetDistance(distance)
            .setTargetSteps(steps).build()

        EzonHttpApi.updateUserSettings(this, req, object :
            ResultCallback<User.UpdateUserSettingsResponse> {
            override fun onResult(errorCode: Int, msg: String?, r: User.UpdateUserSettingsResponse?) {
                hideLoading()
                // Only error code 0 counts as success. On failure nothing goes to the watch, no
                // toast is shown and the cache is not refetched.
                if (errorCode == 0) {
                    // Only steps, distance and calories go to the watch; sport and sleep times are
                    // stored on the server only.
                    pushTargetToDevice(steps, distance, kcals)
                    // Asks the cache to reload and notify listeners, and onUserInfo then redraws
                    // the rows from the saved settings.
                    UserCacheManager.getInstance().fetchUserInfoAndNotify()
                    ToastUtils.show(getString(R.string.text_updated))
                }
            }
        })
    }

    override fun activityResId(): Int {
        return R.layout.activity_target_set
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registers this activity so that onUserInfo receives user info from the cache. onDestroy
        // unregisters it.
        UserCacheManager.getInstance().addUserInfoListener(true, this)
        findViewById<LineItemView>(R.id.lineview_kcal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A stored 0 is treated as unset, so the picker starts at 1000. The screen offers
                // 600 to 3000 in steps of 100, and the fragment key is passed exactly as spelled.
                val target = if (UserCacheManager.getInstance().getUserInfo().settings.targetKcals == 0) {
                    1000
                } else {
                    UserCacheManager.getInstance().getUserInfo().settings.targetKcals
                }
                val args = Bundle()
                args.putInt("target", target)
                args.putInt("min", 600)
                args.putInt("max", 3000)
                args.putInt("step", 100)
                args.putString("title",getString(R.string.text_kcal_unit))
                FragmentLoaderActivity.showForResult(
                    this@TargetSetActivity,
                    "FRAGMENT_TRAGET_SET",
                    args,
                    kcalRequestCode
                )
            }
        })

        findViewById<LineItemView>(R.id.lineview_step_target).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A zero step target opens at 5000 on a 1000 to 50000 range in steps of 1000.
                val target = if (UserCacheManager.getInstance().getUserInfo().settings.targetSteps == 0) {
                    5000
                } else {
                    UserCacheManager.getInstance().getUserInfo().settings.targetSteps
                }
                val args = Bundle()
                args.putInt("target", target)
                args.putInt("min", 1000)
                args.putInt("max", 50000)
                args.putInt("step", 1000)
                args.putString("title",getString(R.string.step_target))
                FragmentLoaderActivity.showForResult(
                    this@TargetSetActivity,
                    "FRAGMENT_TRAGET_SET",
                    args,
                    stepRequestCode
                )
            }
        })


        findViewById<LineItemView>(R.id.lineview_distance_target).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A zero distance opens at 1000 on a 500 to 100000 range in steps of 500. The
                // formatKm flag asks the fragment to show the value in km.
                val target = if (UserCacheManager.getInstance().getUserInfo().settings.targetDistance == 0) {
                    1000
                } else {
                    UserCacheManager.getInstance().getUserInfo().settings.targetDistance
                }
                val args = Bundle()
                args.putInt("target", target)
                args.putInt("min", 500)
                args.putInt("max", 100000)
                args.putInt("step", 500)
                args.putBoolean("formatKm",true)
                args.putString("title",getString(R.string.distance_target))
                FragmentLoaderActivity.showForResult(
                    this@TargetSetActivity,
                    "FRAGMENT_TRAGET_SET",
                    args,
                    distanceRequestCode
                )
            }
        })

        // The sport row passes true and uses the 0 to 6 hour range.
        findViewById<LineItemView>(R.id.lineview_time_target).setOnClickListener {
            showTimePicker(UserCacheManager.getInstance().getUserInfo().settings.targetSport, true)
        }

        // The sleep row passes false and uses the 4 to 15 hour range.
        findViewById<LineItemView>(R.id.lineview_sleep_target).setOnClickListener {
            showTimePicker(UserCacheManager.getInstance().getUserInfo().settings.targetSleep, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled pickers and results without data are ignored. The getIntExtra fallbacks below
        // match each row's starting default.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == stepRequestCode) {
                val step = data.getIntExtra("target", 5000)
                // The row shows the raw number at once. The onUserInfo that follows a successful
                // upload rewrites it, for example adding km formatting to distance.
                findViewById<LineItemView>(R.id.lineview_step_target).setLineRightText("$step")
                uploadTargets(steps = step)
            } else if (requestCode == kcalRequestCode) {
                val kcal = data.getIntExtra("target", 1000)
                findViewById<LineItemView>(R.id.lineview_kcal).setLineRightText("${kcal}kcal")
                uploadTargets(kcals = kcal)
            } else if (requestCode == distanceRequestCode) {
                val distance = data.getIntExtra("target", 1000)
                findViewById<LineItemView>(R.id.lineview_distance_target).setLineRightText("$distance")
                uploadTargets(distance = distance)
            }
        }
    }

    /**
     * A null response leaves every row text as it was.
     */
    override fun onUserInfo(userInfoResponse: User.GetUserInfoResponse?) {
        userInfoResponse?.let {
            findViewById<LineItemView>(R.id.lineview_step_target).setLineRightText("${it.settings.targetSteps}")
            findViewById<LineItemView>(R.id.lineview_kcal).setLineRightText("${it.settings.targetKcals}kcal")
            findViewById<LineItemView>(R.id.lineview_distance_target).setLineRightText("${NumberUtils.formatKMKeepOneNumber(it.settings.targetDistance)}km")
            findViewById<LineItemView>(R.id.lineview_time_target).setLineRightText(PaceUtils.formatTime(it.settings.targetSport))
            findViewById<LineItemView>(R.id.lineview_sleep_target).setLineRightText(PaceUtils.formatTime(it.settings.targetSleep))
        }
    }

    override fun onDestroy() {
        // Unregistering before super stops the cache from calling onUserInfo on a destroyed
        // activity.
        UserCacheManager.getInstance().removeUserInfoListener(this)
        super.onDestroy()
    }

    override fun topBarId(): Int {
        // The title bar id comes from the http module's resources, not this app's R.
        return cn.zalvelio.www.http.R.id.title_bar
    }
}
