/*
 * A status strip with a spinning icon and a text line, inflated from layout_load_view. Every state
 * change goes through a Handler on the main looper, so showLoading and the notify methods may be
 * called from any thread. Message 0 shows the view and starts the spin, 1 shows a failure text and
 * turns the icon into a retry button, and 2 shows a finished text. showStatus handles 1 and 2,
 * stopping the spin and choosing the text.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.common.R;

public class LoadingView extends LinearLayout {
    @BindView(R.id.iv_load_status)
    ImageView ivLoadStatus;
    @BindView(R.id.tv_loading_status)
    TextView tvLoadingStatus;
    @BindView(R.id.parent_load_status)
    RelativeLayout parentLoadStatus;
    private Animation loadingAnimation;
    private RetryListener retryListener;
    /**
     * True from the handling of message 0 until a finish message is handled; it is written only on
     * the main thread.
     */
    private boolean loading;
    private Handler handler;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View surfaceView = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_view, this, false);
        this.addView(surfaceView);
        ButterKnife.bind(this);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotato);
        // Repeats forever; with the linear interpolator and RESTART, the icon spins at a steady
        // rate.
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatMode(Animation.RESTART);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any earlier retry listener is dropped first, so the icon works as a retry button
                // only while the failure state is shown. This also replaces the click listener
                // that the binding class set on the icon.
                ivLoadStatus.setOnClickListener(null);
                switch (msg.what) {
                    case 2:
                        showStatus(msg, R.string.load_end);
                        // Hides the view only when arg1 is 1; both notify methods send arg1 as 0,
                        // so the view stays visible with the finished text.
                        if (msg.arg1 == 1) {
                            setVisibility(GONE);
                        }
                        break;
                    case 1:
                        showStatus(msg, R.string.load_fail);
                        ivLoadStatus.setOnClickListener(v -> {
                            if (retryListener != null) {
                                retryListener.onRetryClick(LoadingView.this);
                            }
                        });
                        break;
                    case 0:
                        setVisibility(VISIBLE);
                        loading = true;
                        tvLoadingStatus.setText(R.string.loadding);
                        ivLoadStatus.startAnimation(loadingAnimation);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * A non-empty msg.obj string replaces the resource text; null or "" keeps the default.
     */
    private void showStatus(Message msg, int id) {
        String string = getResources().getString(id);
        if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
            string = msg.obj.toString();
        }
        loading = false;
        tvLoadingStatus.setText(string);
        ivLoadStatus.clearAnimation();
    }

    public void notifyLoadFinished(boolean result) {
        handler.sendEmptyMessage(result ? 2 : 1);
    }

    public void notifyLoadFinishedWithMessage(boolean result, String message) {
        handler.obtainMessage(result ? 2 : 1, message).sendToTarget();
    }

    public void showLoading() {
        // Skipped while the spinner is already running, since the flag is set once message 0 is
        // handled.
        if(loading){
            return;
        }
        handler.sendEmptyMessage(0);
    }

    @OnClick({R.id.iv_load_status, R.id.parent_load_status})
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Pending messages are dropped so none of them reach a detached view.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public void setOnRetryClickListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void onRetryClick(LoadingView view);
    }
}
