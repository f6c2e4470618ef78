/*
 * Lets a host activity get a cropped image from either the gallery or the camera, and hands it
 * back as a Bitmap through CropCallback. showDialog offers both sources. The gallery path asks for
 * storage permissions through PermissionX, then starts an image pick with request code 0. The
 * camera path checks the camera and storage permissions, asks for any that are missing with
 * request code 1, and starts a capture that writes to a file, also with request code 1. The host
 * must pass its onActivityResult and onRequestPermissionsResult calls on to this helper: results 0
 * and 1 open PicClipActivity with request code 2, and result 2 takes the cropped bitmap from
 * CacheMap and gives it to the callback.
 */
package cn.zalvelio.www.ezonrunning.proxy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog;
import cn.zalvelio.www.ezonrunning.utils.CacheMap;
import cn.zalvelio.www.ezonrunning.view.clip.PicClipActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ImageGetUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 图片拾取辅助类
 */
public class ImagePickerHelper{

    /**
     * Held weakly so the helper does not keep the activity alive; release() sets it to null, which
     * is why each use checks both the reference and its target.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Gets the cropped bitmap when request 2 returns, or onCancel from the dialog's cancel button.
     */
    private CropCallback callback;

    /**
     * Crop width passed to PicClipActivity together with picHeight; setPicSize only changes it to
     * a positive value, so 120 stays until then.
     */
    private int picWidth = 120;

    private int picHeight = 120;

    /**
     * Set by createPhotoFile each time the camera is launched, and read when request 1 returns; it
     * is kept only in memory and is the only link between the capture and its result.
     */
    private File photoFile;

    /**
     * Built on the first showDialog call and reused afterwards, so its button listeners are set
     * only once.
     */
    private PushupDialog pushupDialog;

    /**
     * Runs on the main looper: message 0 launches the camera and any other value shows the
     * no-permission toast; onRequestPermissionsResult posts these messages.
     */
    private Handler handler;

