/*
 * Lets the user pick an avatar from the gallery or the camera, crops it in PicClipActivity and
 * hands the cropped bitmap to an AvatarEditListener. showDialog offers both sources; the camera
 * path first checks runtime permissions, then capture writes the photo to a new file held in
 * mTmgFile. The host Activity must forward its onActivityResult to OnActivityResult and its
 * onRequestPermissionsResult to onRequestPermissionsResult, because the picker, the camera, the
 * crop and the permission prompt report back only through those calls. The crop result is read
 * from CacheMap under the key data.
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
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.cyrorio.lib.base.utils.ConstantValue;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog;
import cn.zalvelio.www.ezonrunning.utils.CacheMap;
import cn.zalvelio.www.ezonrunning.view.clip.PicClipActivity;

import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.ImageGetUtils;
import com.cyrorio.lib.base.widget.TitleToast;

import java.io.File;

public class AvatarEditProxy {
    private Activity mActivity;
    private AvatarEditListener mListener;
    /**
     * These request codes tell the three activity results apart in OnActivityResult: image picked,
     * photo taken, crop done.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private PushupDialog mSelectDialog;
    private File mTmgFile;
    private int mWidth = 120;
    private int mHeight = 120;
    private Handler mHandler;
    /**
     * Shares the value 1 with CAMERA_REQUEST_CODE, but permission results and activity results
     * arrive through separate callbacks, so the two don't collide.
     */
    private final int CAMERA_PERMISSION_REQUEST_CODE = 1;

    public AvatarEditProxy(Activity activity) {
        this.mActivity = activity;
        // Message 0 means every requested permission was granted and starts the camera; any other
        // value shows the denial toast.
        this.mHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    capture();
                } else {
                    tipsPermissionFail();
                }
            }
        };
    }

    /**
     * 设置裁剪大小，默认120
     */
    public void setPicSize(int width, int height) {
        // A zero or negative size is ignored, and the previous size, 120 by default, stays.
        if (width > 0 && height > 0) {
            mWidth = width;
            mHeight = height;
        }
    }

    private void tipsPermissionFail() {
        TitleToast.makeText(mActivity, "权限被拒绝", Toast.LENGTH_SHORT).show();
    }

    private boolean checkPermission() {
        boolean cameraNotGrant = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        boolean storgeNotGrant = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
        // Below Android M permissions are granted at install, so the method returns true and
        // capture proceeds at once; on M and later any missing grant shows an explanation dialog
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (cameraNotGrant || storgeNotGrant)) {
            MessageDialog messageDialog = new MessageDialog(mActivity);
            if (cameraNotGrant && storgeNotGrant) {
                messageDialog.setTitle("拍照和存储授权");
                messageDialog.setMessage("需要授予拍照和存储权限");
            } else if (cameraNotGrant) {
                messageDialog.setTitle("拍照授权");
                messageDialog.setMessage("需要授予拍照权限");
            } else if (storgeNotGrant) {
                messageDialog.setTitle("存储授权");
                messageDialog.setMessage("需要授予存储权限");
            }
            final boolean cameraMissing = cameraNotGrant;
            final boolean storageMissing = storgeNotGrant;
            messageDialog.setListener(new ActionListener() {
                @Override
                public void onEnter() {
                    if (cameraMissing && storageMissing) {
                        // Only the missing permissions are requested; for example, with camera
                        // granted and storage denied only storage is asked for, and the answer
                        // comes back in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                    } else if (cameraMissing) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                    } else if (storageMissing) {
                        ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, CAMERA_PERMISSION_REQUEST_CODE);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            messageDialog.show();
            // False tells the caller not to capture now; capture runs later through mHandler if
            // the grant succeeds.
            return false;
        }
        return true;
    }

    public void showDialog(boolean haveAnim) {
        // The dialog and its button listeners are built once and reused; only the animation flag
        // changes per call.
        if (mSelectDialog == null) {
            mSelectDialog = new PushupDialog(mActivity);
            mSelectDialog.setPositiveButton("从相册选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    mActivity.startActivityForResult(i, IMAGE_REQUEST_CODE);
                }
            });
            mSelectDialog.setNegativeButton("拍照", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermission()) {
                        capture();
                    }
                }
            });
            mSelectDialog.setCancelButton("取消", null);
        }
        mSelectDialog.setHaveAnim(haveAnim);
        mSelectDialog.show();
    }

    private File getCameraPath() {
        // A timestamp name gives each capture a new file, and the field remembers that file for
        // the camera result.
        mTmgFile = new File(ConstantValue.DIR_BITMAP_CACHES, System.currentTimeMillis() + ".png");
        return mTmgFile;
    }

    private void capture() {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getCameraPath();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri picUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            picUri = FileProvider.getUriForFile(mActivity, "cn.zalvelio.www.ezonrunning.fileProvider", file);
        } else {
            picUri = Uri.fromFile(file);
        }
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                picUri);

        // If no camera app can resolve the intent, nothing is launched and no message is shown.
        if (intentFromCapture.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivityForResult(intentFromCapture,
                    CAMERA_REQUEST_CODE);
        }
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result, the crop's included, ends here without calling the
        // listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                Uri originalUri = data.getData();
                try {
                    String imgPath = ImageGetUtils.getImageAbsolutePath(mActivity, originalUri);
                    // The crop is a square of mHeight a side; mWidth is not used here.
                    PicClipActivity.start(mActivity, imgPath, mHeight, mHeight,
                            RESULT_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CAMERA_REQUEST_CODE:
                // The taken photo is cropped only when DeviceUtils.hasSdcard() holds; otherwise a
                // toast reports that no SD card is mounted.
                if (DeviceUtils.hasSdcard()) {
                    try {
                        String imgPath = mTmgFile.getAbsolutePath();
                        PicClipActivity.start(mActivity, imgPath, mHeight, mHeight,
                                RESULT_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    TitleToast.makeText(mActivity, "没有挂载SD卡", Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case RESULT_REQUEST_CODE:
                if (mListener != null) {
                    // The bitmap comes from CacheMap under the key data, not from the result
                    // Intent.
                    Bitmap bitmap = CacheMap.getInstance().getBitmap("data");
                    mListener.OnFinished(bitmap);
                }
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (CAMERA_PERMISSION_REQUEST_CODE == requestCode) {
            // Every grant must succeed: results of granted then denied leave isAllGrant false and
            // send -1, and an empty array sends -1 too.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean isAllGrant = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGrant = false;
                        break;
                    }
                }
                // Posting through mHandler starts the camera after this callback returns rather
                // than inside it.
                mHandler.sendEmptyMessage(isAllGrant ? 0 : -1);
            } else {
                mHandler.sendEmptyMessage(-1);
            }
        }
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public AvatarEditProxy setListener(AvatarEditListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface AvatarEditListener {
        void OnFinished(Bitmap bitmap);

        void OnCancel();
    }
}
