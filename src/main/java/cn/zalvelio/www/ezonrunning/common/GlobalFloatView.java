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

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.utils.SPUtils;

import com.cyrorio.lib.base.utils.PermissionUIUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton overlay like FloatViewCreator, but without status or progress; it starts at point
 * (50,50) at half opacity.
 */
public class GlobalFloatView {

    /**
     * Shares its log tag with FloatViewCreator.
     */
    private static final String TAG = "FloatViewCreator";

    private WindowManager mWindowManager;
    private LinearLayout mFloatLayout;
    private WindowManager.LayoutParams wmParams;

    private Point mPoint = new Point(50,50);

    private boolean isAdd = false;
    private ObjectAnimator animator;

    private GlobalFloatView() {

    }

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
            wmParams.flags =LayoutParams.FLAG_NOT_FOCUSABLE;

            wmParams.gravity=Gravity.LEFT|Gravity.TOP;

            wmParams.width=LayoutParams.WRAP_CONTENT;
            wmParams.height=LayoutParams.WRAP_CONTENT;


        }
        if(mFloatLayout==null){
            mFloatLayout = (LinearLayout) LayoutInflater.from(EzonRunningApplication.getInstance()).inflate(R.layout.layout_global_float, null);
        }



    }

    public static synchronized GlobalFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalFloatView();
        }
        return mInstance;
    }

    private static GlobalFloatView mInstance;

    public void setLocation(Point point) {
        this.mPoint = point;
        setLocationImpl(mPoint);
        update();

    }


    private void setLocationImpl(Point point) {
        if(wmParams!=null){
            wmParams.x = point.x;
            wmParams.y = point.y;
        }

    }

    private void update() {
        if (isAdd) {
            initContent();
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
    }



    public void show() {

        addImpl();

    }

    private synchronized void addImpl() {
        if (!isAdd) {
            checkFloatingPermission();

            isAdd = true;
            initContent();
            setLocationImpl(mPoint);
            // It is added directly at 0.5 alpha, with no fade-in.
            wmParams.alpha=0.5f;
            mWindowManager.addView(mFloatLayout, wmParams);
        }

    }

    public synchronized void hide() {
        hideImpl(false);

    }

    private void hideImpl(boolean hasAnim){
        if(hasAnim){
            animAlpha(1.0f,0.1f,new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    _hideImple();
                }
            });

        }else{
            _hideImple();
        }
    }

    private void animAlpha(float start,float end,AnimatorListenerAdapter listener){
        // The "hideUpdate" property name is resolved to setHideUpdate by reflection.
        animator = ObjectAnimator.ofFloat(this, "hideUpdate", start,end);
        animator.setDuration(300);
        if(listener!=null){
            animator.addListener(listener);
        }
        animator.start();
    }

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
     * Listeners are removed before cancel, so the end callback cannot run this removal twice.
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
     * Nulls the window and layout, so a later show inflates a new layout.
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
                // A checkOp result of 0 counts as allowed; a reflection failure counts as not
                // allowed.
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
     * The dialog is hosted on the last pushed activity and is skipped if that activity is
     * finishing.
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
                    isChecked=true;
                    showDialog(activity);
                }

            }
        }
    }

    /**
     * Same preference key as FloatViewCreator, so a dialog from either resets the 14-day wait for
     * both.
     */
    private static final String LAST_TIPS_TIME="TipsTime";
    private boolean isChecked;

    private boolean isOverTipTime(){
        long lastTipsTime = SPUtils.readSP(LAST_TIPS_TIME,0);
        long currentTime=System.currentTimeMillis();
        // 1209600000 ms equals 14 days; with no saved time the default 0 makes this true.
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
        // Saved before showing, so cancelling still starts the wait.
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
     * Pushing is idempotent; each activity appears at most once.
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
