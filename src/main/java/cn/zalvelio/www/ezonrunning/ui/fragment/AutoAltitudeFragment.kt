/*
 * Lets the user set an altitude, either from a wheel dialog or from a one-shot location fix, and
 * returns it to the host activity as the "Altitude" result extra. Locating needs a location
 * permission and GPS switched on. Each run ends through stopAltitudeLocating, either on the first
 * onLocation callback or when the 30-second coroutine timeout fires. That method detaches the
 * listener and restores the button. The locating flag blocks overlapping runs, and onDestroyView
 * tears everything down while the views still exist.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.PaceSelectedDialog
import cn.zalvelio.www.gpslib.core.loc.gpsaltiloc.AltitudeLocationManager
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.BasePermissionRequester
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.GpsStatusUtils
import com.cyrorio.lib.base.utils.PermissionUIUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class AutoAltitudeFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, View.OnClickListener, AltitudeLocationManager.AltitudeListener {
    /**
     * True from the start of a run until stopAltitudeLocating, and guards startLocating against
     * re-entry.
     */
    private var locating = false
    /**
     * Timeout job for the current run; it is cancelled on a fix or on teardown, so it cannot fire
     * afterwards.
     */
    private var locationJob: Job? = null

    // -999 means no altitude has been picked or located yet
    private var altitude = -999

    override fun fragmentResId(): Int {
        return R.layout.fragment_auto_altitude
    }

    override fun buildTitleTopBar(it: TitleTopBar?) {
        it?.let {
            it.setTitle(getString(R.string.com_alt_set))
            it.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            it.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            it.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            it.rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            it.setRightText(getString(R.string.save))
            EZLog.d("BaseFragment","AutoAltitudeFragment  buildTitleTopBar.....  setOnTopBarClickCallback")
            it.setOnTopBarClickCallback(this)
        }
    }


    /**
     * Requests location permissions up front, and startLocating asks again if both are still
     * missing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.et_input1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_text).setOnClickListener(this)
        startRequestPermissions()

    }

    override fun getPermissionRequester(): BasePermissionRequester {
        return object : BasePermissionRequester(requireActivity()) {
            override fun needPermission(): Array<String> {
                return arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }

            /**
             * Any single denied result marks the request as refused; a null results array counts
             * as agreed, so no toast is shown.
             */
            override fun permissionResult(permissions: Array<String>?, grantResults: IntArray?) {
                var isAgree = true
                grantResults?.let {
                    for (permission in it) {
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            isAgree = false
                        }
                    }
                }
                if (!isAgree) {
                    showToast(getString(R.string.com_alt_permission))
                }
            }
        }
    }

    override fun onClick(p0: View) {
        when (p0) {
            requireView().findViewById<TextView>(R.id.et_input1) -> {
                // Before any value exists, the wheel opens at 0; the range is -400 to 10499 in
                // steps of 1.
                val defaultValue = if (altitude == -999) 0 else altitude
                showAltitudePicker(defaultValue, -400, 10499, 1)
            }
            requireView().findViewById<TextView>(R.id.tv_text) -> {
                startLocating()
            }
        }
    }

    private fun startLocating() {
        // Proceeds if either coarse or fine location is granted, and only re-requests and stops
        // when both are missing.
        if (!PermissionUIUtils.isGrantedPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) && !PermissionUIUtils.isGrantedPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            startRequestPermissions()
            return
        }
        // With GPS off, the dialog only offers the system GPS settings, and this tap starts no
        // location run.
        if (!GpsStatusUtils.isGpsLocationTurnOn(activity)) {
            val messageDialog = MessageDialog(activity)
            messageDialog.setMessage(getString(R.string.com_alt_gps_status))
            messageDialog.setListener(object : ActionListener {
                override fun onEnter() {
                    GpsStatusUtils.showGpsSetting(activity)
                }

                override fun onCancel() {
                }

            })
            messageDialog.show()
            return
        }
        if (locating) {
            return
        }
        locating = true;
        // The manager is a shared singleton, so any run it already has going is stopped before
        // this fragment attaches as its listener.
        if (AltitudeLocationManager.getInstance().isStarted) {
            AltitudeLocationManager.getInstance().stopLocation()
        }
        locationJob?.cancel()
        setLocatingState(true)
        // give up locating after 30 seconds without a fix
        locationJob = launchGlobal {
            delay(30 * 1000L)
            // Switches back to the main thread because stopAltitudeLocating updates views.
            withMainContext {
                stopAltitudeLocating()
            }
        }
        AltitudeLocationManager.getInstance().setListener(this)
        AltitudeLocationManager.getInstance().startLocation()
    }

    private fun setLocatingState(isLocating: Boolean) {
        if (isLocating) {
            requireView().findViewById<TextView>(R.id.tv_text).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_text).text = getString(R.string.com_getting)
        } else {
            requireView().findViewById<TextView>(R.id.tv_text).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_text).text =getString(R.string.com_getting_auto)
        }

    }

    override fun onLocation(location: Location) {
        // The Double altitude is truncated toward zero, so 123.9 becomes 123 and -5.7 becomes -5.
        altitude = location.altitude.toInt()
        requireView().findViewById<TextView>(R.id.et_input1).text = altitude.toString()
        // Cancels the timeout before stopping, so the timer cannot run stopAltitudeLocating a
        // second time.
        locationJob?.cancel()
        locationJob = null
        stopAltitudeLocating()
    }

    /**
     * Shared end path for a fix, the timeout and teardown; it detaches the listener before
     * stopping the manager, then clears the flag and re-enables the button.
     */
    private fun stopAltitudeLocating() {
        AltitudeLocationManager.getInstance().setListener(null)
        AltitudeLocationManager.getInstance().stopLocation()
        locating = false
        setLocatingState(false)
    }

    /**
     * A selection overwrites both altitude and the field, while cancelling leaves both unchanged.
     */
    private fun showAltitudePicker(defaultValue: Int, low: Int, high: Int, dropStepValue: Int) {
        val paceSelectedDialog = PaceSelectedDialog(context, low, high, dropStepValue)
        paceSelectedDialog.setCurrentValue(defaultValue)
        paceSelectedDialog.setOnPaceSelectedListener(object: PaceSelectedDialog.OnPaceSelectedListener {
            override fun onSelected(value: Int) {
                altitude = value
                requireView().findViewById<TextView>(R.id.et_input1).text = "$altitude"
            }

            override fun onCancel() {
            }

        })
        paceSelectedDialog.show()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        // Blocks saving and shows a hint while altitude still holds the unset marker.
        if (altitude == -999) {
            showToast(getString(R.string.com_alt_pick))
            return
        }
        val intent = Intent()
        intent.putExtra("Altitude", altitude)
        // Sets the result on the host activity, which onLeftClick then finishes.
        setResult(Activity.RESULT_OK, intent)
        onLeftClick()
    }

    override fun onDestroyView() {
        locationJob?.cancel()
        locationJob = null
        // Stops the manager even when no run is active, and runs before super.onDestroyView so
        // that setLocatingState can still reach the views.
        stopAltitudeLocating()
        super.onDestroyView()
    }

    override fun onTitileClick() {
    }


}
