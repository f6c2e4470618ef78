/*
 * Process-wide singleton that shows a small floating status overlay through the WindowManager. The
 * overlay shows a device label, online state and sync progress. Its Handler routes message 0 to
 * showImpl and message 1 to hideWithAnimation, where a nonzero arg1 fades out first. Fades run an
 * ObjectAnimator that calls setObjectAnimatorHideUpdate by reflection to change the window alpha.
 * The showing flag keeps the overlay from being added or removed twice.
 */
package cn.zalvelio.www.ezonrunning.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.ezonrunning.view.StatusWidgetView;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.PermissionUIUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class FloatWindowHelper {
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private LinearLayout rootView;
    private StatusWidgetView statusView;
    private boolean online;
    private float progress;
    private ObjectAnimator animator;
    private String statusText;
    private Point position = new Point();
    /**
     * When set, this caller-supplied point replaces position as the overlay's top-left corner.
     */
    private Point offset;
    private Handler handler = null;
    private boolean showing = false;
    /**
     * Writes to showing are guarded by this monitor, separate from the method-level
     * synchronization.
     */
    private Object lock = new Object();

    /**
     * Activities are held weakly, so one that is destroyed can still be collected while the
     * singleton lives.
     */
    private Set<Activity> activities = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>()));

    /**
     * Does nothing unless showing is set. The flag is cleared first so that alpha updates stop
     * touching the window before it is removed.
     */
    private synchronized void hideImpl() {
        EZLog.d("FloatViewCreator >> _hideImple .................. ");
        if (!showing) {
            return;
        }

        synchronized (lock) {
            showing = false;
        }

        try {
            // Listeners are removed before cancel, since cancel fires onAnimationEnd and a pending
            // fade-out would otherwise call hideImpl again.
            cancelAnimator();
            if (windowManager != null) {
                if (rootView != null) {
                    // removeView on a view that is not attached would throw, so a missing parent
                    // means there is nothing to remove.
                    if (rootView.getParent() != null) {
                        windowManager.removeView(rootView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void showImpl() {
        // Without overlay permission nothing is shown; below Android M canDrawOverlays always
        // reports true, as the manifest grants it.
        if(!canDrawOverlays()) {
            return;
        }
        if (showing) {
            return;
        }

        synchronized (lock) {
            showing = true;
        }

        // A progress of exactly 1 counts as finished: progress goes back to 0 and the show is
        // abandoned with showing cleared.
        if (progress == 1) {
            setTargetProgress(0);
            synchronized (lock) {
                showing = false;
            }
            return;
        }
        try {
            initViews();

            updateLayoutPosition(offset != null ? offset : position);
            updateStatus(online, statusText);
            updateProgress(progress);
            if (rootView.getParent() == null) {
                // Window alpha starts at the fade-in's first value, 0.1, so the view does not
                // flash at full opacity before the animator runs.
                layoutParams.alpha = 0.1f;

                windowManager.addView(rootView, layoutParams);
                // 淡入动画
                startAnimation(0.1F, 1.0F, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A new fade asked for while one runs is ignored, together with its listener.
     */
    private void startAnimation(final float fromAlpha, final float toAlpha, AnimatorListenerAdapter listenerAdapter) {
        if (animator != null && animator.isRunning()) {
            return;
        }

        // The property name resolves to setObjectAnimatorHideUpdate by reflection, so renaming
        // either one stops the fade; each fade lasts 300 ms.
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorHideUpdate", fromAlpha, toAlpha);
        animator.setDuration(300);
        if (listenerAdapter != null) {
            animator.addListener(listenerAdapter);
        }
        animator.start();
    }


    private void cancelAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean canDrawOverlays() {
        // Settings.canDrawOverlays exists only from Android M, hence the version check.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            EZLog.d("version........... "+ Settings.canDrawOverlays(AbsRunningApplication.getInstance()));
            return Settings.canDrawOverlays(AbsRunningApplication.getInstance());
        }
        return true;
    }

    private static FloatWindowHelper instance;

    /**
     * Lazy creation under the class lock, so concurrent first callers share one instance.
     */
    public static synchronized FloatWindowHelper getInstance() {
        if (instance == null) {
            instance = new FloatWindowHelper();
        }
        return instance;
    }

    private FloatWindowHelper() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // which must have one.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        showImpl();
                        break;
                    case 1:
                        // For message 1, arg1 is 1 to fade out and 0 to hide at once.
                        boolean hasAnim = msg.arg1 == 0 ? false : true;
                        hideWithAnimation(hasAnim);
                        break;
                }
            }
        };
    }

    private void hideWithAnimation(final boolean hasAnim) {
        EZLog.d("FloatViewCreator >> hideImpl .................. hasAnim :"+ hasAnim);
        if (hasAnim) {
                // Fades from 1.0 to 0.1, then removes the view and resets the widget's syncing
                // state.
                startAnimation(1.0F, 0.1F, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hideImpl();
                    statusView.resetSyncing();
                }
            });

        } else {
                hideImpl();
        }
    }

    private void initViews() {
        // A null windowManager marks the first call, so layout parameters are built only once.
        if (windowManager == null) {
            layoutParams = new WindowManager.LayoutParams();
            windowManager = (android.view.WindowManager) AbsRunningApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Log.i("FloatViewCreator", "mWindowManager3--->" + windowManager);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String pkg = AbsRunningApplication.getInstance().getPackageName();
                PackageManager pm = AbsRunningApplication.getInstance().getPackageManager();
                if (pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", pkg) == PackageManager.PERMISSION_GRANTED) {
                    //权限检查是否获取到
                }
            }
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            //图片的格式
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touchable, so input passes through to whatever is underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            //设置window的对齐方式
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角
            //设置window的透明度
            layoutParams.alpha = 0.45f;
            //设置宽高
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if (rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(AbsRunningApplication.getInstance());
            // Inflated with no parent because the window itself becomes the parent when added.
            rootView = (LinearLayout) inflater.inflate(R.layout.layout_float, null);
            statusView = (StatusWidgetView) rootView.findViewById(R.id.status_view_watch);

            statusView.setIsUseEndAnim(false);
            statusView.setOnSyncDoneListener(new StatusWidgetView.OnSyncDoneListener() {
                @Override
                public void onSyncDone() {
                    // When the widget finishes syncing, progress is reset and message 1 with arg1
                    // = 1 asks for a fade-out hide.
                    progress = 0;
                    handler.obtainMessage(1, 1, 0).sendToTarget();
                }
            });

        }
    }

    private void updateLayoutPosition(Point rawPosition) {
        if (layoutParams != null) {
            layoutParams.x = rawPosition.x;
            layoutParams.y = rawPosition.y;

        }
    }

    private void updateProgress(float value) {
        // On MIUI the progress value is never pushed to the widget.
        if (PermissionUIUtils.isMIUI()) {
            return;
        }

        if (statusView != null) {
            statusView.setProgress(value);
        }

    }

    private void updateStatus(boolean isOnline, String currentDeviceType) {
        if (statusView != null) {
            statusView.setStatus(isOnline);
            statusView.setText(currentDeviceType);
            // The icon is chosen from the same text shown as the label.
            statusView.setSrcImgResId(EzonWatchUtils.isC1Type(currentDeviceType) ? R.mipmap.ic_band : R.drawable.ic_watch_status);
            statusView.setTextColor(statusView.getResources().getColor(R.color.white));
        }
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void setPosition(Point offset) {
        this.offset = offset;
    }

    public void setTargetProgress(float progress) {
        EZLog.d("FloatViewCreator >> showForResult....................");
        // Only stores the value for the next show; a value of 1 makes that show reset it to 0 and
        // display nothing.
        this.progress = progress;
    }

    public void setObjectAnimatorHideUpdate(float fraction) {

        // Alpha updates stop as soon as hiding begins.
        if (!showing) return;
        // updateViewLayout needs the view to be attached, hence the parent check.
        if (layoutParams != null && layoutParams != null && rootView.getParent() != null) {
            layoutParams.alpha = fraction;
            windowManager.updateViewLayout(rootView, layoutParams);
        }

    }
}
