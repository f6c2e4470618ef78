/*
 * Lets the user pick a watch dial from a list the view model provides, shown as a two-column grid,
 * then downloads that dial's file and sends it to the watch over Bluetooth. initView reads the
 * setting cell from the arguments, injects the view model, sets up the grid and requests the dial
 * data; each dialList emission refills the shared dials list. Tapping an item stores its position
 * in pendingValue and asks for confirmation, which starts the download and then sendDfu, while
 * syncListener feeds upload progress into the progress dialog. Only a successful upload copies
 * pendingValue into selectedValue and sends the updated cell back through onRightClick. The
 * listener is registered when a download starts and unregistered in onDestroyView.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ble.ArrayListHolder
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.Fit829DialViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.dialog.ProgressDialog
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.GridSpaceDecoration
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.ext.Fit829Dial
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble.callback.ResultCallback as BleCallback
import com.zalvelio.sportwatch.ble.util.FileTransmissionHelper
import com.zalvelio.sportwatch.ble.util.FileTransmissionHelper.FileTransmissionListener
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import java.io.File
import javax.inject.Inject
import kotlin.math.min

/**
 * Implements the top bar callback: the left button closes without a result, and the right button
 * returns the current selection to the caller.
 */
class DialPickerFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    @Inject
    lateinit var viewModel: Fit829DialViewModel
    private var settingCell: Device.SettingCell? = null
    /**
     * Position in dials of the dial marked as selected, compared against each adapter position in
     * bindView; for example, a cell value of "3" marks the fourth item.
     */
    private var selectedValue = 0
    /**
     * Backing list the adapter holds by reference; observeLiveData changes it in place so the
     * adapter never needs to be replaced.
     */
    private val dials = arrayListOf<Fit829Dial>()
    // Index of the tapped dial, applied once the watch confirms the upload
    private var pendingValue = 0
    private var progressDialog: ProgressDialog? = null
    // Shows the upload progress of the dial file in the progress dialog
    private var syncListener = object : FileTransmissionListener {
        override fun onTaskStart(taskIndex: Int) {
        }

        override fun onFileStart(fileIndex: Int) {
        }

        override fun onFileProgress(fileIndex: Int, percent: Int) {
            // Caps the shown percentage at 99, so the dialog reaches completion only through
            // markCompleted after the sendDfu callback reports success.
            progressDialog?.setProgress(min(99, percent))
            progressDialog?.setMessageText(getString(R.string.status_uploading))
        }

        override fun onFileEnd(fileIndex: Int, success: Boolean) {
        }

        override fun onTaskEnd(success: Boolean) {
        }
    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        titleTopBar?.run {
            setTitle(getString(R.string.com_pick_dial))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setOnTopBarClickCallback(this@DialPickerFragment)
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_device_style
    }

    override fun initView(bundle: Bundle?) {
        arguments?.run {
            if (containsKey("REQUEST_CELL")) {
                try {
                    // A missing key or a value of another type leaves settingCell null, and the
                    // cast exception is only printed, so the check below handles both cases.
                    settingCell = this.getSerializable("REQUEST_CELL") as Device.SettingCell
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        if (settingCell == null) {
            showToast(getString(R.string.no_valid_cell))
            activity?.finish()
            return
        }
        titleTopBar?.setTitle(settingCell!!.title)
        settingCell!!.value.run {
            // Parses the cell's stored value with 0 passed as the fallback, and uses it as the
            // starting selection index.
            selectedValue = NumberUtils.getInt(this.value, 0)
        }
        // Injection must come before observeLiveData and refreshDialData, because viewModel is
        // lateinit and reading it earlier throws.
        DeviceUiComponent.builder().setModule(FragmentViewModelModule(this)).build().inject(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            // Two columns; the decoration adds the spacing between grid items.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(
                GridSpaceDecoration(
                    resources.getDimensionPixelOffset(R.dimen.dp30),
                    resources.getDimensionPixelOffset(R.dimen.dp15),
                    0
                )
            )
            adapter = FactoryListAdapter(dials, object : ItemAdapter<Fit829Dial>() {
                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<Fit829Dial> {
                    return DialViewHolder(itemView)
                }

                override fun layoutId(type: Int): Int {
                    return R.layout.item_device_style_fit829
                }
            })
        }
        observeLiveData()
        // Pull-to-refresh fetches the list again, and the spinner is cleared by the loading
        // LiveData, not here.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            viewModel.refreshDialData()
        }
        viewModel.refreshDialData()
    }

    override fun onDestroyView() {
        // The listener is registered at application scope on each download, so it is removed here
        // to stop progress callbacks after this view is gone.
        FileTransmissionHelper.unregisterListener(LibApplication.getApplication(), syncListener)
        super.onDestroyView()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    // Returns the cell with the selected dial index to the calling activity
    override fun onRightClick() {
        if (settingCell != null) {
            val result = Intent()
            // Copies the cell and sets both subtitle and value to the index as text; selectedValue
            // 2 yields subtitle "2" and value "2".
            var resultCell = settingCell!!.toBuilder().setSubtitle(selectedValue.toString()).setValue(
                settingCell!!.value.toBuilder().setValue(selectedValue.toString())
            ).build()
            result.putExtra("RESULT_CELL", resultCell)
            activity?.run {
                this.setResult(Activity.RESULT_OK, result)
                this.finish()
            }
        }
    }

    override fun onTitileClick() {
    }

    private fun observeLiveData() {
        observeToast(viewModel)
        // The swipe spinner mirrors the view model's loading state.
        viewModel.loaddingLiveData.observe(this, Observer { loadingStatus ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = loadingStatus.isLoading
        })
        viewModel.dialList.observe(this, Observer { data ->
            dials.clear()
            dials.addAll(data)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        })
    }

    private inner class DialViewHolder(itemView: View) : BaseViewHolder<Fit829Dial>(itemView) {
        private val styleImage: ImageView = itemView.findViewById<View>(R.id.iv_style) as ImageView
        private val selectImage: ImageView = itemView.findViewById<View>(R.id.iv_select) as ImageView

        override fun bindView(item: Fit829Dial, position: Int) {
            // The marker follows list position, not dial identity, so a reordered list moves the
            // marker to whatever dial is now at that index; INVISIBLE keeps the item's layout
            // space.
            if (position == selectedValue) {
                selectImage.visibility = View.VISIBLE
            } else {
                selectImage.visibility = View.INVISIBLE
            }
            com.bumptech.glide.Glide.with(styleImage.context).asBitmap().load(Uri.parse(item.imgUrl))
                .apply(RequestOptions().priority(Priority.NORMAL))
                .into(styleImage)
            itemView.setOnClickListener {
                // Stores the position before asking; selectedValue changes only after a successful
                // upload, and cancelling leaves the current selection unchanged.
                pendingValue = position
                showUseDialDialog(item)
            }
        }
    }

    private fun showUseDialDialog(item: Fit829Dial) {
        val dialog = MessageDialog(requireContext())
        dialog.setMessage(getString(R.string.text_use_dial))
        dialog.setListener(object : ActionListener {
            override fun onEnter() {
                // Confirming starts the download; cancelling does nothing.
                downloadDialFile(item.binUrl)
            }

            override fun onCancel() {
            }
        })
        dialog.show()
    }

    private fun downloadDialFile(binUrl: String) {
        showLoadingCanotCancel()
        // Registered before the transfer starts so the first progress events from sendDfu reach
        // syncListener.
        FileTransmissionHelper.registerListener(LibApplication.getApplication(), syncListener)
        // The cache file is named after the last path segment of the URL, so a URL ending in
        // "x.bin" is saved as DIR_COMMON_FILE_CACHES plus "x.bin".
        val fileName = File(binUrl).name
        val localFile = ConstantValue.DIR_COMMON_FILE_CACHES + fileName
        EzonHttpApi.downloadAndSaveFile(requireContext(), binUrl, localFile, object : ResultCallback<String> {
            override fun onResult(result: Int, message: String?, data: String?) {
                hideLoadingForce()
                // A result of 0 means the file was saved; any other code only shows the returned
                // message, and nothing is sent to the watch.
                if (result == 0) {
                    syncDialAfterDownload(localFile)
                } else {
                    showToast(message)
                }
            }
        })
    }

    private fun syncDialAfterDownload(localFile: String) {
        showSyncProgress()
        // Wraps the single downloaded path in an ArrayListHolder together with an int array
        // holding one entry.
        BluetoothLERequestProxy.sendDfu(
            ArrayListHolder(
                arrayListOf(localFile), intArrayOf(
                    1
                )
            ), object : BleCallback<String> {
                override fun onCallback(result: Int, data: String?) {
                    // The Bluetooth callback can arrive after the fragment is detached, and
                    // getString or showToast would then fail, so the callback exits early.
                    if (!isAdded) return
                    hideLoading()
                    val message = if (result == 0) {
                        // Commits the selection before the dialog is marked complete, and on
                        // failure leaves both the selection and the returned cell unchanged.
                        applySelection()
                        progressDialog?.markCompleted()
                        R.string.text_sync_dial_success
                    } else {
                        progressDialog?.postFailure()
                        R.string.text_sync_dial_fail
                    }
                    showToast(getString(message))
                }

            }
        )
    }

    /**
     * Commits the tapped index, redraws the grid so the marker moves, then reuses onRightClick to
     * return the cell and close the activity.
     */
    private fun applySelection() {
        selectedValue = pendingValue
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.adapter?.notifyDataSetChanged()
        onRightClick()
    }

    private fun showSyncProgress() {
        // The dialog is created once and reused, and each upload resets its title, message and
        // progress to 0 before showing it again.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext())
        }
        progressDialog?.run {
            setTitleText(getString(R.string.text_sync_dial))
            setMessageText(getString(R.string.status_validating))
            setProgress(0)
            show()
        }
    }
}