    public ImagePickerHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);

        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    launchCamera();
                } else {
                    showNoStoragePermissionToast();
                }
            }
        };
    }

    /**
     * 发起活动(系统相机页面)
     */
    private void launchCamera() {
        // EXTRA_OUTPUT makes the camera write the full image to outFile instead of returning it in
        // the result Intent, so case 1 reads photoFile rather than data.
        Intent imageGetIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File outFile = createPhotoFile();
        // The cache directory may not exist yet; the camera app cannot write the file into a
        // missing folder.
        if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }

        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(AbsRunningApplication.getInstance(),
                    LibApplication.getApplication().getPackageName() + ".fileProvider", outFile);
        } else {
            imageUri = Uri.fromFile(outFile);
        }

        imageGetIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // If no app can handle the capture intent, nothing is started and the user gets no
        // message.
        if (null != imageGetIntent.resolveActivity(AbsRunningApplication.getInstance().getPackageManager())) {
            if (this.activityRef == null || this.activityRef.get() == null) return;
            this.activityRef.get().startActivityForResult(imageGetIntent, 1);
        }
    }

    /**
     * 检查相机所需的权限(包括存储权限)
     * @return true 返回权限都已经同意
     */
    private boolean checkCameraPermissions() {
        // Both permissions are checked because the photo is written to external storage as well as
        // taken with the camera.
        boolean hasDeniedCamera = ContextCompat.checkSelfPermission(AbsRunningApplication.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        boolean hasDeniedStorage = ContextCompat.checkSelfPermission(AbsRunningApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        // Runtime permissions exist only from M on, so older systems always return true; if the
        // activity is gone it also returns true, and launchCamera then stops at its own activity
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (hasDeniedCamera || hasDeniedStorage) && this.activityRef.get() != null) {
            MessageDialog dialog = new MessageDialog(this.activityRef.get());
            // The title and message depend on which permissions are missing: both, camera only, or
            // storage only.
            if (hasDeniedCamera && hasDeniedStorage) {
                dialog.setTitle(LibApplication.getString(R.string.com_gen_text413));
                dialog.setMessage(LibApplication.getString(R.string.com_gen_text414));
            } else if (hasDeniedCamera) {
                dialog.setTitle(LibApplication.getString(R.string.com_gen_text415));
                dialog.setMessage(LibApplication.getString(R.string.com_gen_text416));
            } else if (hasDeniedStorage) {
                dialog.setTitle(LibApplication.getString(R.string.com_gen_text417));
                dialog.setMessage(LibApplication.getString(R.string.com_gen_text418));
            }
            final boolean finalHasDeniedCamera = hasDeniedCamera;
            final boolean finalHasDeniedStorage = hasDeniedStorage;
            dialog.setListener(new ActionListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onEnter() {
                    if (activityRef == null || activityRef.get() == null) return;
                    Activity activity = activityRef.get();
                    if (finalHasDeniedCamera && finalHasDeniedStorage) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else if (finalHasDeniedCamera) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
                    } else if (finalHasDeniedStorage) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            });
            dialog.show();
            // false stops takePhoto; the camera is launched later from the handler once the
            // permission result arrives.
            return false;
        }
        return true;
    }

    /**
     * 创建相机拍摄的图片文件
     * @return 配图文件
     */
    private File createPhotoFile() {
        // The name comes from the current time in milliseconds, e.g. 12345 gives 12345.png; each
        // call replaces photoFile, so only the newest capture can be found.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        photoFile = new File(ConstantValue.DIR_BITMAP_CACHES, timeStamp + ".png");
        return photoFile;
    }

    private void showNoStoragePermissionToast() {
        ToastUtils.showToast(R.string.com_gen_text412);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled pick, capture or crop returns quietly without
        // calling callback.onCancel.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Gallery result: the picked content URI is turned into a file path, because
                    // PicClipActivity takes a path; any exception is only printed, so a path that
                    // cannot be resolved just means no crop screen.
                    if (activityRef == null || activityRef.get() == null) return;
                    Uri uri = data.getData();
                    try {
                        String imgPath = ImageGetUtils.getImageAbsolutePath(activityRef.get(), uri);
                        EZLog.d("imgPath ............ : " + imgPath);
                        PicClipActivity.start(activityRef.get(), imgPath, picWidth, picHeight, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Camera result: the image is already in photoFile, so the Intent data is not
                    // used; without an SD card a toast is shown and no crop starts.
                    if (activityRef == null || activityRef.get() == null) return;

                    if (!DeviceUtils.hasSdcard()) {
                        ToastUtils.showToast(R.string.com_gen_text420);
                        return;
                    }
                    try {
                        String imgPath = photoFile.getAbsolutePath();
                        PicClipActivity.start(activityRef.get(), imgPath, picWidth, picHeight, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Crop result, which comes back from the PicClipActivity started with request
                    // code 2 in the cases above.
                    if (this.callback == null) return;
                    // The cropped bitmap is handed over through CacheMap under the key "data",
                    // not through the Intent.
                    Bitmap bitmap = CacheMap.getInstance().getBitmap("data");
                    this.callback.onFinished(bitmap);
                    break;
            }
        }
    }

    /**
     * Call when the host is being destroyed; removing pending handler messages stops a queued
     * camera launch or toast from running afterwards.
     */
    public void release() {
        this.callback = null;
        this.activityRef = null;
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
    }

    /**
     * Handles only request code 1, the camera path; the gallery path gets its result through
     * PermissionX instead. Every entry must be granted, e.g. {GRANTED, DENIED} passes the first
     * check, the loop finds DENIED, and -1 shows the toast; an empty result also sends -1.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean allPermissionGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allPermissionGranted = false;
                        break;
                    }
                }
                handler.sendEmptyMessage(allPermissionGranted ? 0 : -1);
            } else {//说明是权限拒绝了
                handler.sendEmptyMessage(-1);
            }
        }
    }

    public void pickImageFromGallery() {
        // The activity is cast to FragmentActivity for PermissionX, so this path needs the host to
        // be one.
        PermissionBuilder builder = PermissionX.init((FragmentActivity) activityRef.get()).permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        // Shows the reason dialog before the system prompt; its buttons carry the texts for grant
        // and cancel.
        builder.explainReasonBeforeRequest();
        builder.onExplainRequestReason(new ExplainReasonCallback() {
            @Override
            public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                scope.showRequestReasonDialog(deniedList,"我们需要存储权限，用于获取您的相册", "授予", "取消");
            }
        });
        builder.request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    // 所有权限都被授予，使用Intent打开相册app
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    if (activityRef == null || activityRef.get() == null) return;
                    // Request code 0 sends the picked image to the gallery case of
                    // onActivityResult.
                    activityRef.get().startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(activityRef.get(), "请授予所需权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void takePhoto() {
        // When everything is already granted the camera opens at once; otherwise the permission
        // result starts it through the handler.
        if (!checkCameraPermissions()) return;
        launchCamera();
    }

    public ImagePickerHelper setCropCallback(CropCallback callback) {
        this.callback = callback;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    public void setPicSize(int width, int height) {
        EZLog.d("setPicSize width:" + width +" ,height :" + height);
        // Both values must be positive, else neither changes: setPicSize(0, 300) keeps the
        // previous 120 by 120.
        if (width > 0 && height > 0) {
            this.picWidth = width;
            this.picHeight = height;
        }
    }

    public void showDialog(boolean width) {
        if (this.activityRef == null || this.activityRef.get() == null) return;
        if (this.pushupDialog == null) {
            this.pushupDialog = new PushupDialog(this.activityRef.get());
            // Positive button picks from the gallery, negative button takes a photo, and the
            // cancel button reports onCancel to the callback.
            this.pushupDialog.setPositiveButton(LibApplication.getString(R.string.com_gen_text419), v -> {
                pickImageFromGallery();
            });

            this.pushupDialog.setNegativeButton(LibApplication.getString(R.string.com_gen_text271), v -> {
                takePhoto();
            });
            this.pushupDialog.setNegativeEnabled(true);

            this.pushupDialog.setCancelButton(LibApplication.getString(R.string.text_cancel), v -> {
                if (this.callback != null) {
                    this.callback.onCancel();
                }
            });
        }
        this.pushupDialog.show();
    }

    /**
     * onFinished gets whatever bitmap CacheMap holds under "data" after a crop; onCancel is called
     * only from the dialog's cancel button.
     */
    public interface CropCallback {
        void onFinished(Bitmap bitmap);
        void onCancel();
    }
}
