/*
 * Runs the screen for one workout, outdoor with a map or indoor without one: a 3-2-1 countdown,
 * live data, pause and resume, stop, and fetching the saved record for the end dialog. setupPage
 * picks start or resume and the sport type, initView binds SportService, and only when that
 * connection arrives does ControlCenter get its sport type and data viewer and the countdown
 * begin. The countdown runs as mHandler messages 0, 1 and 2, one second apart, and the last one
 * starts or restores the sport. Pause and resume view changes from buttons, the back key,
 * ControlCenter auto-pause and watch actions are queued on mMapAnimHandler, so they wait until any
 * map reveal animation ends. Stopping goes through ControlCenter.checkStop and then performStop,
 * guarded by isStop; once ControlCenter reports saved data, the record is uploaded, downloaded
 * again with retries, and its movement data is shown in SportEndDialog.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.common.AnimationListenerAdapter;
import cn.zalvelio.www.ezonrunning.devices.BLEManagerProxy;
import cn.zalvelio.www.ezonrunning.devices.HrManager;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.dialog.SportEndDialog;
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager;
import cn.zalvelio.www.ezonrunning.manager.SpeekManager;
import cn.zalvelio.www.ezonrunning.manager.daemon.ServiceEnder;
import cn.zalvelio.www.ezonrunning.manager.dataview.IDataViewer;
import cn.zalvelio.www.ezonrunning.manager.dataview.IndoorSportDataViewer;
import cn.zalvelio.www.ezonrunning.manager.dataview.SportDataViewer;
import cn.zalvelio.www.ezonrunning.manager.entity.DataRestoreEntity;
import cn.zalvelio.www.ezonrunning.manager.sport.ControlCenter;
import cn.zalvelio.www.ezonrunning.manager.sport.ResumeSportChecker;
import cn.zalvelio.www.ezonrunning.manager.sport.SportScreenService;
import cn.zalvelio.www.ezonrunning.manager.sport.SportService;
import cn.zalvelio.www.ezonrunning.utils.SPUtils;
import cn.zalvelio.www.ezonrunning.view.HeartRateView;
import cn.zalvelio.www.ezonrunning.view.ProgressButtonView;
import cn.zalvelio.www.ezonrunning.view.WeveBackGroundView;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;
import cn.zalvelio.www.http.UserCacheManager;

import com.amap.api.maps.MapView;
import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.common.EventClickManager;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.CircularAnim;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.TimeUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;
import com.cyrorio.lib.base.widget.TitleToast;

public class SportActivity extends BaseActivity implements ProgressButtonView.OnProgressDoneListener, HrManager.OnHeartRateListener, ControlCenter.OnDataSaveListener, ControlCenter.OnAutoPauseStateListener, SportEndDialog.OnDetailClickListener, BLEManagerProxy.OnSportActionListener {
    /**
     * Intent extra holding the sport type; it is read only when no interrupted sport is waiting to
     * be resumed.
     */
    public static final String SPORT_TYPE_KEY = "SPORT_TYPE_KEY";
    /**
     * Intent extra holding the launch mode, SPORT_START or SPORT_RESUME; it defaults to
     * SPORT_START when absent.
     */
    public static final String SPORT_TYPE = "SPORT_TYPE";
    public static final int SPORT_START = 1000;
    public static final int SPORT_RESUME = 1001;

    /**
     * Every check below compares against SPORT_TYPE_OUTDOOR only, so any other value is handled as
     * indoor.
     */
    public static final int SPORT_TYPE_OUTDOOR = 0;
    public static final int SPORT_TYPE_INDOOR = 1;

    @BindView(R.id.wevebackview)
    WeveBackGroundView wevebackview;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.parent_data)
    View parentData;
    @BindView(R.id.view_tips)
    TextView view_tips;
    @BindView(R.id.heartView)
    HeartRateView heartView;
    @BindView(R.id.btn_pause_parent)
    LinearLayout btnPauseParent;
    @BindView(R.id.parent_pause)
    LinearLayout parent_pause;
    @BindView(R.id.btn_stop_parent)
    ProgressButtonView btn_stop_parent;
    @BindView(R.id.btn_resume_parent)
    ProgressButtonView btn_resume_parent;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.tv_long_click)
    View tv_long_click;
    @BindView(R.id.btn_open)
    ImageView btnOpen;
    @BindView(R.id.iv_hide)
    View iv_hide;
    /**
     * Drives the countdown: message 0 shows "2", message 1 shows "1", message 2 starts the sport,
     * each posted one second after the previous.
     */
    private Handler mHandler;
    private ControlCenter controlCenter;
    /**
     * Stays true until countdown message 2 runs; until then the back key is swallowed without
     * pausing.
     */
    private boolean isAnimationing = true;
    private ServiceConnection connection;
    private Animation fadeinAnimation;
    private IDataViewer dataViewer; //数据显示器

    private MessageDialog msgDialog;

    /**
     * Set once in setupPage; it picks the map, the data viewer, the analytics events and the end
     * dialog text.
     */
    private int sportTypeKey = SPORT_TYPE_OUTDOOR; //运动类型

    /**
     * MapView must get onCreate before its other lifecycle calls, so onResume and onPause forward
     * to it only after isOutDoorSport has created it.
     */
    private boolean mapInit = false;
    /**
     * Set once by performStop; afterwards countdown messages and auto-pause state changes are
     * dropped.
     */
    private boolean isStop = false;
    /**
     * Last state applied by performStateChange, where 1 means paused; map animations restart the
     * resume button pulse only in that state. The initial 2 counts as not paused.
     */
    private int currState = 2;

    private boolean isOpen = false;
    /**
     * True while a map reveal runs; clicks are ignored and queued state changes are re-posted
     * every 50 ms until it clears.
     */
    private boolean isMapAnimationing = false;

    /**
     * Queue of pause and resume view changes: message what is 0 and arg1 carries the state.
     */
    private Handler mMapAnimHandler;

    /**
     * Launch mode, SPORT_START or SPORT_RESUME, fixed in setupPage.
     */
    private int sport;
    /**
     * Only set when an interrupted sport is being resumed.
     */
    private DataRestoreEntity restoreEntity;

    @Override
    protected void onResume() {
        super.onResume();
        if (mapview != null && mapInit) {
            mapview.onResume();
        }
        // The screenshot listener lives only while the screen is in the foreground; onPause clears
        // it.
        ScreenShotManager.getInstance().setScreenShotListener(new ScreenShotManager.ScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                EventClickManager.eventSportingScreenshotExit();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapview != null && mapInit) {
            mapview.onPause();
        }
        ScreenShotManager.getInstance().setScreenShotListener(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Screenshot watching is limited to the visible period, paired with startListening in
        // onStart.
        ScreenShotManager.getInstance().stopListening();

    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenShotManager.getInstance().startListening();
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_sport;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
        TypeFaceUtils.loadTypeface(tv_countdown, "font/text_main.otf"); //设置字体
        setNotifyBarGrayM();//设置浅色状态栏
        // A pending interrupted sport takes priority over the intent extras: the launch mode
        // becomes resume and the sport type comes from the stored restore entity.
        if(ResumeSportChecker.getInstance().isHaveResumeSport(this)){
            sport = SPORT_RESUME;
            restoreEntity = ResumeSportChecker.getInstance().getTempDataRestoreEntity(this);
            sportTypeKey = restoreEntity.getSportType();

        }else{
            sport = getIntent().getIntExtra(SPORT_TYPE, SPORT_START);               //获取启动模式
            sportTypeKey = getIntent().getIntExtra(SPORT_TYPE_KEY, SPORT_TYPE_OUTDOOR);//获取运动类型
        }
    }

    private boolean isResumeSport(){
        return sport == SPORT_RESUME;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        CircularAnim.init(800, 800, 0);
        // While a map animation runs, a copy of the message is posted again after 50 ms. A copy is
        // needed because the message being handled is recycled once handleMessage returns and
        // cannot be sent again.
        mMapAnimHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (isMapAnimationing) {
                    sendMessageDelayed(obtainMessage(msg.what, msg.arg1, msg.arg2), 50);
                } else {
                    performStateChange(msg.arg1);
                }
            }
        };

        wevebackview.setReadyStart(false);
        wevebackview.setTargetView(btnPauseParent);
        tv_countdown.setOnClickListener(null);
        parent_pause.setOnClickListener(null);
        btn_stop_parent.setOnProgressDoneListener(this);
        // Location and measured height are zero before the first layout, so the wave centre is
        // computed in the first layout pass; the listener removes itself to run only once.
        btnPauseParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                btnPauseParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                btnPauseParent.getLocationOnScreen(location);
                // Example: button top at y 1500, height 200, screen height 2000 gives 1500 - 100 +
                // 1000 = 2400, and the centre's y becomes 100 + 2400 = 2500.
                int initProgress = location[1] - btnPauseParent.getMeasuredHeight() / 2 + DeviceUtils.getScreenHeigth(SportActivity.this) / 2;
                wevebackview.setCenterLocation(initProgress, new int[]{DeviceUtils.getScreenWidth(SportActivity.this) / 2,
                        btnPauseParent.getMeasuredHeight() / 2 + initProgress});
            }
        });
        // One fade-in animation instance is shared by both pause-state buttons.
        fadeinAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // After the sport is stopped, any countdown step still pending is dropped.
                if (isStop) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        // The map toggle is only offered for outdoor sport.
                        btnOpen.setVisibility(sportTypeKey != SportActivity.SPORT_TYPE_OUTDOOR ? View.INVISIBLE : View.VISIBLE);
                        // ControlCenter binds its own service here, one second into the countdown.
                        controlCenter.bindService();
                        tv_countdown.setText("2");
                        SpeekManager.getInstance().countDown(2);
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    case 1:
                        tv_countdown.setText("1");
                        SpeekManager.getInstance().countDown(1);
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                        // The fade of the countdown starts together with "1" and lasts 1000 ms,
                        // the same as the delay before message 2.
                        hideCountDown();
                        break;
                    case 2:
                        SpeekManager.getInstance().startRun();
                        isAnimationing = false;
                        // The map is created here for outdoor sport only, after onServiceConnected
                        // has already made the data viewer it is attached to.
                        isOutDoorSport(savedInstanceState);

                        // A fresh start leaves the cancel button (iv_hide) visible for 30 seconds;
                        // a restored sport hides it at once.
                        if(!isResumeSport()){
                            eventStart();
                            controlCenter.startSport();//开始运动
                            postRunnableDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iv_hide.setVisibility(View.INVISIBLE);
                                }
                            }, 30000);
                        } else {
                            controlCenter.restoreAndResumeSport();
                            iv_hide.setVisibility(View.INVISIBLE);
                        }

                        // Watch actions are accepted only from here on, so onAction cannot pause
                        // or stop during the countdown.
                        BLEManagerProxy.getInstance().addOnSportActionListener(SportActivity.this);
                        break;
                }
            }
        };
        heartView.setMaxAndMinHr(240, 180, 60, 10);
        heartView.startMonitor();
        // Nothing else starts the countdown; it waits for onServiceConnected of this binding.
        bindService();
        Intent screenIntent = new Intent(this, SportScreenService.class);
        startService(screenIntent);
        HrManager.getInstance().addOnHeartRateListener(this);
        HrManager.getInstance().reportHeartRateOnly();
    }

    /**
     * Sets up the map rather than checking anything. The cast holds because outdoor sport always
     * gets a SportDataViewer in onServiceConnected.
     */
    private void isOutDoorSport(Bundle savedInstanceState) {
        if (sportTypeKey == SPORT_TYPE_OUTDOOR) {
            mapview.onCreate(savedInstanceState);
            mapInit = true;
            mapview.onResume();
            SportDataViewer viewer = (SportDataViewer) dataViewer;
            viewer.attachMapView(mapview);
        }
    }

    /**
     * Fades the countdown out while fading the data panel in: the panel's alpha is the animated
     * fraction and the countdown's is one minus it, so at fraction 0.25 they are 0.75 and 0.25.
     */
    private void hideCountDown() {
        wevebackview.resumeStartAnimation(50);
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_countdown, "alpha", 1f, 0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float frac = animation.getAnimatedFraction();
                parentData.setAlpha(frac);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tv_countdown.setVisibility(View.GONE);
                parentData.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Shows "3" immediately; the next two digits and the start come from mHandler messages 0 to 2.
     */
    private void startTimeCountDown() {
        tv_countdown.setText("3");
        tv_countdown.setVisibility(View.VISIBLE);//显示倒计时
        SpeekManager.getInstance().countDown(3);
        mHandler.sendEmptyMessageDelayed(0, 1000);//开始倒计时
        controlCenter.readyCountDown();
    }

    private void initConnection() {
        // controlCenter and dataViewer are both set here before startTimeCountDown, which the
        // countdown steps rely on.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                //服务连接成功
                controlCenter = ControlCenter.getInstance();
                controlCenter.setSportType(sportTypeKey);
                // Sends an empty message to the service's Messenger; a RemoteException is only
                // printed and setup continues.
                Messenger messenger = new Messenger(iBinder);
                Message msg = Message.obtain();
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                //初始化数据显示器
                dataViewer = sportTypeKey == SPORT_TYPE_OUTDOOR ?
                        new SportDataViewer((ViewGroup) findViewById(R.id.parent_sport_info)) :
                        new IndoorSportDataViewer((ViewGroup) findViewById(R.id.parent_sport_info));
                // The viewer is loaded and both listeners are registered before the countdown
                // starts, so the first data and state callbacks have a target.
                controlCenter.loadView(dataViewer);
                controlCenter.setOnAutoPauseStateListener(SportActivity.this);
                controlCenter.setOnDataSaveListener(SportActivity.this);
                startTimeCountDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                //服务断开连接
            }
        };
    }

    public void bindService() {
        // The null check makes repeated calls bind at most once. The application context holds the
        // binding, and BIND_AUTO_CREATE creates SportService if it is not running.
        if (connection == null) {
            initConnection();//初始化连接
            Intent locationServiceIntent = new Intent(EzonRunningApplication.getInstance(), SportService.class);
            EzonRunningApplication.getInstance().bindService(locationServiceIntent, connection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        }
    }

    public void unbindService() {
        // Unbinds only when bindService has created a connection.
        if (connection != null) {
            EzonRunningApplication.getInstance().unbindService(connection);
        }
    }

    /**
     * Does nothing when the sport is not running, so repeated back presses or watch pause actions
     * are harmless. The pause view change goes through the map queue as state 1 only, so it waits
     * for any running map animation.
     */
    private void pauseSport() {
        if (controlCenter.isSporting()) {
            mMapAnimHandler.removeMessages(0);
            // Drops any pending view change so that only the latest state is applied; arg1 1 means
            // paused.
            mMapAnimHandler.obtainMessage(0, 1, 1).sendToTarget();
            controlCenter.pauseSport();
        }
    }

    /**
     * Swaps the pause button for the stop and resume pair and fades them in; the resume button's
     * pulse starts only when that fade ends.
     */
    private void pauseUI() {
        SpeekManager.getInstance().pauseRun();
        tv_long_click.setVisibility(View.GONE);
        btnPauseParent.setVisibility(View.INVISIBLE);
        parent_pause.setVisibility(View.VISIBLE);
        btn_stop_parent.startAnimation(fadeinAnimation);
        btn_resume_parent.startAnimation(fadeinAnimation);
        fadeinAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startPauseUIAnim();
            }
        });
    }

    private void resumeSport() {
        // Only acts when the sport is not running; unlike pausing, the resume view change is
        // applied directly rather than queued.
        if (!controlCenter.isSporting()) {
            resumeUI();
            controlCenter.startSport();
        }
    }

    private void startPauseUIAnim() {
        btn_resume_parent.start();
    }

    private void cancelPauseUIAnim() {
        btn_resume_parent.stopInfinitAnim();
    }

    private void resumeUI() {
        SpeekManager.getInstance().resumeRun();
        cancelPauseUIAnim();
        parent_pause.setVisibility(View.GONE);
        btnPauseParent.setVisibility(View.VISIBLE);
    }

    /**
     * ControlCenter decides between two outcomes: onStopTips for a sport too short to keep, or
     * onPerformStop for a normal stop.
     */
    private void checkResult() {
        controlCenter.checkStop(new ControlCenter.OnCheckStopListener() {
            @Override
            public void onStopTips() {
                // The too-short dialog is built once and reused; only its listener is replaced on
                // each call.
                if (msgDialog == null) {
                    msgDialog = new MessageDialog(SportActivity.this);
                    msgDialog.setCancelableAndOutside(false);
                    msgDialog.setTitle("运动结束");
                    msgDialog.setMessage("运动时间太少,数据将不会保存");
                    msgDialog.setOkText("结束运动");
                    msgDialog.setCancelText("继续运动");
                }
                msgDialog.setListener(new ActionListener() {
                    @Override
                    public void onEnter() {
                        // Confirming ends the sport without saving and closes the screen;
                        // cancelling resumes the sport.
                        eventCancel();
                        SPUtils.saveSportStatus(false);
                        performStop(false);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        resumeSport();
                    }
                });
                msgDialog.show();
            }

            @Override
            public void onPerformStop() {
                // Normal end: clears the saved sport status, then stopSport shows the end dialog
                // and saves.
                eventEnd();
                SPUtils.saveSportStatus(false);
                stopSport();
            }
        });
    }

    private void eventStart(){
        if(sportTypeKey == SportActivity.SPORT_TYPE_OUTDOOR){
            EventClickManager.eventStartOutdoor();
        }else{
            EventClickManager.eventStartIndoor();
        }
    }

    private void eventEnd(){
        if(sportTypeKey == SportActivity.SPORT_TYPE_OUTDOOR){
            EventClickManager.eventEndOutdoor();
        }else{
            EventClickManager.eventEndIndoor();
        }
    }

    private void eventDataSaved(){
        if(sportTypeKey == SportActivity.SPORT_TYPE_OUTDOOR){
            EventClickManager.eventDataSavedOutdoor();
        }else{
            EventClickManager.eventDataSavedIndoor();
        }
    }

    private void eventCancel(){
        if(sportTypeKey == SportActivity.SPORT_TYPE_OUTDOOR){
            EventClickManager.eventCancelOutdoor();
        }else{
            EventClickManager.eventCancelIndoor();
        }

        EventClickManager.eventOneMinExit();
    }

    private void stopSport() {
        SpeekManager.getInstance().stopRun();
        parent_pause.setVisibility(View.GONE);
        sportEndDialog = new SportEndDialog(this);
        sportEndDialog.setOnDetailClickListener(this);
        // Outdoor shows the distance divided by 1000, so 5234 becomes 5.234 before two-digit
        // formatting; indoor shows the elapsed time.
        sportEndDialog.setText(sportTypeKey == SPORT_TYPE_OUTDOOR ? NumberUtils.formatKeepTwoNumber(controlCenter.getDistance() / 1000f) : DateUtils.convertTime(controlCenter.getTime()));
        sportEndDialog.setTextSize(getResources().getDimensionPixelSize(sportTypeKey == SPORT_TYPE_OUTDOOR ? R.dimen.dp80 : R.dimen.dp60));
        sportEndDialog.setSportType(sportTypeKey);
        sportEndDialog.show();
        // Stops with saving after the dialog is shown; the save triggers onDataSaved, which fills
        // that dialog.
        performStop(true);
    }

    /**
     * Guarded by isStop, so only the first call stops the sport. Later calls from onDestroy, the
     * dialog or a watch action do nothing, and the first call's saveData choice wins. Before the
     * service connection has set controlCenter there is no sport to stop.
     */
    private synchronized void performStop(boolean saveData) {
        if (!isStop) {
            isStop = true;
            HrManager.getInstance().removeOnHeartRateListener(this);
            if (controlCenter != null) {
                controlCenter.stopSport(saveData);//停止运动
                controlCenter.unbindService();
                heartView.stopMonitor();
                controlCenter.stopService();
            }
            System.gc();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding and stopping here cover the case where the screen closes without a normal
        // stop; performStop does nothing if the sport was already stopped.
        unbindService();
        releaseLock();
        BLEManagerProxy.getInstance().removeOnSportActionListener(this);
        // Drops queued view changes so none runs against views of a destroyed screen.
        mMapAnimHandler.removeMessages(0);
        performStop(false);
        fadeinAnimation.setAnimationListener(null);
        fadeinAnimation.cancel();
        fadeinAnimation = null;

        heartView.stopMonitor();
        // Removes all three countdown steps so none fires after destruction.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        tv_countdown.clearAnimation();
        super.onDestroy();
        // controlCenter is released after super.onDestroy(). It is set during the service
        // connection, so it is still null when the screen closes before the connection completed.
        if (controlCenter != null) {
            controlCenter.destory();
        }
        controlCenter = null;
    }

    /**
     * Created in stopSport; the upload and load methods below call it without a null check.
     */
    private SportEndDialog sportEndDialog;
    /**
     * Set by onDataSaved, then replaced by the entity downloaded with its server id.
     */
    private SportMovementEntity mSportMovementEntity;
    /**
     * Zero until the upload succeeds; a retry with a known id skips the upload and goes straight
     * to loading.
     */
    private long mMetaDataId;

    @Override
    public void onClickDetail(SportEndDialog dialog) {
        // Details open only when a saved entity exists; the screen closes either way.
        if (mSportMovementEntity != null) {
            SportDetailActivity.show(this, mSportMovementEntity);
        }
        finish();
    }

    @Override
    public void onClickRetry(SportEndDialog dialog) {
        // Retry repeats only the stages that have not finished yet, as chosen in uploadData.
        uploadData();
    }

    @Override
    public void onClickClose(SportEndDialog dialog) {
        finish();
    }

    /**
     * Cancel path used by iv_hide: ends without saving, also sends the stop request through
     * ServiceEnder, and closes.
     */
    @Override
    public void onLeftClick() {
        eventCancel();
        ServiceEnder.sendStopDeamon(this);
        performStop(false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so it never closes this screen. Once the countdown is over, it
        // pauses the sport. Other keys, such as the volume keys, keep their usual handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isAnimationing) {
            pauseSport();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Auto-pause changes use the same queue as pauseSport, so they also wait for map animations.
     */
    @Override
    public void onStateChange(final int state) {
        if (!isStop) {
            mMapAnimHandler.removeMessages(0);
            mMapAnimHandler.obtainMessage(0, state, state).sendToTarget();
        }
    }

    private void performStateChange(final int state) {
        currState = state;
        // Any state other than 1 is applied as resume.
        if (state == 1) {
            pauseUI();
        } else {
            resumeUI();
        }
    }

    @Override
    public void onHeartRateOnline() {
        // When heart rate comes online, the help tip is hidden and the heart view is shown.
        view_tips.setVisibility(View.GONE);
        if (heartView.getVisibility() != View.VISIBLE) {
            heartView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeartRateOffline() {

    }

    @Override
    public void onHeartRate(int heartRate) {
        // Shows the heart view on the first reading; each value is stamped with
        // TimeUtils.getStartupTime.
        if (heartView.getVisibility() != View.VISIBLE) {
            heartView.setVisibility(View.VISIBLE);
        }
        heartView.addHeartRate(heartRate, TimeUtils.getStartupTime());
    }

    @OnClick({R.id.btn_open, R.id.btn_pause_parent, R.id.btn_resume_parent, R.id.iv_hide, R.id.view_tips})
    public void onClick(View view) {
        // Clicks are ignored while the map reveals or hides, so the toggle cannot start a second
        // animation.
        if (isMapAnimationing) {
            return;
        }
        switch (view.getId()) {
            case R.id.view_tips:
                // Opens the equipment list web page in WebActivity.
                WebActivity.show(this, "http://vendor.example:8440/app/equipment_list.html");
                break;
            case R.id.btn_open:
                if (isOpen) {
                    closeMap();
                } else {
                    openMap();
                }
                break;
            case R.id.iv_hide:
                onLeftClick();
                break;
            case R.id.btn_pause_parent:
                pauseSport();
                break;
            case R.id.btn_resume_parent:
                resumeSport();
                break;
        }
    }

    private void closeMap() {
        if (isMapAnimationing) {
            return;
        }
        isMapAnimationing = true;
        btnOpen.setImageResource(R.mipmap.icon_map_normal);
        // The resume pulse is stopped during the reveal and restarted at its end only if the sport
        // is still paused.
        cancelPauseUIAnim();
        heartView.setAnimable(false);
        CircularAnim.hide(mapview).setInterpolator(new DecelerateInterpolator(1.1f)).triggerView(btnOpen).go(new CircularAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                heartView.setAnimable(true);
                isOpen = false;
                isMapAnimationing = false;
                if (currState == 1) {
                    startPauseUIAnim();
                }
            }
        });
    }

    private void openMap() {
        if (isMapAnimationing) {
            return;
        }
        isMapAnimationing = true;
        btnOpen.setImageResource(R.mipmap.icon_map_selected);
        // Same sequence as closeMap, but shows the map and marks it open.
        cancelPauseUIAnim();
        heartView.setAnimable(false);
        CircularAnim.show(mapview).setInterpolator(new DecelerateInterpolator(1.1f)).triggerView(btnOpen).go(new CircularAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                heartView.setAnimable(true);
                isMapAnimationing = false;
                isOpen = true;
                if (currState == 1) {
                    startPauseUIAnim();
                }
            }
        });
    }

    @Override
    public void onProgressDone() {
        // A completed long press on the stop button runs the stop check.
        checkResult();
    }

    @Override
    public void onProgressCancel() {
        // An unfinished long press shows the long-press hint again.
        tv_long_click.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataSaved(SportMovementEntity sportMovementEntity) {
        // Keeps the saved entity and starts the upload; when no user id is cached, a later login
        // is flagged.
        this.mSportMovementEntity = sportMovementEntity;
        eventDataSaved();
        uploadData();
        if(TextUtils.isEmpty(UserCacheManager.getInstance().getUserId())){
            SPUtils.setNeedToLogin(true);
        }
    }

    /**
     * Three stages: upload the flow to get a meta id, download the entity by that id, then load
     * its movement data by server id into the end dialog. A stage that already succeeded is
     * skipped on retry.
     */
    private void uploadData() {
        sportEndDialog.loadding();
        if (mMetaDataId == 0) {
            DataSyncAndLoaderManager.getInstance().performUpload(mSportMovementEntity.getFlowId(), new DataSyncAndLoaderManager.OnMetaIdUploadListener() {
                @Override
                public void onResult(int code, String message, String flowId, long metaId) {
                    if (code == 0) {
                        mMetaDataId = metaId;
                        pendingLoadSportMovementEntity();
                    } else {
                        TitleToast.makeText(SportActivity.this, message, Toast.LENGTH_SHORT).show();
                        sportEndDialog.loadFail();
                    }
                }
            });
        } else {
            // With a meta id known but no server id (null or 0), the entity is downloaded again
            // before loading.
            if (mSportMovementEntity == null || mSportMovementEntity.getServerIdd() == null || mSportMovementEntity.getServerIdd() == 0) {
                pendingLoadSportMovementEntity();
            } else {
                loadMovementData();
            }
        }
    }

    private int retry = 0;

    private void pendingLoadSportMovementEntity() {
        // Each new download sequence starts with a fresh retry count and waits 500 ms before the
        // first attempt.
        retry = 0;
        postRunnableDelayed(new Runnable() {
            @Override
            public void run() {
                loadSportMovementEntity();
            }
        }, 500);
    }

    private void loadSportMovementEntity() {
        DataSyncAndLoaderManager.getInstance().downloadNewDataAndGetMovementEntity(mMetaDataId, new DataSyncAndLoaderManager.OnSportMovementEntityLoadListener() {
            @Override
            public void onResult(int code, String message, SportMovementEntity movementEntity) {
                if (code == 0) {
                    mSportMovementEntity = movementEntity;
                    loadMovementData();
                } else {
                    // Failed downloads are retried one second apart while retry is 0, 1 or 2, so
                    // at most four attempts run before the dialog shows failure.
                    if (retry < 3) {
                        postRunnableDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadSportMovementEntity();
                            }
                        }, 1000);
                        retry++;
                    } else {
                        TitleToast.makeText(SportActivity.this, message, Toast.LENGTH_SHORT).show();
                        sportEndDialog.loadFail();
                    }
                }
            }
        });
    }


    private void loadMovementData() {
        DataSyncAndLoaderManager.getInstance().loadMovementData(mSportMovementEntity.getServerIdd(), new DataSyncAndLoaderManager.OnDataLoadListener() {
            @Override
            public void onResult(int code, String message, Movement.MovementData data) {
                if (code == 0) {
                    // Success hands the movement data to the end dialog; failure shows the message
                    // and lets the dialog offer retry.
                    sportEndDialog.loadSuccess(data);
                } else {
                    TitleToast.makeText(SportActivity.this, message, Toast.LENGTH_SHORT).show();
                    sportEndDialog.loadFail();
                }
            }
        });
    }

    @Override
    public void onAction(int type) {
        // Action codes: 2 pauses, 1 dismisses the too-short dialog and resumes, 0 stops.
        if (type == 2) {
            pauseSport();
        } else if (type == 1) {
            hideEndDialog();
            resumeSport();
        } else if (type == 0) {
            // A stop while the too-short dialog is showing counts as confirming it: the sport ends
            // without saving. Otherwise the normal stop check runs.
            if (msgDialog != null && msgDialog.isShowing()) {
                hideEndDialog();
                eventCancel();
                SPUtils.saveSportStatus(false);
                performStop(false);
                finish();
            } else {
                EZLog.d("checkStop onAction>>>"+ System.currentTimeMillis());
                checkResult();
            }

        }
    }

    /**
     * Dismisses the too-short message dialog, not SportEndDialog.
     */
    private void hideEndDialog() {
        if (msgDialog != null) {

            msgDialog.dismiss();
        }
    }
}
