/*
 * A transparent activity that gets image or video paths from the user, either through the Matisse
 * gallery picker, through the system camera, or through a bottom dialog that offers both. The
 * companion starters put the options into intent extras, and initView reads them and picks the
 * route. A capture first passes checkPermissions; if permissions are missing, the grant comes back
 * through onRequestPermissionsResult and mHandler before launchCameraIntent runs. Gallery results
 * (request 0) and camera results (request 1) meet in onActivityResult, which reads captureFile for
 * camera output. The listed exits go through finishWithResult, which hands the paths and
 * returnCode to ImagePickProxy and then closes the activity.
 */
package cn.zalvelio.www.ezonrunning.proxy

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.Glide4Engine
import com.cyrorio.lib.base.utils.ImageGetUtils
import com.cyrorio.lib.base.widget.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import org.jetbrains.anko.backgroundColor
import java.io.File

/**
 * 透明宿主，用于承载 Matisse 选择与拍照/录像，结果交给 ImagePickProxy。
 */
class PickHostActivity : BaseActivity() {

    /**
     * Built once by showPickerDialog and reused if the dialog is shown again.
     */
    private var pushupDialog: PushupDialog? = null
    /**
     * Sent back unchanged to ImagePickProxy with every delivery, so the caller can match the
     * result to its request.
     */
    private var returnCode: Int = 0
    /**
     * Set just before the camera starts and read in onActivityResult. It must still hold the same
     * file when the camera returns.
     */
    private var captureFile: File? = null
    private var maxSelectImage: Int = 1
    /**
     * Chooses the output extension and whether a duration limit is sent. startCapture sets it
     * before the permission check, so a launch made after a permission grant uses the same action.
     */
    private var captureAction: String = MediaStore.ACTION_IMAGE_CAPTURE
    /**
     * Given to the camera as EXTRA_DURATION_LIMIT, which is in seconds, and shown in the video
     * toast.
     */
    private val maxDuration = 45
    /**
     * "image" and "video" narrow the choices, and any other value allows both.
     */
    private var pickType: String = "all"

