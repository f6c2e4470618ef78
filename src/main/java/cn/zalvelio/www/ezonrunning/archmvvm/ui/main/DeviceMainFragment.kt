/*
 * Shows one card for each entry of DeviceMainViewModel's list LiveData and patches single cards
 * from its update LiveData. It redraws every card whenever MainViewModel reports a connection
 * change. A card's connected flag is not taken from the view model but is rechecked against
 * BLEManagerProxy on every bind, using the key "type_uuid". Searches started from a card are
 * tracked in searchingDeviceList together with one cancellable fail job, and a connection clears
 * both. Rename clicks store the device in renameDevice so that onActivityResult can apply the
 * returned name through the view model.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceStatus
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.pendingSearchUIFailTask as awaitSearchUIFail
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceMainViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.permissionx.guolindev.PermissionX
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import kotlinx.coroutines.Job
import javax.inject.Inject

/**
 * 设备页 (second tab of MainActivity): the bound devices with their connection, battery and sync
 * state. A card opens the device settings; its buttons sync data, search for the device, send
 * AGPS or weather, and rename it. The add button starts the search for a new device.
 */
class DeviceMainFragment : BaseFragment() {

    /**
     * Set by the inject call at the start of initView; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mainViewModel: MainViewModel

    @Inject
    lateinit var deviceMainViewModel: DeviceMainViewModel

    /**
     * "type_uuid" of the device searched for from its card; its card shows the searching state
     * until it connects or the fail task runs out.
     */
    val searchingDeviceList = mutableListOf<String>()

    /**
     * Backing list of the adapter, which DeviceAdapter reads directly. It is refilled on each list
     * update and patched in place on single updates, so every change must be followed by a notify
     * call.
     */
    private val deviceStatusList = mutableListOf<DeviceStatus>()
    /**
     * At most one fail wait runs at a time; the field is null when none is pending.
     */
    private var pendingFailJob: Job? = null

    /**
     * The device whose name is being edited; the input page answers under REQUEST_CODE_EDIT_NAME.
     */
    private var renameDevice: DeviceEntity? = null

