/*
 * A layout that starts hidden, inflates view_activities into itself and binds its children with
 * ButterKnife. It fades itself out over one second when the close id is clicked or when any
 * message reaches its Handler. The fade removes the child click listeners when it starts, then
 * calls the listener's onClose and hides the view when it ends. A title click notifies the
 * listener and passes routeUrl to RouteManager. Detaching from the window drops pending messages,
 * the animator, the viewer and the listener.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager;

public class ActivitiesView extends LinearLayout implements
        ActivitiesHost, View.OnClickListener {

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.parent_bg)
    LinearLayout parentBg;
    @BindView(R.id.parent_click)
    LinearLayout parent_click;

    /**
     * Created in init and released and nulled in onDetachedFromWindow.
     */
    private AcvitiesViewer viewer;
    /**
     * Any message delivered here starts the fade-out, whatever its what value.
     */
    private Handler mHandler;
    private String routeUrl;

    /**
     * May be null; each call site checks it first.
     */
    public ActivitiesEventListener eventer;

    private ObjectAnimator fadeAnimator;
    /**
     * Starts false, so init applies the dp15 bottom padding.
     */
    private boolean haveBottomPadding = false;

    public ActivitiesView(Context context) {
        super(context);
        init(context);
    }

    public ActivitiesView(Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivitiesView(Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        // Hidden from construction onward; only a caller making it visible shows it.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_activities,
                this, true);
        // Must follow the inflate, because the bound ids only exist once view_activities is inside
        // this view.
        ButterKnife.bind(this);

        viewer = new AcvitiesViewer(ctx, this);

        // This no-argument Handler uses the looper of the thread constructing the view.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // 开始淡出动画
                startFadeOut();
            }
        };
        
        // Runs after binding so parentBg is non-null and the padding is applied.
        setHaveBottomPadding(haveBottomPadding);
    }

    /**
     * 开始动画隐藏
     */
    private void startFadeOut() {
        // Each call builds a new animator and stores it in the field, which detach later cancels.
        fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Removed as soon as the fade begins, so taps during the second-long fade cannot
                // start it again or route away.
                ivImg.setOnClickListener(null);
                tvTitle.setOnClickListener(null);
                ivClose.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (eventer != null)
                    eventer.onClose();
                // The animation leaves alpha at 0, so making the view visible again does not by
                // itself make it opaque.
                ivImg.setVisibility(View.GONE);
                setVisibility(GONE);
            }
        });
        fadeAnimator.setDuration(1000);
        fadeAnimator.start();

    }

    public View getClickAreaView() {
        return parent_click;
    }

    @Override
    public void onClick(View v) {
        // Ids other than close and title are ignored.
        switch (v.getId()) {
        case R.id.iv_close:
            // 点击关闭按钮，关闭界面
            startFadeOut();
            break;
        case R.id.tv_title:
            // 有描述文字的点击跳转
            if (eventer != null)
                eventer.onClick();
            // Routes even when no listener is set.
            RouteManager.getInstance().startUrl(getContext(), routeUrl);
            break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Order matters: listeners are removed before cancel(), because cancel() fires
        // onAnimationEnd, which would call onClose and use the now-null ivImg.
        ivImg = null;
        if (viewer != null) {
            viewer.release();
            viewer = null;
        }
        if (mHandler != null) {
            // Removing queued messages keeps a pending message from starting a fade after detach.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(fadeAnimator != null){
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        eventer = null;
        super.onDetachedFromWindow();
    }

    public void setEventer(ActivitiesEventListener eventer) {
        this.eventer = eventer;
    }
    
    /**
     * 是否有较大的底部间距
     */
    public void setHaveBottomPadding(boolean havePadding) {
        haveBottomPadding = havePadding;
        // parentBg is null until binding, so calls before that only record the flag.
        if(parentBg != null){
            // Only the bottom padding changes: true uses dimen dp40, false uses dp15, and the
            // other three sides keep their current values.
            parentBg.setPadding(parentBg.getPaddingLeft(), 
                    parentBg.getPaddingTop(),
                    parentBg.getPaddingRight(), 
                    havePadding ? getContext().getResources().getDimensionPixelSize(R.dimen.dp40) : getContext().getResources().getDimensionPixelSize(R.dimen.dp15));
        }
    }
}
