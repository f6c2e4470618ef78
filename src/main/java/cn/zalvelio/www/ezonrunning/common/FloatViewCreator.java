package cn.zalvelio.www.ezonrunning.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.utils.SPUtils;
import cn.zalvelio.www.ezonrunning.view.StatusWidgetView;

import com.cyrorio.lib.base.utils.PermissionUIUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide singleton that shows a sync status overlay window and fades it in and out by
 * changing the window alpha.
 */
public class FloatViewCreator {

    private static final String TAG = "FloatViewCreator";

    private WindowManager mWindowManager;
    private LinearLayout mFloatLayout;
    private WindowManager.LayoutParams wmParams;

    private Point mPoint = new Point();

    private StatusWidgetView statusWidgetView;

    private boolean isAdd = false;private float progress;
    private boolean isValid;
    private String text;
    private ObjectAnimator animator;
    private Point landPoint;

    private FloatViewCreator() {

    }

    /**
     * Creates the window params and inflates the layout lazily, at most once each until destory
     * clears them.
     */
    private void initContent() {
        if (mWindowManager == null) {
            wmParams = new WindowManager.LayoutParams();
           mWindowManager = (WindowManager) EzonRunningApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Log.i(TAG, "mWindowManager3--->" + mWindowManager);
            //设置window type
            wmParams.type = LayoutParams.TYPE_TOAST;
            //设置图片格式，效果为背景透明
            wmParams.format = PixelFormat.RGBA_8888;
            //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            wmParams.flags =LayoutParams.FLAG_NOT_FOCUSABLE| LayoutParams.FLAG_NOT_TOUCHABLE| LayoutParams.FLAG_NOT_TOUCH_MODAL;
            //设置透明度
            wmParams.alpha=0.45f;
            wmParams.gravity=Gravity.LEFT|Gravity.TOP;

            wmParams.width=LayoutParams.WRAP_CONTENT;
            wmParams.height=LayoutParams.WRAP_CONTENT;


        }
        if(mFloatLayout==null){
            mFloatLayout = (LinearLayout) LayoutInflater.from(EzonRunningApplication.getInstance()).inflate(R.layout.layout_float, null);
            statusWidgetView = (StatusWidgetView) mFloatLayout.findViewById(R.id.status_view_watch);
            statusWidgetView.setIsUseEndAnim(false);
            // When sync finishes, progress is reset first, so the next show is not skipped by the
            // progress==1 check.
            statusWidgetView.setOnSyncDoneListener(new StatusWidgetView.OnSyncDoneListener() {
                @Override
                public void onSyncDone() {
                    progress=0;
                    hideImpl(true);
                }
            });

        }



    }

    public static synchronized FloatViewCreator getInstance() {
        if (mInstance == null) {
            mInstance = new FloatViewCreator();
        }
        return mInstance;
    }

    private static FloatViewCreator mInstance;

    /**
     * Stores the portrait point; it is used whenever no landscape point is set.
     */
    public void setLocation(Point point) {
        this.mPoint = point;
        setLocationImpl(mPoint);
        update();

    }

    /**
     * Passing null falls back to the stored portrait point.
     */
    public void setLandLocation(Point point) {
        landPoint = point;
        setLocationImpl(landPoint==null?mPoint:landPoint);

        update();

    }
    /**
     * Values are cached so they can be applied again when the view is added later.
     */
    public void setStatus(boolean isvalid,String text){
        this.isValid=isvalid;
        this.text=text;
        setStatusImpl(isvalid,text);
    }

    private void setStatusImpl(boolean isvalid,String text){
        if(statusWidgetView!=null){
            statusWidgetView.setStatus(isvalid);
            statusWidgetView.setText(text);
            statusWidgetView.setSrcImgResId(EzonWatchUtils.isC1Type(text)?R.mipmap.ic_band:R.drawable.ic_watch_status);
            statusWidgetView.setTextColor(statusWidgetView.getResources().getColor(R.color.white));
        }

    }

    private void setLocationImpl(Point point) {
        if(wmParams!=null){
            wmParams.x = point.x;
            wmParams.y = point.y;
        }

    }

