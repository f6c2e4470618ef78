/*
 * Shows the user's avatar at full width and lets them pick, crop and upload a new one. When an
 * avatar exists, the small icon loads into iv_photo_small and the large one is preloaded into
 * ivPhoto. When isKitkatVersionUp holds, the end of the shared-element enter transition starts a
 * circular reveal from the small view to the large one, and with no avatar the pick dialog opens
 * right after. ImagePickerHelper receives the forwarded permission and activity results, then
 * calls onFinished with the cropped bitmap, which is shown and uploaded as a JPEG. Back reverses
 * the reveal before finishing with the transition.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.proxy.ImagePickerHelper;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.google.protobuf.ByteString;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrorio.lib.base.common.digest.HashUtils;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.CircularAnim;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.io.ByteArrayOutputStream;

/**
 * 头像上传界面
 */
public class HeadPhotoActivity extends BaseActivity implements TitleTopBar.OnTopBarClickCallback, ImagePickerHelper.CropCallback {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_photo_small)
    ImageView iv_photo_small;
    @BindView(R.id.parent_photo)
    RelativeLayout parent_photo;

    private ImagePickerHelper imagePicker;
    /**
     * True when the cached user info has a high-resolution icon path. It decides whether the entry
     * animation ends by opening the pick dialog.
     */
    private boolean hasOriginIcon = false;
    /**
     * Set on the first back press, so further presses while the hide animation runs return early.
     */
    private boolean backing = false;

    @Override
    protected int activityResId() {
        return R.layout.fragment_headphoto;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
        getTitleTopBar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (isKitkatVersionUp()) {
            listenTransition();
        }
        imagePicker = new ImagePickerHelper(this);
        imagePicker.setCropCallback(this);
        // Both the photo and its parent become squares one screen wide, for example 1080 by 1080
        // pixels on a 1080-pixel-wide screen.
        ivPhoto.setLayoutParams( new RelativeLayout.LayoutParams(DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenWidth(this)));
        parent_photo.setLayoutParams( new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenWidth(this)));
        // Without cached user info, ivPhoto gets no image and hasOriginIcon stays false.
        if (UserCacheManager.getInstance().getUserInfo() != null) {
            String photoUrl = UserCacheManager.getInstance().getUserInfo().getIcon().getHighPath();
            String smallUrl = UserCacheManager.getInstance().getUserInfo().getIcon().getSmallPath();
            if (TextUtils.isEmpty(photoUrl)) {
                hasOriginIcon = false;
                // With no avatar, dp30 of padding surrounds the default image on every side.
                int padding = getResources().getDimensionPixelSize(R.dimen.dp30);
                ivPhoto.setPadding(padding, padding, padding, padding);
            } else {
                hasOriginIcon = true;
                // Stays invisible until the reveal shows it. The small round icon stands in
                // meanwhile.
                ivPhoto.setVisibility(View.INVISIBLE);
                ivPhoto.setPadding(0, 0, 0, 0);
                EzonHttpApi.loadCircleUserIcon(smallUrl, iv_photo_small);
               
                EzonHttpApi.preloadUserIcon(photoUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivPhoto.setImageBitmap(loadedImage);
                        // Records true under a key made of the user id, an underscore and
                        // HashUtils.md5 of the URL bytes.
                        SPUtils.saveSP(UserCacheManager.getInstance().getUserId() + "_" + HashUtils.md5(photoUrl.getBytes()), true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void listenTransition() {
        // The listener removes itself when the transition ends, so the entry animation runs only
        // once.
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                iv_photo_small.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                getWindow().getSharedElementEnterTransition().removeListener(this);
                playEntryAnimation();
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
    }

    private void playEntryAnimation() {
        final int patchDuration = 300;
        final int DELAY = 300;
        // Passes 300 for both the delay and the duration, with red as the reveal color.
        CircularAnim.init(DELAY, patchDuration, R.color.red);
        CircularAnim.show(ivPhoto).setInterpolator(new DecelerateInterpolator(1.1f)).triggerView(iv_photo_small).go(new CircularAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationStart() {
                // Posting to the UI thread keeps the visibility change there, whatever thread the
                // callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_photo_small.setVisibility(View.INVISIBLE);
                    }
                });

            }

            @Override
            public void onAnimationEnd() {
                if (!hasOriginIcon) {
                    // After 50 ms, a user without an avatar gets the pick dialog, called with
                    // showRight false.
                    postRunnableDelayed(new Runnable() {
                        @Override
                        public void run() {
                            performShowPickDialog(false);
                        }
                    }, 50);
                }
            }
        });
    }

    @Override
    public void onLeftClick() {
        // The check and set happen together under a lock, so only the first call starts the hide
        // animation.
        synchronized (HeadPhotoActivity.class) {
            if (backing) {
                return;
            }
            backing = true;
        }
        final int patchDuration =200;
        final int DELAY = 200;
        CircularAnim.init(DELAY, patchDuration, 0);
        // Reverses the reveal with 200 for the delay and duration. At the end the small icon is
        // visible again before finishAfterTransition runs the return transition.
        CircularAnim.hide(ivPhoto).setInterpolator(new DecelerateInterpolator(1.1f)).triggerView(iv_photo_small).go(new CircularAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationStart() {
                iv_photo_small.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd() {
                ivPhoto.setVisibility(View.INVISIBLE);
                iv_photo_small.setVisibility(View.VISIBLE);
                ActivityCompat.finishAfterTransition(HeadPhotoActivity.this);
            }
        });
    }

    @Override
    public void onRightClick() {
        performShowPickDialog(true);
    }

    @OnClick(R.id.iv_photo)
    public void onClick() {
        performShowPickDialog(true);
    }

    /**
     * Shares v under the share_view string name. That shared element is what gives
     * listenTransition an enter transition to listen to.
     */
    public static void start(Activity activity, View v) {
        android.content.Intent intent = new android.content.Intent(activity, HeadPhotoActivity.class);
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, activity.getResources().getString(R.string.share_view)).toBundle();
        activity.startActivity(intent, options);
    }

    private void performShowPickDialog(boolean showRight) {
        // Every dialog from this screen asks for a 500 by 500 crop.
        imagePicker.setPicSize(500, 500);
        imagePicker.showDialog(showRight);
    }

    @Override
    public void onFinished(Bitmap bitmap) {
        // Clearing the padding and background lets the cropped image fill the view before the
        // upload starts.
        ivPhoto.setPadding(0, 0, 0, 0);
        ivPhoto.setBackgroundResource(R.color.tran);
        ivPhoto.setImageBitmap(bitmap);
        uploadIcon(bitmap);
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onDestroy() {
        if (imagePicker != null) {
            imagePicker.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker needs these forwarded results to carry on after a permission prompt or an
        // external pick or crop.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int topBarId() {
        return cn.zalvelio.www.http.R.id.title_bar;
    }

    /**
     * Compresses at JPEG quality 100 and copies the bytes into the request. On retCode 0 it
     * refreshes the cached user info, shows a toast and finishes. Any other code only hides the
     * loading indicator. Exceptions from compressing or closing are printed, and the screen stays
     * open.
     */
    private void uploadIcon(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos= new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            baos.flush();
            baos.close();
            User.UploadUserIconRequest uploadUserIconRequest = User.UploadUserIconRequest.newBuilder()
                    .setData(ByteString.copyFrom(bytes))
                    .build();
            showLoading();
            EzonHttpApi.uploadUserIcon(this, uploadUserIconRequest, (retCode, message, response) -> {
                hideLoading();
                if (retCode == 0) {
                    UserCacheManager.getInstance().fetchUserInfoAndNotify();
                    ToastUtils.show(getString(R.string.text_updated));
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
