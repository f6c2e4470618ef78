/*
 * Shows a full-screen camera preview and takes a photo either from the on-screen button or when
 * TakePhotoManager calls onTakePhoto. initView posts message 2 to a main-looper handler, which
 * registers the surface callbacks and that listener. The camera is opened and configured once the
 * surface exists, and released when the surface or the activity goes away. A capture sets
 * isTakingPhoto, beeps in the shutter callback and passes the picture bytes to savePhoto.
 * savePhoto writes, rotates and rewrites the file on a worker thread, then posts back to queue a
 * media scan, show a toast, restart the preview and clear the flag. A permission refusal or a
 * failed camera open shows a dialog; cancelling it finishes the activity through message 3.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.manager.TakePhotoManager;
import cn.zalvelio.www.ezonrunning.utils.MediaScanUtils;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy;
import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.BasePermissionRequester;
import com.cyrorio.lib.base.utils.BitmapUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.PermissionUIUtils;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TakePhotoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        TakePhotoManager.OnTakePhotoListener {

    private ImageView takePhotoButton;
    private ImageView backButton;
    private SurfaceView surfaceView;
    private ToneGenerator toneGenerator;
    private Camera mCamera;
    /**
     * Id passed to Camera.open: 0 is CAMERA_FACING_BACK and 1 is CAMERA_FACING_FRONT. onClick
     * toggles it, and savePhoto reads it to choose the rotation direction.
     */
    private int cameraId;

    /**
     * Picture size last chosen by getBestPictureSize in configureCamera.
     */
    private Size pictureSize;
    private MediaScanUtils mediaScanUtils;

    @Override
    protected int activityResId() {
        return R.layout.activity_take_photo;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    /**
     * Set when a capture starts and cleared only in savePhoto's UI post, so button or remote
     * triggers that arrive during a capture are ignored.
     */
    private boolean isTakingPhoto = false;
    /**
     * Shared by the worker thread and the dialog to reach the main thread. onDestroy sets it to
     * null, and every sender checks for null first, so nothing is posted after destroy.
     */
    private Handler handler;

    /**
     * Defers surface setup to a later pass of the main loop instead of doing it inside initView.
     * Does nothing if the handler has been cleared.
     */
    private void postSetupMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mediaScanUtils = new MediaScanUtils(this);
        // Message codes: 1 carries a file path to hand to the media scanner, 2 runs
        // initSurfaceHolder, 3 finishes the activity. It is bound to the main looper so
        // savePhoto's background thread can use it to reach the UI.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mediaScanUtils.scanFile(msg.obj.toString());
                        break;
                    case 2:
                        initSurfaceHolder();
                        break;
                    case 3:
                        TakePhotoActivity.this.finish();
                    default:
                        break;
                }

            }

        };

        takePhotoButton = findViewById(R.id.btn_takephoto);
        backButton = findViewById(R.id.btn_back);
        surfaceView = findViewById(R.id.surfaceView);
        takePhotoButton.setOnClickListener(this);
        findViewById(R.id.btn_camera_switch).setOnClickListener(this);
        backButton.setOnClickListener(this);
        postSetupMessage();
    }

    /**
     * Opens the given camera, turns the preview 90 degrees for the portrait screen, binds it to
     * the surface and lets configureCamera start the preview. cameraId is written only after all
     * of that succeeds. On any exception the camera is released and the permission dialog is
     * shown, because a refused camera permission is one way the open can fail.
     */
    private void openCamera(int cameraId) {
        try {
            mCamera = Camera.open(cameraId);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(surfaceView.getHolder());
            configureCamera();
            this.cameraId = cameraId;
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            showDialog();
        }
    }

    @Override
    protected boolean isInitBeforeCheckPermission() {
        return true;
    }

    @Override
    protected BasePermissionRequester getPermissionRequester() {
        return new CameraPermissionRequester(this);
    }

    /**
     * Asks for storage write access alongside the camera because savePhoto writes into DCIM/Camera
     * on external storage.
     */
    private class CameraPermissionRequester extends BasePermissionRequester {
        CameraPermissionRequester(@NotNull Activity activity) {
            super(activity);
        }

        @NotNull
        @Override
        public String[] needPermission() {
            return new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A refusal shows the blocking dialog and does not forward the result to the base class.
        if (!PermissionUIUtils.isGranted(grantResults)) {
            showDialog();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected MessageDialog initDialog() {
        // Not cancelable by back or an outside touch, so the user must choose. Cancel posts
        // message 3 to close the screen, and enter opens the permission settings page for the
        // current activity.
        MessageDialog ad = new MessageDialog(ActivityStack.getInstance().currentActivity());
        ad.setTitle(LibApplication.getString(R.string.com_gen_text426));
        ad.setMessage(LibApplication.getString(R.string.com_gen_text427));
        ad.setCancelableAndOutside(false);
        ad.setListener(new ActionListener() {

            @Override
            public void onCancel() {
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onEnter() {
                PermissionUIUtils.gotoMiuiPermission(ActivityStack.getInstance().currentActivity());
            }
        });
        return ad;
    }

    /**
     * Returns at once the first size whose width equals the screen height and whose height equals
     * the screen width, which is the landscape form of a portrait screen. Otherwise it returns the
     * largest area, and the earliest size wins a tie. Example with a 1080x2340 screen: 2340x1080
     * matches exactly; without it, 1920x1080 (2073600) beats 1280x960 (1228800). An empty list
     * throws at get(0).
     */
    private Size getBestPreviewSize(List<Size> sizes) {
        int deviceScrenWidth = DeviceUtils.getScreenWidth(this);
        int deviceScrenHeight = DeviceUtils.getScreenHeigth(this);
        Size bestSizes = sizes.get(0);
        int largestArea = sizes.get(0).height * sizes.get(0).width;
        for (Size s : sizes) {
            int area = s.width * s.height;
            EZLog.d("getBestPreviewSize ....... w :" + s.width + " , h :" + s.height + ", deviceHeight :"
                    + deviceScrenHeight + ", deviceWidth :" + deviceScrenWidth);
            if (s.width == deviceScrenHeight && s.height == deviceScrenWidth) {
                return s;
            }
            if (area > largestArea) {
                bestSizes = s;
                largestArea = area;
            }
        }
        return bestSizes;

    }

    /**
     * Uses the same exact screen match as getBestPreviewSize. Otherwise it ranks by width first
     * and height second, not by area. Example: 4608x2592 beats 4000x3000 although it is smaller,
     * and between 4000x3000 and 4000x2250 the taller one wins.
     */
    private Size getBestPictureSize(List<Size> sizes) {
        int deviceScrenWidth = DeviceUtils.getScreenWidth(this);
        int deviceScrenHeight = DeviceUtils.getScreenHeigth(this);
        Size bestSize = sizes.get(0);
        for (Size s : sizes) {
            EZLog.d("getBestSupportedSize ....... w :" + s.width + " , h :" + s.height + ", deviceHeight :"
                    + deviceScrenHeight + ", deviceWidth :" + deviceScrenWidth);
            if (s.width == deviceScrenHeight && s.height == deviceScrenWidth) {
                return s;
            }
            if (s.width > bestSize.width || (s.width == bestSize.width && s.height > bestSize.height)) {
                bestSize = s;
            }
        }
        return bestSize;
    }

    private void configureCamera() {
        if (mCamera == null) {
            openCamera(0);
        }
        // Requests JPEG output, the chosen preview and picture sizes and continuous picture focus.
        Camera.Parameters params = mCamera.getParameters();
        params.setPictureFormat(ImageFormat.JPEG);
        Size bestPreSize = getBestPreviewSize(params.getSupportedPreviewSizes());
        params.setPreviewSize(bestPreSize.width, bestPreSize.height);
        pictureSize = getBestPictureSize(params.getSupportedPictureSizes());
        params.setPictureSize(pictureSize.width, pictureSize.height);
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        try {
            // If the driver rejects these parameters, the failure is only logged, and the preview
            // still starts with whatever parameters the camera holds.
            mCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        // cancelAutoFocus is called after startPreview so that continuous focus is left to run on
        // its own.
        mCamera.cancelAutoFocus();
    }

    /**
     * Runs from message 2. Registering this callback is what makes surfaceCreated and
     * surfaceChanged open the camera. Registering as the TakePhotoManager listener enables remote
     * shutter requests.
     */
    private void initSurfaceHolder() {
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        TakePhotoManager.getInstance().setOnTakePhotoListener(this);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the watch mode first, then unregisters from TakePhotoManager so no remote trigger
        // reaches a dead activity. Then it frees the camera and the scanner, and finally drops
        // queued messages and clears the handler so background saves skip their UI posts.
        super.onDestroy();
        resetBleState();
        TakePhotoManager.getInstance().setOnTakePhotoListener(null);
        stopAndReleaseCamera();
        if (mediaScanUtils != null) {
            mediaScanUtils.release();
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onLeftClick();
        } else if (v.getId() == R.id.btn_camera_switch) {
            // Toggles between the back (0) and front (1) ids. The old camera is released before
            // the new one is opened, because Camera.open fails while another camera is held.
            cameraId = (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT
                    : Camera.CameraInfo.CAMERA_FACING_BACK;
            releaseCamera();
            openCamera(cameraId);
        } else if (v.getId() == R.id.btn_takephoto) {
            takePicture();
        }
    }

    private void takePicture() {
        // Returns early while a capture is in progress. The flag is set only when a camera exists,
        // so pressing the button with no camera leaves it clear.
        if (isTakingPhoto) {
            return;
        }
        if (mCamera != null) {
            isTakingPhoto = true;
            // The shutter callback creates the ToneGenerator on first use, at maximum volume on
            // the music stream, and beeps. Both the raw and the JPEG data callbacks go to
            // savePhoto. Camera stops the preview after takePicture, so savePhoto restarts it.
            mCamera.takePicture(() -> {
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
            }, (data, camera) -> savePhoto(data, 0), (data, camera) -> savePhoto(data, 1));
        }
    }

    private void savePhoto(final byte[] data, final int id) {
        // A callback that delivers no bytes is ignored.
        if (data == null) {
            return;
        }
        new Thread() {

            @Override
            public void run() {
                try {
                    String path;
                    // Files go to DCIM/Camera on external storage and are named by the current
                    // time in milliseconds.
                    path = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator
                            + "Camera" + File.separator;
                    String fileName = System.currentTimeMillis() + ".png";
                    String filePath = path + fileName;
                    // The bytes are written as received, decoded back into a Bitmap, turned -90
                    // degrees for the front camera or 90 for the back one to match the portrait
                    // preview, and saved over the same path.
                    BitmapUtils.saveImageData(data, filePath);
                    Bitmap source = BitmapUtils.loadBitmapFile(filePath);
                    source = BitmapUtils.rotaingImageView(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? -90 : 90, source);
                    BitmapUtils.saveImage(source, filePath);
                    source.recycle();
                    // A null handler means the activity was destroyed during the save. The file is
                    // kept, but no scan, toast or preview restart happens.
                    if (handler != null) {
                        // Sent as message 1 so the media scanner picks the new file up.
                        handler.obtainMessage(1, filePath).sendToTarget();
                        // Runs on the main thread: shows the saved path, restarts the preview that
                        // takePicture stopped, and allows the next capture.
                        handler.post(() -> {
                            Toast.makeText(TakePhotoActivity.this,
                                    LibApplication.formatString(R.string.com_gen_text492, filePath), Toast.LENGTH_SHORT)
                                    .show();
                            if (mCamera != null) {
                                mCamera.startPreview();
                            }
                            isTakingPhoto = false;
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only opens when the stored id is 0; surfaceChanged opens the camera if it is still closed.
        if (cameraId == 0) {
            openCamera(0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Opens the stored cameraId when no camera is held, for example when the surface returns
        // after surfaceDestroyed released it, or when the stored id is not 0.
        if (mCamera == null) {
            openCamera(cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : cameraId);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview surface is gone, so the camera is released.
        stopAndReleaseCamera();
    }

    private void stopAndReleaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onTakePhoto() {
        takePicture();
    }

    private void resetBleState() {
        // Only for a connected device that matches is819Result or isT8SeriesResult, it calls
        // setTakePhoneMode(false, null) when the screen closes.
        BLEDeviceScanResult connectedResult = BLEManagerProxy.getInstance().getConnectedDevice();
        if (EzonWatchUtils.is819Result(connectedResult) || EzonWatchUtils.isT8SeriesResult(connectedResult)) {
            BluetoothLERequestProxy.setTakePhoneMode(false, null);
        }
    }
}