    /**
     * Only an added view can be relaid out; before that the new values wait in wmParams or the
     * fields.
     */
    private void update() {
        if (isAdd) {
            initContent();
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        setProgressImpl(progress);
    }

    private void setProgressImpl(float progress) {
        if(statusWidgetView!=null){
            statusWidgetView.setProgress(progress);
        }
    }

    public void show() {

        addImpl();

    }



    private synchronized void addImpl() {
        if (!isAdd) {
            // A completed sync (progress 1) is not shown; progress is reset to 0 and the call
            // returns without adding the view.
            if(progress==1){
                setProgress(0);
                return;
            }
            checkFloatingPermission();

            // isAdd is set before the view is added, so setHideUpdate calls from the fade-in
            // animation update the window.
            isAdd = true;
            initContent();
            setLocationImpl(landPoint!=null?landPoint:mPoint);
            setStatusImpl(isValid, text);
            setProgressImpl(progress);
            // Starts nearly transparent, and animAlpha then fades it up to full over 300 ms.
            wmParams.alpha=0.1f;
            mWindowManager.addView(mFloatLayout, wmParams);
            animAlpha(0.1f,1.0f,null);
        }

    }

    public synchronized void hide() {
        hideImpl(false);

    }

    /**
     * With animation, the view is removed and the sync status reset only after the fade-out ends.
     */
    private void hideImpl(boolean hasAnim){
        if(hasAnim){
            animAlpha(1.0f,0.1f,new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    _hideImple();
                    statusWidgetView.resetSyncing();
                }
            });

        }else{
            _hideImple();
        }
    }

    private void animAlpha(float start,float end,AnimatorListenerAdapter listener){
        // Animates the "hideUpdate" property by reflection, so setHideUpdate must stay public with
        // that name.
        animator = ObjectAnimator.ofFloat(this, "hideUpdate", start,end);
        animator.setDuration(300);
        if(listener!=null){
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Ignored once the view is removed, so a late animation frame does not update a detached view.
     */
    public void setHideUpdate(float alpha){
        if(!isAdd)
            return;
        if(wmParams==null)
            return;
        if(wmParams!=null){
            wmParams.alpha=alpha;
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
    }

    private void cancelHideAnim(){
        if(animator!=null){
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Listeners are removed before cancelling, so cancelling does not fire onAnimationEnd and call
     * back here again.
     */
    private synchronized void _hideImple() {
        if (isAdd) {
            cancelHideAnim();
            isAdd = false;
            if (mWindowManager != null && mFloatLayout != null)
                mWindowManager.removeView(mFloatLayout);

        }
    }

    /**
     * Clears the window manager and layout, so the next show rebuilds them through initContent.
     */
    public void destory() {
        cancelHideAnim();
        hide();
        mWindowManager=null;
        mFloatLayout=null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public  boolean isFloatWindowOpAllowed(Context context) {
        final int version = Build.VERSION.SDK_INT;
        boolean ret =true;
        if(PermissionUIUtils.isMIUI()) {
            if (version >= Build.VERSION_CODES.KITKAT) {
                ret= checkOp(context, 24/*AppOpsManager.OP_SYSTEM_ALERT_WINDOW*/);
            } else {
                if ((context.getApplicationInfo().flags & 1 << 27) == 1 << 27) {
                    ret=true;
                } else {
                    ret=false;
                }
            }
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class.forName(manager.getClass().getName());
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Calls checkOp by reflection; a result of 0 is taken as allowed, and any failure
                // gives false.
                int property = (Integer) method.invoke(manager, op,Binder.getCallingUid(), context.getPackageName());
                Log.e("399", " property: "  + property);
                 return property==AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("399", "Below API 19 cannot invoke!");
        }
        return false;
    }

    private List<Activity> attachActivityList= Collections.synchronizedList(new ArrayList<Activity>());
    /**
     * Uses the most recently pushed activity as the dialog host; it does nothing if none is
     * attached or it is finishing.
     */
    private void checkFloatingPermission() {
        if(attachActivityList.size()==0)
         return;
        if(!isChecked){
            Activity activity =null;
            if(attachActivityList.size()>0){
                activity=attachActivityList.get(attachActivityList.size()-1);
            }
            if(activity==null||activity.isFinishing()){
                return;
            }
            if(isChecked){
                return;
            }
            if(!isFloatWindowOpAllowed(activity)){
                if(isOverTipTime()){
                    // Once the dialog has been shown, it is not shown again for the life of this
                    // instance.
                    isChecked=true;
                    showDialog(activity);
                }

            }
        }
    }

    private static final String LAST_TIPS_TIME="TipsTime";
    private boolean isChecked;

    private boolean isOverTipTime(){
        long lastTipsTime = SPUtils.readSP(LAST_TIPS_TIME,0L);
        long currentTime=System.currentTimeMillis();
        // 1209600000 ms is 14 days (14 × 24 × 3600 × 1000); a missing record reads as 0, so the
        // first check always passes.
        if(currentTime-lastTipsTime>1209600000){
            return true;
        }else{
            return false;
        }
    }
    private void saveTipsTime(){
        long currentTime=System.currentTimeMillis();
        SPUtils.saveSP(LAST_TIPS_TIME,currentTime);
    }

    private void showDialog(final Activity activity){
        // The time is saved before the dialog is shown, so the 14-day wait starts even if the user
        // cancels.
        saveTipsTime();
        MessageDialog messageDialog=new MessageDialog(activity);

        messageDialog.setTitle("悬浮窗权限");
        messageDialog.setMessage("为了查看同步状态，请在设置中打开悬浮窗权限");
        messageDialog.setOkText("设置");
        messageDialog.setCancelableAndOutside(false);
        messageDialog.setCancelText("取消");
        messageDialog.setListener(new ActionListener() {
            @Override
            public void onEnter() {
                PermissionUIUtils.gotoMiuiPermission(activity);
            }
            @Override
            public void onCancel() {
            }
        });
        messageDialog.show();
    }

    /**
     * The list holds no duplicates; a repeated push is ignored.
     */
    public void pushAttachActivity(Activity activity){
        if(!attachActivityList.contains(activity)){
            attachActivityList.add(activity);
        }
    }

    public void popAttachActivity(Activity activity){
        if(attachActivityList.contains(activity)){
            attachActivityList.remove(activity);
        }
    }
}
