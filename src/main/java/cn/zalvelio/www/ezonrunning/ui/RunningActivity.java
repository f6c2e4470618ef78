/*
 * Runs the live workout screen: a 3-2-1 countdown, then a sport session driven by the
 * ControlCenter singleton with its data shown on a map and a data page. The countdown is one
 * reused animation whose end listener posts a step number to a handler, which binds the sport
 * service on the first tick and starts the sport after the last. Buttons swap between the data,
 * map and log panels with a circular reveal, painting a snapshot of the data panel behind the
 * animating panel so the area it uncovers shows the old content. Pause, resume and finish buttons,
 * and auto-pause callbacks from ControlCenter, toggle the running and paused control rows. The map
 * view receives the activity lifecycle calls, and onDestroy tears the sport service down.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.manager.dataview.DataViewerImpl;
import cn.zalvelio.www.ezonrunning.manager.sport.ControlCenter;

import com.amap.api.maps.MapView;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.CircularAnim;
import com.cyrorio.lib.base.widget.TitleToast;

/**
 * Registers itself with ControlCenter in initView, so auto-pause changes arrive on onStateChange.
 */
public class RunningActivity extends BaseActivity implements ControlCenter.OnAutoPauseStateListener {

    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.parent_map)
    RelativeLayout parentMap;
    @BindView(R.id.parent_data)
    RelativeLayout parentData;
    @BindView(R.id.page_parent)
    FrameLayout page_parent;
    @BindView(R.id.btn_open)
    TextView btnOpen;
    @BindView(R.id.btn_close)
    TextView btnClose;
    @BindView(R.id.btn_log)
    TextView btn_log;
    @BindView(R.id.btn_close_log)
    TextView btn_close_log;
    @BindView(R.id.parent_log)
    RelativeLayout parent_log;
    @BindView(R.id.parent_sport_state)
    LinearLayout parentSportState;
    @BindView(R.id.parent_countdown)
    LinearLayout parent_countdown;
    @BindView(R.id.parent_pause_state)
    LinearLayout parentPauseState;
    @BindView(R.id.btn_pause)
    TextView btnPause;
    @BindView(R.id.btn_resume)
    TextView btnResume;
    @BindView(R.id.btn_finish)
    TextView btnFinish;
    @BindView(R.id.tv_sport)
    TextView tvSport;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_altitude)
    TextView tvAltitude;
    @BindView(R.id.tv_pace)
    TextView tvPace;
    @BindView(R.id.tv_avgstep)
    TextView tvAvgstep;
    /**
     * Snapshot of the data panel, taken when the map or log panel opens and reused as the backdrop
     * when either closes; the previous one is recycled before a new one is taken.
     */
    private Bitmap backBItmap;

    /**
     * Shared instance from ControlCenter.getInstance, set up in initView and shut down in
     * onDestroy.
     */
    private ControlCenter controlCenter;

    @Override
    protected int activityResId() {
        return R.layout.activity_running;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    /**
     * One animation object reused for all three countdown ticks; only its listener changes between
     * ticks.
     */
    private Animation animation;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setDoubleClickExit(true);
        // Configures the circular reveal helper before any panel switch uses it.
        CircularAnim.init(700,700,Color.TRANSPARENT);
        // The map view gets its create call with the saved state before getMap is read for the
        // data viewer below.
        mapview.onCreate(savedInstanceState);
        // Each tick lasts 1000 ms with an accelerating curve, so the whole countdown takes about
        // three seconds.
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_countdown);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator(1.2f));
        // The sport type and service are prepared before the view is loaded; the service itself is
        // only bound after the first tick.
        controlCenter = ControlCenter.getInstance();
        controlCenter.setSportType(0);
        controlCenter.readySportService();
        controlCenter.loadView(new DataViewerImpl(mapview.getMap(), (ViewGroup) findViewById(R.id.page_parent)));
        controlCenter.setOnAutoPauseStateListener(this);
        // The first tick's end posts step 0 to mHandler, which starts the rest of the chain.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The digit is set and shown before the first animation starts, so "3" is visible for the
        // whole first tick.
        tv_countdown.setText("3");
        tv_countdown.setVisibility(View.VISIBLE);
        tv_countdown.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapview != null) {
            mapview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapview != null) {
            mapview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapview != null) {
            mapview.onDestroy();
        }
        // The session is stopped first, then the service is unbound and stopped, and finally the
        // controller is released.
        controlCenter.stopSport(true);
        controlCenter.unbindService();
        controlCenter.stopService();
        controlCenter.destory();
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * Runs the countdown as a chain: 0 binds the service and shows 2, 1 shows 1, and 2 hides the
     * countdown and starts the sport. Each step replaces the animation listener before restarting
     * it, so the next tick's end posts the next step.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Binding here, one tick in, leaves two more ticks before startSport is called
                    // in step 2.
                    controlCenter.bindService();
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    tv_countdown.setText("2");
                    tv_countdown.startAnimation(animation);
                    break;
                case 1:
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    tv_countdown.setText("1");
                    tv_countdown.startAnimation(animation);
                    break;
                // Last step: the countdown overlay is removed and the sport session begins.
                case 2:
                    parent_countdown.setVisibility(View.GONE);
                    controlCenter.startSport();
                    break;
            }
        }
    };

    /**
     * Panel switching and the sport controls share this one click handler, keyed by view id.
     */
    @OnClick({R.id.btn_close, R.id.btn_pause, R.id.btn_resume, R.id.btn_finish, R.id.btn_close_log, R.id.btn_open, R.id.btn_log})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // The stored snapshot is painted behind the shrinking map so the uncovered area
                // shows the data panel image until the real panel returns.
                page_parent.setBackground(new BitmapDrawable(backBItmap));
                CircularAnim.hide(parentMap)
                        .triggerView(btnClose)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                // Once the hide finishes, the real data panel is shown, the other
                                // panels are hidden and the snapshot backdrop is cleared.
                                parentData.setVisibility(View.VISIBLE);
                                parentMap.setVisibility(View.GONE);
                                parent_log.setVisibility(View.GONE);
                                page_parent.setBackgroundColor(Color.TRANSPARENT);
                            }
                        });
                break;
            case R.id.btn_close_log:
                // Closing the log panel follows the same sequence as closing the map, with the log
                // panel shrinking instead.
                page_parent.setBackground(new BitmapDrawable(backBItmap));
                CircularAnim.hide(parent_log)
                        .triggerView(btn_close_log)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                parentData.setVisibility(View.VISIBLE);
                                parentMap.setVisibility(View.GONE);
                                parent_log.setVisibility(View.GONE);
                                page_parent.setBackgroundColor(Color.TRANSPARENT);
                            }
                        });
                break;
            case R.id.btn_open:
                // The old snapshot is freed before it is replaced, so only one copy is held at a
                // time.
                if (backBItmap != null) {
                    backBItmap.recycle();
                }
                parentData.buildDrawingCache();
                // createBitmap copies the drawing cache, so the snapshot stays fixed even when the
                // cache later changes.
                backBItmap = Bitmap.createBitmap(parentData.getDrawingCache());
                parentData.setVisibility(View.GONE);
                parent_log.setVisibility(View.GONE);
                parentMap.setVisibility(View.VISIBLE);
                // The data panel is already hidden, so the snapshot stands in for it while the map
                // grows over it.
                page_parent.setBackground(new BitmapDrawable(backBItmap));
                CircularAnim.show(parentMap)
                        .triggerView(btnOpen)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                page_parent.setBackgroundColor(Color.TRANSPARENT);
                            }
                        });
                break;
            case R.id.btn_log:
                // Opening the log panel takes a fresh snapshot and reveals the log the same way
                // the map is revealed.
                if (backBItmap != null) {
                    backBItmap.recycle();
                }
                parentData.buildDrawingCache();
                backBItmap = Bitmap.createBitmap(parentData.getDrawingCache());
                parentData.setVisibility(View.GONE);
                parentMap.setVisibility(View.GONE);
                parent_log.setVisibility(View.VISIBLE);
                page_parent.setBackground(new BitmapDrawable(backBItmap));
                CircularAnim.show(parent_log)
                        .triggerView(btn_log)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                page_parent.setBackgroundColor(Color.TRANSPARENT);
                            }
                        });
                break;
            // Pausing swaps the running controls for the paused row that holds resume and finish.
            case R.id.btn_pause:
                controlCenter.pauseSport();
                parentSportState.setVisibility(View.GONE);
                parentPauseState.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_resume:
                // Resume reuses startSport, the same call that begins the session after the
                // countdown.
                controlCenter.startSport();
                parentSportState.setVisibility(View.VISIBLE);
                parentPauseState.setVisibility(View.GONE);
                break;
            case R.id.btn_finish:
                controlCenter.stopSport(true);
                // The running row is made invisible rather than gone, so it keeps its layout space
                // after finishing.
                parentSportState.setVisibility(View.INVISIBLE);
                parentPauseState.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the activity opens without a transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStateChange(int state) {
        // state 1: auto-paused
        if (state == 1) {
            // The toast is attached to the title bar, and the rows switch exactly as for the pause
            // button; no ControlCenter call is made here.
            TitleToast.makeText(this, "自动暂停", Toast.LENGTH_SHORT).show(getTitleTopBar());
            parentSportState.setVisibility(View.GONE);
            parentPauseState.setVisibility(View.VISIBLE);
        } else {
            TitleToast.makeText(this, "自动恢复", Toast.LENGTH_SHORT).show(getTitleTopBar());
            parentSportState.setVisibility(View.VISIBLE);
            parentPauseState.setVisibility(View.GONE);
        }
    }

}