    override fun fragmentResId(): Int {
        return R.layout.fragment_device_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must come before observeLiveData, which reads both view models.
        DeviceUiComponent.builder()
            .setModule(FragmentViewModelModule(this))
            .build().inject(this)

        with(requireView().findViewById<RecyclerView>(R.id.rvDeviceList)) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = DeviceAdapter()
        }
        requireView().findViewById<View>(R.id.iv_add_device).setOnClickListener {
            // Clicking add requests both location permissions, and the outcome goes to
            // SearchPageResultCallback with this fragment.
            PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(SearchPageResultCallback(this))
        }
        observeLiveData()
    }

    private fun observeLiveData() {
        observeToastAndLoading(deviceMainViewModel)
        deviceMainViewModel.getDeviceStatusListLiveData().observe(this, Observer { list ->
            deviceStatusList.clear()
            // A null list leaves no cards, which shows tvNoDevice. A full replacement needs
            // notifyDataSetChanged rather than per-item updates.
            list?.let { deviceStatusList.addAll(it) }
            requireView().findViewById<View>(R.id.tvNoDevice).visibility =
                if (deviceStatusList.isEmpty()) View.VISIBLE else View.GONE
            notifyDataSetChanged()
        })
        deviceMainViewModel.getDeviceStatusUpdateLiveData().observe(this, Observer { status ->
            val index = deviceStatusList.indexOfFirst {
                it.deviceEntity?.deviceId == status.deviceEntity?.deviceId &&
                        it.deviceEntity?.uuid == status.deviceEntity?.uuid
            }
            if (index >= 0) {
                deviceStatusList[index] = status
                requireView().findViewById<RecyclerView>(R.id.rvDeviceList).adapter?.notifyItemChanged(index)
            }
        })
        mainViewModel.getConnectStatusLiveData().observe(this, Observer {
            // A connected device ends the search started from its card.
            if (it != null && it.isConnect && searchingDeviceList.isNotEmpty()) {
                // Every entry is cleared, whichever device connected, and the fail wait is
                // stopped.
                searchingDeviceList.clear()
                cancelPendingFailTask()
            }
            // Runs on every connection status change, null included, so each card rechecks its
            // connection in bindData.
            notifyDataSetChanged()
        })
    }

    fun notifyDataSetChanged() {
        // Uses view? so that a call after the view is destroyed does nothing.
        view?.findViewById<RecyclerView>(R.id.rvDeviceList)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Starts the wait after which an unanswered search is reported as failed; a new search
     * replaces the wait of the previous one.
     */
    fun pendingSearchUIFailTask(fromClick: Boolean) {
        // Cancelling first keeps at most one wait alive, so calling this twice restarts the wait
        // from the second call.
        cancelPendingFailTask()
        pendingFailJob = launchGlobal {
            // The alias names the top-level extension. An unqualified pendingSearchUIFailTask call
            // here would resolve to this member function, because members win over extensions, and
            // would recurse.
            this@DeviceMainFragment.awaitSearchUIFail(fromClick)
        }
    }

    fun cancelPendingFailTask() {
        pendingFailJob?.cancel()
        pendingFailJob = null
    }

    fun syncWeather(connect: Boolean) {
        // The connection state is not rechecked here; the caller's flag decides.
        if (connect) {
            mainViewModel.syncWeather()
        } else {
            showToast(getString(R.string.device_yet_connect))
        }
    }

    /**
     * The name the user gave the device, else the name of its type.
     */
    fun getDeviceName(deviceEntity: DeviceEntity?): String {
        if (deviceEntity == null) return ""
        // The !! cannot throw, because TextUtils.isEmpty is true for null, so this branch runs
        // only with a non-empty name. With no name and no alias for the type, the result is an
        // empty string.
        return if (!TextUtils.isEmpty(deviceEntity.name)) deviceEntity.name!!
        else EzonWatchUtils.getDbDeviceAlias(deviceEntity.type) ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored here; after a cancel, renameDevice
        // keeps its value until the next name click sets it.
        if (requestCode == REQUEST_CODE_EDIT_NAME && resultCode == Activity.RESULT_OK) {
            val name = data?.getStringExtra("resultText")
            val device = renameDevice
            // A missing or empty name changes nothing, but renameDevice is still cleared below.
            if (device != null && !TextUtils.isEmpty(name)) {
                deviceMainViewModel.deviceNameUpdate(device, name!!)
            }
            renameDevice = null
        }
    }

    override fun onDestroyView() {
        // Cancelled before super so that no fail wait outlives the fragment's view.
        cancelPendingFailTask()
        super.onDestroyView()
    }

    private inner class DeviceAdapter : RecyclerView.Adapter<WatchViewHolder>() {
        override fun getItemCount() = deviceStatusList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchViewHolder {
            return WatchViewHolder(layoutInflater.inflate(R.layout.item_device_main_watch, parent, false))
        }

        override fun onBindViewHolder(holder: WatchViewHolder, position: Int) {
            holder.bindData(deviceStatusList[position])
        }
    }

    inner class WatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val parentWatchInfo: View = itemView.findViewById(R.id.parent_watch_info)
        private val ivDevice: ImageView = itemView.findViewById(R.id.iv_device)
        private val tvDeviceName: TextView = itemView.findViewById(R.id.tv_device_name)
        private val ivEditName: View = itemView.findViewById(R.id.iv_edit_name)
        private val tvConnectStatus: TextView = itemView.findViewById(R.id.tv_connect_status)
        private val tvSyncDevice: TextView = itemView.findViewById(R.id.tv_sync_device)
        private val tvSearchDevice: TextView = itemView.findViewById(R.id.tv_search_device)
        private val tvSyncAgps: TextView = itemView.findViewById(R.id.tv_sync_agps)
        private val tvSyncWeather: TextView = itemView.findViewById(R.id.tv_sync_weather)

        fun bindData(status: DeviceStatus) {
            val device = status.deviceEntity
            // isConnect is recomputed from BLEManagerProxy on each bind and written back into the
            // list entry, so the listeners built below see it. The key joins type and uuid: type
            // W1 and uuid U1 give "W1_U1", the same form searchingDeviceList holds.
            status.isConnect = device != null && BLEManagerProxy.getInstance().isConnectedTo("${device.type}_${device.uuid}")
            tvDeviceName.text = getDeviceName(device)
            val searching = device != null && searchingDeviceList.contains("${device.type}_${device.uuid}")
            // Checked in order. A connected device with battery 80 shows the battery text, while a
            // connected device with battery -1 shows the plain connected text. The searching text
            // applies only when the device is not connected.
            tvConnectStatus.text = when {
                status.isConnect && status.battery >= 0 ->
                    getString(R.string.device_connected_battery, status.battery)
                status.isConnect -> getString(R.string.run_status_device_connected)
                searching -> getString(R.string.device_searching)
                else -> getString(R.string.run_status_device_unconnect)
            }
            tvSyncDevice.visibility = if (status.isConnect) View.VISIBLE else View.GONE
            // Search is offered only for a device that is neither connected nor already being
            // searched.
            tvSearchDevice.visibility = if (status.isConnect || searching) View.GONE else View.VISIBLE
            tvSyncAgps.text = getString(if (status.syncingAgps) R.string.agps_syncing else R.string.device_sync_agps)

            // Listeners are recreated on each bind because they capture this status and its
            // isConnect value as it stands at bind time.
            tvSyncDevice.setOnClickListener(DeviceStatusSyncClickListener(this@DeviceMainFragment, status))
            tvSearchDevice.setOnClickListener(DeviceStatusSearchClickListener(this@DeviceMainFragment, status))
            tvSyncAgps.setOnClickListener(EnableAgpsClickListener(this@DeviceMainFragment, status.isConnect))
            tvSyncWeather.setOnClickListener(EnableWeatherClickListener(this@DeviceMainFragment, status.isConnect))
            val nameListener = WatchNameClickListener(this@DeviceMainFragment, status)
            tvDeviceName.setOnClickListener {
                // renameDevice is set before the listener runs so that onActivityResult can tell
                // which device the returned name belongs to; the edit icon does the same with
                // WatchInfoClickListener.
                renameDevice = device
                nameListener.onClick(it)
            }
            val infoListener = WatchInfoClickListener(this@DeviceMainFragment, status)
            ivEditName.setOnClickListener {
                renameDevice = device
                infoListener.onClick(it)
            }
            parentWatchInfo.setOnClickListener {
                // A card with no device entity does nothing when clicked.
                if (device != null) {
                    // The list is refreshed first so the settings page gets the device's latest
                    // entity.
                    showLoading()
                    UserCacheManager.getInstance().loadNeedBindDevices(
                        OpenDeviceSettingsRefreshListener(this@DeviceMainFragment, this, device)
                    )
                }
            }
        }

        fun openDeviceSettings(device: DeviceEntity) {
            NewDeviceSetActivity.show(requireActivity(), device, ivDevice, tvDeviceName)
        }
    }

    companion object {
        /**
         * The input page's request code that WatchNameClickListener and WatchInfoClickListener use.
         */
        const val REQUEST_CODE_EDIT_NAME = 1130
    }
}
