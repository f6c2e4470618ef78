/*
 * Shows one recorded sport movement passed in as an intent extra, after first bringing its data up
 * to date. Depending on the entity's state it uploads it, downloads the server copy, or goes
 * straight to loading the movement data, with a retryable loading view covering the wait. Once
 * loaded, sport type 1 hands off to a landscape activity; other types fill a three-page ViewPager
 * whose tabs have icon and text indicators with sliding underlines. The nested-scroll header
 * cross-fades the text tabs and title into the icon tabs as content scrolls. Screenshot listening
 * runs from onStart to onStop, and the callback is set in onResume and cleared in onPause.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager;
import cn.zalvelio.www.ezonrunning.ui.adapter.SportDetailFragmentAdapter;
import cn.zalvelio.www.ezonrunning.view.LoadingView;
import cn.zalvelio.www.ezonrunning.view.NestParent;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.common.EventClickManager;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.widget.TitleToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 运动详细
 **/
public class SportDetailActivity extends BaseActivity implements LoadingView.RetryListener,
        NestParent.OnScrollingListener, ViewPager.OnPageChangeListener {

    /**
     * Extra key shared by show(), which writes the entity, and initView(), which reads it back.
     */
    private static final String KEY_SPORTMOVEMENTENTITY = "SportMovementEntity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.parent_title)
    LinearLayout parentTitle;
    @BindView(R.id.radar_icon_indicator)
    ImageView radarIconIndicator;
    @BindView(R.id.radar_text_indicator)
    TextView radarTextIndicator;
    @BindView(R.id.radar_text_indicator_line)
    View radarTextIndicatorLine;
    @BindView(R.id.circle_icon_indicator)
    ImageView circleIconIndicator;
    @BindView(R.id.circle_text_indicator)
    TextView circleTextIndicator;
    @BindView(R.id.checkin_icon_indicator)
    ImageView checkinIconIndicator;
    @BindView(R.id.checkin_text_indicator)
    TextView checkinTextIndicator;
    @BindView(R.id.parent_text_indicator)
    LinearLayout parentTextIndicator;
    @BindView(R.id.parent_icon_indicator)
    LinearLayout parentIconIndicator;
    @BindView(R.id.icon_indicator_line)
    View iconIndicatorLine;
    @BindView(R.id.parent_indicator)
    LinearLayout parentIndicator;
    @BindView(R.id.parent_content)
    ViewPager parentContent;
    @BindView(R.id.coverHeaderLayout)
    NestParent coverHeaderLayout;
    @BindView(R.id.parent_left)
    LinearLayout parentLeft;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    /**
     * Recreated on every page change by performTextLineAnimation and cancelled in onDestroy.
     */
    private ObjectAnimator textIndicatorLineAnimator;
    private ObjectAnimator iconIndicatorLineAnimator;
    /**
     * Created lazily in showPage. The animator setters post their values here as messages, with
     * what 0 for the text underline and 1 for the icon underline.
     */
    private Handler mLineAnimHandler;
    /**
     * Filled once by the global layout listener. Until then it is 0, so an icon underline
     * animation animates from 0 to 0.
     */
    private int parentIconIndicatorWidth = 0;
    /**
     * Last shown page index, used as the start point of both underline animations.
     */
    private int lastPosition = 0;
    private SportDetailFragmentAdapter adapter;


    /**
     * Replaced by the downloaded copy in loadSportMovementEntity, so later retries and loads use
     * the newest entity.
     */
    private SportMovementEntity mSportMovementEntity;

    @Override
    protected int activityResId() {
        return R.layout.activity_sport_detail;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so that a screenshot taken while this screen is in front is
        // reported as a movement screenshot event.
        ScreenShotManager.getInstance().setScreenShotListener(new ScreenShotManager.ScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                EventClickManager.eventMovementScreenshot();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the callback is cleared here; listening itself keeps running until onStop.
        ScreenShotManager.getInstance().setScreenShotListener(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenShotManager.getInstance().stopListening();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //截屏
        ScreenShotManager.getInstance().startListening();
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
        loadingView.showLoading();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The text underline is one third of the screen wide, matching three tabs, and
        // performTextLineAnimation moves it in the same thirds.
        radarTextIndicatorLine.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.getScreenWidth(this) / 3, ViewGroup.LayoutParams.MATCH_PARENT));
        // With three pages, a limit of 3 keeps every page's fragment alive while switching.
        parentContent.setOffscreenPageLimit(3);
        coverHeaderLayout.setScrollTarget(getResources().getDimensionPixelSize(R.dimen.dp50)+getResources().getDimensionPixelSize(R.dimen.dp2), parentContent);
        coverHeaderLayout.setOnScrollingListener(this);
        // The row's width is unknown until layout, so this listener reads it on the first pass and
        // then removes itself. For example, a width of 900 gives a 300-wide underline.
        parentIconIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                parentIconIndicatorWidth = parentIconIndicator.getMeasuredWidth();
                iconIndicatorLine.setLayoutParams(new LinearLayout.LayoutParams(parentIconIndicatorWidth / 3, iconIndicatorLine.getMeasuredHeight()));
                parentIconIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        parentContent.setOnPageChangeListener(this);

        // The entity is put there by show(); without it there is nothing to show, so the activity
        // finishes at once.
        mSportMovementEntity = getIntent().getParcelableExtra(KEY_SPORTMOVEMENTENTITY);

        if (mSportMovementEntity == null) {
            finish();
        } else {
            // The title shows month, day and time from the start timestamp, read as epoch
            // milliseconds; Locale.US fixes the digit style while the pattern keeps its literal
            // characters.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.US);
            tvTitle.setText(simpleDateFormat.format(new Date(mSportMovementEntity.getStartTimestamp())));
            loadingView.setOnRetryClickListener(this);
            // The content stays hidden behind the loading view until displayData swaps them.
            coverHeaderLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            checkSportMovementEntityStatus(mSportMovementEntity);
        }
    }

    /**
     * 检查SportMovementEntity 是否准备就绪，然后读取里面的数据。
     */
    private void checkSportMovementEntityStatus(SportMovementEntity sportMovementEntity) {
        loadingView.showLoading();
        // There are three cases. A nonzero metaId with update time 0 means it was uploaded but not
        // fetched, so the server copy is downloaded. Update time 0 with metaId 0 means it must be
        // uploaded first to obtain a metaId. Any nonzero update time goes straight to loading
        // movement data.
        if (sportMovementEntity.getMetaId() != 0 && sportMovementEntity.getUpateTime() == 0) {//已上传，并且未读取网络数据
            loadSportMovementEntity(sportMovementEntity.getMetaId());
        } else if (sportMovementEntity.getUpateTime() == 0) {//未上传
            DataSyncAndLoaderManager.getInstance().performUpload(sportMovementEntity.getFlowId(), new DataSyncAndLoaderManager.OnMetaIdUploadListener() {
                @Override
                public void onResult(int status, String msg, String flowid, long metaId) {
                    // The result is handled on the UI thread because it touches views. The
                    // isFinishing check skips work for an activity that is already closing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (status == 0) {
                                loadSportMovementEntity(metaId);
                            } else {
                                // Marking the load as failed leaves the loading view in its failed
                                // state, from which onRetryClick restarts the whole check.
                                loadingView.notifyLoadFinished(false);
                                TitleToast.makeText(SportDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else {
            loadMovementData();
        }
    }

    /**
     * 下载最新数据，确保数据一致。
     */
    private void loadSportMovementEntity(long mMetaDataId) {
        // On success the current entity is replaced before loadMovementData, because that method
        // reads the server id from the field; a full data sync is then started.
        DataSyncAndLoaderManager.getInstance().downloadNewDataAndGetMovementEntity(mMetaDataId,
                new DataSyncAndLoaderManager.OnSportMovementEntityLoadListener() {
                    @Override
                    public void onResult(int status, String msg, SportMovementEntity sportMovementEntity) {
                        if (isFinishing()) return;
                        if (status == 0) {
                            mSportMovementEntity = sportMovementEntity;
                            loadMovementData();
                            DataSyncAndLoaderManager.getInstance().startSyncAllData();
                        } else {
                            loadingView.notifyLoadFinished(false);
                            TitleToast.makeText(SportDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void loadMovementData() {
        // The request is keyed by the current entity's server id. The success path only switches
        // the loading view off and builds the pages.
        DataSyncAndLoaderManager.getInstance().loadMovementData(mSportMovementEntity.getServerIdd(),
                new DataSyncAndLoaderManager.OnDataLoadListener() {
                    @Override
                    public void onResult(int status, String msg, Movement.MovementData movementData) {
                        if (isFinishing()) return;
                        if (status == 0) {
                            loadingView.notifyLoadFinished(true);
                            displayData();
                        } else {
                            loadingView.notifyLoadFinished(false);
                        }
                    }
                });
    }

    private void displayData() {
        // Sport type 1 is shown by the landscape activity instead, so this one finishes without
        // building pages.
        if (mSportMovementEntity.getSportType() == 1) {
            LandscapeSportDataActivity.start(this, mSportMovementEntity, 1);
            finish();
        } else {
            loadingView.setVisibility(View.GONE);
            coverHeaderLayout.setVisibility(View.VISIBLE);
            // The adapter is created only here, once data is ready; onPageSelected and onTouching
            // fetch page fragments from it.
            adapter = new SportDetailFragmentAdapter(getSupportFragmentManager(), parentContent, mSportMovementEntity);
            parentContent.setAdapter(adapter);
            // selectItem(0) sets the first tab's highlight directly rather than relying on a
            // page-change callback for the initial page.
            selectItem(0);
            showRadar();
        }
    }

    /**
     * Each tab's icon and text views lead to the same page, and both the left row and the back
     * arrow call onLeftClick.
     */
    @OnClick({R.id.parent_left, R.id.iv_back, R.id.radar_icon_indicator, R.id.radar_text_indicator, R.id.circle_icon_indicator, R.id.circle_text_indicator, R.id.checkin_icon_indicator, R.id.checkin_text_indicator})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent_left:
            case R.id.iv_back:
                onLeftClick();
                break;
            case R.id.radar_icon_indicator:
            case R.id.radar_text_indicator:
                showRadar();
                break;
            case R.id.circle_icon_indicator:
            case R.id.circle_text_indicator:
                showCircle();
                break;
            case R.id.checkin_icon_indicator:
            case R.id.checkin_text_indicator:
                showCheckin();
                break;
            default:
                break;
        }
    }

    /*选择雷达图*/
    private void showRadar() {
        parentContent.setCurrentItem(0);
    }

    private void showCircle() {
        parentContent.setCurrentItem(1);
    }

    private void showCheckin() {
        parentContent.setCurrentItem(2);
    }

    /**
     * This handles a page selection. It makes sure the handler exists before either animator can
     * call a setter, slides both underlines from the old page to the new one, then resets every
     * tab and highlights the selected one.
     */
    private void showPage(int position) {
        if (mLineAnimHandler == null) {
            mLineAnimHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        radarTextIndicatorLine.setX(msg.arg1);
                    } else if (msg.what == 1) {
                        iconIndicatorLine.setX(msg.arg1);
                    }
                }
            };
        }
        performIconLineAnimation(position);
        performTextLineAnimation(position);
        // This is updated only after both animations are built, because they read lastPosition as
        // their start point.
        lastPosition = position;
        clearSelectState();
        selectItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the animators stops further setter calls. The queued messages 0 and 1 are
        // then removed so no pending setX runs after destroy.
        if (textIndicatorLineAnimator != null) {
            textIndicatorLineAnimator.cancel();
            textIndicatorLineAnimator = null;
        }
        if (iconIndicatorLineAnimator != null) {
            iconIndicatorLineAnimator.cancel();
            iconIndicatorLineAnimator = null;
        }
        if (mLineAnimHandler != null) {
            mLineAnimHandler.removeMessages(0);
            mLineAnimHandler.removeMessages(1);
            mLineAnimHandler = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-out exit applies to every finish, including the early one for a missing entity
        // and the hand-off in displayData.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private void performTextLineAnimation(int position) {
        if (textIndicatorLineAnimator != null && textIndicatorLineAnimator.isRunning()) textIndicatorLineAnimator.cancel();
        // Multiplying before dividing keeps the offsets exact. For example, with a 1080-wide
        // screen, going from page 0 to 2 animates from 0 to 2*1080/3 = 720.
        int start = lastPosition * DeviceUtils.getScreenWidth(this) / 3;
        int end = position * DeviceUtils.getScreenWidth(this) / 3;
        // The property name "textLineMove" makes ObjectAnimator call setTextLineMove by
        // reflection, so that public setter must keep its name and int parameter.
        textIndicatorLineAnimator = ObjectAnimator.ofInt(SportDetailActivity.this, "textLineMove", start, end);
        textIndicatorLineAnimator.setDuration(300);
        textIndicatorLineAnimator.setInterpolator(new AccelerateInterpolator(1.25f));
        textIndicatorLineAnimator.start();
    }

    /**
     * Each animation frame posts x as a message; the handler applies it as the text underline's X.
     * Only arg1 is read.
     */
    public void setTextLineMove(int x) {
        mLineAnimHandler.obtainMessage(0, x, x).sendToTarget();
    }

    private void performIconLineAnimation(int position) {
        if (iconIndicatorLineAnimator != null && iconIndicatorLineAnimator.isRunning()) iconIndicatorLineAnimator.cancel();
        // This is the same arithmetic as the text underline, using the row width. For example, a
        // width of 900 going from page 1 to 2 moves from 300 to 600.
        int start = lastPosition * parentIconIndicatorWidth / 3;
        int end = position * parentIconIndicatorWidth / 3;
        iconIndicatorLineAnimator = ObjectAnimator.ofInt(SportDetailActivity.this, "iconLineMove", start, end);
        iconIndicatorLineAnimator.setDuration(300);
        iconIndicatorLineAnimator.setInterpolator(new AccelerateInterpolator(1.25f));
        iconIndicatorLineAnimator.start();
    }

    /**
     * This is the reflected setter for "iconLineMove"; message 1 moves the icon underline.
     */
    public void setIconLineMove(int x) {
        mLineAnimHandler.obtainMessage(1, x, x).sendToTarget();
    }

    /**
     * Puts all three tabs into their unselected icon and gray text state, so that selectItem only
     * has to mark one.
     */
    private void clearSelectState() {
        radarIconIndicator.setImageResource(R.mipmap.icon_radar_press);
        circleIconIndicator.setImageResource(R.mipmap.icon_circle_press);
        checkinIconIndicator.setImageResource(R.mipmap.icon_checkin_press);
        radarTextIndicator.setTextColor(getResources().getColor(R.color.text_gray));
        circleTextIndicator.setTextColor(getResources().getColor(R.color.text_gray));
        checkinTextIndicator.setTextColor(getResources().getColor(R.color.text_gray));
    }

    /**
     * Positions outside 0 to 2 leave every tab unselected.
     */
    private void selectItem(int position) {
        switch (position) {
            case 0:
                radarIconIndicator.setImageResource(R.drawable.icon_radar_click_status);
                radarTextIndicator.setTextColor(getResources().getColor(R.color.title_color));
                break;
            case 1:
                circleIconIndicator.setImageResource(R.drawable.icon_circle_click_status);
                circleTextIndicator.setTextColor(getResources().getColor(R.color.title_color));
                break;
            case 2:
                checkinIconIndicator.setImageResource(R.drawable.icon_checkin_click_status);
                checkinTextIndicator.setTextColor(getResources().getColor(R.color.title_color));
                break;
            default:
                break;
        }
    }

    /**
     * This is the entry point for opening a movement; the entity is passed as a parcelable extra
     * under the shared key.
     */
    public final static void show(Context context, SportMovementEntity sportMovementEntity) {
        Intent intent = new Intent(context, SportDetailActivity.class);
        intent.putExtra(KEY_SPORTMOVEMENTENTITY, sportMovementEntity);
        context.startActivity(intent);
    }

    @Override
    public void onRetryClick(LoadingView view) {
        // Retry reruns the whole status check with the current entity, which may already be the
        // downloaded copy.
        checkSportMovementEntityStatus(mSportMovementEntity);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
        // Besides moving the indicators, this tells the newly selected page's fragment that it is
        // now visible.
        adapter.getItem(position).showPage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScrolling(float scrolleRateOfCurrentFragment) {
        // For a scroll rate r, the text tabs and title fade as 1-2r and the icon row appears as
        // 2r-1, both clamped at 0. At r=0.25 the text is at 0.5 and the icons at 0; at r=0.75 the
        // text is at 0 and the icons at 0.5.
        parentIndicator.setAlpha(Math.max(0, 1 - 2 * scrolleRateOfCurrentFragment));
        tvTitle.setAlpha(Math.max(0, 1 - 2 * scrolleRateOfCurrentFragment));
        parentIconIndicator.setAlpha(Math.max(0, 2 * scrolleRateOfCurrentFragment - 1));
    }

    @Override
    public void onTouching(boolean touch) {
        // Forwards the touch state to the fragment of the page currently shown.
        adapter.getItem(parentContent.getCurrentItem()).onTouching(touch);
    }
}
