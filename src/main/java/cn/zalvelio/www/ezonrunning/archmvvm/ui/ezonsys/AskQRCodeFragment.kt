/*
 * Shows a QR code image and lets the user save it to the device. Tapping the save text asks
 * PermissionX for the storage write permission. Once it is granted, the bitmap from the image view
 * is written as a PNG to a fixed path under the public DCIM camera folder. A media scanner is then
 * asked to index the file so it shows up in the gallery. The scanner is made on the first
 * successful save and released when the view is destroyed. In the top bar, a right click closes
 * the host activity and a left click does nothing.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.ui.permission.LocationPermissionRequester as SportPermissionRequester
import cn.zalvelio.www.ezonrunning.utils.MediaScanUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ForwardScope
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import kotlinx.android.synthetic.main.fragment_qrcode.*
import java.io.File

class AskQRCodeFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    /**
     * Stays null until a save succeeds, then is reused for later saves until onDestroyView
     * releases and clears it.
     */
    var scanUtils: MediaScanUtils? = null
    private var perRequester: SportPermissionRequester? = null
    override fun isInitBeforeCheckPermission(): Boolean {
        return false
    }

    //图片路径
    val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator +
            "camera" + File.separator + "ezon_qr_code.png"


    override fun buildTitleTopBar(bar: TitleTopBar?) {
        // Paints the whole window with the themed main background, not just this fragment's view.
        activity?.window?.decorView?.setBackgroundResource(getColorResIdFromAttr(R.attr.ezon_main_bg_color))
        bar?.run {
            setBackable(true)
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.i_have_question))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    override fun onLeftClick() {

    }

    override fun onRightClick() {
        activity?.finish()
    }

    override fun onTitileClick() {

    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_qrcode
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_save_img.setOnClickListener {
            // If the permission was denied for good, onForwardToSettings shows a dialog that sends
            // the user to system settings, with Chinese text asking for file read and write
            // access.
            PermissionX.init(this)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .explainReasonBeforeRequest()
                .onForwardToSettings { deniedForwardScope: ForwardScope, deniedList: MutableList<String> ->
                    deniedForwardScope.showForwardToSettingsDialog(deniedList, "保存二维码需要授予读写文件权限", "授予", "取消")
                }
                .request { allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String> ->
                    if (allGranted) {
                        // The image view must hold a BitmapDrawable, or this cast throws.
                        val bitmap = (iv_qrcode.drawable as BitmapDrawable).bitmap
                        // The scanner and the success toast are reached only when saveImage
                        // reports that the write succeeded.
                        if (BitmapUtils.saveImage(bitmap, path)) {
                            if (scanUtils == null) scanUtils = MediaScanUtils(activity!!)
                            scanUtils?.scanFile(path)
                            showToast(getString(R.string.pic_have_save_path))
                        } else {
                            showToast(getString(R.string.pic_have_fail))
                        }
                    } else {
                        // Shown when any requested permission was not granted.
                        showToast("保存失败")
                    }
                }
        }

    }

    override fun onDestroyView() {
        // The scanner is released before the base class tears down the view.
        scanUtils?.release()
        scanUtils = null
        super.onDestroyView()
    }
}