    /**
     * Returns true when the camera can start now. From Android M up, a missing camera or storage
     * permission shows an explanation dialog and returns false. The result then comes back through
     * a callback, not through this return value.
     */
    private fun checkPermissions(): Boolean {
        val noCameraPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        val noWritePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (noCameraPermission || noWritePermission)) {
            val dialog = MessageDialog(this)
            // The title and message depend on which permissions are missing: both, only camera, or
            // only storage.
            if (noCameraPermission && noWritePermission) {
                dialog.setTitle(LibApplication.getString(R.string.com_gen_text413))
                dialog.setMessage(LibApplication.getString(R.string.com_gen_text414))
            } else if (noCameraPermission) {
                dialog.setTitle(LibApplication.getString(R.string.com_gen_text415))
                dialog.setMessage(LibApplication.getString(R.string.com_gen_text416))
            } else if (noWritePermission) {
                dialog.setTitle(LibApplication.getString(R.string.com_gen_text417))
                dialog.setMessage(LibApplication.getString(R.string.com_gen_text418))
            }
            dialog.setCancelableAndOutside(false)
            dialog.setListener(object : ActionListener {
                override fun onCancel() {
                    // Declining the explanation ends the session with an empty, non-camera result.
                    finishWithResult(emptyList(), false)
                }

                override fun onEnter() {
                    // Requests only the missing permissions. Request code 1 is the one
                    // onRequestPermissionsResult listens for.
                    when {
                        noCameraPermission && noWritePermission -> {
                            ActivityCompat.requestPermissions(
                                this@PickHostActivity,
                                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                1
                            )
                        }
                        noCameraPermission -> {
                            ActivityCompat.requestPermissions(
                                this@PickHostActivity,
                                arrayOf(Manifest.permission.CAMERA),
                                1
                            )
                        }
                        noWritePermission -> {
                            ActivityCompat.requestPermissions(
                                this@PickHostActivity,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                1
                            )
                        }
                    }
                }
            })
            dialog.show()
            return false
        }
        return true
    }

    /**
     * Names the file after the current millisecond count, for example stamp.png for a photo or
     * stamp.mp4 for anything else. It stores the file in captureFile so onActivityResult can
     * return its path.
     */
    private fun createCaptureFile(): File {
        val stamp = System.currentTimeMillis().toString()
        captureFile = File(
            ConstantValue.DIR_BITMAP_CACHES,
            stamp + if (captureAction == MediaStore.ACTION_IMAGE_CAPTURE) ".png" else ".mp4"
        )
        return captureFile!!
    }

    /**
     * Delivers before finishing, so the proxy gets the result even for the empty cancel and
     * failure paths.
     */
    private fun finishWithResult(picks: List<String>, fromCamera: Boolean) {
        ImagePickProxy.instance.deliverPicks(returnCode, picks, fromCamera)
        finish()
    }

    private fun startMatisse() {
        // Maps pickType to MIME types. An unknown value falls to the else branch and allows images
        // and MP4.
        val types = when (pickType) {
            "image" -> MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP)
            "video" -> MimeType.of(MimeType.MP4)
            else -> MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.MP4)
        }
        val builder = Matisse.from(this)
            .choose(types)
        builder.countable(true)
        builder.theme(if (isDayTheme()) R.style.Matisse_Dracula_Day else R.style.Matisse_Dracula_New)
        builder.maxSelectable(maxSelectImage)
        builder.gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp120))
        // -1 is the platform's unspecified orientation, so the picker may rotate.
        builder.restrictOrientation(-1)
        builder.thumbnailScale(0.85f)
        builder.imageEngine(Glide4Engine())
        // 请求码 0 的结果在 onActivityResult 中处理
        builder.forResult(0)
    }

    /**
     * Stores the action first so that launchCameraIntent can use it either right away or later
     * through the permission callback.
     */
    private fun startCapture(action: String) {
        captureAction = action
        if (checkPermissions()) {
            if (action == MediaStore.ACTION_VIDEO_CAPTURE) {
                ToastUtils.showToast(LibApplication.formatString(R.string.com_gen_text493, maxDuration))
            }
            launchCameraIntent()
        }
    }

    private fun showPickerDialog() {
        // The dialog is built only once, so the buttons reflect the pickType in use the first time
        // it was shown.
        if (pushupDialog == null) {
            pushupDialog = PushupDialog(this).apply {
                setAutoDismiss(true)
                setPositiveButton(LibApplication.getString(R.string.com_gen_text419)) {
                    // The dismiss listener is cleared before auto-dismiss runs. Otherwise it would
                    // deliver an empty result and close the host while the picker or camera
                    // starts.
                    setOnDismissListener(null)
                    startMatisse()
                }
                // The photo button is added only when images are allowed, and the video button
                // only when videos are allowed.
                if (pickType == "all" || pickType == "image") {
                    setNormalButton(LibApplication.getString(R.string.com_gen_text271)) {
                        setOnDismissListener(null)
                        startCapture(MediaStore.ACTION_IMAGE_CAPTURE)
                    }
                }
                if (pickType == "all" || pickType == "video") {
                    setNegativeButton(LibApplication.getString(R.string.com_gen_text421)) {
                        setOnDismissListener(null)
                        startCapture(MediaStore.ACTION_VIDEO_CAPTURE)
                    }
                }
                setNegativeEnabled(true)
                // The handler is empty. The dismissal that follows reaches the dismiss listener,
                // which delivers an empty result.
                setCancelButton(LibApplication.getString(R.string.text_cancel)) {}
                setOnDismissListener {
                    finishWithResult(emptyList(), false)
                }
            }
        }
        pushupDialog?.show()
    }

    private fun showCaptureDenied() {
        ToastUtils.showToast(getString(R.string.com_gen_text412))
        finishWithResult(emptyList(), false)
    }

    /**
     * Makes the output file and its folder, then asks a camera app to write there with request
     * code 1. If no app can handle the intent, the session ends with an empty result.
     */
    private fun launchCameraIntent() {
        val intent = Intent(captureAction)
        val file = createCaptureFile()
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                this,
                LibApplication.getApplication().packageName + ".fileProvider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        if (captureAction == MediaStore.ACTION_VIDEO_CAPTURE) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 1)
        } else {
            finishWithResult(emptyList(), false)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.decorView.fitsSystemWindows = true
        // Colour 0 is fully transparent, so only the picker, dialog or camera is seen.
        window.decorView.backgroundColor = 0
        if (window.decorView is ViewGroup) {
            (window.decorView as ViewGroup).clipToPadding = true
        }

        maxSelectImage = intent.getIntExtra("MAX_SELECT_IMAGE", 1)
        returnCode = intent.getIntExtra("RETURN_CODE", 0)
        pickType = intent.getStringExtra("PICK_TYPE") ?: "all"

        // Permission results are routed here: what 0 starts the camera, and any other value shows
        // the denial toast and ends the session.
        mHandler = object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> launchCameraIntent()
                    else -> showCaptureDenied()
                }
            }
        }

        when {
            // ONLY_PICK is checked before ONLY_CAMERA, so if both are set the gallery wins. With
            // neither set, the choice dialog appears.
            intent.getBooleanExtra("ONLY_PICK", false) -> startMatisse()
            intent.getBooleanExtra("ONLY_CAMERA", false) -> startCapture(MediaStore.ACTION_IMAGE_CAPTURE)
            else -> showPickerDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picks = ArrayList<String>()
        // 仅在拍照/录像成功返回时为 true
        var fromCamera = true
        if (resultCode == android.app.Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    val uris = Matisse.obtainResult(data)
                    val paths = ArrayList<String>()
                    for (uri in uris) {
                        // Each returned URI becomes one absolute path. For example, picking two
                        // photos gives two paths with fromCamera false.
                        paths.addAll(listOf(ImageGetUtils.getImageAbsolutePath(this, uri)))
                    }
                    picks.addAll(paths)
                    fromCamera = false
                }
                1 -> {
                    // Without an sdcard the capture is discarded with a toast, and an empty,
                    // non-camera result is sent.
                    if (DeviceUtils.hasSdcard()) {
                        captureFile?.let { picks.add(it.absolutePath) }
                    } else {
                        ToastUtils.showToast(getString(R.string.com_gen_text420))
                        fromCamera = false
                    }
                }
                else -> fromCamera = false
            }
        } else {
            fromCamera = false
        }
        finishWithResult(picks, fromCamera)
    }

    /**
     * Picks a translucent theme from the release flag and the day theme. Outside release, the day
     * case uses the blue light variant.
     */
    override fun onCreateReady(savedInstanceState: Bundle?) {
        if (LibApplication.isReleaseEnv) {
            setTheme(if (isDayTheme()) R.style.EZAppThemeLight_Translucent else R.style.EZAppTheme_Translucent)
        } else {
            setTheme(if (isDayTheme()) R.style.EZAppThemeLightBlue_Translucent else R.style.EZAppTheme_Translucent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (1 == requestCode) {
            // The first result and every later result must be granted. For example, camera granted
            // and storage denied gives [GRANTED, DENIED], which sends -1. An empty array, as from
            // an interrupted request, also sends -1.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                var allGranted = true
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false
                        break
                    }
                }
                mHandler.sendEmptyMessage(if (allGranted) 0 else -1)
            } else {
                mHandler.sendEmptyMessage(-1)
            }
        }
    }

    companion object {
        /**
         * Never sets ONLY_CAMERA, so it opens either the gallery directly or the choice dialog.
         */
        fun startPickHost(
            context: Context,
            maxSelectImage: Int,
            returnCode: Int,
            onlyPick: Boolean,
            pickType: String
        ) {
            val intent = Intent(context, PickHostActivity::class.java).apply {
                putExtra("MAX_SELECT_IMAGE", maxSelectImage)
                putExtra("RETURN_CODE", returnCode)
                putExtra("ONLY_PICK", onlyPick)
                putExtra("PICK_TYPE", pickType)
            }
            context.startActivity(intent)
            if (context is Activity) {
                // Turns off the transition animation when the caller is an activity, so the
                // transparent host appears without one.
                context.overridePendingTransition(0, 0)
            }
        }

        /**
         * With the defaults, this shows the choice dialog with both images and videos allowed.
         * onlyCamera opens the photo camera directly unless onlyPick is also true.
         */
        fun startPickHostWithCamera(
            context: Context,
            maxSelectImage: Int,
            returnCode: Int,
            onlyPick: Boolean = false,
            onlyCamera: Boolean = false,
            pickType: String = "all"
        ) {
            val intent = Intent(context, PickHostActivity::class.java).apply {
                putExtra("MAX_SELECT_IMAGE", maxSelectImage)
                putExtra("RETURN_CODE", returnCode)
                putExtra("ONLY_PICK", onlyPick)
                putExtra("ONLY_CAMERA", onlyCamera)
                putExtra("PICK_TYPE", pickType)
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }
    }
}
