/*
 * Shows a device's connection and sync state as an icon or text over a circular progress ring,
 * with pulse, image-cycling and reveal animations. Public calls such as startIndicator, setStatus
 * and sendShowIconText post numbered messages to a main-looper handler, whose switch changes the
 * icon or starts animations. cancelPendingMessages drops queued messages whenever the state is
 * reset. setProgress feeds CircleProgressView, whose done callbacks lead to onProgressFinished;
 * that method plays a circular reveal or shows the icon group, then notifies OnSyncDoneListener.
 * Taps go through a second handler that counts them to tell single taps from a triple tap.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.common.SimpleAnimationListener;

import com.cyrorio.lib.base.ui.base.BaseActivity;

/**
 * status widget 用于连接状态显示，及同步时状态显示
 */
public class StatusWidgetView extends ConstraintLayout {

    /**
     * Guards startIndicator: while it is true, further calls do nothing; setStatus and
     * resetSyncing clear it.
     */
    private boolean syncing = false; //正在同步
    private Handler mainHandler; //采用主线程handler

    CircleProgressView progressView; //进度图
    TextView textView;   // icon字符
    ConstraintLayout iconTextLayout;
    ConstraintLayout topBotLayout;
    ImageView iconView;   // 状态图片
    ImageView iconTopView;
    TextView textTopView;
    TextView textBotView;

    /**
     * The last mode passed to setShowTextOrImage, starting at 0; the zoom effect there only plays
     * when the mode changes.
     */
    private int lastShowMode;//上次显示模式
    private Animation zoomOutAnim;
    private Animation zoomInAnim;
    private boolean isActive;   // 连接状态
    /**
     * Taps counted since the last delivery; clickHandler resets it to 0 after reporting them.
     */
    private int clickCount;// 点击次数
    private Handler clickHandler;
    /**
     * 0 means no image; setSrcImgResId ignores 0 and keeps the previous image.
     */
    private int srcImgResId; //默认图片


    private OnMultiClickListener multiClickListener;// 多击回调
    private View.OnClickListener clickListener;
    private int[] imageResIds; // 图片数组 用于轮播动画
    private int imageIndex = 0;// 保存当前播放到了哪张
    /**
     * The code the main handler handled last, or -1 before any message. The zoom listeners keep
     * chaining only while it is 4, so any later message ends the pulse.
     */
    private int lastMessage = -1;//上次处理的消息
    private SimpleAnimationListener zoomInEndListener;
    private SimpleAnimationListener zoomOutEndListener;
    private OnSyncDoneListener syncDoneListener;
    /**
     * When true and a reveal is possible, onProgressFinished plays the circular reveal; when false
     * it skips it.
     */
    private boolean useEndAnim = true;
    /**
     * Set from the need_perform_progress_done attribute; when false, the ring's done callbacks do
     * nothing here.
     */
    private boolean needDoneAnim = true;
    /**
     * Passed to setBackgroundColor during the reveal, so it holds a colour value; init sets it
     * from bg_white.
     */
    private int bgResId = -1;

    public StatusWidgetView(Context context) {
        super(context);
        init(context, null);
    }

    public StatusWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StatusWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Removes every queued message of the main handler, including the 300 ms image loop and the 15
     * s timeout posted by startIndicator.
     */
    private void cancelPendingMessages() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void playRevealAnim() {
        // The reveal grows a circle from the ring's centre, from radius 0 up to the ring's radius,
        // over one second.
        Animator anim = ViewAnimationUtils.createCircularReveal(iconTextLayout,
                progressView.getCenterX(), progressView.getCenterY(), 0, progressView.getRadius());
        anim.setDuration(1000);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // An opaque background is set for the growth and cleared again in onAnimationEnd;
                // the ring is hidden from the start.
                iconTextLayout.setBackgroundColor(bgResId);
                iconTextLayout.setVisibility(VISIBLE);
                progressView.setVisibility(INVISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(INVISIBLE);
                iconTextLayout.setBackgroundColor(Color.TRANSPARENT);
                // On the reveal path the listener fires here, after the animation, and not in
                // onProgressFinished.
                if(syncDoneListener != null)
                    syncDoneListener.onSyncDone();
            }
        });
        anim.start();
    }

    private void init(Context context, AttributeSet attrs) {
        bgResId = getResources().getColor(R.color.bg_white);
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // lastMessage is recorded before clearAnimation so the zoom listeners see the new
                // code and stop chaining.
                lastMessage = msg.what;
                iconView.clearAnimation();
                switch (msg.what) {
                    case 0:
                        // Cycles the array with wrap-around: with three images the index runs 0,
                        // 1, 2, 0, and so on. The message reposts itself every 300 ms until
                        // cancelPendingMessages removes it. imageResIds must be set and non-empty
                        // first.
                        iconView.setImageResource(imageResIds[imageIndex % imageResIds.length]);
                        imageIndex++;
                        mainHandler.sendEmptyMessageDelayed(0, 300);
                        break;
                    case 1:
                        // Code 1 (connected) enables the icon and code 2 disables it; both are
                        // sent by setStatus with the default image.
                        iconView.setImageResource(srcImgResId);
                        iconView.setEnabled(true);
                        break;
                    case 2:
                        iconView.setImageResource(srcImgResId);
                        iconView.setEnabled(false);
                        break;
                    case 3:
                        setShowTextOrImage(2);
                        break;
                    case 4:
                        // Code 4 starts the pulse: the icon alternates between zoom in and zoom
                        // out through the two end listeners while lastMessage stays 4.
                        textView.setVisibility(View.GONE);
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(srcImgResId);
                        iconView.setEnabled(false);
                        zoomInAnim.setAnimationListener(zoomInEndListener);
                        zoomOutAnim.setAnimationListener(zoomOutEndListener);
                        iconView.startAnimation(zoomInAnim);
                        break;
                    case 5:
                        progressView.setVisibility(INVISIBLE);
                        break;
                    case 6:
                        showIconText();
                        break;
                    case 7:
                        // Code 7 is the 15 s timeout from startIndicator type 1; setStatus(false)
                        // clears syncing and stops the image loop.
                        setStatus(false);
                        break;

                }
            }
        };
        zoomOutAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        // Both zoom animations repeat without end; handleMessage stops the icon's animation with
        // clearAnimation.
        zoomOutAnim.setRepeatCount(Animation.INFINITE);
        zoomOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomOutAnim.setDuration(1000);
        zoomInAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        zoomInAnim.setRepeatCount(Animation.INFINITE);
        zoomInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomInAnim.setDuration(1000);

        zoomOutEndListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (lastMessage == 4)
                    iconView.startAnimation(zoomInAnim);
            }
        };
        zoomInEndListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (lastMessage == 4)
                    iconView.startAnimation(zoomOutAnim);
            }
        };

        View view = LayoutInflater.from(context).inflate(R.layout.view_status_widget, this, false);


        progressView = view.findViewById(R.id.circle_progress);
        iconTextLayout = view.findViewById(R.id.parent_icon_text);
        topBotLayout = view.findViewById(R.id.parent_top_bot);
        iconView = view.findViewById(R.id.iv_icon);
        iconTopView = view.findViewById(R.id.iv_icon_top);
        textView = view.findViewById(R.id.tv_text);
        textTopView = view.findViewById(R.id.tv_text_top);
        textBotView = view.findViewById(R.id.tv_text_bot);
        addView(view);


        // The icon starts disabled, the same state code 2 sets, until setStatus(true) enables it.
        iconView.setEnabled(false);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StatusWidgetView);
            if(ta.hasValue(R.styleable.StatusWidgetView_circle_background_progress_color)){
                int backgroundColor = ta.getColor(R.styleable.StatusWidgetView_circle_background_progress_color, 0);
                progressView.setBgColor(backgroundColor);
            }

            if (ta.hasValue(R.styleable.StatusWidgetView_circle_progress_color)) {
                int progressColor = ta.getColor(R.styleable.StatusWidgetView_circle_progress_color, 0);
                progressView.setColor(progressColor);
            }

            if (ta.hasValue(R.styleable.StatusWidgetView_circle_progress_width)) {
                int progressWidth = ta.getDimensionPixelSize(R.styleable.StatusWidgetView_circle_progress_width, 0);
                progressView.setLineWidth(progressWidth);
            }

            int defaultTextSize = 12;
            // Without the attribute the size falls back to 12 pixels, not dp, since
            // getDimensionPixelSize returns the default as given.
            int textSize = ta.getDimensionPixelSize(R.styleable.StatusWidgetView_text_size, defaultTextSize);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


            if (ta.hasValue(R.styleable.StatusWidgetView_wh_size)) {
                // The same whSize square is applied to the ring, the icon and the text view.
                int whSize = ta.getDimensionPixelSize(R.styleable.StatusWidgetView_wh_size, 65);
                ViewGroup.LayoutParams progressLp = new LayoutParams(whSize, whSize);
                progressView.setLayoutParams(progressLp);
                ViewGroup.LayoutParams iconLp = new LayoutParams(whSize, whSize);
                iconView.setLayoutParams(iconLp);
                ViewGroup.LayoutParams textLp = new LayoutParams(whSize, whSize);
                textView.setLayoutParams(textLp);
            }

            if (ta.hasValue(R.styleable.StatusWidgetView_icon_padding_size)) {
                int paddingValue = ta.getDimensionPixelSize(R.styleable.StatusWidgetView_icon_padding_size, 12);
                iconView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            }

            if (ta.hasValue(R.styleable.StatusWidgetView_need_perform_progress_done)) {
                needDoneAnim = ta.getBoolean(R.styleable.StatusWidgetView_need_perform_progress_done, true);
                progressView.setNeedAnimEnd(needDoneAnim);
            }

            int textColor = ta.getColor(R.styleable.StatusWidgetView_text_color, Color.WHITE); //字体颜色
            textView.setTextColor(textColor);
            srcImgResId = ta.getResourceId(R.styleable.StatusWidgetView_image, 0);
            // setSrcImgResId shows the image at once; a missing attribute gives 0, which it
            // ignores.
            setSrcImgResId(srcImgResId);
            // The attribute default 0 shows both text and icon; this call also sets lastShowMode
            // before any runtime change.
            setShowTextOrImage(ta.getInt(R.styleable.StatusWidgetView_show_text_or_image, 0));
            int startAngle = ta.getInt(R.styleable.StatusWidgetView_start_angle, 0);
            progressView.setStartAngle(startAngle);
            ta.recycle();
        }



        // Done callbacks from the ring: onCheckPulse runs the finish sequence and onProgressDone
        // hides the icon group, both only when needDoneAnim is true.
        progressView.setOnProgressDoneListener(new CircleProgressView.OnProgressDoneListener() {
            @Override
            public void onCheckPulse() {
                if(needDoneAnim)
                    onProgressFinished();
            }

            @Override
            public void onProgressDone() {
                if(needDoneAnim)
                    iconTextLayout.setVisibility(INVISIBLE);
            }
        });

        // Delivers counted taps: fewer than three reach clickListener and onClickView once, and
        // three or more reach onThreeClick; then the count resets. Two taps 100 ms apart give a
        // single onClickView call, 250 ms after the second tap.
        clickHandler = new Handler(getContext().getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(clickCount < 3 && clickListener != null)
                    clickListener.onClick(StatusWidgetView.this);
                if(multiClickListener != null) {
                    if (clickCount < 3)
                        multiClickListener.onClickView(StatusWidgetView.this);
                    else
                        multiClickListener.onThreeClick(StatusWidgetView.this);
                }

                clickCount = 0;
            }
        };

        // The counting listener goes to super, because the overridden setOnClickListener below
        // only stores the caller's listener. Each tap restarts the 250 ms wait, and the third tap
        // delivers at once.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickHandler.removeMessages(0);
                clickCount ++;
                if(clickCount == 3){
                    clickHandler.sendEmptyMessage(0);
                }else
                    clickHandler.sendEmptyMessageDelayed(0,250);
            }
        });
    }

    /**
     * On Lollipop and newer with the activity not paused, useEndAnim true plays the reveal, which
     * notifies the listener at its end, and false notifies without showing the icon group. If the
     * activity is paused, or before Lollipop with useEndAnim true, the listener fires and the icon
     * group is shown. A pause is only detected when the context is a BaseActivity; otherwise it
     * counts as not paused.
     */
    private void onProgressFinished() {
        boolean isPaused = false;
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            isPaused = activity.isPause();
        }
        boolean needShowIconText = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!isPaused) {
                if (useEndAnim) {
                    playRevealAnim();
                    return;
                }
                needShowIconText = false;
            }
        } else if (!useEndAnim) {
            needShowIconText = false;
        }
        if(syncDoneListener != null)
            syncDoneListener.onSyncDone();
        if (needShowIconText) {
            sendShowIconText();
        }
    }

    private void showIconText(){
        iconTextLayout.setVisibility(VISIBLE);
        progressView.setVisibility(INVISIBLE);
    }

    /**
     * 开始显示图片动画
     */
    public void startImageAnim(){
        // Uses type 1 only when images exist, which keeps the modulo in message 0 from failing on
        // an empty or null array.
        if(imageResIds != null && imageResIds.length != 0)
            startIndicator(1);
    }

    /**
     * 开始指示，type 为 1 时轮播图片数组，15 秒后恢复为未连接状态；为 0 时播放缩放动画。
     *
     * @param type 指示的类别
     */
    public synchronized void startIndicator(int type) {
        // Together with synchronized, the flag lets only the first call start an indicator; a type
        // other than 0 or 1 still sets syncing but posts nothing.
        if (syncing) {
            return;
        }
        syncing = true;
        // Old messages are removed so a leftover timeout or image loop cannot cut into the new
        // indicator.
        cancelPendingMessages();
        if (type == 1) {
            imageIndex = 0;
            mainHandler.sendEmptyMessageDelayed(0, 200);  //多张图片
            //超过15秒，设置为未连接状态
            mainHandler.sendEmptyMessageDelayed(7,15*1000);

        } else if (type == 0) {
            mainHandler.sendEmptyMessageDelayed(4, 200);  //单张图片
        }
    }

    /**
     * 显示图标及文字
     */
    public void sendShowIconText(){
        // Posted rather than run directly, so it runs on the main thread after any messages
        // already queued.
        mainHandler.sendEmptyMessage(6);
    }

    public void resetSyncing(){
        // Clears only the flag; messages already queued keep running.
        syncing = false;
    }

    /**
     * 设置单击及三击的回调
     */
    public void setOnMutiClickListener(OnMultiClickListener listener){
        multiClickListener = listener;

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Stores the listener only; the counting listener set in init stays on the view and calls
        // this one for runs of fewer than three taps.
        clickListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending tap delivery so no click callback runs after detach.
        if(clickHandler != null)
            clickHandler.removeMessages(0);
    }

    public void setBgResId(int resId){
        bgResId = resId;
    }

    public void setImageResIds(int[] array){
        // The array reference is stored; message 0 reads it on every frame.
        imageResIds = array;
    }

    public void setIsUseEndAnim(boolean isUseEndAnim){
        // Read by onProgressFinished when the ring reports that it is done.
        useEndAnim = isUseEndAnim;
    }


    public void setOnSyncDoneListener(OnSyncDoneListener listener){
        syncDoneListener = listener;
    }

    /**
     * 设置进度, 0 < progress < 1 ,用来做进度动画。
     */
    public void setProgress(float progress) {
        // At 0.5 both the icon group and the ring are shown. At 0, showIconText hides the ring,
        // then the ring is shown again below, so both are visible. At 1 or a negative value only
        // the ring is shown; above 1 the value is passed on and no visibility changes.
        if(progress < 1 && progress > 0){
            iconTextLayout.setVisibility(VISIBLE);
        }else if(progress == 0){
            showIconText();
        }
        progressView.setProgress(progress);
        if(progress <= 1){
            progressView.setVisibility(VISIBLE);
            iconTextLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * 设置要显示的UI, 以text还是image作为显示，
     * @param showType  0--文字和图片都显示
     *                   1--只显示文字
     *                   2--只显示图片
     *                   3--显示上下布局中的文字
     *                   4--显示图片及上下布局中的图片
     */
    public void setShowTextOrImage(int showType) {
        // Each animated mode plays the shared zoomOutAnim on its root view only when the mode
        // changes, with the listener removed so the pulse chain is not triggered. An unknown type
        // changes nothing but is still stored as lastShowMode.
        switch (showType) {
            case 0:
                topBotLayout.setVisibility(GONE);
                textView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 1:
                topBotLayout.setVisibility(GONE);
                textView.setVisibility(View.VISIBLE);
                iconView.clearAnimation();
                iconView.setVisibility(View.GONE);
                if(lastShowMode != showType) {
                    zoomOutAnim.setAnimationListener(null);
                    textView.startAnimation(zoomOutAnim);
                }

                break;
            case 2:
                topBotLayout.setVisibility(GONE);
                textView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                if(lastShowMode != showType) {
                    zoomOutAnim.setAnimationListener(null);
                    iconView.startAnimation(zoomOutAnim);
                }
                break;
            case 3:
                iconView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                iconTopView.setVisibility(GONE);
                textTopView.setVisibility(VISIBLE);
                topBotLayout.setVisibility(VISIBLE);
                if(lastShowMode != showType){
                    zoomOutAnim.setAnimationListener(null);
                    topBotLayout.startAnimation(zoomOutAnim);
                }
                break;
            case 4:
                textView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);

                textTopView.setVisibility(GONE);
                iconTopView.setVisibility(VISIBLE);
                topBotLayout.setVisibility(VISIBLE);
                if(lastShowMode != showType){
                    zoomOutAnim.setAnimationListener(null);
                    topBotLayout.startAnimation(zoomOutAnim);
                }
                break;
        }
        lastShowMode = showType;
    }


    /**
     * 设置imageresource
     *
     */
    public void setSrcImgResId(int srcImgResId) {
        // An id of 0 is ignored and the previous image stays.
        if(srcImgResId != 0){
            this.srcImgResId = srcImgResId;
            if(iconView != null){
                iconView.setImageResource(srcImgResId);
            }
        }

    }

    /**
     * 设置连接状态，true --已连接 ，false--未连接
     *
     * @param isActive 是否连接。
     */
    public void setStatus(boolean isActive) {
        // Clears the syncing flag and every queued message, then posts 1 for connected or 2 for
        // not connected. The icon therefore changes when the main handler processes the message,
        // not during this call.
        this.isActive = isActive;
        resetSyncing();
        cancelPendingMessages();
        mainHandler.sendEmptyMessage(this.isActive ? 1 : 2);// 连接状态高亮显示
    }

    /**
     * 设置内置的textview 文字
     */
    public void setText(String text) {
        if(textView != null) {
            textView.setText(text);
            // Reapplying lastShowMode does not restart the zoom, since the mode is unchanged; in
            // modes 2 to 4 the text stays hidden.
            if (textView.getVisibility() == GONE) { //当前不可见的时候 按上次的显示模式重新设置一下可见性
                setShowTextOrImage(lastShowMode);
            }
        }
    }

    /**
     * 设置内置的text 字体颜色
     */
    public void setTextColor(int colorRes){
        // Expects a colour value, as TextView.setTextColor(int) does, not a resource id.
        if(textView != null)
            textView.setTextColor(colorRes);
    }
    public interface OnMultiClickListener{
        /**
         * 三击时的回调
         */
        void onThreeClick(StatusWidgetView view);
        void onClickView(StatusWidgetView view); //少于三次点击时的回调
    }

    public interface OnSyncDoneListener{
        /**
         * Called once the finish sequence ends: after the reveal animation, or directly from
         * onProgressFinished when no reveal plays.
         */
        void onSyncDone();
    }
}
